/*
 * Full-screen dialog showing the logged-in worker's profile card for one selected skill. Name,
 * photo, hometown, state and joining year come from the session's stored user details. Skill
 * image, name, role, average rating and per-category ratings come from a SelectedSkills parcelable
 * passed under "selected-details". onCreate reads that argument, onCreateView inflates the layout,
 * and initilizeView finds the views and then calls getSetUserDeatils to fill them. The
 * per-category ratings go into a RecyclerView through the inner RatingDetailAdapter, which falls
 * back to the default list from Constants when the skill has none.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.RatingModel;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkerBlankProfileDialog extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    private View back_btn_layout;
    private SelectedSkills skills;
    ImageView img_profile,img_job;
    TextView txt_user_name, txt_avg_rating, txt_timeless_avg_rating, txt_work_avg_rating, txt_comm_avg_rating, txt_joining_date,
            txt_name, txt_profession,txt_state, txt_city;
    TextView txt_hometown;
    SessionManager<UserDetails> sessionManager;
    UserDetails userDetails;
    String mJDate,mfName,mfPhoto,mfHomeTown,mState;

    /**
     * Starts as an empty list so the adapter never receives null; it is replaced only when the
     * skill carries its own non-null rating list.
     */
    ArrayList<RatingModel> otherRatingDetails = new ArrayList<>();
    CommonDialogButtonClickListiner listiner;

    public static WorkerBlankProfileDialog newInstance(Bundle bundle) {
        WorkerBlankProfileDialog workerProfileDialogFragment = new WorkerBlankProfileDialog();
        Bundle args = bundle;
        workerProfileDialogFragment.setArguments(args);
        return workerProfileDialogFragment;
    }


    /**
     * The listener is a plain field, not part of the arguments, so it is not restored if the
     * fragment is recreated by the system.
     */
    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is missing, skills stays null and every skill-related view, including
            // the rating list, is left unfilled.
            skills = getArguments().getParcelable("selected-details");
        }
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogWhite);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.worker_profile_blank_dialog, container);
        back_btn_layout=rootView.findViewById(R.id.back_btn_layout);
        back_btn_layout.setOnClickListener(this);
        initilizeView();
        return rootView;
    }

    /**
     * Views must be looked up before getSetUserDeatils runs, because that method writes into them
     * directly.
     */
    public void initilizeView() {
        img_profile=rootView.findViewById(R.id.img_profile);
        txt_user_name=rootView.findViewById(R.id.txt_user_name);
        txt_joining_date=rootView.findViewById(R.id.txt_joining_date);
        txt_state=rootView.findViewById(R.id.txt_state);
        txt_hometown=rootView.findViewById(R.id.txt_hometown);
        txt_name=rootView.findViewById(R.id.txt_name);
        txt_profession=rootView.findViewById(R.id.txt_profession);
        img_job=rootView.findViewById(R.id.img_job);
        txt_avg_rating=rootView.findViewById(R.id.txt_avg_rating);
        getSetUserDeatils();
    }

    /**
     * Each user field is read from the session and shown only when non-null. The joining date is
     * handed to getUserJoiningDate before any null check, which relies on that method catching the
     * failure.
     */
    private void getSetUserDeatils() {
        sessionManager = new SessionManager<>(getActivity());
        userDetails = sessionManager.getUserDetails();
        mfName=sessionManager.getUserDetails().getName();
        mfPhoto=sessionManager.getUserDetails().getImage();
        mfHomeTown=sessionManager.getUserDetails().getHomeTown();
        mState=sessionManager.getUserDetails().getState();
        mJDate=sessionManager.getUserDetails().getJoiningDate();
        getUserJoiningDate( mJDate);
        if (mfPhoto != null) {
            Glide.with(getActivity()).load(Uri.parse(mfPhoto)).into(img_profile);
        }
        if(mfName!=null){
            txt_user_name.setText(mfName);
        }
        if(mfHomeTown!=null){
            txt_hometown.setText(mfHomeTown);
        }
        if(mState!=null){
            txt_state.setText(mState);
        }

        if(skills!=null){
            // The image is loaded only for a non-null, non-empty path, so Glide is never given an
            // empty URI.
            if(skills.getImage()!=null &&!skills.getImage().isEmpty()) {
                String img_path=skills.getImage();
                if (img_path != null) {
                    Glide.with(getActivity()).load(Uri.parse(img_path)).into(img_job);
                }
            }
            // Name and role are set without checks; TextView shows a null CharSequence as empty
            // text.
            txt_name.setText(skills.getName());
            txt_profession.setText(skills.getRole());

            // getAverageRating must be non-null or this line throws; an empty value is shown as
            // "0.0".
            txt_avg_rating.setText(!skills.getAverageRating().isEmpty()?skills.getAverageRating():"0.0");

            if(skills.getOtherRating()!=null){
                otherRatingDetails=skills.getOtherRating();
            }

            // Reached only when a skill was passed, so without one the RecyclerView gets no
            // adapter and shows nothing.
            setSkillRatingRecycleView();
        }



    }

    private void setSkillRatingRecycleView() {
        RecyclerView rv=rootView.findViewById(R.id.rating_detailsRv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(otherRatingDetails!=null){
            // When Tools.notNullAndEmpty rejects the skill's list, the default worker skill rating
            // list from Constants is shown instead.
            rv.setAdapter(new RatingDetailAdapter(getActivity(),Tools.notNullAndEmpty(otherRatingDetails)?otherRatingDetails:Constants.getWorkerSkillRating(getActivity())));
        }
    }

    /**
     * Parses the joining date in the "yyyy-MM-dd HH:mm:ss" pattern and shows only its year through
     * the joined_date format string. Any failure, such as a null or differently formatted value,
     * is caught and printed, so the joining-date text keeps its layout default instead of crashing
     * the dialog.
     */
    public void getUserJoiningDate(String joiningDate) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(joiningDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar uses the default time zone, the same one SimpleDateFormat used for parsing,
            // so the year matches the parsed text.
            int year = cal.get(Calendar.YEAR);
            txt_joining_date.setText(String.format(getString(R.string.joined_date),String.valueOf(year)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn_layout:
                dismiss();
                break;
        }
    }


  /**
   * Binds each RatingModel to one worker_skill_rating_view row, showing the rating value and its
   * title.
   */
  private class RatingDetailAdapter extends RecyclerView.Adapter<RatingDetailAdapter.ViewHolder> {
       private Context context;
       private List<RatingModel> ratingtypeList;

       /**
        * The list is kept by reference; any change to it after construction is not reported to the
        * RecyclerView.
        */
       public RatingDetailAdapter(Context context, List<RatingModel> ratingtypeList) {
         this.context = context;
           this.ratingtypeList = ratingtypeList;
       }

       @NonNull
       @Override
       public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
               // Rows are inflated with attachToRoot false, because the RecyclerView attaches them
               // itself.
               return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.worker_skill_rating_view,parent,false));
           }

       @Override
       public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
           RatingModel model = ratingtypeList.get(position);
           // Null rating or title values become empty strings, so a recycled row never keeps a
           // previous row's text.
           holder.ratingTv.setText(model.getRating()!=null?model.getRating():"");
           holder.text_rating.setText(model.getTitle()!=null?model.getTitle():"");

       }

       @Override
       public int getItemCount() {
           // A null list yields zero rows instead of throwing.
           return ratingtypeList!=null?ratingtypeList.size():0;
       }

       public class ViewHolder extends RecyclerView.ViewHolder {
           TextView ratingTv,text_rating;

           public ViewHolder(@NonNull View itemView) {
               super(itemView);
               ratingTv = itemView.findViewById(R.id.ratingTv);
               text_rating = itemView.findViewById(R.id.text_rating);
           }
       }
   }
}
