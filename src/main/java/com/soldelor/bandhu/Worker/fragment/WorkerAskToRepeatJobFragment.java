/*
 * Offers the worker a list of availability choices from the session config and sends the picked
 * one to the server as an availability update for the signed-in user. A tap builds a
 * WorkerAddEditRequest, marks a send as pending and passes the request to
 * AvailabilityNetworkCaller, which answers through Success or Error. A successful reply refreshes
 * the stored worker profile and last working day, then shows a dialog whose button opens the
 * dashboard on job history. Failures open a retry or no-internet dialog tagged with one
 * identifier, and WhatDialogSaid resends the stored request when that dialog's positive button is
 * pressed.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.AvailabilityNetworkCaller;
import com.soldelor.bandhu.API_connection.ResponseCarrier;
import com.soldelor.bandhu.Adapters.AvailabilityClickListiner;
import com.soldelor.bandhu.Adapters.RepeateJobAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WorkerAskToRepeatJobFragment extends BaseFragment implements View.OnClickListener, ResponseCarrier, DialogCommunicator {
    View rootView;
    public static String REPEAT_JOB_TITLE = "repeat-job";
    RecyclerView repeat_rv;
    private APIInterface RetroFetcher;
    private AvailabilityNetworkCaller networkCaller;
    private CommitedJobModel commitedJobItem;
    SessionManager manager;
    private WorkerAddEditRequest request;
    // guards against sending a second update while one is in progress
    private boolean hasClicked = false;
    /**
     * Tags both the no-internet and retry dialogs, so WhatDialogSaid can tell their answers apart
     * from any other dialog's.
     */
    private final int updateAvaiabilitySkillsDialogIdentifier = 765;


    CommonDialogButtonClickListiner listiner;

    public static WorkerAskToRepeatJobFragment newInstance(Bundle bundle) {
        WorkerAskToRepeatJobFragment fragment = new WorkerAskToRepeatJobFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_worker_repeat_job_option, container, false);
        manager = new SessionManager(getActivity());
        initVariables();
        initializeUi(rootView);
        return rootView;
    }

    private void initVariables() {
        ((TextView) rootView.findViewById(R.id.heading)).setText(getString(R.string.repeat_job)
                + " " + getString(R.string.qst_mark));
        // Built once per view, so every retry reuses the same service and caller.
        RetroFetcher = APIClient.getClient().create(APIInterface.class);
        networkCaller = new AvailabilityNetworkCaller(getActivity(), this);
    }

    private void initializeUi(View view) {
        if (getArguments() != null) {
            commitedJobItem = getArguments().getParcelable("selected-commited-job-child");
        }
        repeat_rv = view.findViewById(R.id.repeat_rv);
        view.findViewById(R.id.back_to_profileBtn).setOnClickListener(this);
        displayAvailability();
    }

    private void displayAvailability() {
        repeat_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RepeateJobAdapter repeateJobAdapter = new
                RepeateJobAdapter(getActivity(),
                manager.getConfigDetails().
                        getAvailabilities());
        repeateJobAdapter.setOnItemClickLisner(new AvailabilityClickListiner() {
            @Override
            public void onAvilabilitySelected(ArrayList<Availability> avaiability) {
                // The flag is set before the call starts, and Success, Error or the no-network
                // path clears it. Retrying through the dialog reuses the stored request.
                if (!hasClicked) {
                    // A new request is built per accepted tap and kept in the field, so a retry
                    // from the dialog sends exactly these availabilities again.
                    request = new WorkerAddEditRequest();
                    request.setUserId(manager.getUserId());
                    request.setAvailabilities(avaiability);
                    hasClicked = true;
                    updateAvailability();
                }
            }
        });
        repeat_rv.setAdapter(repeateJobAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_to_profileBtn) {
            MoveToHistory();
        }
    }

    private void MoveToHistory() {
        // Opens the dashboard with the flag asking it to show job history, then finishes the
        // hosting activity so that going back does not return here.
        Intent intent = new Intent(getActivity(), WorkerDashboardActivity.class);
        intent.putExtra(WorkerDashboardActivity.SHOW_JOB_HISTORY, true);
        startActivity(intent);
        getActivity().finish();
    }

    private void updateAvailability() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Cleared before the dialog, so a tap after reconnecting can send again.
            // requireNonNull throws if the fragment is no longer attached.
            hasClicked = false;
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, updateAvaiabilitySkillsDialogIdentifier);
            return;
        }
        // Request code 100 is passed along, but neither Success nor Error reads its requestCode,
        // so every response is handled as this update.
        networkCaller.setAvailabilityDetails(RetroFetcher, 100, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int requestCode) {
        try {
            // Any status other than 200 offers a retry, and the finally block still clears the
            // flag.
            if (response.code() == 200) {
                // The body can be read only once. A missing body, malformed JSON or an absent
                // field throws into the catch, which offers a retry. Because message is read
                // before success is checked, a reply without it also ends in a retry even when
                // success is true.
                JsonObject object = new Gson().fromJson(response.body().string(), JsonObject.class);
                boolean success = object.get("success").getAsBoolean();
                String message = object.get("message").getAsString();
                if (success) {
                    // Re-serialises the data element so Gson can bind it to WorkerProfileDetail.
                    // The session then keeps this profile, and the last working day is saved from
                    // its availability.
                    String data = object.get("data").toString();
                    WorkerProfileDetail profileDetail = new Gson().fromJson(data, WorkerProfileDetail.class);
                    manager.setWorkerProfileDetails(profileDetail);
                    Tools.saveLastWorkingDay(manager, profileDetail.getAvailability());
                    // The dialog's button, not the response itself, moves to job history, so the
                    // worker stays here until they press it.
                    Tools.showInfDialogobox(getActivity(), "Availability",
                            "Your Availability is Updated", false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MoveToHistory();
                                }
                            });

                } else {
                    // A refusal from the server shows its message but offers no retry.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } else {
                CommonValidations.RetryDialog(getActivity(), this, updateAvaiabilitySkillsDialogIdentifier);
            }
        } catch (Exception e) {
            Log.d("Error Message", "" + e.getMessage());
            CommonValidations.RetryDialog(getActivity(), this, updateAvaiabilitySkillsDialogIdentifier);
        } finally {
            hasClicked = false;
        }
    }

    @Override
    public void Error(Throwable t, int requestCode) {
        Log.e(getClass().getName(), "RegistrationConfigConstantError: " + t);
        // Transport failures offer the same retry dialog as a bad status, and the pending flag is
        // cleared after the dialog is shown.
        CommonValidations.RetryDialog(getActivity(), this, updateAvaiabilitySkillsDialogIdentifier);
        hasClicked = false;
    }

    @Override
    public void WhatDialogSaid(Serializable response, boolean isPositiveButtonClicked, int mDialogIdentifier) {
        // Only a positive answer to this fragment's own dialog resends. Any other answer leaves
        // the flag clear and waits for a new tap.
        if (mDialogIdentifier == updateAvaiabilitySkillsDialogIdentifier && isPositiveButtonClicked) {
            this.updateAvailability();
        }
    }
}
