package com.soldelor.bandhu.Adapters;

import com.soldelor.bandhu.Models.Availability;

import java.util.ArrayList;

/**
 * Callback that hands the availabilities chosen in a list to the listener.
 */
public interface AvailabilityClickListiner {
    /**
     * Always a list, even for a single choice. RepeateJobAdapter sends exactly one item.
     */
    void onAvilabilitySelected(ArrayList<Availability> availabilities);
}
