/*
 * Lists skills so the user can pick a role for each one, showing its name, its image loaded with
 * Glide and a radio group of role options. The tag on each radio button is a role code, and
 * Constants.getRoleIDFromCode turns that code into a role id using the roles in the session
 * config. The id is written onto the SelectedSkills item itself, so the caller's list holds the
 * choices. Binding restores a saved role, or falls back to the layout's default option, and then
 * stores the checked option's id.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;

public class SkillRoleSelectionAdapter extends RecyclerView.Adapter<SkillRoleSelectionAdapter.RoleViewHolder> {
    private Context ctx;
    private ArrayList<SelectedSkills> skillsList;
    /**
     * Created once from ctx; its config roles serve every code-to-id lookup.
     */
    private final SessionManager sessionManager;

    public SkillRoleSelectionAdapter(Context ctx, ArrayList<SelectedSkills> skillsList) {
        this.ctx = ctx;
        this.skillsList = skillsList;
        sessionManager = new SessionManager(ctx);
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.roleswitchcard_layout, parent, false);
        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleViewHolder holder, int position) {
        final SelectedSkills selectedSkills = skillsList.get(position);
        holder.choose_role_text.setText(selectedSkills.getName());
        Glide.with(ctx).load(selectedSkills.getImage()).into(holder.choose_role_img);
        // Replaced before the checks below, so check changes during restore reach this item and
        // not the row a recycled holder showed before.
        holder.role_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than checkedId; each radio button must carry
                // a tag holding a role code.
                int radioButtonID = group.getCheckedRadioButtonId();
                View radioButton = group.findViewById(radioButtonID);
                String roleCode = radioButton.getTag().toString();
                String roleId = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), roleCode);
                selectedSkills.setRoleId(roleId);
            }
        });

        // Restores the stored role by matching it against the ids for the codes "karigar" and
        // "helper"; a null or unmatched id restores the layout's default option.
        boolean restored = false;
        if (selectedSkills.getRoleId() != null) {
            if (selectedSkills.getRoleId().equalsIgnoreCase(Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "karigar"))) {
                holder.kaarigar_Rb1.setChecked(true);
                restored = true;
            } else if (selectedSkills.getRoleId().equalsIgnoreCase(Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "helper"))) {
                holder.helper_Rb2.setChecked(true);
                restored = true;
            }
        }
        if (!restored) {
            holder.role_RG.check(holder.defaultCheckedId);
        }

        // Stores the id of whatever option is now checked, so an item with a null or unmatched
        // role id gets the default option's id, for example null giving the default button's code
        // mapped to its id.
        int radioButtonID = holder.role_RG.getCheckedRadioButtonId();
        View radioButton = holder.role_RG.findViewById(radioButtonID);
        String roleCode = radioButton.getTag().toString();
        String roleId = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), roleCode);
        selectedSkills.setRoleId(roleId);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return skillsList != null ? skillsList.size() : 0;
    }


    public class RoleViewHolder extends RecyclerView.ViewHolder {
        ImageView choose_role_img;
        TextView choose_role_text;
        RadioGroup role_RG;
        RadioButton kaarigar_Rb1;
        RadioButton helper_Rb2;
        int defaultCheckedId;

        public RoleViewHolder(View itemView) {
            super(itemView);
            choose_role_img = itemView.findViewById(R.id.choose_role_img);
            choose_role_text = itemView.findViewById(R.id.choose_role_text);
            role_RG = itemView.findViewById(R.id.role_RG);
            // Captured when the freshly inflated layout is still untouched, so it is the layout's
            // own default option, not one a bind chose.
            defaultCheckedId = role_RG.getCheckedRadioButtonId();
            kaarigar_Rb1 = itemView.findViewById(R.id.kaarigar_Rb1);
            helper_Rb2 = itemView.findViewById(R.id.helper_select_btn);
        }
    }
}
