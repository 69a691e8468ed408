/*
 * Backs a drag-to-reorder list of worker priorities, showing each row's 1-based rank and name. A
 * touch-down on a row asks the drag listener to start a drag. Each move swaps two entries in the
 * list. On drop, every entry's ordering is rewritten and the whole list goes to the change
 * listener. The adapter keeps the list reference it was given, so reorders change that same list
 * object.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.WorkerPrioritiesModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.ItemTouchHelperAdapter;
import com.soldelor.bandhu.Utils.ItemTouchHelperViewHolder;
import com.soldelor.bandhu.Utils.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;

public class WorkerPrioritiesAdapter extends
    RecyclerView.Adapter<WorkerPrioritiesAdapter.ItemViewHolder>
    implements ItemTouchHelperAdapter {
  private SimpleItemTouchHelperCallback.OnPriorityListChangedListener mListChangedListener;
  private ArrayList<WorkerPrioritiesModel> priorityList;
  private SimpleItemTouchHelperCallback.OnStartDragListener mDragStartListener;
  Context mContext;

  /**
   * Returns the list the adapter edits in place, so after a drop it holds the new order.
   */
  public ArrayList<WorkerPrioritiesModel> getPriorityList() {
    return priorityList;
  }

  public WorkerPrioritiesAdapter(ArrayList<WorkerPrioritiesModel> priorityList,
      Context mContext,
      SimpleItemTouchHelperCallback.OnStartDragListener dragStartListener,
      SimpleItemTouchHelperCallback.OnPriorityListChangedListener listChangedListener) {
    this.priorityList = priorityList;
    this.mContext = mContext;
    mDragStartListener = dragStartListener;
    mListChangedListener = listChangedListener;
  }

  @Override
  public WorkerPrioritiesAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.worker_priorities_item_view, parent, false);
    return new WorkerPrioritiesAdapter.ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final WorkerPrioritiesAdapter.ItemViewHolder holder,
      final int position) {
    final WorkerPrioritiesModel details = priorityList.get(position);
    // Rank is position plus one, so the row at position 0 shows "1".
    String number = String.valueOf(position + 1);
    // Binding also writes the rank into the model, which keeps each visible row's ordering in step
    // with what it shows.
    priorityList.get(position).setOrdering(number);
    holder.txt_number.setText(number);
    // A row whose model has no name shows "Timeliness".
    holder.txt_question.setText(details.getName() != null ? details.getName() : "Timeliness");
    holder.item_view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
          // Only a touch-down starts a drag, and the position passed is the one captured when this
          // row was last bound.
          mDragStartListener.onStartDrag(holder, position);
        }
        // Returning false leaves the touch unconsumed, so other handlers on the view still get it.
        return false;
      }
    });
  }




  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return priorityList != null ? priorityList.size() : 0;
  }
  @Override
  public void onItemMove(int fromPosition, int toPosition) {
    // A swap moves an item to the neighbouring slot, e.g. [A,B,C] with a move from 0 to 1 becomes
    // [B,A,C].
    Collections.swap(priorityList, fromPosition, toPosition);

    // notifyItemMoved only animates the rows and does not rebind them, so rank labels stay stale
    // until the drop calls notifyDataSetChanged.
    notifyItemMoved(fromPosition, toPosition);

  }



  @Override
  public void onItemDismiss(int position) {
    // A dismiss only logs the position and leaves the list unchanged.
    Log.d("onItemDismiss", "" + position);
  }

  @Override
  public void onItemDroped(RecyclerView.ViewHolder viewHolder) {
    // Each item's ordering is set from its final position before the list is passed on, and every
    // row is rebound to show it.
    for (int i = 0; i < priorityList.size(); i++) {
      priorityList.get(i).setOrdering(String.valueOf(i + 1));
    }
    notifyDataSetChanged();
    mListChangedListener.onNoteListChanged(priorityList);
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder implements
      ItemTouchHelperViewHolder {

    TextView txt_number, txt_question;
    View item_view;

    public ItemViewHolder(View view) {
      super(view);
      txt_number = (TextView) view.findViewById(R.id.txt_number);
      txt_question = (TextView) view.findViewById(R.id.txt_question);
      item_view = view.findViewById(R.id.item_view);
    }

    @Override
    public void onItemSelected() {
    }

    @Override
    public void onItemClear() {
      // A background of 0 is fully transparent and clears any highlight left from the drag.
      itemView.setBackgroundColor(0);
    }
  }
}
