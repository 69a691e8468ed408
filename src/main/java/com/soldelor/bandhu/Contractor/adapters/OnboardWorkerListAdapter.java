/*
 * Shows onboarded workers with photo, name, score and retention, and hands a tapped worker back to
 * the screen through a listener. The tapped model is wrapped in a Bundle under its class name, so
 * the receiver can read it with the same key.
 */
package com.soldelor.bandhu.Contractor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Contractor.models.WorkerDetailsModel;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

public class OnboardWorkerListAdapter extends RecyclerView.Adapter<OnboardWorkerListAdapter.ViewHolder> {
    ArrayList<WorkerDetailsModel> detailsModelArrayList = new ArrayList<>();
    Context ctx;
    /**
     * Must be set with setListiner before any row is tapped, because the click handler calls it
     * directly.
     */
    OnAdapteritemClickListiner listiner;
    public OnboardWorkerListAdapter(Context ctx, ArrayList<WorkerDetailsModel> detailsModelArrayList) {
        this.ctx = ctx;
        this.detailsModelArrayList = detailsModelArrayList;
    }
    public void setListiner(OnAdapteritemClickListiner listiner) {
        this.listiner = listiner;
    }

    @NonNull
    @Override            
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.contractor_worker_onboard_listview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WorkerDetailsModel model = detailsModelArrayList.get(position);
        // The same profile drawable serves as the loading placeholder and as the fallback when the
        // image URL fails to load.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile_photo);
        options.error(R.drawable.profile_photo);
        // setDefaultRequestOptions applies the placeholder and error options to this load.
        Glide.with(ctx).setDefaultRequestOptions(options).load(model.getWorker_profile()).into(holder.img_profile);
        holder.worker_name.setText(model.getWorker_name());
        // A missing score or retention shows "-" rather than an empty field. The value is always
        // set, so a recycled row never keeps the previous worker's number.
        if(model.getScore()!=null){
            holder.txt_score.setText(model.getScore());
        }else{
            holder.txt_score.setText("-");
        }
        if(model.getRetention()!=null){
            holder.txt_retention.setText(model.getRetention());
        }else{
            holder.txt_retention.setText("-");
        }
        holder.rate_profile_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle mBundle = new Bundle();
                // The key is the fully qualified class name of WorkerDetailsModel; receivers must
                // read it with the same key.
                mBundle.putParcelable(WorkerDetailsModel.class.getName(), model);
                listiner.OnItemClicked(mBundle);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return detailsModelArrayList != null ? detailsModelArrayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView worker_name, txt_score, txt_retention;
        ImageView img_profile;
        View rate_profile_list;

        public ViewHolder(View itemView) {
            super(itemView);
            worker_name = (TextView) itemView.findViewById(R.id.worker_name);
            txt_score = (TextView) itemView.findViewById(R.id.txt_score);
            txt_retention = (TextView) itemView.findViewById(R.id.txt_retention);
            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            rate_profile_list = itemView.findViewById(R.id.rate_profile_list);
        }
    }
}
