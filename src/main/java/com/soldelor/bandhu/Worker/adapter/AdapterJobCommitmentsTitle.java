/*
 * Shows committed jobs grouped by schedule, with one title row per GetAllCommitedJobList and a
 * nested RecyclerView of its jobs. Each bind sets the title from the group's schedule text and
 * colours the group coded "today" red. It then shows the jobs through a new
 * AdapterCommitedJobList, or a message built from the schedule when there are none. The click
 * listener given here is passed to every child adapter, so taps on single jobs reach it with the
 * group's code attached.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.GetAllCommitedJobList;

import java.util.ArrayList;
import java.util.List;

public class AdapterJobCommitmentsTitle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetAllCommitedJobList> items = new ArrayList<>();
    private Context ctx;
    /**
     * Each child adapter created in initChildLayoutManager shares this listener; the setter
     * affects only child adapters created by later binds.
     */
    private OnAdapteritemClickListiner onitemClickListiner;

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner){
        this.onitemClickListiner=onAdapteritemClickListiner;
    }

    public AdapterJobCommitmentsTitle(Context ctx, List<GetAllCommitedJobList> items,OnAdapteritemClickListiner onitemClickListiner) {
        this.items = items;
        this.ctx = ctx;
        this.onitemClickListiner=onitemClickListiner;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title,no_jobs_View;
        public RecyclerView rvJobCommitments;
        public ColorStateList defaultTitleColors;

        public OriginalViewHolder(View view) {
            super(view);
            txt_title=view.findViewById(R.id.txt_title);
            // Captured before any bind recolours the title, so non-today groups can get the
            // layout's own colours back.
            defaultTitleColors = txt_title.getTextColors();
            rvJobCommitments = (RecyclerView) view.findViewById(R.id.rvJobCommitments);
            no_jobs_View = (TextView) view.findViewById(R.id.no_jobs_View);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; ctx is used only for strings and the child lists.
        return new OriginalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_commitment_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            GetAllCommitedJobList getAllCommitedJobList=items.get(position);

            String CodeName=getAllCommitedJobList.getCodeName();
            // Logs the raw code, printing "null" when it is absent.
            Log.d("CodeName ",String.valueOf(CodeName));

            // The red color is reset to the default for other groups, so a recycled holder
            // doesn't keep red on a non-today title.
            if(getAllCommitedJobList.getCodeName()!=null && getAllCommitedJobList.getCodeName().equalsIgnoreCase("today") ){
                view.txt_title.setText( getAllCommitedJobList.getSchedule()!=null ? getAllCommitedJobList.getSchedule() :"" );
                view.txt_title.setTextColor(Color.RED);
            }else{
                view.txt_title.setTextColor(view.defaultTitleColors);
            }

            // The title is set for every group, today or not; a missing schedule leaves it blank.
            view.txt_title.setText( getAllCommitedJobList.getSchedule()!=null ? getAllCommitedJobList.getSchedule() :"" );

            // A null job list is treated like an empty one and gets the message.
            if(getAllCommitedJobList.getJobList()!=null && !getAllCommitedJobList.getJobList().isEmpty()){

                // Hides the empty message from a recycled holder; the nested list is hidden
                // in the empty branch, so old rows don't stay visible.
                if(view.no_jobs_View.getVisibility()==View.VISIBLE){
                    view.no_jobs_View.setVisibility(View.GONE);
                }
                view.rvJobCommitments.setVisibility(View.VISIBLE);

                // The group's code goes to the child adapter, which uses it to decide the
                // today-only overlays and tint.
                initChildLayoutManager(view.rvJobCommitments, getAllCommitedJobList.getJobList(),CodeName);

            }else{

                ( view.no_jobs_View).setText(String.format(ctx.getString(R.string.no_jobs_for_today),getAllCommitedJobList.getSchedule()));
                view.no_jobs_View.setVisibility(View.VISIBLE);
                view.rvJobCommitments.setVisibility(View.GONE);
            }




        }
    }


    /**
     * Builds a new layout manager and child adapter on every bind, so a recycled title row always
     * shows this group's jobs and not the previous group's.
     */
    private void initChildLayoutManager(RecyclerView rvQuestion, List<CommitedJobModel> getAllCommitedJobList, String CodeName) {
        final LinearLayoutManager layoutManagerCat = new LinearLayoutManager(ctx);
        rvQuestion.setLayoutManager(layoutManagerCat);
        // Tells the child list that its own size does not change with its adapter contents.
        rvQuestion.setHasFixedSize(true);
        // Turning off nested scrolling lets the outer list handle scroll gestures.
        rvQuestion.setNestedScrollingEnabled(false);
        AdapterCommitedJobList cadapter = new AdapterCommitedJobList(ctx, getAllCommitedJobList,CodeName,onitemClickListiner);
        rvQuestion.setAdapter(cadapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no groups.
        return items != null ? items.size() : 0;
    }

}
