/*
 * Shows job search results grouped by title, one expandable row per group, each listing its jobs
 * in a nested RecyclerView driven by SearchChildAdapter. A row's header shows the title and the
 * job count, and tapping the header collapses or expands the row while a dropdown arrow rotates to
 * match. When a row starts expanding, the outer list scrolls to that row. Clicks on nested job
 * items go to the listener passed to the constructor, which each child adapter receives.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.AvailableJob;
import com.soldelor.bandhu.Worker.model.SearchJobDetail;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SearchResultExpandableViewAdapter extends RecyclerView.Adapter<SearchResultExpandableViewAdapter.ParentViewHolder> {

    /**
     * Overwritten on every bind with the job list of the row just bound, so it holds no per-row
     * state.
     */
    private ArrayList<AvailableJob> innerResultList;

    private ArrayList<SearchJobDetail> searchList;

    /**
     * The outer list that holds these rows, used to scroll an expanding row into view.
     */
    private RecyclerView recyclerView;

    private Context ctx;
    private OnAdapteritemClickListiner onAdapteritemClickListiner;

    public SearchResultExpandableViewAdapter(Context ctx, ArrayList<SearchJobDetail> searchList, RecyclerView recyclerView, OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.ctx = ctx;
        this.searchList = searchList;
        this.recyclerView = recyclerView;
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }


    /**
     * An inner (non-static) holder, so it can read the adapter's ctx and recyclerView; it listens
     * to its own ExpandableLayout.
     */
    public class ParentViewHolder extends RecyclerView.ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {
        TextView txt_header_label;
        ImageView img_dropdown;
        View layout_head_lable;
        RecyclerView child_recycle_view;
        private ExpandableLayout expandableLayout;

        public ParentViewHolder(View itemView) {
            super(itemView);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);
            layout_head_lable = itemView.findViewById(R.id.layout_header_lable);
            img_dropdown = itemView.findViewById(R.id.img_dropdown);
            txt_header_label = itemView.findViewById(R.id.txt_header_label);
            // Starts the arrow at 90 degrees to match the expanded state that each bind sets.
            rotate(90.0f);
            child_recycle_view = itemView.findViewById(R.id.child_recycle_view);
            // A one-column vertical grid, so nested jobs stack as a plain vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(ctx, 1, GridLayoutManager.VERTICAL, false);
            child_recycle_view.setLayoutManager(layoutManager);

        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            // Any exception from the scroll is logged and dropped, so a failed scroll does not
            // escape the expansion listener.
            try {
                Log.d("ExpandableLayout", "State: " + state);
                if (state == ExpandableLayout.State.EXPANDING) {
                    recyclerView.smoothScrollToPosition(getAdapterPosition());
                }
            } catch (Exception e) {
                Log.d("invalid position error ", e.getMessage());

            }
        }


        private void rotate(float angle) {
            // Each call rotates from 0 about the view's centre, so the angle is absolute and not
            // added to earlier turns: 90 then 0 returns the arrow to unrotated.
            Animation animation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Zero duration plus fill-after makes the turn instant and keeps the final angle after
            // the animation ends.
            animation.setDuration(0);
            animation.setFillAfter(true);
            img_dropdown.startAnimation(animation);
        }
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_head, parent, false));
    }

    @Override
    public void onBindViewHolder(ParentViewHolder viewHolder, final int position) {

        SearchJobDetail searchJobDetail = searchList.get(position);
        // When the list check fails, the count is 0 and no size() call is made.
        int childListSize = Tools.notNullAndEmpty(searchJobDetail.getJobsList()) ? searchJobDetail.getJobsList().size() : 0;

        // For example, title " Plumber " with 3 jobs shows "Plumber(3)", and a null or empty title
        // shows "Unknown (3)"; a whitespace-only title passes isEmpty and trims to "(3)".
        viewHolder.txt_header_label.setText(!TextUtils.isEmpty(searchJobDetail.getTitle()) ? String.format("%s(%d)", searchJobDetail.getTitle().trim(), childListSize) : String.format("Unknown (%d)", childListSize));

        // Set on each bind, replacing the listener a recycled holder had for an earlier row.
        viewHolder.layout_head_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.expandableLayout.isExpanded()) {
                    viewHolder.expandableLayout.collapse();
                    viewHolder.rotate(0.0f);
                } else {
                    viewHolder.expandableLayout.expand();
                    viewHolder.rotate(90.0f);
                }
            }
        });

        innerResultList = searchJobDetail.getJobsList();

        // With a null job list the recycled child RecyclerView is cleared of any adapter a
        // previous row set on it.
        if (innerResultList != null) {
            SearchChildAdapter searchChildAdapter = new SearchChildAdapter(ctx, innerResultList, searchJobDetail.getTitle(), onAdapteritemClickListiner);
            viewHolder.child_recycle_view.setAdapter(searchChildAdapter);
        } else {
            viewHolder.child_recycle_view.setAdapter(null);
        }

        // Every bind leaves the row expanded, so a collapsed state is not kept once the row is
        // rebound.
        viewHolder.expandableLayout.expand();

    }

    @Override
    public int getItemCount() {
        // A null result list shows no rows.
        return searchList != null ? searchList.size() : 0;
    }

    /**
     * Callback contract for a nested item click, carrying the nested list and a Bundle of extras.
     */
    public interface OnChildRecycleItemClickListiner {
        void onChildItemClicked(RecyclerView recyclerView, Bundle extras);
    }

}
