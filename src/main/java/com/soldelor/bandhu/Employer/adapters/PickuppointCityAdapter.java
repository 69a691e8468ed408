/*
 * Shows a list of cities, each with a header row and an expandable section holding a three-column
 * grid of that city's pickup points, built by PickupPointListAdapter. Binding a city that has
 * points creates a fresh inner adapter and opens the section; a city with none stays collapsed and
 * ignores header taps. A point chosen in any inner grid is wrapped in a Bundle under
 * PICKUP_POINTS_CITIES and passed to the single outer listener, if one is set. Each view holder
 * watches its own ExpandableLayout: it turns the dropdown icon and scrolls the outer RecyclerView
 * to the row as the section opens.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.City;
import com.soldelor.bandhu.Models.Naka;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.R;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PickuppointCityAdapter extends RecyclerView.Adapter<PickuppointCityAdapter.PickPointCityViewHolder> {

    /**
     * Bundle key under which the chosen PickupPoint is passed to the outer listener.
     */
    public static final String PICKUP_POINTS_CITIES = "pickup_points";
    /**
     * Passed unchanged to every inner PickupPointListAdapter.
     */
    private boolean ISEDITABLE = true;

    private Context ctx;
    private ArrayList<City> pickPointCitylist;
    private List<Naka> pickupNakaList;
    private OnAdapteritemClickListiner onAdapteritemClickListiner;
    private boolean isexpand = false;
    /**
     * Outer list, used only to scroll a row into view when its section expands.
     */
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to every inner adapter, so all cities share one selection
     * list.
     */
    private ArrayList<PickupPoint> selectedPikpoint;

    /**
     * The caller supplies the outer RecyclerView so that holders can scroll it during expansion.
     */
    public PickuppointCityAdapter(Context ctx, ArrayList<City> pickPointCitylist, RecyclerView recyclerView, ArrayList<PickupPoint> selectedPikpoint, boolean isEditable, boolean isexpand) {
        this.ctx = ctx;
        this.pickPointCitylist = pickPointCitylist;
        this.recyclerView = recyclerView;
        this.selectedPikpoint = selectedPikpoint;
        this.ISEDITABLE = isEditable;
        this.isexpand = isexpand;
    }

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @Override
    public PickPointCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_city_list_view, parent, false);
        return new PickPointCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickPointCityViewHolder holder, final int position) {
        final City city = pickPointCitylist.get(position);

        // A city with a null name shows "Unknown".
        holder.txt_city_name.setText(city.getName() != null ? city.getName() : "Unknown");

        // Taps only toggle when the city has points, so an empty city's header does nothing.
        holder.layout_city_lable.setOnClickListener(view -> {
            if (city.getNakas() != null && city.getNakas().size() > 0) {
                if (holder.expandableLayout.isExpanded()) {
                    holder.expandableLayout.collapse();
                } else {
                    holder.expandableLayout.expand();
                }
            }
        });

        // The field is overwritten on each bind and ends up holding the most recently bound city's
        // list.
        pickupNakaList = city.getNakas();
        if (pickupNakaList != null && pickupNakaList.size() > 0) {
            // Any city with points is opened on every bind, whatever state the user left it in.
            holder.expandableLayout.expand();
            PickupPointListAdapter adapter = new PickupPointListAdapter(ctx, pickupNakaList, city.getId(), new PickupPointListAdapter.NakaClickListiner() {
                @Override
                public void onItemSelected(PickupPoint pick) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(PickuppointCityAdapter.PICKUP_POINTS_CITIES, pick);
                    // With no listener set, the selection is dropped without notice.
                    if (onAdapteritemClickListiner != null)
                        onAdapteritemClickListiner.OnItemClicked(bundle);
                }
            }, selectedPikpoint, ISEDITABLE);
            holder.recycle_naka_list_view.setAdapter(adapter);
        } else {
            holder.expandableLayout.collapse();
        }
    }

    @Override
    public int getItemCount() {
        // A null city list counts as empty.
        return pickPointCitylist != null ? pickPointCitylist.size() : 0;
    }

    public class PickPointCityViewHolder extends RecyclerView.ViewHolder implements ExpandableLayout.OnExpansionUpdateListener {
        RecyclerView recycle_naka_list_view;
        ImageView img_dropdown;
        TextView txt_city_name;
        private ExpandableLayout expandableLayout;
        View layout_city_lable;

        public PickPointCityViewHolder(View itemView) {
            super(itemView);


            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);

            // The overshoot interpolator makes the section slightly overrun its size before
            // settling.
            expandableLayout.setInterpolator(new OvershootInterpolator());

            // The holder listens to its own layout, so icon and scroll changes follow each expand
            // or collapse, whether it came from a tap or from binding.
            expandableLayout.setOnExpansionUpdateListener(this);

            recycle_naka_list_view = (RecyclerView) itemView.findViewById(R.id.recycle_naka_list_view);
            // Pickup points are laid out three per row.
            final GridLayoutManager llm = new GridLayoutManager(ctx, 3, GridLayoutManager.VERTICAL, false);
            recycle_naka_list_view.setLayoutManager(llm);

            img_dropdown = (ImageView) itemView.findViewById(R.id.img_dropdown);
            txt_city_name = (TextView) itemView.findViewById(R.id.txt_city_name);

            layout_city_lable = itemView.findViewById(R.id.layout_city_lable);
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
            try {
                Log.d("ExpandableLayout", "State: " + state);
                if (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED) {

                    if (img_dropdown.getRotation() == 0) {
                        rotate(90, img_dropdown);
                    }
                    // A scroll request goes out on every expanding frame as well as the expanded
                    // one. Any exception here, including one caused by a stale adapter position,
                    // is logged and ignored.
                    recyclerView.smoothScrollToPosition(getAdapterPosition());
                } else {
                    if (img_dropdown.getRotation() == 90)
                        rotate(0, img_dropdown);
                }
            } catch (Exception exept) {
                Log.d("invalid position error ", exept.getMessage());
            }
        }
    }

    /**
     * Sets the angle at once with no animation, for example 90 when open and 0 when closed.
     */
    public void rotate(float degree, ImageView imageView) {
        imageView.setRotation(degree);
    }

}
