/*
 * Binds each selected sub-skill category to a row that shows its image, its name and a pay-scale
 * range for the karigar role and for the helper role. While binding, it writes default ranges into
 * the category's worker requirements, so the list given to the constructor is changed in place.
 * Taps on each role's add and subtract icons go to the shared addSubButtonClickListiner with the
 * icon, that role's label, the category and the role ID. When the last position binds and an
 * updateUI callback was given, the whole list is passed back after that row's defaults have been
 * written.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SelectPayScaleAdapter extends RecyclerView.Adapter<SelectPayScaleAdapter.PayScaleViewHolder> {

    String TAG = SelectPayScaleAdapter.class.getSimpleName();
    private Context ctx;
    private ArrayList<SubSkillCategoryWorkers> seletedlist;
    private addSubButtonClickListiner clickListiner;
    /**
     * Null when the three-argument constructor is used; PostUpdates is then never called.
     */
    updateUI updateui;
    private SessionManager sessionManager;

    /**
     * Callback that receives the adapter's whole list when the last position is bound.
     */
    public interface updateUI {

        void PostUpdates(ArrayList<SubSkillCategoryWorkers> subSkillCategoryWorkers);
    }

    public SelectPayScaleAdapter(Context ctx, ArrayList<SubSkillCategoryWorkers> seletedlist, addSubButtonClickListiner addSubButtonClickListiner) {
        this.ctx = ctx;
        this.seletedlist = seletedlist;
        this.clickListiner = addSubButtonClickListiner;
        // Each bind reads the role list and the pay range from this session's config details.
        this.sessionManager=new SessionManager(ctx);
    }

    public SelectPayScaleAdapter(Context ctx, ArrayList<SubSkillCategoryWorkers> seletedlist, addSubButtonClickListiner addSubButtonClickListiner, updateUI updateui) {
        this.ctx = ctx;
        this.seletedlist = seletedlist;
        this.clickListiner = addSubButtonClickListiner;
        this.updateui = updateui;
        this.sessionManager=new SessionManager(ctx);

    }


    @NonNull
    @Override
    public PayScaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new PayScaleViewHolder(LayoutInflater.from(ctx).inflate(R.layout.select_pay_scale_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayScaleViewHolder holder, int position) {

        SubSkillCategoryWorkers subSkillCategoryWorkers = seletedlist.get(position);
        // Role IDs are looked up by code again on each bind. A requirement whose role ID matches
        // neither ID is skipped and leaves that role's label at "-".
        String kaarigarRoleID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"karigar");
        String HelperRoleID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"helper");

        Glide.with(ctx).load(subSkillCategoryWorkers.getImage()).into(holder.icon_img);
        holder.txt_job_name.setText(subSkillCategoryWorkers.getName());

        // Holders are recycled, so the labels and listeners are cleared first. Without this, a
        // reused row would keep another category's range and click targets when this category has
        // no requirement for that role.
        holder.txt_main_count.setText("-");
        holder.txt_helper_count.setText("-");
        holder.img_main_add.setOnClickListener(null);
        holder.img_main_sub.setOnClickListener(null);
        holder.img_helper_add.setOnClickListener(null);
        holder.img_helper_sub.setOnClickListener(null);
        // The config minimum is parsed once per bind and is used only when a requirement has no
        // global minimum; Integer.valueOf throws NumberFormatException if the value is not
        // numeric.
        int min= Integer.valueOf(sessionManager.getConfigDetails().getRange().getMin());
        List<WorkerRequirement> workers=subSkillCategoryWorkers.getWorkers();
        // A missing or zero pay scale defaults to the global minimum up to 50 above it
        for(WorkerRequirement workerRequirement:workers){
            if(workerRequirement.getRoleId().equalsIgnoreCase(kaarigarRoleID))
            {
                // The default range is the requirement's global minimum plus 50, e.g. global min
                // 300 gives 300-350. Without a global minimum (a repeated project's requirements
                // carry none) the config minimum is used; parseInt throws if it is not numeric.
                int defaultMin=workerRequirement.getGlobalMin()!=null?Integer.parseInt(workerRequirement.getGlobalMin()):min;
                int defaultMax=defaultMin+50;
                // If either bound is null or "0", both bounds are replaced. For example, min
                // "400", max "0" and global min "300" become 300 and 350, and the 400 is dropped.
                if(workerRequirement.getMaxPayScale()==null||workerRequirement.getMaxPayScale().equals("0")||workerRequirement.getMinPayScale()==null||workerRequirement.getMinPayScale().equals("0"))
                {
                    // The defaults are written into the model, so they stay in the caller's list
                    // after this bind.
                    workerRequirement.setMinPayScale(String.valueOf(defaultMin));
                    workerRequirement.setMaxPayScale(String.valueOf(defaultMax));
                }
                // An empty bound falls back to defaultMin or defaultMax for display only and is not stored. The
                // label reads as the Rs string followed by "min-max".
                holder.txt_main_count.setText(String.format("%s%s-%s",ctx.getString(R.string.Rs),!TextUtils.isEmpty(workerRequirement.getMinPayScale())?workerRequirement.getMinPayScale():defaultMin,!TextUtils.isEmpty(workerRequirement.getMaxPayScale())?workerRequirement.getMaxPayScale():defaultMax));


                // The add and subtract listeners pass the same label, category, role ID and a new
                // empty Bundle. The only argument that tells them apart is the clicked icon, which
                // carries TAG_ADD or TAG_SUB. The SubSkill argument is null here.
                holder.img_main_add.setOnClickListener(view -> {
                    Bundle bundle=new Bundle();

                    clickListiner.onButtoClicked(
                            (ImageView) view, holder.txt_main_count,
                            null, subSkillCategoryWorkers,kaarigarRoleID,bundle);
                });

                holder.img_main_sub.setOnClickListener(view -> {
                    Bundle bundle=new Bundle();
                    clickListiner.onButtoClicked((ImageView) view, holder.txt_main_count,
                            null, subSkillCategoryWorkers,kaarigarRoleID,bundle);
                });
            }
            else if(workerRequirement.getRoleId().equalsIgnoreCase(HelperRoleID))
            {
                // The helper branch follows the same default and display rules as the karigar
                // branch, using the helper role ID.
                int defaultMin=workerRequirement.getGlobalMin()!=null?Integer.parseInt(workerRequirement.getGlobalMin()):min;
                int defaultMax=defaultMin+50;
                if(workerRequirement.getMaxPayScale()==null||workerRequirement.getMaxPayScale().equals("0")||workerRequirement.getMinPayScale()==null||workerRequirement.getMinPayScale().equals("0"))
                {
                    workerRequirement.setMinPayScale(String.valueOf(defaultMin));
                    workerRequirement.setMaxPayScale(String.valueOf(defaultMax));
                }
                holder.txt_helper_count.setText(String.format("%s%s-%s",ctx.getString(R.string.Rs),!TextUtils.isEmpty(workerRequirement.getMinPayScale())?workerRequirement.getMinPayScale():defaultMin,!TextUtils.isEmpty(workerRequirement.getMaxPayScale())?workerRequirement.getMaxPayScale():defaultMax));


                // These listeners point to the helper label and the helper role ID, so the
                // callback updates the helper column.
                holder.img_helper_add.setOnClickListener(view -> {
                    Bundle bundle=new Bundle();
                    clickListiner.onButtoClicked(
                            (ImageView) view, holder.txt_helper_count,
                            null, subSkillCategoryWorkers,HelperRoleID,bundle);
                });

                holder.img_helper_sub.setOnClickListener(view -> {
                    Bundle bundle=new Bundle();
                    clickListiner.onButtoClicked((ImageView) view, holder.txt_helper_count,
                            null, subSkillCategoryWorkers,HelperRoleID,bundle);
                });

            }
        }

        // This runs on every bind of the last position, so scrolling back to the end calls
        // PostUpdates again with the same list.
        if (position == seletedlist.size()-1 && updateui != null){
            updateui.PostUpdates(seletedlist);
        }

    }

    @Override
    public int getItemCount() {
        return seletedlist != null ? seletedlist.size() : 0;
    }

    public class PayScaleViewHolder extends RecyclerView.ViewHolder {

        TextView txt_job_name;
        ImageView icon_img,img_main_sub,img_main_add,img_helper_add,img_helper_sub;
        TextView txt_main_count,txt_helper_count;

        public PayScaleViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_job_name = itemView.findViewById(R.id.txt_job_name);
            icon_img = itemView.findViewById(R.id.icon_img);

            img_main_add = itemView.findViewById(R.id.img_main_add);
            // The tag constants come from SelectSkillAdapter, so the click listener gets the same
            // tag values from both adapters.
            img_main_add.setTag(SelectSkillAdapter.TAG_ADD);

            txt_main_count = itemView.findViewById(R.id.txt_main_count);

            img_main_sub = itemView.findViewById(R.id.img_main_sub);
            img_main_sub.setTag(SelectSkillAdapter.TAG_SUB);

            img_helper_add = itemView.findViewById(R.id.img_helper_add);
            img_helper_add.setTag(SelectSkillAdapter.TAG_ADD);

            txt_helper_count = itemView.findViewById(R.id.txt_helper_count);
            img_helper_sub = itemView.findViewById(R.id.img_helper_sub);
            img_helper_sub.setTag(SelectSkillAdapter.TAG_SUB);

        }
    }
}
