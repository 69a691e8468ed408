/*
 * Full-screen "you are hired" notice that shows one committed job's details: worker name, skill,
 * pick point, role, daily wage, schedule, average rating, company and skill image. The job comes
 * from the parcelable "selected-commited-job-child", which initilizeView reads from the arguments
 * when the view is built. Pressing OK first calls the listener given through setListiner, passing
 * an empty Bundle, and then dismisses the dialog.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

public class YouAreHiredDialogFrag extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    private ImageView ok_btn_layout;
    CommitedJobModel commitedJobItem;
    TextView txt_company_name,
            txt_daily_wadge,
            txt_role, txt_working_day, txt_avg_rating, notificationFor,txt_skill,txt_naka;
    private ImageView skill_image;
    DialogButtonClickListiner listiner;
    /**
     * Must be called before OK can be pressed, because onClick calls the listener without a null
     * check. The listener is not restored if the fragment is recreated.
     */
    public void setListiner(DialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }
    public static YouAreHiredDialogFrag newInstance(Bundle bundle) {
        YouAreHiredDialogFrag youAreHiredDialog = new YouAreHiredDialogFrag();
        Bundle args = bundle;
        youAreHiredDialog.setArguments(args);
        return youAreHiredDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.you_are_hired_layout, container);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        initilizeView();
        return rootView;
    }

    /**
     * The arguments are read here rather than in onCreate, so the model is taken again each time
     * the view is created.
     */
    private void initilizeView() {
        if (getArguments() != null) {
            commitedJobItem = getArguments().getParcelable("selected-commited-job-child");
        }
        notificationFor=rootView.findViewById(R.id.notificationFor);
        txt_skill=rootView.findViewById(R.id.txt_skill);
        txt_naka=rootView.findViewById(R.id.txt_naka);
        txt_role=rootView.findViewById(R.id.txt_role);
        txt_daily_wadge=rootView.findViewById(R.id.txt_daily_wadge);
        txt_working_day=rootView.findViewById(R.id.txt_working_day);
        txt_avg_rating=rootView.findViewById(R.id.txt_avg_rating);
        txt_company_name=rootView.findViewById(R.id.txt_company_name);
        skill_image=rootView.findViewById(R.id.skill_image);
        if(commitedJobItem!=null){
            setDataToSelectedJobItem();
        }
    }
    /**
     * Unlike the repeat-job dialog, every text field is always written, with "" for null values,
     * so layout placeholder text is always replaced.
     */
    private void setDataToSelectedJobItem() {
        notificationFor.setText(commitedJobItem.getWorker_name()!=null?commitedJobItem.getWorker_name():"");
        txt_skill.setText(commitedJobItem.getSubskill()!=null?commitedJobItem.getSubskill():"");
        txt_naka.setText(commitedJobItem.getPickPointName()!=null?commitedJobItem.getPickPointName():"");
        txt_role.setText(commitedJobItem.getRole()!=null?commitedJobItem.getRole():"");
        // The Rs string is joined directly to the wage with no separator; a null wage leaves only
        // the Rs prefix.
        txt_daily_wadge.setText(String.format("%s%s", getString(R.string.Rs), commitedJobItem.getDailyWages() != null ? commitedJobItem.getDailyWages() : ""));
        txt_working_day.setText(commitedJobItem.getSchedule()!=null?commitedJobItem.getSchedule():"");
        txt_avg_rating.setText(String.valueOf(commitedJobItem.getAvgRating())!=null?String.valueOf(commitedJobItem.getAvgRating()):"");
        txt_company_name.setText(commitedJobItem.getCompanyName()!=null?commitedJobItem.getCompanyName():"");
        // Glide is called only for a non-null image reference; otherwise skill_image keeps its
        // layout drawable.
        if (commitedJobItem.getSubskillImage()!=null) {
            Glide.with(getActivity()).load(commitedJobItem.getSubskillImage()).into(skill_image);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // The listener is notified before dismiss, with an empty Bundle that carries no
                // job data.
                listiner.onDialogButtonClick(new Bundle());
                dismiss();
                break;
        }
    }
}
