/*
 * Shows job facilities as a grid of image cards where any number can be chosen, each choice stored
 * in the item's isSelectedTF flag. Binding sets the name, loads the facility image with Glide and
 * colours the card from the flag. A tap flips only the tapped item and redraws all rows. The
 * caller's list is held by reference in the public existingJobEmployerFacilitiesList field, so it
 * reads the selections from there.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class ExistingJobFacilitiesAdapter extends RecyclerView.Adapter<ExistingJobFacilitiesAdapter.ExisitingJobFacilitiesViewHolder> {

    public List<NGOConfigFacilitiesItem> existingJobEmployerFacilitiesList;
    /**
     * Colour resource IDs, resolved on each bind for the card background: Selected for a set flag,
     * NotSelected otherwise.
     */
    int Selected =R.color.sky_blue;
    int NotSelected =R.color.white;
    Context context;
    public ExistingJobFacilitiesAdapter(Context context,List<NGOConfigFacilitiesItem> existingJobEmployerFacilitiesList) {
        this.context=context;
        this.existingJobEmployerFacilitiesList = existingJobEmployerFacilitiesList;
    }

    @NonNull
    @Override
    public ExisitingJobFacilitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExisitingJobFacilitiesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExisitingJobFacilitiesViewHolder holder, int position) {

        NGOConfigFacilitiesItem  model =existingJobEmployerFacilitiesList.get(position);
        holder.txt_name.setText(model.getName());
        // No placeholder or error image is set for this load, unlike the other image cards.
        Glide.with(context).load(model.getFacilityImage()).into(holder.image);
        // Both branches set the background, so a recycled card drops the colour of the row it
        // showed before.
        if (model.getIsSelectedTF()){

            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(Selected));
        }else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(NotSelected));
        }
    }

    @Override
    public int getItemCount() {
        return existingJobEmployerFacilitiesList.size();
    }

    class ExisitingJobFacilitiesViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;
        public AppCompatTextView txt_name;
        public CardView card_cast;
        public ExisitingJobFacilitiesViewHolder(@NonNull View itemView) {
            super(itemView);
            image =itemView.findViewById(R.id.img);
            txt_name=itemView.findViewById(R.id.txt_name);
            card_cast =itemView.findViewById(R.id.card_cast);

            card_cast.setOnClickListener(view -> {

                // A local Position that shadows nothing: this adapter keeps no selection index,
                // since selections are independent.
                int Position = getAdapterPosition();
                // A holder whose position is pending after a change reports NO_POSITION (-1).
                // Returning here keeps the list from being indexed with -1.
                if (Position == RecyclerView.NO_POSITION) return;
                if (existingJobEmployerFacilitiesList.get(Position).getIsSelectedTF()){
                    existingJobEmployerFacilitiesList.get(Position).setIsSelectedTF(false);

                }else {
                    existingJobEmployerFacilitiesList.get(Position).setIsSelectedTF(true);

                }
                // Refreshes every row, although only the tapped card changed colour.
                notifyDataSetChanged();
            });
        }
    }
}
