package com.soldelor.bandhu.Utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by an adapter whose rows SimpleItemTouchHelperCallback lets the user drag.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed over another one.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away.
     */
    void onItemDismiss(int position);

    /**
     * The drag ended with the row dropped in its new place.
     */
    void onItemDroped(RecyclerView.ViewHolder viewHolder);
}
