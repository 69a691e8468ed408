/*
 * Shows the pickup points (nakas) of one city as selectable boxes and builds a single PickupPoint
 * for that city whose naka id list follows the selection. A tap toggles a naka's selection flag,
 * its background and its id in the list, then hands that same PickupPoint to the
 * NakaClickListiner. On bind, nakas whose ids appear in the given selectedPikpoint entries for
 * this city are marked selected and added to the list.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.Naka;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.R;

import java.util.ArrayList;
import java.util.List;

public class PickupPointListAdapter extends RecyclerView.Adapter<PickupPointListAdapter.PickPointViewHolder> {
    private Context ctx;
    private List<Naka> pickPointlist;
    /**
     * Previously chosen pickup points, matched to this adapter by city id.
     */
    private ArrayList<PickupPoint> selectedPikpoint;
    private String cityId;
    /**
     * Shared result object; every update and callback uses this one instance, with nakaidsList as
     * its id list.
     */
    private PickupPoint pickupPoint;
    /**
     * Selected naka ids; a contains check before each add keeps the list free of duplicates.
     */
    private ArrayList<String> nakaidsList = new ArrayList<>();
    NakaClickListiner nakaClickListiner;
    /**
     * Static, so each constructor call sets it for every instance; when false, rows get no click
     * listener.
     */
    public static boolean ISEDITABLE = true;


    public PickupPointListAdapter(Context ctx, List<Naka> pickPointlist, String cityId, NakaClickListiner nakaClickListiner, ArrayList<PickupPoint> selectedPikpoint, boolean ISEDITABLE) {
        this.ctx = ctx;
        this.pickPointlist = pickPointlist;
        this.cityId = cityId;
        pickupPoint = new PickupPoint();
        pickupPoint.setCitiesId(cityId);
        this.nakaClickListiner = nakaClickListiner;
        this.selectedPikpoint = selectedPikpoint;
        this.ISEDITABLE = ISEDITABLE;
    }

    @NonNull
    @Override
    public PickPointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.pickup_point_item_view, viewGroup, false);
        return new PickPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PickPointViewHolder holder, int pos) {
        final Naka nakaDetails = pickPointlist.get(pos);
        holder.txt_naka_name.setText(nakaDetails.getName() != null ? nakaDetails.getName() : "");

        // The no-argument setIs_Selected() is read as the naka's current selection flag; both
        // branches set the background, so a recycled row loses the previous naka's look.
        if (nakaDetails.setIs_Selected()) {
            holder.layout_view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bordor_rounded_yellow_white_background));

        } else {
            holder.layout_view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bordor_rounded_gray_box));

        }


        if (ISEDITABLE) {
            holder.layout_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the selection: a selected naka is cleared and its id removed,
                    // otherwise it is set and its id added; the list is set on pickupPoint again
                    // each time.
                    if (nakaDetails.setIs_Selected()) {
                        holder.layout_view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bordor_rounded_gray_box));
                        nakaDetails.setIs_Selected(false);
                        if (nakaidsList != null && !nakaidsList.isEmpty() && nakaidsList.contains(nakaDetails.getId())) {
                            nakaidsList.remove(nakaDetails.getId());
                        }
                        pickupPoint.setNakasId(nakaidsList);
                    } else {
                        holder.layout_view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bordor_rounded_yellow_white_background));
                        nakaDetails.setIs_Selected(true);
                        if (nakaidsList != null && !nakaidsList.contains(nakaDetails.getId())) {
                            nakaidsList.add(nakaDetails.getId());
                        }
                        pickupPoint.setNakasId(nakaidsList);
                    }

                    // The callback always gets the same PickupPoint instance, so a receiver that
                    // keeps it also sees later taps.
                    if (nakaClickListiner != null) nakaClickListiner.onItemSelected(pickupPoint);
                }
            });
        }

        // Runs on every bind, after the click wiring, so a naka listed for this city is shown
        // selected and its id re-added each time its row is bound. Example: an entry whose city id
        // equals cityId and whose ids are ["n1","n2"] highlights rows n1 and n2.
        if (selectedPikpoint != null) {
            for (PickupPoint item : selectedPikpoint) {
                // City ids are compared case-insensitively, as are naka ids below.
                if (cityId.equalsIgnoreCase(item.getCitiesId())) {
                    for (String nakaId : item.getNakasId()) {
                        if (nakaDetails.getId().equalsIgnoreCase(nakaId)) {
                            holder.layout_view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bordor_rounded_yellow_white_background));
                            nakaDetails.setIs_Selected(true);
                            if (nakaidsList != null && !nakaidsList.contains(nakaDetails.getId())) {
                                nakaidsList.add(nakaDetails.getId());
                            }
                            pickupPoint.setNakasId(nakaidsList);
                        }
                    }
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return pickPointlist != null ? pickPointlist.size() : 0;
    }

    /**
     * Package-private callback that receives the updated PickupPoint after each tap.
     */
    interface NakaClickListiner {
        void onItemSelected(PickupPoint pickupPoint);
    }

    public class PickPointViewHolder extends RecyclerView.ViewHolder {
        TextView txt_naka_name;
        View layout_view;


        public PickPointViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_view = itemView.findViewById(R.id.layout_view);
            txt_naka_name = itemView.findViewById(R.id.txt_naka_name);
        }
    }
}
