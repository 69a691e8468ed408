/*
 * Shows pickup workers as an expandable list built on the thoughtbot
 * ExpandableRecyclerViewAdapter, with one header row per group and one row per worker under it.
 * The base adapter keeps the groups passed to the constructor and calls the create and bind
 * methods below. Group headers show the group title and item count and change their arrow drawable
 * when the library reports an expand or collapse. Worker rows show the worker's name, and a tap on
 * a row goes to the one OnItemClickListener given at construction, along with that worker's model.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelor.bandhu.Employer.models.PickupWorkersDetails;
import com.soldelor.bandhu.Employer.models.WorkerPickupDetailsChildModel;
import com.soldelor.bandhu.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class WorkerPickupDetailsAdapter extends ExpandableRecyclerViewAdapter<WorkerPickupDetailsAdapter.PickupGroupViewHolder, WorkerPickupDetailsAdapter.WorkerViewHolder> {

    /**
     * One listener is shared by every worker row and is passed into each holder again at bind
     * time.
     */
    private final OnItemClickListener listener;
    List<? extends ExpandableGroup> groups;
    View child_item_view;
    private Context ctx;

    public WorkerPickupDetailsAdapter(List<? extends ExpandableGroup> groups, OnItemClickListener clickListener) {
        super(groups);
        listener = clickListener;
    }

    @Override
    public PickupGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worker_pickup_parent_item_view, parent, false);
        return new PickupGroupViewHolder(view);
    }

    @Override
    public WorkerViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worker_pickup_child_item_view, parent, false);
        return new WorkerViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(WorkerViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every item in every group must be a WorkerPickupDetailsChildModel, or this cast throws
        // ClassCastException when the row is bound.
        final WorkerPickupDetailsChildModel worker = (WorkerPickupDetailsChildModel) group.getItems().get(childIndex);
        holder.setWorkerName(worker.getName());
        // The click handler is set again on each bind, so a recycled holder reports the worker it
        // now shows and not the one it showed before.
        holder.childViewData(worker, listener);
    }

    @Override
    public void onBindGroupViewHolder(PickupGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGroupTitle(group);
    }

    //Worker Child
    public class WorkerViewHolder extends ChildViewHolder {
        private View profile_layout, check_in_swap_layout, name_layout, type_layout, main_layout, layout_nakas, linearLayout3, linearLayout4, layout_side_check_in, child_item_view;
        private ImageView img_profile, img_check_green, img_check_blue, img_rating, img_naka, img_cancel_order;
        private TextView txt_worker_name, txt_amount, txt_Naka_name, txt_rating, txt_rs_icon;

        public WorkerViewHolder(View itemView) {
            super(itemView);
            txt_worker_name = (TextView) itemView.findViewById(R.id.txt_worker_name);
            // child_item_view is a holder field, so each holder keeps its own view.
            child_item_view = itemView.findViewById(R.id.child_item_view);


        }

        public void setWorkerName(String workerName) {
            txt_worker_name.setText(workerName);
        }

        public void childViewData(WorkerPickupDetailsChildModel model, OnItemClickListener clickListener) {
            // If the child layout has no view with id child_item_view, no handler is attached and
            // tapping the row does nothing.
            if (child_item_view != null) {
                child_item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(model);
                    }
                });
            }

        }
    }

    //Interface For ClickEvent
    public interface OnItemClickListener {
        void onItemClick(WorkerPickupDetailsChildModel item);
    }

    //Worker Parent
    public class PickupGroupViewHolder extends GroupViewHolder {

        private TextView txt_group_name, txt_worker_count;
        private ImageView img_expand_icon;

        public PickupGroupViewHolder(View itemView) {
            super(itemView);
            txt_group_name = (TextView) itemView.findViewById(R.id.txt_group_name);
            txt_worker_count = (TextView) itemView.findViewById(R.id.txt_worker_count);
            img_expand_icon = (ImageView) itemView.findViewById(R.id.img_expand_icon);
            // Headers start with up_arrow, which is the same drawable animateCollapse sets, so the
            // collapsed state looks the same before and after any toggle.
            img_expand_icon.setBackgroundResource(R.drawable.up_arrow);
        }

        public void setGroupTitle(ExpandableGroup group) {
            // Only PickupGroup groups get a title. Rows for any other ExpandableGroup keep whatever text
            // the layout or an earlier bind left there.
            if (group instanceof PickupGroup) {
                txt_group_name.setText(group.getTitle());
                // The count is the group's number of items, so a group holding three workers shows
                // "3".
                txt_worker_count.setText(String.valueOf(group.getItemCount()));
            }
        }

        /**
         * The expandable library calls this when the header's group opens, and calls collapse when
         * it closes.
         */
        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        private void animateExpand() {
            // Half turn from 360 to 180 degrees, pivoting on the icon's centre because both pivots
            // are 0.5 of its own size.
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.isFillEnabled();
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            // arrow_below marks the open state, and animateCollapse puts up_arrow back.
            img_expand_icon.setBackgroundResource(R.drawable.arrow_below);
        }

        private void animateCollapse() {
            RotateAnimation rotate =
                    new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            img_expand_icon.setBackgroundResource(R.drawable.up_arrow);
        }
    }

    //Model Of Worker Parent
    public class PickupGroup extends ExpandableGroup<PickupWorkersDetails> {

        /**
         * PickupGroup is an inner, non-static class, so creating one from outside needs an
         * existing adapter instance.
         */
        public PickupGroup(String title, List<PickupWorkersDetails> items) {
            super(title, items);
        }
    }
}
