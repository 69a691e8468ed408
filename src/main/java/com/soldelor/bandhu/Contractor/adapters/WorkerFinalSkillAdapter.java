/*
 * Displays a fixed list of selected skills, each row showing the skill name and its image loaded
 * with Glide.
 */
package com.soldelor.bandhu.Contractor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;

public class WorkerFinalSkillAdapter extends RecyclerView.Adapter<WorkerFinalSkillAdapter.WorkerViewHolder> {
    private ArrayList<SelectedSkills>items;
    private Context context;
    public WorkerFinalSkillAdapter(ArrayList<SelectedSkills>items,Context context){
        this.items=items;
        this.context=context;
    }
    @NonNull
    @Override
    public WorkerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while images load through the context passed to the
        // constructor.
        return new WorkerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_text_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerViewHolder holder, int position) {
        SelectedSkills model=items.get(position);
        holder.SkillName.setText(model.getName());
        Glide.with(context).load(model.getImage()).into(holder.SkillImage);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null; its size is read directly.
        return items.size();
    }

    class WorkerViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView SkillName;
        AppCompatImageView SkillImage;
        public WorkerViewHolder(@NonNull View itemView) {
            super(itemView);
            SkillName=itemView.findViewById(R.id.txt_skill_name);
            SkillImage=itemView.findViewById(R.id.img_skill_image);
        }
    }
}
