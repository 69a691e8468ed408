/*
 * Shows groups of projects as expandable headers, each labelled with the group name and its
 * project count. Every expandable section holds a one-column list built by a new
 * ProjectChildAdapter on each bind. All child adapters share the one tap listener. Header taps
 * toggle the section and turn the dropdown icon with a zero-length RotateAnimation. Each view
 * holder scrolls the outer list to its row when its section starts expanding.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Employer.models.ProjectparentData;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ProjectListParentAdapter extends RecyclerView.Adapter<ProjectListParentAdapter.ParentViewHolder> {
    private boolean ISEDITABLE = true;
    /**
     * When true, each bind opens the section. When false, binding leaves the section's state as it
     * was.
     */
    private boolean isexpanded = false;
    private Context ctx;
    private ArrayList<ProjectparentData> parentList;
    /**
     * Outer list, scrolled to a row as its section begins expanding.
     */
    private RecyclerView recyclerView;
    /**
     * Handed to every ProjectChildAdapter, so taps from all groups reach this one listener.
     */
    private ProjectChildAdapter.OnItemClickListener listiner;

    public ProjectListParentAdapter(Context ctx, ArrayList<ProjectparentData> parentList, RecyclerView recyclerView, ProjectChildAdapter.OnItemClickListener listiner, boolean isexpanded) {
        this.ctx = ctx;
        this.parentList = parentList;
        this.recyclerView = recyclerView;
        this.listiner = listiner;
        this.isexpanded = isexpanded;
    }

    @Override
    public ProjectListParentAdapter.ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_head, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProjectListParentAdapter.ParentViewHolder viewHolder, int position) {
        final ProjectparentData parentData = parentList.get(position);

        // For a group named "Civil" with 3 projects, the label reads "Civil (3)". A null name
        // gives " (3)", and a null or empty project list counts as 0.
        viewHolder.txt_header_label.setText(String.format("%s (%s)", String.format("%s", parentData.getName() != null ? parentData.getName() : ""), String.format("%d", Tools.notNullAndEmpty(parentData.getProjectList()) ? parentData.getProjectList().size() : 0)));

        // The icon angle is set here from the state before the toggle: 0 when closing, 90 when
        // opening.
        viewHolder.layout_head_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.expandableLayout.isExpanded()) {
                    viewHolder.expandableLayout.collapse();
                    viewHolder.rotate(0);
                } else {
                    viewHolder.expandableLayout.expand();
                    viewHolder.rotate(90f);
                }
            }
        });

        // With a null project list the child list is cleared of the adapter from its previous
        // binding.
        if (parentData.getProjectList() != null) {

            ProjectChildAdapter registerCityAdapter = new ProjectChildAdapter(ctx, parentData.getProjectList(), listiner);
            viewHolder.child_recycle_view.setAdapter(registerCityAdapter);
        } else {
            viewHolder.child_recycle_view.setAdapter(null);
        }

        // Only opens a section; with isexpanded false, nothing here closes one.
        if (isexpanded) {
            viewHolder.expandableLayout.expand();
        }
    }

    @Override
    public int getItemCount() {
        return parentList != null ? parentList.size() : 0;
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {
        View layout_head_lable;
        RecyclerView child_recycle_view;
        ImageView img_dropdown;
        TextView txt_header_label;
        private ExpandableLayout expandableLayout;

        public ParentViewHolder(View itemView) {
            super(itemView);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);

            layout_head_lable = itemView.findViewById(R.id.layout_header_lable);
            img_dropdown = (ImageView) itemView.findViewById(R.id.img_dropdown);
            txt_header_label = (TextView) itemView.findViewById(R.id.txt_header_label);
            // Each new holder starts with the icon at 90 degrees, whatever state its section is
            // in.
            rotate(90);

            child_recycle_view = (RecyclerView) itemView.findViewById(R.id.child_recycle_view);
            // One column makes the grid act as a plain vertical list.
            final GridLayoutManager llm = new GridLayoutManager(ctx, 1, GridLayoutManager.VERTICAL, false);
            child_recycle_view.setLayoutManager(llm);

        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            try {
                Log.d("ExpandableLayout", "State: " + state);
                // Scrolls only while the section is expanding. Exceptions, such as one from a
                // stale position, are logged and ignored.
                if (state == ExpandableLayout.State.EXPANDING) {
                    recyclerView.smoothScrollToPosition(getAdapterPosition());
                }
            } catch (Exception exept) {
                Log.d("invalid position error ", exept.getMessage());
            }
        }

        /**
         * Each call animates from 0 to the target angle. With zero duration and fillAfter, the
         * icon jumps to that angle and stays there, so rotate(0) returns it to its unrotated
         * state.
         */
        private void rotate(float degree) {
            RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnim.setDuration(0);
            rotateAnim.setFillAfter(true);
            img_dropdown.startAnimation(rotateAnim);
        }

    }

}
