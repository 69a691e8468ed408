/*
 * Shows available jobs as rows and lets the worker apply for a job, then undo that application
 * within thirty seconds. A job's state string decides a row's panels: "0" hides both, and "1"
 * shows the undo panel with a per-second countdown while under thirty seconds have passed since
 * the applied time, and the applied panel after that. A tap on a "0" job goes through a
 * confirmation dialog to applyForJob. A tap on a "1" job calls UndoAppliedJob while the window is
 * open, and otherwise passes the job to the listener in a Bundle. Both network calls change the
 * job in place and call notifyItemChanged so the next bind redraws the row. They also keep the job
 * and holder in fields so WhatDialogSaid can retry with them.
 */
package com.soldelor.bandhu.Worker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.ApplyJobRequest;
import com.soldelor.bandhu.Worker.model.AvailableJob;
import com.soldelor.bandhu.Worker.model.UndoAppliedRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchChildAdapter extends RecyclerView.Adapter<SearchChildAdapter.SearchChildViewHolder> implements DialogCommunicator {
    Context ctx;
    ArrayList<AvailableJob> childList;
    private String parent_Name;
    private final String JST_APPLIED = "2";
    /**
     * 1 * 30 * 1000 = 30000 ms, the length of the undo window.
     */
    private final long THIRTY_SEC = 1 * 30 * 1000;
    /**
     * Written by applyForJob and UndoAppliedJob and read by WhatDialogSaid, so a retry acts on the
     * row of the most recent call.
     */
    SearchChildViewHolder holder;
    public static final String CHILD_DETAILS = "child_details";
    public static final String CURRENT_POSITION = "selected_position";

    /**
     * Both identifiers go to the retry and no-internet dialogs and come back in WhatDialogSaid to
     * choose which call to repeat.
     */
    private final int applyForJobDialogIdentifier = 215;
    private final int undoApplyForJobDialogIdentifier = 115;
    AvailableJob availableJob;
    /**
     * State values compared, ignoring case, with the job's current state; a job whose state is
     * empty is treated as UN_APPLIED.
     */
    public static final String APPLIED = "1";
    public static final String UN_APPLIED = "0";
    /**
     * The pattern has seconds but no milliseconds or zone, so stored applied times use the
     * device's default time zone and whole seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    SessionManager sessionManager;
    /**
     * Shared by all rows and overwritten by each bind, each tap on an applied job and each
     * startCounter call, so it holds only the most recent remaining time.
     */
    private long countTill = THIRTY_SEC;
    private OnAdapteritemClickListiner onAdapteritemClickListiner;

    /**
     * Leaves every field unset; with a null childList getItemCount reports zero rows.
     */
    public SearchChildAdapter() {
    }

    public SearchChildAdapter(Context ctx, ArrayList<AvailableJob> childList,
                              String parent_Name, OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.ctx = ctx;
        this.childList = childList;
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
        // Supplies the user id sent in both the apply and the undo request.
        sessionManager = new SessionManager(ctx);
        this.parent_Name = parent_Name;
    }

    @NonNull
    @Override
    public SearchChildAdapter.SearchChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchChildAdapter.SearchChildViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_search_child, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchChildAdapter.SearchChildViewHolder holder, int position) {
        final AvailableJob child = childList.get(position);
        holder.skill_name_txt.setText(!TextUtils.isEmpty(child.getSubskill()) ? child.getSubskill() : ctx.getString(R.string.undefined_skill));
        holder.naka_name_txt.setText(!TextUtils.isEmpty(child.getPickPointName()) ? child.getPickPointName() : ctx.getString(R.string.undefined_naka));
        Glide.with(ctx)
                .load(child.getSubskillImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_nakas_black)
                        .error(R.drawable.ic_nakas_black))
                .into(holder.skill_img);

        holder.role_name.setText(!TextUtils.isEmpty(child.getRoleName()) ? child.getRoleName().trim() : ctx.getString(R.string.worker));
        // Shows the Rs string, a space, then the trimmed wage, or "00" when the wage is empty.
        holder.work_pay_amt_txt.setText(String.format("%s %s", ctx.getString(R.string.Rs), !TextUtils.isEmpty(child.getDailyWages()) ? child.getDailyWages().trim() : "00"));

        // A job with no availability title of its own shows the parent name given to the
        // constructor.
        String slot_title = TextUtils.isEmpty(child.getAvailability_title()) ? parent_Name : child.getAvailability_title().trim();
        holder.day_txt.setText(slot_title);
        holder.avg_rating_txt.setText(!TextUtils.isEmpty(child.getAverageRating()) ? child.getAverageRating() : "0.0");
        holder.companyname_txt.setText(!TextUtils.isEmpty(child.getCompanyName()) ? child.getCompanyName().trim() : ctx.getString(R.string.unknown));

        // The empty state is written back onto the job, so later taps and binds also see "0".
        if(TextUtils.isEmpty(child.getCurrentState()))
            child.setCurrentState(UN_APPLIED);

        // A countdown left on this row by the job it showed before stops here; that job's own
        // countdown starts again when it is bound.
        if (holder.timer != null) {
            holder.timer.cancel();
        }

        if (child.getCurrentState().equalsIgnoreCase(UN_APPLIED)) {
            holder.applied_rl.setVisibility(View.GONE);
            holder.applied_undo_rl.setVisibility(View.GONE);
        }else if(child.getCurrentState().equalsIgnoreCase(APPLIED)){
            try {
                // getRemainingTime throws on an applied time it can't parse; the catch below logs
                // it and skips the panel changes.
                countTill = getRemainingTime(child.getAppliedTime());
                // Applied 12 s ago gives 30000 − 12000 = 18000, so the undo panel shows and counts
                // down; applied 40 s ago gives −10000, so the applied panel shows.
                if(countTill > 0) {
                    holder.applied_rl.setVisibility(View.GONE);
                    holder.applied_undo_rl.setVisibility(View.VISIBLE);
                    startCounter(child, holder);
                }else {
                    holder.applied_rl.setVisibility(View.VISIBLE);
                    holder.applied_undo_rl.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Log.d("SearchList_Error",e.getMessage());
            }
        }


        // The whole card is the tap target, and the job's state is read at tap time, not at bind
        // time.
        holder.cl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (child.getCurrentState().equalsIgnoreCase(UN_APPLIED)) {

                        // The negative button opens the job through the listener without applying,
                        // and the positive button applies.
                        Tools.showDecisionDialogobox(ctx, ctx.getString(R.string.do_you_want_to), ctx.getString(R.string.apply_for_job), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable(CHILD_DETAILS, child);
                                        onAdapteritemClickListiner.OnItemClicked(bundle);
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        applyForJob(child,holder);
                                        break;
                                }
                            }
                        }, true, true);

                    }else if(child.getCurrentState().equalsIgnoreCase(APPLIED)){
                        // Computed again at tap time, so a tap after the window has closed opens
                        // the job's details instead of undoing.
                        countTill = getRemainingTime(child.getAppliedTime());
                        if(countTill > 0) {

                                UndoAppliedJob(child,holder);

                        }else {
                            Log.d("Cancel/Undo Job", "session time out for undo the applied Request");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(CHILD_DETAILS, child);
                            onAdapteritemClickListiner.OnItemClicked(bundle);
                        }
                    }
                }catch (Exception e){
                    Log.d("Click_apply_Error",e.getMessage());
                }

            }
        });


        // The rating card opens the job through the listener whatever its applied state.
        holder.company_rating_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(CHILD_DETAILS, child);
                onAdapteritemClickListiner.OnItemClicked(bundle);
            }
        });
    }

    /**
     * Current time is formatted and parsed again so it drops milliseconds like the stored time.
     * Example: applied 10:00:05, now 10:00:20.700 becomes 10:00:20, diff 15000, result 30000 −
     * 15000 = 15000. Once the window has passed the result is zero or negative.
     */
    private long getRemainingTime(String appliedTime) throws Exception {
        Date startTime = sdf.parse(appliedTime);
        long appliedMillis = startTime.getTime();
        Date cureenttime = sdf.parse(sdf.format(new Date()));
        long diff = cureenttime.getTime() - appliedMillis;
        return THIRTY_SEC - diff;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return childList != null ? childList.size() : 0;
    }

    public class SearchChildViewHolder extends RecyclerView.ViewHolder {
        TextView skill_name_txt, naka_name_txt, role_name, work_pay_amt_txt, day_txt;
        ImageView skill_img;
        TextView avg_rating_txt;
        FrameLayout cl_main;
        TextView companyname_txt;
        CardView company_rating_card;
        ConstraintLayout applied_rl,applied_undo_rl;
        TextView undotimer_text;
        /**
         * Set by startCounter to the countdown now updating this row, or null; onBindViewHolder
         * cancels it before rebinding the row.
         */
        CountDownTimer timer;

        public SearchChildViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_main = (FrameLayout) itemView.findViewById(R.id.cl_main);
            applied_rl = itemView.findViewById(R.id.applied_rl);
            applied_undo_rl = itemView.findViewById(R.id.applied_undo_rl);
            undotimer_text = itemView.findViewById(R.id.undotimer_text);
            skill_img = itemView.findViewById(R.id.skill_img);
            skill_name_txt = itemView.findViewById(R.id.skill_name_txt);
            naka_name_txt = itemView.findViewById(R.id.naka_name_txt);
            work_pay_amt_txt = itemView.findViewById(R.id.work_pay_amt_txt);
            avg_rating_txt = itemView.findViewById(R.id.avg_rating_txt);
            companyname_txt = itemView.findViewById(R.id.companyname_txt);
            role_name = itemView.findViewById(R.id.role_name);
            day_txt = itemView.findViewById(R.id.day_txt);
            company_rating_card = itemView.findViewById(R.id.company_rating_card);
        }
    }

    /**
     * Starts a one-second countdown for the job's remaining undo time that updates this holder,
     * or, if no time is left, shows the applied panel at once.
     */
    public void startCounter(final AvailableJob child, final SearchChildViewHolder holder){

        try {
            // A one-slot array lets onFinish, inside the anonymous timer, read and clear the timer
            // assigned after it is built.
            final CountDownTimer[] timer = {null};
            // One countdown per job: the one started at an earlier bind stops.
            if (child.getCardTimer() != null) {
                child.getCardTimer().cancel();
            }
            countTill = getRemainingTime(child.getAppliedTime());

            // The upper bound also turns away an applied time in the future, which gives more than
            // 30000 and goes to the applied-panel branch.
            if (countTill > 0 && countTill <= THIRTY_SEC) {
                timer[0] = new CountDownTimer(countTill, 1000) {

                    public void onTick(long millisUntilFinished) {
                        if (holder.applied_undo_rl.getVisibility() == View.GONE) {
                            holder.applied_undo_rl.setVisibility(View.VISIBLE);
                        }

                        // Example: 17400 ms left gives totalSeconds 17 and "17"; 5200 gives "05".
                        // Since the window is at most thirty seconds, seconds alone cover it and 0
                        // is passed as the first to_undo argument.
                        long totalSeconds = millisUntilFinished / 1000;
                        long minutes = totalSeconds / 60;
                        int seconds = (int) (totalSeconds % 60);
                        holder.undotimer_text.setText(String.format(ctx.getString(R.string.to_undo), 0, String.format("%02d", seconds)));
                    }

                    // When time runs out the row moves to the applied panel and the shared
                    // countTill goes back to the full window.
                    public void onFinish() {
                        holder.undotimer_text.setText(String.format(ctx.getString(R.string.to_undo), 0, String.format("%02d", 0)));
                        holder.applied_undo_rl.setVisibility(View.GONE);
                        holder.applied_rl.setVisibility(View.VISIBLE);
                        countTill = THIRTY_SEC;

                        if (timer[0] != null) {
                            timer[0].cancel();
                            timer[0] = null;
                        }
                    }
                }.start();
            } else {
                // No time left, so the row gets the same end state that onFinish would give it.
                holder.undotimer_text.setText(String.format(ctx.getString(R.string.to_undo), 0, String.format("%02d", 0)));
                holder.applied_undo_rl.setVisibility(View.GONE);
                holder.applied_rl.setVisibility(View.VISIBLE);
                countTill = THIRTY_SEC;

                if (timer[0] != null) {
                    timer[0].cancel();
                    timer[0] = null;
                }
            }

            // Stored on the job so a successful undo can cancel it, and on the row so its next bind
            // can. It is null when no timer was started.
            child.setCardTimer(timer[0]);
            holder.timer = timer[0];
        }catch(Exception e){
            Log.d("Timer issue",e.getMessage());
        }
    }

    /**
     * Posts an apply request built from the user id and the job's ids, wage, pick point and
     * availability. A non-200 code shows a toast, and a false success shows the server message. An
     * exception while reading the reply shows a toast and a retry dialog, and a network failure
     * shows a retry dialog. With no network it shows the no-internet dialog; every dialog uses the
     * apply identifier.
     */
    private void applyForJob(AvailableJob child, SearchChildViewHolder holder) {
        this.holder = holder;
        this.availableJob = child;
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            ApplyJobRequest applyJobRequest = new ApplyJobRequest(
                    sessionManager.getUserDetails().getUserId(),
                    child.getId(),
                    child.getProject_skill_type_id(),
                    child.getDailyWages(),
                    child.getNaka_id(),
                    child.getAvailability_id());
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<ResponseBody> responseBodyCall = apiInterface.applyJob(APIClient.getNoAuthRequestHeader(ctx), applyJobRequest);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        switch (response.code()) {
                            case 200:
                                // The body can be read only once, so it is taken as a string and
                                // then parsed with Gson.
                                String body = response.body().string();
                                JsonObject responseBody = new Gson().fromJson(body, JsonObject.class);
                                boolean success = responseBody.get("success").getAsBoolean();
                                if (success) {
                                    JsonObject appliedJob = new Gson().fromJson(responseBody.get("data").toString(), JsonObject.class);
                                    // Each of these lookups throws if its key is missing, which
                                    // lands in the catch and offers a retry.
                                    String appliedID = appliedJob.get("project_skill_types_id").getAsString();
                                    String is_applied = appliedJob.get("is_applied").getAsString();
                                    String id = appliedJob.get("id").getAsString();
                                    child.setProject_skill_type_id(appliedID);
                                    // The state comes from the server's is_applied value, so the
                                    // countdown runs only if that value is "1".
                                    child.setCurrentState(is_applied);
                                    child.setJob_applied_by_worker_id(id);
                                    // The window starts from the device clock when the reply
                                    // arrives, not from the tap.
                                    child.setAppliedTime(sdf.format(new Date()));
                                    // The row that shows this job now starts the countdown as it
                                    // is bound again.
                                    notifyItemChanged(childList.indexOf(child));
                                } else {
                                    // success false: the server message is shown and the job is
                                    // left unchanged.
                                    String message = responseBody.get("message").toString();
                                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                Toast.makeText(ctx, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }catch (Exception e){
                        Toast.makeText(ctx, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                        // A retry dialog answered yes calls applyForJob again through
                        // WhatDialogSaid, using the stored job and holder.
                        CommonValidations.RetryDialog(ctx, SearchChildAdapter.this, applyForJobDialogIdentifier);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonValidations.RetryDialog(ctx, SearchChildAdapter.this, applyForJobDialogIdentifier);
                }
            });
        } else {
            CommonValidations.NoInternetDialog(ctx, SearchChildAdapter.this, applyForJobDialogIdentifier);
        }
    }

    /**
     * Posts an undo request that uses the applied record id saved by applyForJob, then handles
     * responses, failures and no network in the same way as applyForJob, with the undo identifier.
     */
    private void UndoAppliedJob(AvailableJob child, SearchChildViewHolder holder) {
        this.availableJob = child;
        this.holder = holder;

        if (NetworkUtils.isNetworkAvailable(ctx)) {
            UndoAppliedRequest undoRequest = new UndoAppliedRequest(
                    sessionManager.getUserDetails().getUserId(),
                    child.getJob_applied_by_worker_id(),
                    child.getNaka_id(),
                    child.getAvailability_id());
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<ResponseBody> responseBodyCall = apiInterface.undoAppliedJob(APIClient.getNoAuthRequestHeader(ctx), undoRequest);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        switch (response.code()) {
                            case 200:
                                String body = response.body().string();
                                JsonObject responseBody = new Gson().fromJson(body, JsonObject.class);
                                boolean success = responseBody.get("success").getAsBoolean();
                                if (success) {
                                    JsonObject appliedJob = new Gson().fromJson(responseBody.get("data").toString(), JsonObject.class);
                                    // Resetting the state to "0" returns the job to not applied,
                                    // so the row that shows it now hides both panels when it is
                                    // bound again, and the next tap offers to apply again.
                                    child.setCurrentState("0");
                                    child.setAppliedTime(null);
                                    // Cancelling stops the old countdown, which would otherwise
                                    // later switch this holder to the applied panel.
                                    if(child.getCardTimer() != null) {
                                        child.getCardTimer().cancel();
                                    }
                                    notifyItemChanged(childList.indexOf(child));
                                } else {
                                    String message = responseBody.get("message").toString();
                                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                Toast.makeText(ctx, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }catch (Exception e){
                        Toast.makeText(ctx, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                        CommonValidations.RetryDialog(ctx, SearchChildAdapter.this, undoApplyForJobDialogIdentifier);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonValidations.RetryDialog(ctx, SearchChildAdapter.this, undoApplyForJobDialogIdentifier);
                }
            });
        } else {
            CommonValidations.NoInternetDialog(ctx, SearchChildAdapter.this, undoApplyForJobDialogIdentifier);
        }
    }

    /**
     * A true answer repeats the call named by the identifier with the job and holder saved by the
     * latest call; a false answer does nothing.
     */
    @Override
    public void WhatDialogSaid(Serializable serializableObj, boolean Which, int dialogIdentifier) {
        switch (dialogIdentifier) {
            case undoApplyForJobDialogIdentifier:
                if (Which) {
                    UndoAppliedJob(availableJob,holder);
                }
                break;
            case applyForJobDialogIdentifier:
                if (Which) {
                    applyForJob(availableJob,holder);
                }
                break;
            default:
                break;
        }
    }
}
