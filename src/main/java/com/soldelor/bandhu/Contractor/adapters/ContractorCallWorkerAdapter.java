/*
 * Binds a list of call-log entries to rows showing the worker's full name, call time and profile
 * photo. Tapping a row's call area dials that worker's mobile number through Tools.makeCall.
 */
package com.soldelor.bandhu.Contractor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Contractor.models.CallLogModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

public class ContractorCallWorkerAdapter extends RecyclerView.Adapter<ContractorCallWorkerAdapter.ViewHolder> {

    Context ctx;
    ArrayList<CallLogModel> callLogModel = new ArrayList<>();


    public ContractorCallWorkerAdapter(Context ctx, ArrayList<CallLogModel> callLogModel) {
        this.ctx = ctx;
        this.callLogModel = callLogModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.call_worker_list_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CallLogModel model = callLogModel.get(position);
        // Joins first and last name with one space, for example "Ravi" and "Kumar" give "Ravi
        // Kumar".
        holder.txt_name.setText(model.getWorker_first_name() + " " + model.getWorker_last_name());
        holder.txt_date_time.setText(model.getCall_date_time());
        // Glide loads the image asynchronously into the circular view, keyed by the constructor's
        // context.
        Glide.with(ctx).load(model.getWorker_profile_image()).into(holder.img_profile);
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the bound model through the final local, so a recycled row dials the
                // number of the entry it was last bound to.
                Tools.makeCall(ctx, model.getMobile_no());

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return callLogModel != null ? callLogModel.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View call_detail;
        LinearLayout ll_call;
        TextView txt_name, txt_date_time;
        CircularImageView img_profile;

        public ViewHolder(View itemView) {
            super(itemView);
            call_detail = itemView.findViewById(R.id.call_detail);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_date_time = (TextView) itemView.findViewById(R.id.txt_date_time);
            img_profile = (CircularImageView) itemView.findViewById(R.id.img_profile);
            ll_call = (LinearLayout) itemView.findViewById(R.id.ll_call);
        }
    }
}
