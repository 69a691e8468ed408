/*
 * Shows a list of availabilities as tappable text rows and keeps a caller-supplied selection list
 * in step with taps. Binding paints a row green when its id matches an entry in the selection
 * list, ignoring case, and gray otherwise. Tapping a selected row removes it, but only while two
 * or more are selected; tapping an unselected row adds a copy with the same id and name. After
 * each tap the whole selection list goes to the listener set through setOnItemClickLisner, so that
 * listener must be set before the first tap.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Adapters.AvailabilityClickListiner;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseAvailabilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<Availability> availabilityList ;
    /**
     * The caller's list is stored by reference, so every add or remove made by a tap changes the
     * caller's list itself.
     */
    private ArrayList<Availability> selectedAvailabilityList ;
    AvailabilityClickListiner onitemClickListiner;
    public static final String CURRENT_POSITION = "selected_position";
    public static final String LAST_POSITION = "last_position";
    public static final String SELECTED_TIME = "selected_time";
    public static final String Old_TIME = "old_time";
    private int last_selected_position = -1;
    private Availability availability;

    public ChooseAvailabilityAdapter(Context ctx, List<Availability> availabilityNaka, ArrayList<Availability> selectedAvailabilityList) {
        this.availabilityList = availabilityNaka;
        this.ctx = ctx;
        this.selectedAvailabilityList = selectedAvailabilityList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvailabilityViewHolder(LayoutInflater.from(ctx).inflate(R.layout.choose_availability_item_view,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder generalholder, int position) {
        AvailabilityViewHolder holder = (AvailabilityViewHolder) generalholder;
        // Each tap handler captures this row's model, so its id is what gets matched against the
        // selection.
        final Availability model = availabilityList.get(position);
        holder.txt_availability.setText(model.getName() != null ? model.getName().trim() : "");

        holder.txt_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdded = false;
                // Ids are compared ignoring case, and the first match ends the scan.
                Iterator<Availability> itr = selectedAvailabilityList.iterator();
                while (itr.hasNext()){
                    Availability availabilityItem = itr.next();
                    if(availabilityItem.getId().equalsIgnoreCase(model.getId())){
                        // With one entry selected, tapping it sets isAdded but removes nothing, so
                        // the row stays green and the listener receives the unchanged one-item
                        // list.
                        isAdded = true;
                        // keep at least one availability selected
                        if(selectedAvailabilityList.size() >= 2) {
                            holder.txt_availability.setBackgroundResource(R.drawable.gray_rounded_background_button);
                            itr.remove();
                        }
                        break;
                    }
                }

                // The selection gets a new Availability holding only id and name, not the list's
                // own model object.
                if(!isAdded){
                    Availability availabilityItem = new Availability();
                    availabilityItem.setId(model.getId());
                    availabilityItem.setName(model.getName());
                    selectedAvailabilityList.add(availabilityItem);
                    holder.txt_availability.setBackgroundResource(R.drawable.continue_background_green_btn);
                }
                // The listener is called on every tap, including one that changed nothing.
                onitemClickListiner.onAvilabilitySelected(selectedAvailabilityList);
            }
        });

        // Binding starts every row gray and turns it green when it is selected. A null or empty
        // selection list leaves the row gray.
        holder.txt_availability.setBackgroundResource(R.drawable.gray_rounded_background_button);
        if(selectedAvailabilityList != null  && !selectedAvailabilityList.isEmpty()){
            for(Availability avail_item : selectedAvailabilityList){
                if(avail_item.getId().equalsIgnoreCase(model.getId())){
                    holder.txt_availability.setBackgroundResource(R.drawable.continue_background_green_btn);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return availabilityList != null ? availabilityList.size() : 0;
    }

    public class AvailabilityViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_availability;
        public View avail_layout;

        public AvailabilityViewHolder(View itemView) {
            super(itemView);
            txt_availability = itemView.findViewById(R.id.txt_availability);
            avail_layout = itemView.findViewById(R.id.avail_layout);
        }
    }

    /**
     * Must be called before any row is tapped, since the click handler calls this listener without
     * a null check.
     */
    public void setOnItemClickLisner(AvailabilityClickListiner onitemClickListiner) {
        this.onitemClickListiner = onitemClickListiner;
    }
}
