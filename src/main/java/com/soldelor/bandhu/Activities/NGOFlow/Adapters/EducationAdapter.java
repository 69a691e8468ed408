/*
 * Shows education categories as image cards and lets the user choose one, kept as the isSelectedTF
 * flag on the items of educationList. Binding sets the name, loads the category image with Glide
 * and colours the card sky blue when its flag is set, recording that row in Position. The click
 * handler uses Position to decide whether to clear all flags before setting the tapped one. It
 * then calls notifyDataSetChanged so the colours match the flags.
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
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.NGOConfigResponse.NgoEductionItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {

   public List<NgoEductionItem> educationList;
    /**
     * Holds -1 until a selected row is bound or a card is tapped; it is never set back to -1. When
     * the list arrives with an item already selected, binding that item sets this field, so the
     * first tap clears the earlier choice.
     */
    public int Position =-1;
    Context context;

    public EducationAdapter(Context context, List<NgoEductionItem> educationList) {
        this.context=context;
        this.educationList = educationList;
    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EducationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mingration_view_itm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull EducationViewHolder holder, int position) {

        NgoEductionItem model =educationList.get(position);
        holder.txt_name.setText(model.getName());
        // Glide fits the image into the view and shows ic_image_holder while it loads and on
        // error.
        Glide.with(context).load(model.getEducationCategoryImage())
                .apply(RequestOptions.bitmapTransform(new FitCenter())
                        .error(context.getResources().getDrawable(R.drawable.ic_image_holder))
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_image_holder))).into(holder.image);

        if (model.getIsSelectedTF()){
            Position = position;
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
        }else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
    }

    @Override
    public int getItemCount() {
        return educationList.size();
    }

    class EducationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_name;
        AppCompatImageView image;
        CardView card_cast;
        public EducationViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name =itemView.findViewById(R.id.txt_name);
            image =itemView.findViewById(R.id.image);
            card_cast =itemView.findViewById(R.id.card_cast);

            // Single choice: clear any previous selection, then toggle the tapped item
            card_cast.setOnClickListener(view -> {
                // A holder whose position is pending reports NO_POSITION (-1). Returning here
                // keeps the list from being indexed with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (Position !=-1){
                    for (NgoEductionItem eductionModel :educationList){
                        if(eductionModel.getIsSelectedTF()){
                            eductionModel.setIsSelectedTF(false);
                        }

                    }
                }
                Position = getAdapterPosition();
                // With Position already set, the tapped item was cleared by the loop, so this
                // check finds it false and selects it again. For example, tapping the chosen card
                // at row 2 leaves row 2 chosen.
                if (educationList.get(Position).getIsSelectedTF()){
                    educationList.get(Position).setIsSelectedTF(false);

                }else {
                    educationList.get(Position).setIsSelectedTF(true);

                }

                notifyDataSetChanged();
            });
        }
    }
}
