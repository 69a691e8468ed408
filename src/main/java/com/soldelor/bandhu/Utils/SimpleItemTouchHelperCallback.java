/*
 * An ItemTouchHelper callback that forwards row movement to an ItemTouchHelperAdapter. Each step
 * of a drag calls onItemMove with the two adapter positions. When the drag ends, clearView calls
 * onItemDroped. View holders that implement ItemTouchHelperViewHolder are also told when a drag
 * starts (onItemSelected) and when it ends (onItemClear). Only vertical drags are allowed.
 */
package com.soldelor.bandhu.Utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.WorkerPrioritiesModel;

import java.util.List;

/**
 * Lets rows be dragged up and down to reorder them. Drags are started by the adapter through
 * OnStartDragListener, not by a long press; swiping is off.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move and drop event from this callback.
     */
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False, so a drag starts only when code calls ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Up and down only; the 0 second argument allows no swipe direction.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, so the helper keeps calling with new positions
        // as rows are passed. Dragging a row from 0 to 2 gives (0, 1) and then (1, 2).
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends the state is IDLE and the holder is null, and the instanceof test also
        // rejects null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The superclass call resets the translation and elevation that were applied during the
        // drag.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // Runs after every drag ends, even when the row ends where it started.
        mAdapter.onItemDroped(viewHolder);
    }

    /**
     * Told to start dragging a row, for example when the row is touched.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * Told the reordered list once a drag ends.
     */
    public interface OnPriorityListChangedListener {
        void onNoteListChanged(List<WorkerPrioritiesModel> priorityList);
    }
}
