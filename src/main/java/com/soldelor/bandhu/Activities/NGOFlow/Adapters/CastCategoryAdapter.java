/*
 * Shows caste categories as cards in a RecyclerView and lets the user pick one, keeping the choice
 * in each item's isSelectedTF flag. Binding paints a selected card sky blue and records its row in
 * Position. A tap then clears the flags, sets the tapped item and calls notifyDataSetChanged so
 * every visible card is repainted. Callers read the choice by scanning castList, which is the same
 * list object given to the constructor.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCastCategoryItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class CastCategoryAdapter extends RecyclerView.Adapter<CastCategoryAdapter.CasteCategoryViewHolder> {
    public List<NGOConfigCastCategoryItem> castList;
    /**
     * Holds -1 until a selected row has been bound or tapped. While it is -1, a tap skips the
     * clearing loop, so only the tapped item's flag flips.
     */
    public int Position = -1;
    Context context;

    public CastCategoryAdapter(Context context, List<NGOConfigCastCategoryItem> castList) {
        this.castList = castList;
        this.context = context;
    }

    @NonNull
    @Override
    public CasteCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CasteCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cast_view_itm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CasteCategoryViewHolder holder, int position) {
        NGOConfigCastCategoryItem model = castList.get(position);
        holder.txt_cast_name.setText(model.getName());

        // A card that is not selected is painted white here, because recycled holders still carry
        // the colour of the row they showed before.
        if (model.getIsSelectedTF()) {
            Position = position;
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
        } else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return castList.size();
    }

    class CasteCategoryViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_cast_name;
        CardView card_cast;

        public CasteCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_cast_name = itemView.findViewById(R.id.txt_cast_name);
            card_cast = itemView.findViewById(R.id.card_cast);

            // Single choice: clear any previous selection, then toggle the tapped item
            card_cast.setOnClickListener(view -> {
                // A holder whose position is pending after a data change reports NO_POSITION (-1).
                // Returning here keeps castList.get from being called with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (Position != -1) {
                    for (NGOConfigCastCategoryItem castCategoryItem : castList) {
                        if (castCategoryItem.getIsSelectedTF()) {
                            castCategoryItem.setIsSelectedTF(false);
                        }

                    }
                }
                Position = getAdapterPosition();
                // Once Position is set, the loop above has already cleared the tapped item, so
                // this check finds it false and selects it. Tapping the chosen card therefore
                // keeps it chosen.
                if (castList.get(Position).getIsSelectedTF()) {
                    castList.get(Position).setIsSelectedTF(false);

                } else {
                    castList.get(Position).setIsSelectedTF(true);

                }

                notifyDataSetChanged();

            });

        }
    }
}
