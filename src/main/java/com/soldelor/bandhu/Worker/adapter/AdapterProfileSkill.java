/*
 * Lists a worker's selected skills with image, name, role and average rating, and hands the tapped
 * skill to a listener. Each bind loads the image with Glide and fills the three text fields,
 * showing empty text for missing values. A tap wraps that row's SelectedSkills in a Bundle under
 * SELECTED_DETAILS and passes it to OnAdapteritemClickListiner.OnItemClicked.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;
import java.util.List;

public class AdapterProfileSkill extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SelectedSkills> skillsitems = new ArrayList<>();
    private Context ctx;
    private OnAdapteritemClickListiner onListItemClick;
    /**
     * Public, so the receiver of the click Bundle can read the skill under the same key.
     */
    public static final String SELECTED_DETAILS = "selected-details";

    /**
     * The listener must not be null, because clicks call it without a check; a null list simply
     * shows no rows.
     */
    public AdapterProfileSkill(Context ctx, List<SelectedSkills> skillsitems, OnAdapteritemClickListiner onItemClick) {
        this.skillsitems = skillsitems;
        this.ctx = ctx;
        this.onListItemClick = onItemClick;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_skill;
        public TextView txt_title, txt_description,txt_rating;
        public ConstraintLayout cl_main;

        public OriginalViewHolder(View view) {
            super(view);
            img_skill = (ImageView) view.findViewById(R.id.img_skill);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_description = (TextView) view.findViewById(R.id.txt_description);
            cl_main = (ConstraintLayout) view.findViewById(R.id.cl_main);
            txt_rating = (TextView) view.findViewById(R.id.txt_rating);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_skill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            // Declared final so the click listener captures this row's skill at bind time.
            final SelectedSkills skills = skillsitems.get(position);
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            Glide.with(ctx)
                    .load(skills.getImage())
                    .into(view.img_skill);

            view.txt_title.setText(skills.getName()!=null ? skills.getName() :"");
            view.txt_description.setText(skills.getRole()!=null ? skills.getRole() :"");
            // The rating is shown as given; a missing one leaves the field blank instead of
            // showing a default.
            view.txt_rating.setText(skills.getAverageRating()!=null ? skills.getAverageRating() :"");

            view.cl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The skill goes into the Bundle as a Parcelable, so the receiver gets the
                    // whole object rather than just a position.
                    bundle.putParcelable(SELECTED_DETAILS,skills);
                    onListItemClick.OnItemClicked(bundle);

                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return skillsitems!=null ? skillsitems.size() :0 ;
    }
}
