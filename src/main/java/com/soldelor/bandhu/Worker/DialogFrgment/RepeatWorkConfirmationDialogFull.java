/*
 * Full-screen dialog that asks a worker whether to repeat a committed job, showing that job's
 * details under the question. The arguments bundle supplies the title and a parcelable job model,
 * which onCreate reads before any view exists; onCreateView then inflates the layout and fills the
 * detail fields from the model. Yes keeps the dialog open and swaps the question panel for a
 * thanks panel. No, and the back button on the thanks panel, dismiss it.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.fragment.WorkerAskToRepeatJobFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

public class RepeatWorkConfirmationDialogFull extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    private View confirmquestion,confirmThanks_rl;
    private String title;
    CommitedJobModel commitedJobItem;
    TextView txt_title,
            txt_description,txt_daily_wadge,txt_skill,
            txt_naka,txt_role ,txt_working_day, txt_avg_rating,txt_company_name;
    private ImageView img_naka_large;
    String performed_by, commited_job_status;

    /**
     * The caller's bundle is attached as-is, so it must carry the
     * WorkerAskToRepeatJobFragment.REPEAT_JOB_TITLE string and the job parcelable under
     * "selected-commited-job-child".
     */
    public static RepeatWorkConfirmationDialogFull newInstance(Bundle bundle) {
        RepeatWorkConfirmationDialogFull confirmationDialog = new RepeatWorkConfirmationDialogFull();
        Bundle args = bundle;
        confirmationDialog.setArguments(args);
        return confirmationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate rather than in onCreateView.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null) {
            title = getArguments().getString(WorkerAskToRepeatJobFragment.REPEAT_JOB_TITLE);
            // If the key is absent the model stays null, and initilizeView then skips filling the
            // detail fields, leaving the layout's own text.
            commitedJobItem = getArguments().getParcelable("selected-commited-job-child");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.repeat_confirm_layout, container);
        initilizeView();

        return rootView;
    }

    /**
     * Must run after rootView is assigned. The title is built as repeat_job, a space, the title,
     * then qst_mark; for example, with repeat_job "Repeat" and title "Mason" the text starts
     * "Repeat Mason".
     */
    private void initilizeView() {
        confirmquestion = rootView.findViewById(R.id.confirmquestion);
        confirmThanks_rl = rootView.findViewById(R.id.confirmThanks_rl);
        rootView.findViewById(R.id.Img_btn_yes).setOnClickListener(this);
        rootView.findViewById(R.id.back_to_profileBtn).setOnClickListener(this);
        rootView.findViewById(R.id.Img_btn_no).setOnClickListener(this);
        txt_title=rootView.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.repeat_job) + " " + title + getString(R.string.qst_mark));
        txt_description = rootView.findViewById(R.id.txt_description);
        txt_skill = rootView.findViewById(R.id.txt_skill);
        txt_naka = rootView.findViewById(R.id.txt_naka);
        txt_role = rootView.findViewById(R.id.txt_role);
        txt_daily_wadge = rootView.findViewById(R.id.txt_daily_wadge);
        txt_working_day = rootView.findViewById(R.id.txt_working_day);
        txt_avg_rating = rootView.findViewById(R.id.txt_avg_rating);
        txt_company_name = rootView.findViewById(R.id.txt_company_name);
        img_naka_large=rootView.findViewById(R.id.skill_image);
        if(commitedJobItem!=null){
            setDataToSelectedJobItem();
        }
    }

    /**
     * Each field is written only when its value is non-null, so a missing value keeps whatever the
     * layout shows. The wage gets a rupee sign and a space, so 500 becomes "₹ 500".
     */
    private void setDataToSelectedJobItem() {
        if(commitedJobItem.getSubskill()!=null){
            txt_skill.setText(commitedJobItem.getSubskill());
        }
        if(commitedJobItem.getPickPointName()!=null){
            txt_naka.setText(commitedJobItem.getPickPointName());
        }
        if(commitedJobItem.getRole()!=null){
            txt_role.setText(commitedJobItem.getRole());
        }
        if(commitedJobItem.getDailyWages()!=null){
            txt_daily_wadge.setText("₹ "+commitedJobItem.getDailyWages());
        }
        if(commitedJobItem.getSchedule()!=null){
            txt_working_day.setText(commitedJobItem.getSchedule());
        }
        if(commitedJobItem.getAvgRating()!=null){
            txt_avg_rating.setText(String.valueOf(commitedJobItem.getAvgRating()));
        }
        if(commitedJobItem.getCompanyName()!=null){
            txt_company_name.setText(commitedJobItem.getCompanyName());
        }

        // Requires stored user details with a non-null user type; otherwise this line throws a
        // NullPointerException while the view is being built.
        performed_by = new SessionManager<>(getActivity()).getUserDetails().getUserType().toLowerCase();

        if (commitedJobItem.getSubskillImage()!=null) {
            Glide.with(getActivity()).load(commitedJobItem.getSubskillImage()).into(img_naka_large);
        }
        if(commitedJobItem.getWorkerNotifyStatus()!=null){
            commited_job_status = commitedJobItem.getWorkerNotifyStatus();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_profileBtn:
                dismiss();
                break;
            case R.id.Img_btn_yes:
                // The dialog is not dismissed here; it stays on the thanks panel until
                // back_to_profileBtn is pressed.
                confirmquestion.setVisibility(View.GONE);
                confirmThanks_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.Img_btn_no:
                dismiss();
                break;

        }
    }
}
