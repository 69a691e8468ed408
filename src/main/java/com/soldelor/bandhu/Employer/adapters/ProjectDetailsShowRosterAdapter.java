/*
 * Shows one row per worker category, with a category image and the required count and pay for the
 * karigar and helper roles. Each bind first resets the counts to "0" and the pays to the rupee
 * prefix plus "0". It then overwrites them from the item's role details, so a recycled row never
 * shows another category's figures.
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
import com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse.RosterDetailsRoleDetailsItem;
import com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse.WorkerDetailsItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class ProjectDetailsShowRosterAdapter extends RecyclerView.Adapter<ProjectDetailsShowRosterAdapter.ProjectDetailsShowRosterViewHolder> {
    Context context;
    /**
     * Must not be null; getItemCount reads its size directly.
     */
    List<WorkerDetailsItem> workerDetails;

    public ProjectDetailsShowRosterAdapter(Context context, List<WorkerDetailsItem> arrayList) {
        this.context = context;
        this.workerDetails = arrayList;
    }

    @NonNull
    @Override
    public ProjectDetailsShowRosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectDetailsShowRosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.site_requirements_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDetailsShowRosterViewHolder holder, int position) {
        WorkerDetailsItem data = workerDetails.get(position);
        holder.txt_job_name.setText(data.getCategory());
        // The pay text is the Rs string resource followed by the amount, here "0" until a role
        // provides a real value.
        holder.txt_kaarigar_pay_scale.setText(String.format("%s%s", context.getResources().getString(R.string.Rs), "0"));
        holder.txt_helper_pay_scale.setText(String.format("%s%s", context.getResources().getString(R.string.Rs), "0"));
        holder.txt_total_kaarigar.setText("0");
        holder.txt_total_helper.setText("0");
        // With a null or empty image URL, the ImageView is not changed on this bind.
        if (data.getImage() != null && !data.getImage().equalsIgnoreCase("")) {
            Glide.with(context).load(data.getImage()).into(holder.icon_img);
        }
        if (data.getRoleDetails() != null && data.getRoleDetails().size() > 0) {
            // Roles are matched ignoring case; others are skipped. If a role appears twice, the
            // later entry wins. Head count fields are reset to "0" above, so a missing role
            // shows zero.
            for (RosterDetailsRoleDetailsItem roleItem : data.getRoleDetails()) {
                // Each role must be non-null, since equalsIgnoreCase is called on it directly.
                if (roleItem.getRole().equalsIgnoreCase("karigar")) {
                    holder.txt_total_kaarigar.setText(String.valueOf(roleItem.getNumberOfEmployeeReq()));
                    // For a pay scale of 500, the text is the Rs resource string followed by
                    // "500".
                    holder.txt_kaarigar_pay_scale.setText(context.getResources().getString(R.string.Rs) + roleItem.getPayScale());
                } else if (roleItem.getRole().equalsIgnoreCase("helper")) {
                    holder.txt_total_helper.setText(String.valueOf(roleItem.getNumberOfEmployeeReq()));
                    holder.txt_helper_pay_scale.setText(context.getResources().getString(R.string.Rs) + roleItem.getPayScale());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, a null list is not guarded against.
        return workerDetails.size();
    }

    class ProjectDetailsShowRosterViewHolder extends RecyclerView.ViewHolder {
        TextView txt_job_name, txt_total_kaarigar, txt_total_helper, txt_kaarigar_pay_scale, txt_helper_pay_scale;
        ImageView icon_img;

        public ProjectDetailsShowRosterViewHolder(@NonNull View view) {
            super(view);
            txt_job_name = view.findViewById(R.id.txt_job_name);
            txt_total_kaarigar = view.findViewById(R.id.txt_total_kaarigar);
            txt_total_helper = view.findViewById(R.id.txt_total_helper);
            txt_kaarigar_pay_scale = view.findViewById(R.id.txt_kaarigar_pay_scale);
            txt_helper_pay_scale = view.findViewById(R.id.txt_helper_pay_scale);
            icon_img = view.findViewById(R.id.icon_img);
        }
    }
}
