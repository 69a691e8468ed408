/*
 * Displays current-residence options from the NGO configuration as image cards with a caption and
 * lets the user pick one. Selection lives in each item's IsSelectedTF flag. Binding swaps the
 * frame between a sky-blue bordered and a plain white background and records the selected index in
 * Position. A tap on the frame resets the flags, marks the tapped item and refreshes the whole
 * list.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCurrentResidencyItem;
import com.soldelor.bandhu.R;

import java.util.List;

public class ResidenceAdapter extends RecyclerView.Adapter<ResidenceAdapter.ResidenceViewHolder> {

    public List<NGOConfigCurrentResidencyItem> residenceList;
    /**
     * Index of the chosen residence, or -1 until a selected item is bound or a frame is tapped.
     */
    public int Position = -1;
    Context context;

    public ResidenceAdapter(Context context, List<NGOConfigCurrentResidencyItem> residence) {
        this.context = context;
        this.residenceList = residence;
    }

    @Override
    public ResidenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.current_residence_itm, viewGroup, false);
        return new ResidenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResidenceViewHolder holder, int position) {

        NGOConfigCurrentResidencyItem currentResidence = residenceList.get(position);

        try {
            // The openplace drawable is shown while the residency image loads, and again if
            // loading fails.
            Glide.with(context)
                    .load(currentResidence.getResidency_image())
                    .apply(RequestOptions.bitmapTransform(new FitCenter())
                            .error(context.getResources().getDrawable(R.drawable.openplace))
                            .placeholder(context.getResources().getDrawable(R.drawable.openplace)))
                    .into(holder.img_residence);

            holder.txt_residence.setText(currentResidence.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentResidence.getIsSelectedTF()) {

            holder.image_frame.setBackground(context.getResources().getDrawable(R.drawable.shadowed_skyblue_border_radius_10));
            // Binding a selected item also syncs Position, so a selection already present in the
            // configuration data is seen by the next tap.
            Position = position;
        } else
            holder.image_frame.setBackground(context.getResources().getDrawable(R.drawable.shadowed_border_white_10_radius));

    }

    @Override
    public int getItemCount() {
        return residenceList.size();
    }

    public class ResidenceViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_residence;
        AppCompatImageView img_residence;
        FrameLayout image_frame;

        public ResidenceViewHolder(View view) {
            super(view);
            txt_residence = (AppCompatTextView) view.findViewById(R.id.txt_residence);
            img_residence = (AppCompatImageView) view.findViewById(R.id.img_residence);
            image_frame = view.findViewById(R.id.image_frame);

            image_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore taps on a holder that has lost its adapter position, since get(-1)
                    // would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // After the first choice, every flag is reset, the tapped item's included. For
                    // example, with item 0 selected, tapping item 2 clears 0 and selects 2.
                    // Tapping 2 again clears it here and reselects it below, so a choice cannot be
                    // undone by tapping.
                    if (Position != -1) {
                        for (NGOConfigCurrentResidencyItem residence : residenceList) {
                            if (residence.getIsSelectedTF())
                                residence.setIsSelectedTF(false);
                        }
                    }

                    Position = getAdapterPosition();

                    if (residenceList.get(Position).getIsSelectedTF())
                        residenceList.get(Position).setIsSelectedTF(false);
                    else
                        residenceList.get(Position).setIsSelectedTF(true);

                    // Only the item flags were changed, so rebinding every row is what moves the
                    // highlighted border.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
