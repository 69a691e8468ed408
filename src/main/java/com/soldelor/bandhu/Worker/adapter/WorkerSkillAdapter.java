package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Models.SubSkill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of sub-skills that toggles membership in a shared selected list, which is passed in and
 * mutated in place so the caller sees every change.
 */
public class WorkerSkillAdapter extends RecyclerView.Adapter<WorkerSkillAdapter.SkillViewHolder> {


    public static final String CURRENT_POSITION = "selected_position";

    ArrayList<SubSkill> subSkillsList;
    String skillid;
    SubSkillClickListiner subSkillClickListiner;

    private ArrayList<SelectedSkills> selectedSkillsList = new ArrayList<>();
    private Context ctx;

    public WorkerSkillAdapter(Context context, ArrayList<SubSkill> subSkillsList, String skillid, SubSkillClickListiner subSkillClickListiner, ArrayList<SelectedSkills> selectedSkillsList) {
        ctx = context;
        this.subSkillsList = subSkillsList;
        this.skillid = skillid;
        this.subSkillClickListiner = subSkillClickListiner;
        this.selectedSkillsList = selectedSkillsList;
    }


    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.add_skill_item_view, parent, false);
        return new SkillViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, final int i) {
        final SubSkill subSkill = subSkillsList.get(i);
        holder.skillname.setText(subSkill.getName() != null ? subSkill.getName() : "");
        Glide.with(ctx).load(subSkill.getImage()).into(holder.skillimage);

        holder.add_skill_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAlreadyExits = false;
                // Removing through the iterator avoids ConcurrentModificationException; only the
                // first matching sub-skill id is removed and the card turns back to unselected
                // yellow.
                for (Iterator<SelectedSkills> iterator = selectedSkillsList.iterator(); iterator.hasNext(); ) {
                    SelectedSkills selectedSkills = iterator.next();
                    if (selectedSkills.getSubSkillId().equalsIgnoreCase(subSkill.getId())) {
                        isAlreadyExits = true;
                        iterator.remove();
                        holder.add_skill_view.setCardBackgroundColor(ctx.getResources().getColor(R.color.transparentyellow));

                        break;
                    }
                }

                // Not found means a new selection: it records the parent skill id and display data
                // and turns the card green.
                if (!isAlreadyExits) {
                    SelectedSkills selectedSkills = new SelectedSkills();
                    selectedSkills.setSubSkillId(subSkill.getId());
                    selectedSkills.setSkillId(skillid);
                    selectedSkills.setImage(subSkill.getImage());
                    selectedSkills.setName(subSkill.getName());
                    selectedSkillsList.add(selectedSkills);
                    holder.add_skill_view.setCardBackgroundColor(ctx.getResources().getColor(R.color.transparentgreen));
                }

                // Called after every toggle, add or remove, with the whole current list and the
                // tapped sub-skill's large image.
                subSkillClickListiner.onSkillSelected(selectedSkillsList, subSkill.getLargeImage());
            }
        });

        // Resets the card to unselected yellow first, then paints selected cards green, so a
        // recycled view does not keep a previous row's green.
        holder.add_skill_view.setCardBackgroundColor(ctx.getResources().getColor(R.color.transparentyellow));
        if (selectedSkillsList != null && !selectedSkillsList.isEmpty())
            retainSkillSelectedUI(holder, subSkill.getId());

    }

    @Override
    public int getItemCount() {
        return subSkillsList != null ? subSkillsList.size() : 0;
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView skillname;
        ImageView skillimage;
        public CardView add_skill_view;

        public SkillViewHolder(View view) {
            super(view);

            skillname = view.findViewById(R.id.txt_naka_name);
            skillimage = view.findViewById(R.id.add_skill_img);
            add_skill_view = view.findViewById(R.id.add_skill_view);

        }
    }

    /**
     * Marks the card selected when any entry's sub-skill id matches, case-insensitively; stops at
     * the first match.
     */
    private void retainSkillSelectedUI(SkillViewHolder holder, String id) {
        for (Iterator<SelectedSkills> iterator = selectedSkillsList.iterator(); iterator.hasNext(); ) {
            SelectedSkills selectedSkills = iterator.next();
            if (selectedSkills.getSubSkillId().equalsIgnoreCase(id)) {
                holder.add_skill_view.setCardBackgroundColor(ctx.getResources().getColor(R.color.transparentgreen));
                break;
            }
        }
    }


    public interface SubSkillClickListiner {
        void onSkillSelected(ArrayList<SelectedSkills> selectedSkills, String imageurl);
    }
}
