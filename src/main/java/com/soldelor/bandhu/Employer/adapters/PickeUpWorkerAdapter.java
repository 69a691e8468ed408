/*
 * Lists workers grouped by pickup point (naka). Each group row shows a "name (count)" header and
 * an expandable section holding a nested RecyclerView driven by MyProjectsSiteSummaryAdapter.
 * Every group's child adapter gets the same click listener, so worker actions from any group reach
 * one handler. Tapping a header toggles its ExpandableLayout and turns the arrow; while a section
 * expands, the outer RecyclerView passed to the constructor scrolls to that group.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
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

import com.soldelor.bandhu.Employer.models.PickupWorkerResult;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PickeUpWorkerAdapter extends RecyclerView.Adapter<PickeUpWorkerAdapter.ParentViewHolder> {

    private Context ctx;
    private ArrayList<PickupWorkerResult> parentList;
    /**
     * The outer list, used only to scroll to a group while it expands.
     */
    private RecyclerView recyclerView;
    private boolean ISEDITABLE = true;
    /**
     * When true, every group is expanded on bind; when false, binding leaves the current expansion
     * state alone.
     */
    private boolean isexpanded = false;
    OnAdapteritemClickListiner onAdapteritemClickListiner;


    public PickeUpWorkerAdapter(Context ctx, ArrayList<PickupWorkerResult> parentList, RecyclerView recyclerView, boolean isexpanded, OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.ctx = ctx;
        this.parentList = parentList;
        this.recyclerView = recyclerView;
        this.isexpanded = isexpanded;
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.worker_pickup_parent_item_view, parent, false));
    }


    @Override
    public void onBindViewHolder(final ParentViewHolder viewHolder, int position) {
        final PickupWorkerResult expandableViewHolderData = parentList.get(position);
        // Example: naka "Station" with three workers shows "Station (3)"; a null naka gives an
        // empty name, and a list rejected by Tools.notNullAndEmpty counts as 0.
        viewHolder.txt_header_label.setText(String.format("%s (%s)", String.format("%s", (expandableViewHolderData.getNaka() != null) ? expandableViewHolderData.getNaka() : ""), String.format("%s", (Tools.notNullAndEmpty(expandableViewHolderData.getWorkerList())) ? expandableViewHolderData.getWorkerList().size() : 0)));

        viewHolder.layout_head_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The arrow sits at 0° when collapsed and at 90° when expanded.
                if (viewHolder.expandableLayout.isExpanded()) {
                    viewHolder.expandableLayout.collapse();
                    viewHolder.rotate(0f);
                } else {
                    viewHolder.expandableLayout.expand();
                    viewHolder.rotate(90f);
                }
            }
        });

        if (expandableViewHolderData.getWorkerList() != null) {
            // A new child adapter is made on every bind; passing null as the contact-only listener
            // keeps the action dialogs of MyProjectsSiteSummaryAdapter active.
            final MyProjectsSiteSummaryAdapter site_summary_worker_list_adapter = new MyProjectsSiteSummaryAdapter(ctx, expandableViewHolderData.getWorkerList(), onAdapteritemClickListiner, null);
            viewHolder.child_recycle_view.setAdapter(site_summary_worker_list_adapter);
        } else {
            // Clearing the adapter stops a recycled row from showing the previous group's workers.
            viewHolder.child_recycle_view.setAdapter(null);
        }

        if (isexpanded) {
            viewHolder.expandableLayout.expand();
        }

    }


    @Override
    public int getItemCount() {
        return parentList != null ? parentList.size() : 0;
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {

        TextView txt_header_label;
        ImageView img_dropdown;
        View layout_head_lable;
        private ExpandableLayout expandableLayout;
        RecyclerView child_recycle_view;

        public ParentViewHolder(View itemView) {

            super(itemView);
            // The holder is its own expansion listener, so it can scroll to its own position.
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);
            layout_head_lable = itemView.findViewById(R.id.layout_header_lable);
            img_dropdown = (ImageView) itemView.findViewById(R.id.img_dropdown);
            txt_header_label = itemView.findViewById(R.id.txt_header_label);
            // The arrow starts at 90°, the expanded orientation.
            rotate(90f);
            child_recycle_view = itemView.findViewById(R.id.child_recycle_view);
            // A one-column vertical grid, which lays the workers out as a plain list.
            GridLayoutManager lLayout = new GridLayoutManager(ctx, 1, GridLayoutManager.VERTICAL, false);
            child_recycle_view.setLayoutManager(lLayout);
        }


        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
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
            // A zero-duration rotation kept after it ends by fillAfter sets the arrow's angle at
            // once; each call rotates from 0, so the angle is absolute rather than added to the
            // last one.
            RotateAnimation animation = new RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            img_dropdown.startAnimation(animation);
        }

    }

}
