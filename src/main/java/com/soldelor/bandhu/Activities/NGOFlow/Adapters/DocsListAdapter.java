/*
 * Shows the NGO's documents as fixed-width cards and lets the user mark any number of them,
 * storing each choice in the item's isSelectedTF flag. Binding sizes and spaces each card, sets
 * its name and loads its image with Glide when one is given. It marks selected cards with the
 * highlight colour, a visible img_selected view and bold text. A tap flips only the tapped item's
 * flag and redraws all rows, so one selection never clears another. The list passed in is kept by
 * reference in the public list field, where callers read the flags.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.NGOConfigResponse.NgoDocumentItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class DocsListAdapter extends RecyclerView.Adapter<DocsListAdapter.DocListViewHolder> {
    private static final String TAG = "DocsListAdapter";
    public List<NgoDocumentItem> list;
    /**
     * Both colours are resource IDs, not colour values. They are resolved through
     * getResources().getColor at bind time and used for both the card background and the name
     * text.
     */
    int SelectedColor = R.color.sky_blue_bandhu;
    int NonSelectedColor = R.color.grey;
    Context context;
    /**
     * Card width in pixels, applied to every card. A value of 0 means that the 150dp default is
     * computed on the first bind.
     */
    double width;

    public DocsListAdapter(Context context, List<NgoDocumentItem> list, double width) {
        this.list = list;
        Log.d(TAG, "DocsListAdapter:list  " + list);
        this.context = context;
        this.width = width;
    }

    @Override
    public DocListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_itm_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(DocListViewHolder holder, int position) {


        Resources resources = context.getResources();
        // Converts 5dp to pixels for the current screen density, for example 10 px at density 2.0.
        // The result is used as the card margin on all four sides.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());

        // Fall back to a 150dp card width when none was given
        if (width == 0) {
            // The converted value is written back to the field, so later binds skip this branch
            // and reuse it.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, resources.getDisplayMetrics());
        }

        Log.d(TAG, "onBindViewHolder: width " + width);
        Log.d(TAG, "onBindViewHolder: px " + px);

        NgoDocumentItem model = list.get(position);
        // The double width is truncated to an int, and the height wraps the card's content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(px, px, px, px);

        holder.linear_main.setLayoutParams(params);
        holder.doc_name.setText(model.getName());
        Log.d(TAG, "onBindViewHolder: model " + model.getName());

        // When the image string is null or empty, no Glide request is made. Otherwise the image is
        // fitted into doc_img, with ic_image_holder shown while it loads and if the load fails.
        if (model.getDocumentImage() != null && !model.getDocumentImage().equalsIgnoreCase("")) {
            Glide.with(context).load(model.getDocumentImage())
                    .apply(RequestOptions.bitmapTransform(new FitCenter())
                            .error(context.getResources().getDrawable(R.drawable.ic_image_holder))
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_image_holder))).into(holder.doc_img);
        }


        // Both branches set every styled property, so a recycled card never keeps the look of the
        // row it showed before.
        if (model.getIsSelectedTF()) {
            holder.linear_main.setCardBackgroundColor(context.getResources().getColor(SelectedColor));
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.doc_name.setTypeface(null, Typeface.BOLD);
            holder.doc_name.setTextColor(context.getResources().getColor(SelectedColor));
        } else {
            holder.linear_main.setCardBackgroundColor(context.getResources().getColor(NonSelectedColor));
            holder.img_selected.setVisibility(View.GONE);
            holder.doc_name.setTypeface(null, Typeface.NORMAL);
            holder.doc_name.setTextColor(context.getResources().getColor(NonSelectedColor));
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DocListViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView doc_img, img_selected;
        AppCompatTextView doc_name;
        CardView linear_main;

        public DocListViewHolder(@NonNull View itemView) {
            super(itemView);
            doc_img = itemView.findViewById(R.id.doc_img);
            doc_name = itemView.findViewById(R.id.doc_name);
            linear_main = itemView.findViewById(R.id.linear_main);
            img_selected = itemView.findViewById(R.id.img_selected);

            linear_main.setOnClickListener(view -> {

                int position = getAdapterPosition();
                // A holder with a pending position reports NO_POSITION (-1). Returning here keeps
                // list.get from being called with -1.
                if (position == RecyclerView.NO_POSITION) return;

                if (list.get(position).getIsSelectedTF()) {
                    list.get(position).setIsSelectedTF(false);

                } else {
                    list.get(position).setIsSelectedTF(true);

                }

                // Redraws every row, though only the tapped row changed.
                notifyDataSetChanged();

            });
        }
    }
}
