/*
 * Lists employment types as image cards and keeps a single choice in the isSelectedTF flags of the
 * employmentTypes list supplied by the caller. Binding shows the name and the Glide-loaded image,
 * paints a selected card sky blue and stores its row in Position. A tap clears the flags whenever
 * Position is no longer -1, marks the tapped item and calls notifyDataSetChanged to repaint every
 * card. The list is public and shared by reference, so callers read the result from it directly.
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
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigEmployeeTypesItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class EmploymentTypeAdapter  extends RecyclerView.Adapter<EmploymentTypeAdapter.EmployeeViewHolder> {

    public List<NGOConfigEmployeeTypesItem> employmentTypes;
    /**
     * Holds -1 until a selected row has been bound or tapped. While it is -1, the first tap only
     * flips the tapped item, because nothing earlier could be selected and recorded.
     */
    public int Position =-1;
    Context context;
    public EmploymentTypeAdapter(Context context, List<NGOConfigEmployeeTypesItem> employmentTypes) {
        this.context=context;
        this.employmentTypes = employmentTypes;
    }

    @NonNull
    @Override
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmployeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mingration_view_itm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeViewHolder holder, int position) {

        NGOConfigEmployeeTypesItem model=employmentTypes.get(position);
        holder.textView.setText(model.getName());

        // Fits the image into the view, with ic_image_holder as the placeholder and as the error
        // image.
        Glide.with(context).load(model.getEmployeeTypeImage())
                .apply(RequestOptions.bitmapTransform(new FitCenter())
                        .error(context.getResources().getDrawable(R.drawable.ic_image_holder))
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_image_holder))).into(holder.imageView);

        if (model.getIsSelectedTF()){
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
            // Records the selected row as it is bound, so a preselected item from the caller is
            // cleared on the user's first tap.
            Position = position;
        }else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
    }

    @Override
    public int getItemCount() {
        return employmentTypes.size();
    }

    class  EmployeeViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;
        AppCompatImageView imageView;
        public CardView card_cast;

        public EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.txt_name);
            imageView =itemView.findViewById(R.id.image);
            card_cast =itemView.findViewById(R.id.card_cast);

            // Single choice: clear any previous selection, then toggle the tapped item
            card_cast.setOnClickListener(view -> {
                // A pending holder position is NO_POSITION (-1). Returning here keeps
                // employmentTypes.get from being called with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (Position !=-1){
                    for (NGOConfigEmployeeTypesItem employeeModel :employmentTypes){
                        if(employeeModel.getIsSelectedTF()){
                            employeeModel.setIsSelectedTF(false);
                        }

                    }
                }
                Position = getAdapterPosition();
                // Once any row is recorded, the loop has just cleared the tapped item, so it is
                // always set true here. A repeat tap on the chosen card keeps it chosen.
                if (employmentTypes.get(Position).getIsSelectedTF()){
                    employmentTypes.get(Position).setIsSelectedTF(false);

                }else {
                    employmentTypes.get(Position).setIsSelectedTF(true);

                }

                // Repaints all rows, because the loop may have unset a card elsewhere in the list.
                notifyDataSetChanged();
            });

        }
    }
}
