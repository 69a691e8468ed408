/*
 * Lists the sub-skills that can be chosen, each row showing how many karigar and helper workers
 * are requested for it. Counts come from the entry in seletedlist whose ID matches the sub-skill,
 * and default to "0". The adapter never changes the counts or seletedlist itself. Taps on the add
 * and subtract icons go to addSubButtonClickListiner with the icon, the count label, the sub-skill
 * and the role ID, and any change happens outside this adapter. TAG_ADD and TAG_SUB are also used
 * by SelectPayScaleAdapter to tag its icons.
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
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Models.SubSkill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SelectSkillAdapter extends RecyclerView.Adapter<SelectSkillAdapter.SkillViewHolder> {

    private Context ctx;
    ArrayList<SubSkill> skillArrayList;
    /**
     * These are the current selections, read on each bind to show the counts. The adapter only
     * reads this list.
     */
    ArrayList<SubSkillCategoryWorkers> seletedlist;
    addSubButtonClickListiner clickListiner;
    private SessionManager sessionManager;
    /**
     * These tag values are set on every add and subtract icon here and in SelectPayScaleAdapter.
     * Along with the clicked view, they are what separates an add tap from a subtract tap in the
     * listener call.
     */
    public static String TAG_ADD = "add";
    public static String TAG_SUB = "Substract";

    public SelectSkillAdapter(Context ctx, ArrayList<SubSkill> skillArrayList, ArrayList<SubSkillCategoryWorkers> seletedlist, addSubButtonClickListiner addSubButtonClickListiner) {
        this.ctx = ctx;
        this.skillArrayList = skillArrayList;
        this.clickListiner = addSubButtonClickListiner;
        this.sessionManager=new SessionManager(ctx);
        this.seletedlist=seletedlist;
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SkillViewHolder(LayoutInflater.from(ctx).inflate(R.layout.select_skills_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder, int position) {
        SubSkill subSkill = skillArrayList.get(position);
        String kaarigarRoleID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"karigar");
        String helperId=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"helper");
        Glide.with(ctx).load(subSkill.getImage()).into(holder.icon_img);
        holder.txt_job_name.setText(subSkill.getName());
        // Both counts start at "0" on each bind, so a recycled row does not keep another
        // sub-skill's numbers and unselected sub-skills show zero. An empty seletedlist leaves
        // them at "0".
        holder.txt_main_count.setText("0");
        holder.txt_helper_count.setText("0");
        for(SubSkillCategoryWorkers subSkillCategoryWorkers:seletedlist)
        {
            // The ID match here ignores case, and the karigar and helper counts are copied from
            // the matching entry's worker requirements.
            if(subSkill.getId().equalsIgnoreCase(subSkillCategoryWorkers.getId()))
            {
                List<WorkerRequirement> workerRequirementList=subSkillCategoryWorkers.getWorkers();
                for(WorkerRequirement workerRequirement:workerRequirementList)
                {
                    if(workerRequirement.getRoleId().equalsIgnoreCase(kaarigarRoleID))
                    {
                        holder.txt_main_count.setText(workerRequirement.getNumberOfEmployeeRequired());
                    }
                    else if(workerRequirement.getRoleId().equalsIgnoreCase(helperId))
                    {
                        holder.txt_helper_count.setText(workerRequirement.getNumberOfEmployeeRequired());
                    }
                }
            }

            // This check runs on every pass of the loop and uses case-sensitive equals. If no
            // entry's ID equals this sub-skill's ID exactly, both labels go back to "0". That
            // includes the case where an ID differs only in case and was matched above.
            if (seletedlist.stream().noneMatch(
                    it -> it.getId().equals(subSkill.getId())
            )) {
                holder.txt_main_count.setText("0");
                holder.txt_helper_count.setText("0");
            }
        }

    }

    @Override
    public int getItemCount() {
        return skillArrayList != null ? skillArrayList.size() : 0;
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_job_name;
        ImageView icon_img, img_main_sub, img_main_add, img_helper_add, img_helper_sub;
        TextView txt_main_count, txt_helper_count;
        /**
         * These role IDs are resolved once, when the holder is created, from the outer adapter's
         * session. Clicks use these, while binding looks the IDs up again each time.
         */
        String kaarigarID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"karigar");
        String helperId=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"helper");


        SkillViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_job_name = itemView.findViewById(R.id.txt_job_name);
            icon_img = itemView.findViewById(R.id.icon_img);

            img_main_add = itemView.findViewById(R.id.img_main_add);
            img_main_add.setTag(TAG_ADD);

            txt_main_count = itemView.findViewById(R.id.txt_main_count);

            img_main_sub = itemView.findViewById(R.id.img_main_sub);
            img_main_sub.setTag(TAG_SUB);

            img_helper_add = itemView.findViewById(R.id.img_helper_add);
            img_helper_add.setTag(TAG_ADD);

            txt_helper_count = itemView.findViewById(R.id.txt_helper_count);
            img_helper_sub = itemView.findViewById(R.id.img_helper_sub);
            img_helper_sub.setTag(TAG_SUB);

            setListiners();
        }

        private void setListiners() {
            img_main_add.setOnClickListener(this);
            img_main_sub.setOnClickListener(this);
            img_helper_add.setOnClickListener(this);
            img_helper_sub.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The handler finds the clicked icon by its view ID and picks the matching label and
            // role ID from that.
            switch (view.getId()) {

                case R.id.img_helper_add:
                    // getAdapterPosition is read at click time, so the sub-skill sent is the item
                    // now at this holder's position. Compared with SelectPayScaleAdapter, the
                    // category and Bundle arguments are null here and the SubSkill is given.
                    clickListiner.onButtoClicked(img_helper_add, txt_helper_count, skillArrayList.get(getAdapterPosition()),null,helperId, null);
                    break;
                case R.id.img_helper_sub:
                    clickListiner.onButtoClicked(img_helper_sub, txt_helper_count, skillArrayList.get(getAdapterPosition()),null,helperId, null);
                    break;
                case R.id.img_main_add:
                    clickListiner.onButtoClicked(img_main_add, txt_main_count, skillArrayList.get(getAdapterPosition()),null,kaarigarID, null);
                    break;
                case R.id.img_main_sub:
                    clickListiner.onButtoClicked(img_main_sub, txt_main_count, skillArrayList.get(getAdapterPosition()),null,kaarigarID, null);
                    break;
            }
        }
    }
}
