/*
 * Shows payment modes as cards with an icon and a name, and works as a single-choice picker.
 * Binding paints a card sky blue when its model is flagged selected and records that index in
 * Position. A click clears the flags, flags the tapped model and rebinds every row through
 * notifyDataSetChanged. The choice is kept only in the model objects of the list passed in.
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

public class ModeOfPaymentAdapter extends RecyclerView.Adapter<ModeOfPaymentAdapter.ModeOfPaymentAdapterViewHolder> {

    public List<ImageTextModel> modeOfPayment;
    /**
     * Index of the selected item, or -1 until a selected item is bound or a card is clicked.
     */
    public int Position=-1;
    Context context;

    public ModeOfPaymentAdapter(Context context,List<ImageTextModel> modeOfPayment) {
        this.context=context;
        this.modeOfPayment = modeOfPayment;
    }

    @Override
    public ModeOfPaymentAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mingration_view_itm, viewGroup, false);
        return new ModeOfPaymentAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeOfPaymentAdapterViewHolder holder, int position) {
        ImageTextModel mode = modeOfPayment.get(position);
        holder.textView.setText(mode.getName());
        // Loads the model's drawable resource id, scaled with FitCenter, and falls back to
        // ic_image_holder if loading fails.
        Glide.with(context)
                .load(context.getResources().getDrawable(mode.getResource()))
                .apply(RequestOptions.bitmapTransform(new FitCenter()).error(context.getResources().getDrawable(R.drawable.ic_image_holder)))
                .into(holder.imageView);

        if (mode.isSelected()) {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
            // Position follows binding, so it is also set when the selection came from the model
            // data rather than from a click.
            Position=position;
        } else {
            holder.card_cast.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return modeOfPayment.size();
    }

    class ModeOfPaymentAdapterViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;
        AppCompatImageView imageView;
        public CardView card_cast;

        public ModeOfPaymentAdapterViewHolder(View view) {
            super(view);
            textView = (AppCompatTextView) view.findViewById(R.id.txt_name);
            imageView = (AppCompatImageView) view.findViewById(R.id.image);
            card_cast = view.findViewById(R.id.card_cast);
            card_cast.setOnClickListener(v -> {
                // A holder with no adapter position would make get(-1) below throw, so the click
                // is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Once Position is set, every flag is cleared, the tapped card's included: tapping
                // the already-selected card at index 1 clears it here, the check below finds it
                // unselected and sets it again, so it stays selected.
                if (Position != -1) {
                    for (ImageTextModel mode : modeOfPayment) {
                        if (mode.isSelected())
                            mode.setSelected(false);
                    }
                }

                Position = getAdapterPosition();

                if (modeOfPayment.get(Position).isSelected())
                    modeOfPayment.get(Position).setSelected(false);
                else
                    modeOfPayment.get(Position).setSelected(true);

                // Only the models changed, so rebinding every row is what repaints the previous
                // choice white.
                notifyDataSetChanged();
            });
        }
    }
}
