/*
 * Binds a list of project items, each showing the skill image loaded by Glide and the project
 * name. Tapping an item passes its model to the OnItemClickListener given to the constructor.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

public class ProjectChildAdapter extends RecyclerView.Adapter<ProjectChildAdapter.profileViewHolder> {
    private Context ctx;
    /**
     * A null list is treated as empty by getItemCount.
     */
    ArrayList<ProjectDetailChildModel> pendingWorkerList;
    OnItemClickListener onAdapteritemClickListiner;

    public ProjectChildAdapter(Context ctx, ArrayList<ProjectDetailChildModel> pendingWorkerList, OnItemClickListener onAdapteritemClickListiner) {
        this.ctx = ctx;
        this.pendingWorkerList = pendingWorkerList;
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }


    @NonNull
    @Override
    public profileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(ctx).inflate(R.layout.emp_my_projects_item_view, viewGroup, false);
        return new profileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull profileViewHolder profileViewHolder, int i) {
        final ProjectDetailChildModel listmodel = pendingWorkerList.get(i);

        // Glide loads the skill image into the row's ImageView.
        Glide.with(ctx).load(listmodel.getSkillImage()).into(profileViewHolder.img_my_project);
        profileViewHolder.txt_my_project_name.setText(listmodel.getProjectName());

        // The listener is called without a null check, so a listener must be supplied whenever
        // items can be tapped.
        profileViewHolder.my_project_item_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdapteritemClickListiner.onItemClick(listmodel);
            }
        });
    }


    @Override
    public int getItemCount() {
        return pendingWorkerList != null ? pendingWorkerList.size() : 0;
    }

    public class profileViewHolder extends RecyclerView.ViewHolder {
        View my_project_item_child_layout;
        private TextView txt_my_project_name;
        private ImageView img_my_project;

        public profileViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_my_project_name = itemView.findViewById(R.id.txt_my_project_name);
            img_my_project = itemView.findViewById(R.id.img_my_project);
            my_project_item_child_layout = itemView.findViewById(R.id.my_project_item_child_layout);
        }


    }

    /**
     * Receives the tapped item's model.
     */
    public interface OnItemClickListener {
        void onItemClick(ProjectDetailChildModel listmodel);
    }

}
