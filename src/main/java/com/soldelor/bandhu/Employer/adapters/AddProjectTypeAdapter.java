/*
 * Shows a list of skills, each with an image and a name. A tap sends the registered listener a
 * bundle holding the tapped skill and its position. The bundle also holds the previously tapped
 * position and, when one exists, that skill. The adapter then records the tap as the new previous
 * one. It does not redraw any selection state itself; redrawing is left to the listener.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;

import java.util.List;

public class AddProjectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Skill> skillArrayList;
    private Context ctx;
    /**
     * -1 means no tap yet. It is updated only after the listener returns without throwing.
     */
    private int last_selected_position = -1;
    OnAdapteritemClickListiner onAdapteritemClickListiner;
    public static final String SELECTED_PROJECT = "selected_project";
    /**
     * Added only when an earlier tap exists, so a first tap's bundle has no Old_PROJECT entry.
     */
    public static final String Old_PROJECT = "old_position";
    public static final String CURRENT_POSITION = "selected_position";


    public AddProjectTypeAdapter(Context ctx, List<Skill> skillArrayList) {
        this.skillArrayList = skillArrayList;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillViewHolder(LayoutInflater.from(ctx).inflate(R.layout.add_project_type_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String image;
        Skill model;
        SkillViewHolder skillViewHolder = (SkillViewHolder) holder;
         model = skillArrayList.get(position);
        image = model.getImage();
        // With a null image, Glide is not called, so a recycled view keeps whatever image it
        // showed before.
        if (image != null) {
            Glide.with(ctx).load(image)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.unselected_placeholder)
                            .error(R.drawable.unselected_placeholder)).into(skillViewHolder.img_construction);
        }
        skillViewHolder.txt_construction.setText(model.getName() != null ? model.getName() : "");
            skillViewHolder.add_project_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping position 2 and then position 5 sends oldPosition -1
                    // with no old skill, then oldPosition 2 with the skill at position 2. Any
                    // exception, including an unset listener, is swallowed and leaves
                    // last_selected_position unchanged.
                    try {
                        Bundle Dataholder=new Bundle();
                        Dataholder.putParcelable(SELECTED_PROJECT,model);
                        if(last_selected_position!=-1){
                            Skill oldmodel= skillArrayList.get(last_selected_position);
                            Dataholder.putParcelable(Old_PROJECT,oldmodel);
                        }
                        // The position is the one captured when the row was bound, not looked up
                        // again at tap time.
                        Dataholder.putInt(CURRENT_POSITION,position);
                        // Read under the literal key "oldPosition", which has no constant of its
                        // own here.
                        Dataholder.putInt("oldPosition",last_selected_position);
                        onAdapteritemClickListiner.OnItemClicked(Dataholder);

                        last_selected_position = position;
                    } catch (Exception ex) {

                    }
                }


            });
        }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return skillArrayList != null ? skillArrayList.size() : 0;
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_construction;
        public TextView txt_construction;
        public View add_project_view;

        public SkillViewHolder(View view) {
            super(view);
            img_construction = (ImageView) view.findViewById(R.id.img_construction);
            txt_construction = (TextView) view.findViewById(R.id.txt_construction);
            add_project_view = view.findViewById(R.id.add_project_view);
        }
    }

    /**
     * Must be set before the user taps. Otherwise the call in onClick throws inside the try block
     * and the tap is silently ignored.
     */
    public void setOnItemClickLisner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }
}
