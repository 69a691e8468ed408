/*
 * Lists availability options as tappable text rows and reports each tap through an
 * OnAdapteritemClickListiner as a Bundle. last_selected_position is set when the row whose ID
 * matches the constructor's preselected availability is bound, and again on every tap. Each tap's
 * Bundle holds the tapped item, the previous selection if there is one, and both positions under
 * the key constants. setOnItemClickLisner must be called before any tap, because the click handler
 * calls the listener directly.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;

import java.util.List;

public class WorkerAvailabilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These are the Bundle keys read by whoever handles OnItemClicked.
     */
    public static final String SELECTED_TIME = "selected_time";
    public static final String Old_TIME = "old_time";
    public static final String CURRENT_POSITION = "selected_position";
    public static final String LAST_POSITION = "last_position";

    /**
     * A value of -1 means nothing has been selected yet.
     */
    private int last_selected_position = -1;
    private List<Availability> availabilityList;
    private Context ctx;
    OnAdapteritemClickListiner onAdapteritemClickListiner;
    /**
     * This is the preselected availability and may be null. The local variable in onBindViewHolder
     * hides this field, so the field is only reached through this.availability.
     */
    private Availability availability;

    public WorkerAvailabilityAdapter(Context ctx, List<Availability> availabilityList, Availability availability) {
        this.availabilityList = availabilityList;
        this.ctx = ctx;
        this.availability = availability;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AvailabilityViewHolder(LayoutInflater.from(ctx).inflate(R.layout.worker_availability_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AvailabilityViewHolder availabilityViewHolder = (AvailabilityViewHolder) holder;
        Availability availability = availabilityList.get(position);
        availabilityViewHolder.txt_availability.setText(availability.getName() != null ? availability.getName() : "");
        availabilityViewHolder.txt_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putParcelable(SELECTED_TIME, availability);
                // Old_TIME is added only after an earlier selection, while LAST_POSITION is always
                // sent and is -1 otherwise. For example, tapping row 2 after row 0 sends
                // CURRENT_POSITION 2, LAST_POSITION 0, and item 0 as Old_TIME.
                if (last_selected_position != -1) {
                    bundle.putParcelable(Old_TIME, availabilityList.get(last_selected_position));
                }
                // position is captured when the row is bound, not read at click time.
                bundle.putInt(CURRENT_POSITION, position);
                bundle.putInt(LAST_POSITION, last_selected_position);
                onAdapteritemClickListiner.OnItemClicked(bundle);
                // The field is updated only after the callback, so the listener sees the previous
                // position through the Bundle.
                last_selected_position = position;
            }
        });
        // The ID match ignores case, and each time the preselected row is bound again,
        // last_selected_position is reset to it.
        if (this.availability != null && !TextUtils.isEmpty(this.availability.getId()) && availability.getId().equalsIgnoreCase(this.availability.getId())) {
            last_selected_position = position;
            availabilityViewHolder.txt_availability.setBackgroundResource(R.drawable.continue_background_green_btn);
        }

    }

    @Override
    public int getItemCount() {
        return availabilityList != null ? availabilityList.size() : 0;
    }

    public void setOnItemClickLisner(OnAdapteritemClickListiner onItemClickLisner) {
        this.onAdapteritemClickListiner = onItemClickLisner;
    }

    public class AvailabilityViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_availability;
        public View avail_layout;

        public AvailabilityViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_availability = itemView.findViewById(R.id.txt_availability);
            avail_layout = itemView.findViewById(R.id.avail_layout);

        }
    }

}
