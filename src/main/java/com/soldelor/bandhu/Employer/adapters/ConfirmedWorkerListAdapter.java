/*
 * Shows the workers confirmed under one matched-skill group, one row each with a masked name,
 * pick-point name, wages and average rating. A tap on a row goes one of two ways. In editable mode
 * it is handed to the EditItemClickListiner together with this adapter, the holder, the whole list
 * and the parent item. Otherwise, in choose mode, a decision dialog opens and the button pressed
 * is reported to chooseItemListiner as a Bundle built with the public key constants. The adapter
 * keeps the last chosen position across taps, so each new choice also reports the worker chosen
 * before it.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.models.DialogSelectionType;
import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

public class ConfirmedWorkerListAdapter extends RecyclerView.Adapter<ConfirmedWorkerListAdapter.ChildViewHolder> {

    private Context ctx;
    ArrayList<ProjectWorkerModel> childItemList;
    private EditItemClickListiner editItemClickListiner;
    MatchedSkillWorker parentItem;
    /**
     * Starts as true but is always overwritten by the constructor argument.
     */
    private boolean ISEDITABLE = true;
    private boolean isToChooseOne = false;
    private OnAdapteritemClickListiner chooseItemListiner;
    /**
     * Set to -1 when no worker has been chosen yet in this adapter. It changes only when the
     * positive dialog button is pressed.
     */
    private int last_selected_position = -1;

    /**
     * The list is held by reference, so changes that the caller or the edit listener make to it
     * appear on the next bind.
     */
    public ConfirmedWorkerListAdapter(Context ctx, MatchedSkillWorker parentItem, ArrayList<ProjectWorkerModel> childItemList, boolean isEditable, EditItemClickListiner editItemClickListiner, boolean isToChooseOne, OnAdapteritemClickListiner chooseItemListiner) {
        this.ctx = ctx;
        this.childItemList = childItemList;
        this.editItemClickListiner = editItemClickListiner;
        this.ISEDITABLE = isEditable;
        this.isToChooseOne = isToChooseOne;
        this.chooseItemListiner = chooseItemListiner;
        this.parentItem = parentItem;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, final int childPos) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.expandable_worker_item_view, viewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        final ProjectWorkerModel workerModel = childItemList.get(position);
        // Every row gets the same bundled profile drawable rather than a per-worker image.
        Glide.with(ctx).load(R.drawable.profile_photo).into(holder.img_profile);
        // A null name, pick point or wage shows as empty text, while a null rating shows as "0.0".
        holder.txt_worker_name.setText(workerModel.getWorkerName() != null ? Tools.getHiddenName(workerModel.getWorkerName()) : "");
        holder.naka_name_txt.setText(workerModel.getPick_point_name() != null ? workerModel.getPick_point_name() : "");
        holder.work_pay_amt_txt.setText(workerModel.getWorkerWages() != null ? workerModel.getWorkerWages() : "");
        holder.avg_rating_txt.setText(workerModel.getWorkerAvgRating() != null ? workerModel.getWorkerAvgRating() : "0.0");

        // In editable mode the edit icon is made visible for the row.
        if (ISEDITABLE) {
            holder.edit_img.setVisibility(View.VISIBLE);
        }
        holder.child_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The editable flag is checked first, so choose mode has no effect when both flags
                // are true. With neither flag set, a tap does nothing.
                if (ISEDITABLE) {
                    editItemClickListiner.onitemClickForEdit(ConfirmedWorkerListAdapter.this, holder, position, childItemList, workerModel, parentItem);
                } else if (isToChooseOne) {
                    // The switch below maps the dialog's negative button to See_Rating and its
                    // positive button to Choose_Worker. Any other result is ignored.
                    Tools.showDecisionDialogobox(ctx, ctx.getString(R.string.do_you_want_to), ctx.getString(R.string.select_worker), ctx.getString(R.string.see_rating), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle data = new Bundle();
                            switch (which) {
                                // Viewing a rating sends only the button type and the worker, and
                                // it leaves last_selected_position unchanged.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    data.putSerializable(DIALOG_BUTTON, DialogSelectionType.See_Rating);
                                    data.putParcelable(SELECTED_WORKER, workerModel);
                                    chooseItemListiner.OnItemClicked(data);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    data.putSerializable(DIALOG_BUTTON, DialogSelectionType.Choose_Worker);
                                    data.putParcelable(SELECTED_WORKER, workerModel);
                                    // For example, a first choice at row 2 sends oldPosition -1
                                    // and no OLD_WORKER. A later choice at row 5 sends
                                    // selected_position 5, oldPosition 2 and OLD_WORKER set to the
                                    // item at row 2.
                                    if (last_selected_position != -1) {
                                        data.putParcelable(OLD_WORKER, childItemList.get(last_selected_position));
                                    }
                                    data.putInt("selected_position", position);
                                    data.putInt("oldPosition", last_selected_position);
                                    chooseItemListiner.OnItemClicked(data); // selected worker
                                    // This is updated after the callback, so the bundle carries
                                    // the previous choice rather than the new one.
                                    last_selected_position = position;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, true, false);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return childItemList != null ? childItemList.size() : 0;
    }

    /**
     * Bundle keys that the receiver of chooseItemListiner uses to read the button type, the chosen
     * worker and the previously chosen worker.
     */
    public static final String DIALOG_BUTTON = "dialog_button";
    public static final String SELECTED_WORKER = "selected_worker";
    public static final String OLD_WORKER = "old_worker";

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView txt_worker_name, naka_name_txt, work_pay_amt_txt, avg_rating_txt;
        ImageView img_profile;
        View child_item_view;
        public View selectd_view, edit_img;


        public ChildViewHolder(View itemView) {
            super(itemView);
            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            txt_worker_name = (TextView) itemView.findViewById(R.id.txt_worker_name);
            naka_name_txt = (TextView) itemView.findViewById(R.id.naka_name_txt);
            work_pay_amt_txt = (TextView) itemView.findViewById(R.id.work_pay_amt_txt);
            avg_rating_txt = (TextView) itemView.findViewById(R.id.avg_rating_txt);
            child_item_view = itemView.findViewById(R.id.child_item_view);
            selectd_view = itemView.findViewById(R.id.selectd_view);
            edit_img = itemView.findViewById(R.id.edit_img);

        }

    }

    /**
     * Called with everything needed to edit a row in place, including this adapter so that the
     * receiver can refresh it.
     */
    public interface EditItemClickListiner {
        public void onitemClickForEdit(ConfirmedWorkerListAdapter mainAdapter, ChildViewHolder childViewHolder, int position, ArrayList<ProjectWorkerModel> childItemList, ProjectWorkerModel worker, MatchedSkillWorker parentItem);
    }

}
