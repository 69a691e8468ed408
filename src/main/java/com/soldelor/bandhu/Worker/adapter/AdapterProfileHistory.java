/*
 * Shows a list of profile history rows inflated from item_profile_history_item and reports taps to
 * the caller. Binding sets no text or image. It only attaches a click handler that calls the
 * onItemClick callback with no arguments, so the caller learns that a row was tapped but not which
 * one.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

import java.util.ArrayList;

public class AdapterProfileHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CommitedJobModel> getWorkerJobHistoryList = new ArrayList<>();
    private Context ctx;
    public onItemClick onItemClick;

    /**
     * The callback is required, because the click handler calls it without a null check.
     */
    public AdapterProfileHistory(Context ctx, ArrayList<CommitedJobModel> getWorkerJobHistoryList, onItemClick onItemClick) {
        this.getWorkerJobHistoryList = getWorkerJobHistoryList;
        this.ctx = ctx;
        this.onItemClick = onItemClick;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_skill;
        public TextView txt_title, txt_description;
        public ConstraintLayout cl_main;

        public OriginalViewHolder(View view) {
            super(view);
            img_skill = (ImageView) view.findViewById(R.id.img_skill);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_description = (TextView) view.findViewById(R.id.txt_description);
            cl_main = (ConstraintLayout) view.findViewById(R.id.cl_main);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;
            // A new listener replaces the old one on each bind, so a recycled row gets a fresh
            // handler.
            view.cl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onClick();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The row count is a constant eight.
        return 8;
    }

    /**
     * This is the callback for row taps, and it carries no position or data.
     */
    public interface onItemClick {
        void onClick();
    }
}
