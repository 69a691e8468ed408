/*
 * Binds a list of Availability items as tappable labels and keeps one selected position.
 * onBindViewHolder colours each row from selectedPosition. The click handler in the view holder
 * moves selectedPosition, rebinds the old and the new row, and then passes a fresh copy of the
 * tapped item to the listener set through setOnItemClickLisner. The listener is optional; without
 * it a tap only moves the highlight.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

/**
 * The availability choices offered when a worker wants to repeat a job
 * (WorkerAskToRepeatJobFragment). One tap picks one availability: it turns green and is handed
 * on as a one-item list carrying its id and name.
 */
public class RepeateJobAdapter extends RecyclerView.Adapter<RepeateJobAdapter.RepeatJobViewHolder> {

    private Context context;
    private ArrayList<Availability> availabilities;
    /**
     * -1 means nothing is chosen yet. No row has that position, so every row starts gray.
     */
    private int selectedPosition = -1;
    private AvailabilityClickListiner onitemClickListiner;

    public RepeateJobAdapter(Context context, ArrayList<Availability> availabilities) {
        this.context = context;
        this.availabilities = availabilities;
    }

    public void setOnItemClickLisner(AvailabilityClickListiner onitemClickListiner) {
        this.onitemClickListiner = onitemClickListiner;
    }

    @NonNull
    @Override
    public RepeatJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatJobViewHolder(LayoutInflater.from(context).inflate(R.layout.repeat_job_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RepeatJobViewHolder holder, int position) {
        Availability model = availabilities.get(position);
        // A null name shows as empty text, and trim removes whitespace around the server's name.
        holder.txt_repeat_availability.setText(model.getName() != null ? model.getName().trim() : "");
        // Both branches set a background because holders are recycled. Without the gray branch, a
        // holder last bound to the selected row would stay green on another row.
        holder.txt_repeat_availability.setBackgroundResource(position == selectedPosition
                ? R.drawable.continue_background_green_btn : R.drawable.gray_rounded_background_button);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return availabilities != null ? availabilities.size() : 0;
    }

    class RepeatJobViewHolder extends RecyclerView.ViewHolder {
        TextView txt_repeat_availability;

        RepeatJobViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_repeat_availability = itemView.findViewById(R.id.txt_repeat_availability);
            txt_repeat_availability.setOnClickListener(v -> {
                // NO_POSITION (-1) comes back while the row is being removed or the adapter is
                // updating. Calling availabilities.get(-1) would throw.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                // Example: with row 2 selected, a tap on row 5 rebinds row 2 gray and row 5 green.
                // Tapping the selected row again just rebinds it and reports it again.
                int oldPosition = selectedPosition;
                selectedPosition = pos;
                if (oldPosition != -1)
                    notifyItemChanged(oldPosition);
                notifyItemChanged(pos);

                // Only id and name are copied into a new object. The listener's one-item list is
                // separate from the adapter's list, and any other Availability fields keep their
                // defaults.
                Availability selected = new Availability();
                selected.setId(availabilities.get(pos).getId());
                selected.setName(availabilities.get(pos).getName());
                ArrayList<Availability> selectedList = new ArrayList<>();
                selectedList.add(selected);
                if (onitemClickListiner != null)
                    onitemClickListiner.onAvilabilitySelected(selectedList);
            });
        }
    }
}
