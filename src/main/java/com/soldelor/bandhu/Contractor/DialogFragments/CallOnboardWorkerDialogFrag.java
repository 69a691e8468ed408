/*
 * Shows a full-screen summary of one worker, read from a Parcelable in the arguments, and lets the
 * contractor call that worker. Tapping the worker button first posts a call-log entry (contractor
 * id, worker id, current local time) to the API. The phone call is placed only when the server
 * answers 200 with "success" true. No network, a failed request, a non-200 reply or an unreadable
 * body each opens a dialog tagged with this class's identifier. A confirmed reply comes back
 * through `WhatDialogSaid` and runs the same log-and-call step again.
 */
package com.soldelor.bandhu.Contractor.DialogFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Contractor.models.WorkerDetailsModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallOnboardWorkerDialogFrag extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {

    CircularImageView worker_profile_img;
    TextView txt_worker_name,txt_joining_date,txt_city,txt_state,txt_job_count,txt_rating,txt_retention;
    SessionManager sessionManager;
    private WorkerDetailsModel workermodel;
   private WorkerProfileDetail workerSummary;

    private Context context;
    /**
     * Tags the no-internet and retry dialogs so that `WhatDialogSaid` reacts only to replies that
     * belong to this call-log flow.
     */
    private final int updateCallLogDialogIdentifier =6547;

    public CallOnboardWorkerDialogFrag() {
        // Required empty public constructor
    }

    public static CallOnboardWorkerDialogFrag newInstance(Bundle bundle) {
        CallOnboardWorkerDialogFrag fragment = new CallOnboardWorkerDialogFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Without arguments, workermodel stays null and the dialog is dismissed after a toast.
        if (getArguments() != null) {
            workermodel = getArguments().getParcelable(WorkerDetailsModel.class.getName());
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_worker_details), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_contractor_call_onboard_worker, container, false);

        context = rootView.getContext();
        sessionManager = new SessionManager(getActivity());
        initializeView();

        return rootView;
    }


    private void initializeView() {

        // With no worker model, only the back button is wired, so the call button never reaches
        // the code that reads workermodel.
        if (workermodel != null) {

            worker_profile_img = rootView.findViewById(R.id.worker_profile_img);
            Glide.with(rootView.getContext()).load(workermodel.getWorker_profile()).apply(new RequestOptions()
                    .placeholder(R.drawable.profile_photo)
                    .error(R.drawable.profile_photo)).into(worker_profile_img);

            txt_worker_name = rootView.findViewById(R.id.txt_worker_name);
            // Empty fields show "-", except the name, which falls back to an empty string.
            txt_worker_name.setText(!TextUtils.isEmpty(workermodel.getWorker_name()) ? workermodel.getWorker_name() : "");

            txt_joining_date = rootView.findViewById(R.id.txt_joining_date);
          getUserJoiningDate( workermodel.getJoining_date());

            txt_city = rootView.findViewById(R.id.txt_city);
            txt_city.setText(!TextUtils.isEmpty(workermodel.getHome_town()) ? workermodel.getHome_town() : "-");

            txt_state = rootView.findViewById(R.id.txt_state);
            txt_state.setText(!TextUtils.isEmpty(workermodel.getState()) ? workermodel.getState() : "-");

            txt_job_count = rootView.findViewById(R.id.txt_job_count);
            txt_job_count.setText(!TextUtils.isEmpty(workermodel.getJob_count()) ? workermodel.getJob_count() : "-");

            txt_rating = rootView.findViewById(R.id.txt_rating);
            txt_rating.setText(!TextUtils.isEmpty(workermodel.getWorker_avg_rating()) ? workermodel.getWorker_avg_rating() : "-");

            txt_retention = rootView.findViewById(R.id.txt_retention);
            txt_retention.setText(!TextUtils.isEmpty(workermodel.getRetention()) ? workermodel.getRetention() : "-");

            rootView.findViewById(R.id.worker_btn_layout).setOnClickListener(this);

            // A missing number only greys the call button; it stays clickable, and onClick shows a
            // toast instead of calling.
            if (TextUtils.isEmpty(workermodel.getWorker_mobile_number())) {
                LinearLayout call_button = rootView.findViewById(R.id.call_button);
                call_button.setBackground(getResources().getDrawable(R.drawable.rounded_background_lightgray_button));
            }
        }



        rootView.findViewById(R.id.back_btn_layout).setOnClickListener(this);

    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and keeps only the calendar year for the
     * joined-date string. If the value is null or unparseable, the exception is caught and
     * printed, and the text view keeps its layout text.
     */
    public void getUserJoiningDate(String date){
        try{
           SimpleDateFormat input= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
         Date oneWayTripDate = input.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(oneWayTripDate);

            int year = cal.get(Calendar.YEAR);

            txt_joining_date.setText(String.format(getString(R.string.joined_date), year));

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn_layout:
                dismiss();
                break;
            case R.id.worker_btn_layout:
                if (!TextUtils.isEmpty(workermodel.getWorker_mobile_number())) {
                    // Recreates the session manager if it is null, because `UpdateCallLogAndCall`
                    // reads the contractor id from it.
                    if(sessionManager==null){
                        sessionManager = new SessionManager(getActivity());
                    }

                    UpdateCallLogAndCall();

                } else {
                    Toast.makeText(view.getContext(), "Contact number not available", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }


    /**
     * Checks the network before showing progress, so the offline path never shows or hides the
     * progress indicator.
     */
    private void UpdateCallLogAndCall(){

        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, updateCallLogDialogIdentifier);
            return;
        }
        showProgress();
        // The timestamp uses the same pattern as the joining-date parser, taken from the device
        // clock in its default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date_time = format.format(new Date());
        JsonObject reqJO = new JsonObject();
        reqJO.addProperty("contractor_id",sessionManager.getUserDetails().getUserId());
        reqJO.addProperty("worker_id",workermodel.getWorker_id());
        reqJO.addProperty("date_time",date_time);
        APIInterface apiInterface = APIClient.stringGetClient().create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.addCalltoLog(APIClient.getAuthRequestHeader(getActivity()),reqJO);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A 200 reply whose "success" is false hides the progress and does nothing
                    // else; no call and no retry dialog.
                    if (response.code() == 200) {


                        Gson gson = new Gson();
                        // A missing "success" key, a non-boolean value or a null body throws here
                        // and lands in the catch, which offers a retry.
                        JsonObject jsonObject = gson.fromJson(response.body().string(), JsonObject.class);
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            Tools.makeCall(rootView.getContext(), workermodel.getWorker_mobile_number());
                        }
                    } else {
                        CommonValidations.RetryDialog(context, CallOnboardWorkerDialogFrag.this, updateCallLogDialogIdentifier);
                    }
                } catch (Exception e) {
                    Log.d("Error Message",""+e.getMessage());
                    CommonValidations.RetryDialog(context, CallOnboardWorkerDialogFrag.this, updateCallLogDialogIdentifier);
                } finally {
                    // Runs after both the success path and the error path, so the progress shown
                    // before the request is always hidden once a response arrives.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Log.d("Constraints", "onFailure:throwable " + throwable);
                // A transport failure hides the progress itself, since it bypasses onResponse's
                // finally block.
                hideProgress();
                CommonValidations.RetryDialog(context, CallOnboardWorkerDialogFrag.this, updateCallLogDialogIdentifier);
            }
        });

    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean confirmed, int identifier) {
        // Only a confirmed reply to this dialog retries. A declined reply or another identifier is
        // ignored, which leaves the worker dialog open with no call made.
        if(identifier==updateCallLogDialogIdentifier){
            if(confirmed) {
                UpdateCallLogAndCall();
            }
        }
    }
}
