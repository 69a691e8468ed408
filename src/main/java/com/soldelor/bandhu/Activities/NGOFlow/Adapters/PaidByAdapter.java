/*
 * Lists the possible payers as icon-and-name cards from which one can be picked. Each bind colours
 * a card by its model's selected flag and, for a selected one, stores its index in Position. Each
 * click clears the flags, selects the tapped payer and redraws the whole list. The selection state
 * is held in the ImageTextModel objects themselves, shared with whoever built the list.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Activities.NGOFlow.Models.ImageTextModel;
import com.soldelor.bandhu.R;

import java.util.List;

public class PaidByAdapter extends RecyclerView.Adapter<PaidByAdapter.PaidByViewHolder> {

    /**
     * Public index of the chosen payer; -1 means nothing selected has been bound or clicked yet.
     */
    public int Position=-1;
    public List<ImageTextModel> paidByList;
    Context context;

    public PaidByAdapter(Context context, List<ImageTextModel> paidByList) {
        this.context=context;
        this.paidByList = paidByList;
    }

    @Override
    public PaidByViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mingration_view_itm, viewGroup, false);
        return new PaidByViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidByViewHolder holder, int position) {
        ImageTextModel payer = paidByList.get(position);
        holder.textView.setText(payer.getName());
        // The error drawable replaces the icon if the resource cannot be loaded.
        Glide.with(context)
                .load(context.getResources().getDrawable(payer.getResource()))
                .apply(RequestOptions.bitmapTransform(new FitCenter()).error(context.getResources().getDrawable(R.drawable.ic_image_holder)))
                .into(holder.imageView);

        if (payer.isSelected())
        {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
            Position=position;
        }
        else
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        return paidByList.size();
    }

    class PaidByViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;
        AppCompatImageView imageView;
        public CardView card_cast;

        public PaidByViewHolder(View view) {
            super(view);
            textView = (AppCompatTextView) view.findViewById(R.id.txt_name);
            imageView = (AppCompatImageView) view.findViewById(R.id.image);
            card_cast = view.findViewById(R.id.card_cast);

            card_cast.setOnClickListener(v -> {
                // Skips clicks arriving while the holder is detached from a position, which would
                // otherwise index the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // With a previous choice known, all payers are unselected first; the loop also
                // clears the tapped one, so the toggle below then always selects it.
                if (Position != -1) {
                    for (ImageTextModel payer : paidByList) {
                        if (payer.isSelected())
                            payer.setSelected(false);
                    }
                }

                Position = getAdapterPosition();

                // Tapping a selected card deselects it only while Position is still -1.
                if (paidByList.get(Position).isSelected())
                    paidByList.get(Position).setSelected(false);
                else
                    paidByList.get(Position).setSelected(true);

                // A full refresh, so the old selection loses its sky blue background.
                notifyDataSetChanged();

            });
        }
    }
}
