/*
 * Binds the committed jobs of one schedule group into rows, filling text from a CommitedJobModel
 * and loading its skill image with Glide. Missing text fields show as empty, except the rating,
 * which falls back to "0.0". When a click listener is present, each bind chooses a status overlay:
 * cancelled, or completed for paid jobs in the "today" group. In that case today's rows are also
 * tinted. Tapping a row packs the position, the group code and the job into a Bundle for the
 * listener.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterCommitedJobList extends RecyclerView.Adapter<AdapterCommitedJobList.OriginalViewHolder> {

    private List<CommitedJobModel> jobListItem = new ArrayList<>();

    /**
     * This is the code of the group these rows belong to. It is compared case-insensitively with
     * "today" to pick today-only styling, and it is sent with each click.
     */
    String scheduleCodeName = "";
    private Context ctx;
    private OnAdapteritemClickListiner onitemClickListiner;

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onitemClickListiner = onAdapteritemClickListiner;
    }

    /**
     * Holds the given list as is, without copying it, so later changes to it appear only after a
     * RecyclerView notify call.
     */
    public AdapterCommitedJobList(Context ctx, List<CommitedJobModel> jobListitem, String scheduleCodeName,OnAdapteritemClickListiner onitemClickListiner) {
        this.ctx = ctx;
        this.jobListItem = jobListitem;
        this.scheduleCodeName= scheduleCodeName;
        this.onitemClickListiner=onitemClickListiner;
    }

    /**
     * Looks up the row views once per inflated layout so binding needs no lookups.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout job_canceled_cl;
        public ConstraintLayout job_completed_cl;
        public View ll_top;
        public ImageView img_subSkill;
        public FrameLayout cl_main;
        public TextView txt_daily_wadge,  txt_role_name, txt_subSkill_name, txt_pickup_point, txt_avg_rating, txt_company_name,txt_day;

        public OriginalViewHolder(View view) {
            super(view);
            job_canceled_cl=view.findViewById(R.id.job_canceled_cl);
            job_completed_cl=view.findViewById(R.id.job_completed_cl);
            img_subSkill=view.findViewById(R.id.img_subSkill);
            txt_daily_wadge=view.findViewById(R.id.txt_daily_wadge);
            txt_role_name=view.findViewById(R.id.txt_role_name);
            txt_subSkill_name=view.findViewById(R.id.txt_subSkill_name);
            txt_pickup_point=view.findViewById(R.id.txt_pickup_point);
            txt_avg_rating=view.findViewById(R.id.txt_avg_rating);
            txt_company_name=view.findViewById(R.id.txt_company_name);
            txt_day=view.findViewById(R.id.txt_day);
            cl_main=view.findViewById(R.id.cl_main);
            ll_top=view.findViewById(R.id.ll_top);
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_profile_history_item, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OriginalViewHolder holder, final int position) {

        final CommitedJobModel currentJob = jobListItem.get(position);

        holder.txt_subSkill_name.setText( currentJob.getSubskill()!=null ? currentJob.getSubskill() :"" );
        holder.txt_pickup_point.setText( currentJob.getPickPointName()!=null ? currentJob.getPickPointName() :"" );
        holder.txt_role_name.setText( currentJob.getRole()!=null ? currentJob.getRole() :"" );
        // Wages get a rupee sign in front, so 500 becomes "₹ 500". Without wages the field is left
        // empty.
        holder.txt_daily_wadge.setText( currentJob.getDailyWages()!=null ? "₹ "+currentJob.getDailyWages() :"" );
        // A missing rating reads "0.0" rather than blank.
        holder.txt_avg_rating.setText( currentJob.getAvgRating()!=null ? currentJob.getAvgRating() :"0.0" );
        holder.txt_day.setText( currentJob.getSchedule()!=null ? currentJob.getSchedule() :"" );
        holder.txt_company_name.setText( currentJob.getCompanyName()!=null ? currentJob.getCompanyName() :"" );

        // Loads the job's skill image asynchronously into the row's ImageView.
        Glide.with(ctx)
                .load(currentJob.getSubskillImage())
                .into(holder.img_subSkill);

        // Both overlays are hidden first on every bind, so a recycled row never keeps the overlay
        // of the job it showed before.
        holder.job_canceled_cl.setVisibility(View.GONE);
        holder.job_completed_cl.setVisibility(View.GONE);

        // Overlays and the today tint are applied only when a listener exists; without one, rows
        // show plain details.
        if(onitemClickListiner!=null){

            // Notify status "3" shows the cancelled overlay and takes priority, so the completed
            // check below is never reached for such a job.
            if(currentJob.getWorkerNotifyStatus()!=null && currentJob.getWorkerNotifyStatus().equalsIgnoreCase("3")){
                holder.job_canceled_cl.setVisibility(View.VISIBLE);
            } else if(scheduleCodeName!=null && scheduleCodeName.equalsIgnoreCase("today")){

                // In the today group, payment status "2" shows the completed overlay. For example,
                // notify status "1", payment "2" and code "Today" give completed.
                if(currentJob.getPaymentStatus()!=null && currentJob.getPaymentStatus().equalsIgnoreCase("2")){

                    // Views are recycled, yet nothing here resets ll_top, so a
                    // reused row can keep styling from an earlier job.
                    if(holder.job_canceled_cl.getVisibility()==View.VISIBLE){
                        holder.job_canceled_cl.setVisibility(View.GONE);
                    }

                    holder.job_completed_cl.setVisibility(View.VISIBLE);
                }
            }

            // This runs apart from the overlay choice, so a cancelled job in the today group still
            // gets the tinted top bar.
            if(scheduleCodeName!=null && scheduleCodeName.equalsIgnoreCase("today")){
                holder.ll_top.setBackgroundResource(R.color.commited_active_view);
            }

        }


        // The listener is set even without a click listener; tapping a row then does nothing.
        holder.cl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match what the listener reads: the row position, the group code,
                // and the job itself as a Parcelable.
                Bundle bundle = new Bundle();
                bundle.putInt("child-current-position",position);
                bundle.putString("selected-job-day",scheduleCodeName);
                bundle.putParcelable("selected-commited-job-child",currentJob);
                if(onitemClickListiner!=null){
                    onitemClickListiner.OnItemClicked(bundle);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return jobListItem != null ? jobListItem.size() : 0;
    }

}
