/*
 * Shows facility cards, where the isSelected flag on each model item decides the highlight and the
 * check mark. Items that are already selected when the adapter is built are recorded as fixed.
 * Tapping a fixed item shows a toast instead of deselecting it. Any other tap flips the model flag
 * and triggers a full rebind, and each bind then adds the item's id to selectedIds or removes it.
 * Ids are compared as strings in both lists.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList.FacilitiesExtrasItem;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of facilities the user can toggle. selectedIds starts with the ids selected at construction
 * and is otherwise updated as a side effect of binding.
 */
public class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.FacilitiesViewHolder> {

    private static final String TAG = "FacilitiesAdapter";
    List<FacilitiesExtrasItem> listData;
    /**
     * Public so that callers can read the chosen facility ids. It holds no duplicates because of
     * the checks done during binding.
     */
    public List<String> selectedIds = new ArrayList<>();
    /**
     * Filled only by getFixedItems, so it keeps the ids that were selected at construction.
     */
    List<String> fixedItems = new ArrayList<>();
    Context context;

    public FacilitiesAdapter(Context context, List<FacilitiesExtrasItem> listdata) {
        this.context = context;
        this.listData = listdata;
        getFixedItems();
    }

    /**
     * Runs once from the constructor. For example, ids 3 and 7 with flags 1 and 0 give fixedItems
     * ["3"] and selectedIds ["3"].
     */
    private void getFixedItems() {
        for (FacilitiesExtrasItem item : listData) {
            if (item.getIsSelected() == 1) {
                fixedItems.add(String.valueOf(item.getId()));
                selectedIds.add(String.valueOf(item.getId()));
            }
        }
        Log.d(TAG, "getFixedItems:fixedItems " + fixedItems);
    }

    @NonNull
    @Override
    public FacilitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_itm_facilites, parent, false);
        return new FacilitiesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FacilitiesViewHolder holder, int position) {
        final FacilitiesExtrasItem itemModel = listData.get(position);
        holder.txt_product_name.setText(itemModel.getName());

        Log.d(TAG, "onBindViewHolder:position " + position);
        Log.d(TAG, "onBindViewHolder:model.getIsSelected " + itemModel.getIsSelected());
        Log.d(TAG, "onBindViewHolder:model.getImagePath " + itemModel.getImagePath());

        // The image loads only when CommonConstants.HasData accepts the path.
        if (CommonConstants.HasData(itemModel.getImagePath())) {
            Glide.with(context).load(itemModel.getImagePath()).into(holder.img_product);
        }

        // The contains check stops a row that is bound more than once from adding its id twice.
        if (itemModel.getIsSelected() == 1) { //selected
            if (!selectedIds.contains(String.valueOf(itemModel.getId()))) {
                selectedIds.add(String.valueOf(itemModel.getId()));
            }
            holder.img_check.setVisibility(View.VISIBLE);
            holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.sky_blue));
        } else { // deselected
            if (selectedIds.contains(String.valueOf(itemModel.getId()))) {
                // A String argument selects List.remove(Object), so this removes the matching id
                // value rather than an index.
                selectedIds.remove(String.valueOf(itemModel.getId()));
            }
            holder.img_check.setVisibility(View.GONE);
            holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    class FacilitiesViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txt_product_name;

        AppCompatImageView img_product;

        CircularImageView img_check;

        CardView card_main;

        public FacilitiesViewHolder(View itemView) {
            super(itemView);

            img_product = itemView.findViewById(R.id.img_product);
            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            img_check = itemView.findViewById(R.id.img_check);
            card_main = itemView.findViewById(R.id.card_main);
            this.card_main.setOnClickListener(clickedView -> {
                // This can be NO_POSITION (-1) during a layout change, and the click is then
                // ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // A flag of 0 becomes 1. A flag of 1 on a fixed id shows the toast and stays 1. A
                // flag of 1 on any other id becomes 0.
                if (listData.get(position).getIsSelected() == 0) {
                    listData.get(position).setIsSelected(1);
                } else {
                    if (fixedItems.contains(String.valueOf(listData.get(position).getId()))) {
                        Toast.makeText(context, context.getResources().getString(R.string.facility_given_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        listData.get(position).setIsSelected(0);
                    }
                }
                // Rebinds every row so that card colours, check marks and selectedIds all follow
                // the updated flags.
                notifyDataSetChanged();
            });
        }
    }

}
