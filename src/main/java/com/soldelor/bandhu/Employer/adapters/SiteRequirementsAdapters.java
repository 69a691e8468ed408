/*
 * Shows a read-only summary of site requirements: one row per category with its image, its name,
 * and the karigar and helper counts and pay-scale ranges taken from its worker requirements.
 * Nothing is edited here and no click listeners are set. Roles are matched against the IDs looked
 * up by code in the session config.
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
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SiteRequirementsAdapters extends RecyclerView.Adapter<SiteRequirementsAdapters.SiteViewHolder> {

    private Context ctx;
    private ArrayList<SubSkillCategoryWorkers> workerslist;
    private SessionManager sessionManager;
    public SiteRequirementsAdapters(Context ctx,ArrayList<SubSkillCategoryWorkers> workerslist)
    {
        this.ctx=ctx;
        this.workerslist=workerslist;
        this.sessionManager=new SessionManager(ctx);
    }

    @NonNull
    @Override
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SiteViewHolder(LayoutInflater.from(ctx).inflate(R.layout.site_requirements_item_view,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SiteViewHolder holder, int position) {
        SubSkillCategoryWorkers subSkillCategoryWorkers=workerslist.get(position);
        Glide.with(ctx).load(subSkillCategoryWorkers.getImage()).into(holder.icon_img);
        holder.txt_job_name.setText(subSkillCategoryWorkers.getName());
        String kaarigarRoleID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"karigar");
        String helperRoleID=Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(),"helper");
        // These placeholders cover a category with no requirement for a role. They also clear
        // values left in a recycled row.
        holder.txt_total_kaarigar.setText("-");
        holder.txt_kaarigar_pay_scale.setText(String.format("%s %s",ctx.getString(R.string.Rs),"-"));
        holder.txt_total_helper.setText("-");
        holder.txt_helper_pay_scale.setText(String.format("%s %s",ctx.getString(R.string.Rs),"-"));
        List<WorkerRequirement> workers=subSkillCategoryWorkers.getWorkers();
        for(WorkerRequirement workerRequirement:workers)
        {
            // The config role ID is the receiver, so a requirement with a null role ID gives false
            // from equalsIgnoreCase and is skipped. A role ID that matches neither role leaves
            // that row's placeholders in place.
            if(kaarigarRoleID.equalsIgnoreCase(workerRequirement.getRoleId()))
            {
                holder.txt_total_kaarigar.setText(workerRequirement.getNumberOfEmployeeRequired());
                // Unlike SelectPayScaleAdapter, no default range is filled in. The bounds are
                // shown as stored, and String.format prints a null bound as the text "null".
                holder.txt_kaarigar_pay_scale.setText(String.format("%s%s-%s",ctx.getString(R.string.Rs),workerRequirement.getMinPayScale(),workerRequirement.getMaxPayScale()));
            }
            else if(helperRoleID.equalsIgnoreCase(workerRequirement.getRoleId())){
                holder.txt_total_helper.setText(workerRequirement.getNumberOfEmployeeRequired());
                // The helper column follows the same rule as the karigar column, using the helper
                // role ID.
                holder.txt_helper_pay_scale.setText(String.format(String.format("%s%s-%s",ctx.getString(R.string.Rs),workerRequirement.getMinPayScale(),workerRequirement.getMaxPayScale())));
            }
        }


    }

    @Override
    public int getItemCount() {
        return workerslist!=null?workerslist.size():0;
    }

    public class SiteViewHolder extends RecyclerView.ViewHolder{
        ImageView icon_img;
        TextView txt_job_name;
        TextView txt_total_kaarigar,txt_total_helper,txt_kaarigar_pay_scale,txt_helper_pay_scale;
        public SiteViewHolder(@NonNull View itemView) {
            super(itemView);
            icon_img=itemView.findViewById(R.id.icon_img);
            txt_job_name=itemView.findViewById(R.id.txt_job_name);
            txt_total_kaarigar=itemView.findViewById(R.id.txt_total_kaarigar);
            txt_total_helper=itemView.findViewById(R.id.txt_total_helper);
            txt_kaarigar_pay_scale=itemView.findViewById(R.id.txt_kaarigar_pay_scale);
            txt_helper_pay_scale=itemView.findViewById(R.id.txt_helper_pay_scale);
        }
    }
}
