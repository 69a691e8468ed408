/*
 * Shows matched skill groups as expandable rows. Each row has a "subskill-role(count)" header and
 * a nested one-column list of the group's workers. That list is built with
 * ConfirmedWorkerListAdapter, which receives this adapter's edit flag and click listener. Tapping
 * a header toggles the group and rotates its arrow. When a group starts expanding, the outer list
 * scrolls to it. The isexpanded flag given at construction opens every group as it is bound.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConfirmedSkillListAdapter extends RecyclerView.Adapter<ConfirmedSkillListAdapter.ParentViewHolder> {
    private Context ctx;
    private ArrayList<MatchedSkillWorker> parentList;
    /**
     * The outer list, kept so a group that is starting to expand can scroll itself into view.
     */
    private RecyclerView recyclerView;
    private ConfirmedWorkerListAdapter.EditItemClickListiner listiner;
    /**
     * Passed unchanged to every nested worker adapter.
     */
    private boolean ISEDITABLE = true;

    public ConfirmedSkillListAdapter(Context ctx,
                                     ArrayList<MatchedSkillWorker> parentList,
                                     RecyclerView recyclerView,
                                     boolean ISEDITABLE,
                                     ConfirmedWorkerListAdapter.EditItemClickListiner listiner,
                                     boolean Iseexpanded
    ) {
        this.ctx = ctx;
        this.parentList = parentList;
        this.recyclerView = recyclerView;
        this.listiner = listiner;
        this.ISEDITABLE = ISEDITABLE;
        this.isexpanded=Iseexpanded;
    }

    @NonNull
    @Override
    public ParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_head, parent, false));
    }

    /**
     * When true, each bind expands its group. When false, bind never collapses, so a recycled row
     * keeps the open or closed state it had before.
     */
    private boolean isexpanded = false;

    @Override
    public void onBindViewHolder(ParentViewHolder viewHolder, int i) {
        final MatchedSkillWorker parentmodel = parentList.get(i);
        Log.d("data on MAtch Worker", "" + parentList);

        // For example, subskill "Mason", role "Helper" and 3 workers give "Mason-Helper(3)". Null
        // parts become empty strings, and a null worker list counts as 0.
        viewHolder.txt_header_label.setText(String.format("%s-%s(%d)",
                String.format("%s", parentmodel.getSubSkill() != null ? parentmodel.getSubSkill() : ""),
                String.format("%s", parentmodel.getWorkerRole() != null ? parentmodel.getWorkerRole() : ""),
                parentmodel.getWorkerList() != null ? parentmodel.getWorkerList().size() : 0));
        // The listener is set again on every bind, so it always acts on the holder now shown.
        viewHolder.layout_head_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing sets the arrow to 0 degrees and expanding sets it to 90. Both
                // rotations start from 0, so the angle is absolute, not added to the current one.
                if (viewHolder.expandableLayout.isExpanded()) {
                    viewHolder.expandableLayout.collapse();
                    viewHolder.rotate(0.0f);
                } else {
                    viewHolder.expandableLayout.expand();
                    viewHolder.rotate(90.0f);
                }
            }
        });

        // If the worker list is null, the child list is cleared of the previous group's adapter.
        if (parentmodel.getWorkerList() != null) {
            // A new nested adapter is created on every bind, so the worker rows always match the
            // group at this position.
            ConfirmedWorkerListAdapter workerListAdapter = new ConfirmedWorkerListAdapter(ctx, parentmodel,parentmodel.getWorkerList(), ISEDITABLE, listiner,false,null);
            viewHolder.child_recycle_view.setAdapter(workerListAdapter);
        } else {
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


    /**
     * Holds one group row. It listens to its own expandable layout so that it can scroll the outer
     * list when the group opens.
     */
    public class ParentViewHolder extends RecyclerView.ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {
        private ExpandableLayout expandableLayout;
        View layout_head_lable;
        ImageView img_dropdown;
        TextView txt_header_label;
        RecyclerView child_recycle_view;


        public ParentViewHolder(View itemView) {
            super(itemView);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);
            layout_head_lable = itemView.findViewById(R.id.layout_header_lable);
            img_dropdown = itemView.findViewById(R.id.img_dropdown);
            txt_header_label = itemView.findViewById(R.id.txt_header_label);
            // The arrow starts at the 90-degree pose whether or not the layout begins expanded.
            rotate(90.f);
            child_recycle_view = itemView.findViewById(R.id.child_recycle_view);
            // A grid with a span of 1 lays the workers out as a single vertical column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ctx, 1, RecyclerView.VERTICAL, false);
            child_recycle_view.setLayoutManager(gridLayoutManager);
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            Log.d("ExpandableLayout", "State: " + state);
            // Only the EXPANDING state scrolls. Exceptions, such as one caused by an invalid
            // adapter position, are logged and ignored.
            if (state == ExpandableLayout.State.EXPANDING) {
                try {
                    recyclerView.smoothScrollToPosition(getAdapterPosition());
                } catch (Exception ex) {
                    Log.d("invalid position error ", ex.getMessage());
                }
            }
        }

        /**
         * A zero duration with fill-after makes the arrow jump to the angle and stay there, with
         * no visible animation.
         */
        private void rotate(float angle) {
            RotateAnimation rotation = new RotateAnimation(0f, angle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(0);
            rotation.setFillAfter(true);
            img_dropdown.startAnimation(rotation);
        }
    }

}
