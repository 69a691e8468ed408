/*
 * Shows migration types as image cards and lets the user choose one, stored as the isSelectedTF
 * flag on the items of migrationList. Binding sets the name, loads the image with Glide and paints
 * selected cards sky blue while recording their row in Position. A tap clears every flag once
 * Position has been set, marks the tapped item and calls notifyDataSetChanged so all cards show
 * the new state. The caller passes in the list and reads the selection back from the same object
 * through the public migrationList field.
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
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigMigrationTypeItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class MigrationAdapter extends RecyclerView.Adapter<MigrationAdapter.MigrationViewHolder> {

    public List<NGOConfigMigrationTypeItem> migrationList;
    /**
     * Holds -1 until a selected row has been bound or tapped, and is never reset afterwards. While
     * it is -1, a tap skips the clearing loop.
     */
    public int Position =-1;
    Context context;
    public MigrationAdapter(Context context, List<NGOConfigMigrationTypeItem> migrationList) {
        this.context=context;
        this.migrationList = migrationList;
    }

    @NonNull
    @Override
    public MigrationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MigrationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mingration_view_itm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MigrationViewHolder holder, int position) {
        NGOConfigMigrationTypeItem model =migrationList.get(position);
        holder.txt_name.setText(model.getName());
        // Fits the image into the card, showing ic_image_holder while it loads and if it fails.
        Glide.with(context).load(model.getMigrationTypeImage())
                .apply(RequestOptions.bitmapTransform(new FitCenter())
                        .error(context.getResources().getDrawable(R.drawable.ic_image_holder))
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_image_holder))).into(holder.image);

        if (model.getIsSelectedTF()){
            // Recording the row at bind time means a choice that came preselected in the list is
            // cleared by the first tap on another card.
            Position = position;
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
        }else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
    }

    @Override
    public int getItemCount() {
        return migrationList.size();
    }

    class MigrationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_name;
        AppCompatImageView image;
        CardView card_cast;
        public MigrationViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name =itemView.findViewById(R.id.txt_name);
            image =itemView.findViewById(R.id.image);
            card_cast =itemView.findViewById(R.id.card_cast);

            // Single choice: clear any previous selection, then toggle the tapped item
            card_cast.setOnClickListener(view -> {
                // A pending holder position is NO_POSITION (-1). Returning here keeps
                // migrationList.get from receiving -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (Position !=-1){
                    for (NGOConfigMigrationTypeItem migrationModel : migrationList){
                        if(migrationModel.getIsSelectedTF()){
                            migrationModel.setIsSelectedTF(false);
                        }
                    }
                }
                Position = getAdapterPosition();
                // After the loop, the tapped item is false whenever Position was set, so it
                // becomes true. Tapping row 0 twice leaves row 0 selected.
                if (migrationList.get(Position).getIsSelectedTF()){
                    migrationList.get(Position).setIsSelectedTF(false);

                }else {
                    migrationList.get(Position).setIsSelectedTF(true);
                }
                // Every row is rebound, because flags may have changed on cards other than the
                // tapped one.
                notifyDataSetChanged();
            });
        }
    }
}
