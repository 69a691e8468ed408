package com.soldelor.bandhu.Utils;

/**
 * Implemented by a view holder that reacts to being picked up and let go.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the row is picked up for a drag or swipe.
     */
    void onItemSelected();

    /**
     * Called when the drag or swipe ends.
     */
    void onItemClear();
}
