/*
 * A full-screen dialog that shows a committed job's unique id as text and as a QR code, then polls
 * the server about every two seconds until that job shows as checked in. The polls go through
 * CommitedJobApiCaller, which reports back to Success or Error because this fragment is its
 * ResponseCarrier. Success parses the grouped job list, and checkCurrentJobDetails looks for this
 * job in the group named today. On a match the timer stops and an info dialog hands the updated
 * job back to the parent. The timer starts in onCreateView and is cancelled in onDismiss.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.CommitedJobApiCaller;
import com.soldelor.bandhu.API_connection.ResponseCarrier;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.GetAllCommitedJobList;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class IAmHereDialogFull extends BaseDialogFragment implements View.OnClickListener, ResponseCarrier, DialogCommunicator {

    private View rootView;
    SessionManager sessionManager;
    CountDownTimer timer;
    private CommonDialogButtonClickListiner listiner;
    private CommitedJobModel commitedJobModel;
    private ImageView qr_View;
    // shows the job's unique id
    private TextView txt_yourRating;
    /**
     * Tags the retry dialogs opened by Success and Error, so WhatDialogSaid reacts only to their
     * answers.
     */
    private final int getCommitrfJobDialogIdentifier = 21039;

    // API access
    private APIInterface RetroFetcher;
    private CommitedJobApiCaller networkCaller;

    /**
     * isDev controls whether server failure messages are toasted, and count tracks taps on the QR
     * image.
     */
    private boolean isDev = false;
    private int count = 0;


    // setup fragment
    public static IAmHereDialogFull newInstance(Bundle bundle) {
        IAmHereDialogFull fragment = new IAmHereDialogFull();
        fragment.setArguments(bundle);
        return fragment;
    }


    // for set click listiner to communicate with parent
    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

        if (getArguments() != null){
            // The dialog must be created with the job under selected-commited-job-child, because
            // onCreateView reads the unique id and id from this model directly.
            commitedJobModel = getArguments().getParcelable("selected-commited-job-child");
        }

        RetroFetcher = APIClient.getClient().create(APIInterface.class);
        // Passes this fragment as the ResponseCarrier, so every poll result arrives in Success or
        // Error.
        networkCaller = new CommitedJobApiCaller(getActivity(),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.i_am_here_layout, container);

        sessionManager = new SessionManager<>(rootView.getContext());

        // Resets the stored latitude and longitude each time the view is created.
        sessionManager.setLattitude("");
        sessionManager.setLongitude("");

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        txt_yourRating = rootView.findViewById(R.id.txt_yourRating);
        txt_yourRating.setText(commitedJobModel.getUniqueId());

        qr_View = rootView.findViewById(R.id.qr_View);
        // tapping the QR code five times turns on developer toasts
        qr_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count++;

                if (count == 5){

                    isDev = true;
                }
            }
        });

        // The QR code encodes the unique id with a BH_ prefix, so id 123 becomes BH_123, while the
        // text view shows the bare id.
        Tools.generateQRcode(qr_View, "BH_"+commitedJobModel.getUniqueId());

        startTimerForJobStatus();

        return rootView;
    }

    // for automatically finding worker status
    private void startTimerForJobStatus(){

        // A 2000 ms countdown with 1000 ms ticks whose onTick does nothing, so its only effect is
        // onFinish about every two seconds. Each restart replaces the timer field, so cancel
        // always reaches the newest countdown.
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished    The amount of time until finished.
            }

            public void onFinish() {
                // Rescheduled before the request, so polling continues even when a call fails;
                // only a matching checked-in job or closing the dialog cancels it.
                startTimerForJobStatus();
                networkCaller.getCommitedJobDetails(RetroFetcher, 100,false);
            }
        }.start();


    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // Stops the polling cycle once the dialog closes, so no further countdowns are scheduled
        // from a closed fragment.
        timer.cancel();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // This only notifies the parent with click number 0. The dialog does not dismiss
            // itself here, so closing is left to the parent.
            case R.id.btn_back:
                if (listiner != null) {
                    listiner.onDialogButtonClicked(0);
                }
                break;
        }

    }

    @Override
    public void Success(Response<ResponseBody> response, int dataRequestType) {

        try {

            // Any non-200 code toasts a generic message even when developer mode is off, and the
            // polling goes on.
            if (response.code() == 200) {
                String msg = response.body().string();
                JsonObject jsonObject = new Gson().fromJson(msg, JsonObject.class);
                if (jsonObject.get("success").getAsBoolean()) {
                    String data = jsonObject.get("data").toString();
                    ArrayList<GetAllCommitedJobList> getAllCommitedJobLists = new Gson().fromJson(data,
                            new TypeToken<ArrayList<GetAllCommitedJobList>>() {
                            }.getType());

                    if (getAllCommitedJobLists != null){
                        checkCurrentJobDetails(getAllCommitedJobLists);
                    }
                } else {
                    // The message is taken with toString, so a JSON string keeps its surrounding
                    // quotes in the log and in the toast.
                    String cause = jsonObject.get("message").toString();
                    Log.d("Checked status", "" + cause);
                    if (isDev) {
                        Toast.makeText(getActivity(), cause, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
            }

        }
        //if error occurs within try block
        catch (Exception ex) {

                // Any parse failure opens the shared retry dialog while the timer keeps polling; a
                // dialog already open is shown again rather than stacked.
                CommonValidations.RetryDialog(getActivity(), this, getCommitrfJobDialogIdentifier);
        }


    }


    // check current job status
    private void checkCurrentJobDetails(ArrayList<GetAllCommitedJobList> jobGroups){

        for (GetAllCommitedJobList group: jobGroups){
            // Only the group named today is scanned, compared case-insensitively. The same job
            // appearing in any other group is ignored.
            if (group.getCodeName().equalsIgnoreCase("today")){
               for (CommitedJobModel job: group.getJobList()){
                   if (job.getId().equalsIgnoreCase(commitedJobModel.getId())){

                       String checkInStatus = job.getCheckedInStatus();
                       String paymentStatus = job.getPaymentStatus();

                       // Polling stops only when checked-in status is 1 and payment status is 0,
                       // both compared as text. Any other combination leaves the timer running.
                       if (!TextUtils.isEmpty(checkInStatus) && checkInStatus.equalsIgnoreCase("1") && paymentStatus != null && paymentStatus.equalsIgnoreCase("0")){
                           // Cancelled first, so no new poll is scheduled once the match is found.
                           timer.cancel();
                           Tools.showInfDialogobox(getActivity(), getString(R.string.checked_in), getString(R.string.worker_checkedIn), false, new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if (listiner != null){
                                       Bundle bundle = new Bundle();
                                       // Hands the parent the job from the latest response rather
                                       // than the one passed in, so it carries the server's
                                       // current statuses.
                                       bundle.putParcelable("selected-commited-job-child",job);
                                       listiner.onDialogButtonClickedwithData(bundle);
                                   }
                               }
                           });
                       }
                   }
               }
            }
        }
    }


    @Override
    public void Error(Throwable cause, int dataRequestType) {

        // A failed call opens the same retry dialog as a parse failure, while the timer keeps
        // polling in the meantime.
        CommonValidations.RetryDialog(getActivity(), this, getCommitrfJobDialogIdentifier);

    }


    @Override
    public void WhatDialogSaid(Serializable data, boolean whatDialogDid, int dialogIdentifyNumber) {

        if (dialogIdentifyNumber == getCommitrfJobDialogIdentifier) {
            if (whatDialogDid) {
                // A confirmed retry sends one extra request on top of the timer's own polling.
                networkCaller.getCommitedJobDetails(RetroFetcher,100,false);
            }
        }

    }
}
