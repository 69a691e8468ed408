/*
 * Loads the logged-in contractor's call log from the API and lists the calls, showing a no-result
 * view when the server reports failure or the response cannot be handled. The request starts as
 * soon as the view is created. If there is no network, or the call or parsing fails, a dialog
 * offers a retry. That dialog answers through WhatDialogSaid with this fragment's identifier, and
 * a positive answer repeats the request. As on the other dashboard screens, a one-time info dialog
 * is shown until confirmed and can be reopened from the question-mark button.
 */
package com.soldelor.bandhu.Contractor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.adapters.ContractorCallWorkerAdapter;
import com.soldelor.bandhu.Contractor.models.CallLogModel;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractorCallFragment extends BaseFragment implements DialogCommunicator {
    private View rootview, no_result_view;
    private Context context;
    /**
     * Request code passed to the no-internet and retry dialogs. WhatDialogSaid matches on it to
     * know which request to repeat.
     */
    private final int getCallLogListDialogIdentifier = 6741;
    boolean stateIsFirstTime;
    FirstTimeState firstTimeState;
    RecyclerView call_worker_recyclerview;
    UserDetails userDetails;
    SessionManager sessionManager;
    ContractorCallWorkerAdapter callAdapter;
    /**
     * Replaced wholesale by each successful parse rather than appended to.
     */
    private ArrayList<CallLogModel> callLogModelArrayList = new ArrayList<>();

    public static ContractorCallFragment newInstance() {
        Bundle args = new Bundle();
        ContractorCallFragment fragment = new ContractorCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against a missing activity; the cast still assumes the host is
        // ContractorDashboardActivity.
        if (((ContractorDashboardActivity) getActivity()) != null) {
            ((ContractorDashboardActivity) getActivity()).getHelp_button().setImageDrawable(getResources().getDrawable(R.drawable.help_button_red));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_contractor_call, container, false);
        // The request below and the dialogs use this view context, so it must be set before
        // getCallLogList runs.
        context = rootview.getContext();
        initilizeView();
        getCallLogList();
        return rootview;
    }

    private void initilizeView() {
        sessionManager = new SessionManager<>(getActivity());
        userDetails = sessionManager.getUserDetails();
        firstTimeState = sessionManager.getIsFirstTimeState();
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getCall_log();
        // The first-time state object is kept so the info dialog's click listener can update and
        // save it.
        if (!stateIsFirstTime) {
            showInfDialog();
        }
        call_worker_recyclerview = (RecyclerView) rootview.findViewById(R.id.call_worker_recyclerview);
        no_result_view = rootview.findViewById(R.id.no_result_view);
        ((ContractorDashboardActivity) getActivity()).setQuestionMarkNavigationBarClick(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                try {
                    showInfDialog();
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The request body holds only contractor_id, taken from the stored user details. A missing
     * network shows a dialog instead of sending anything.
     */
    private void getCallLogList() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, ContractorCallFragment.this, getCallLogListDialogIdentifier);
            return;
        }
        showProgress();


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        JsonObject param = new JsonObject();
        param.addProperty("contractor_id", userDetails.getUserId());

        // The auth header is built from the context; the call is enqueued, so the callbacks arrive
        // later.
        Call<ResponseBody> callLogsCall = apiInterface.getCallLogs(APIClient.getAuthRequestHeader(context), param);
        callLogsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Only HTTP 200 is examined. Any other code just hides the progress in finally
                    // and leaves the views unchanged.
                    if (response.code() == 200) {

                        JsonObject Response_Body = new Gson().fromJson(response.body().string(), JsonObject.class);
                        // The body's "success" boolean decides between hiding and showing the
                        // no-result view.
                        if (Response_Body.get("success").getAsBoolean()) {

                            no_result_view.setVisibility(View.GONE);
                            // The "data" element is serialized back to JSON text so Gson can map
                            // it into a typed list through TypeToken.
                            String dataJson = Response_Body.get("data").toString();
                            callLogModelArrayList = new Gson().fromJson(dataJson, new TypeToken<ArrayList<CallLogModel>>() {
                            }.getType());

                            // An empty or null list builds no adapter, so the recycler keeps its
                            // previous content.
                            if (Tools.notNullAndEmpty(callLogModelArrayList)) {
                                DisplayContactList();
                            }


                        } else {
                            no_result_view.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    Log.d("Error Message", "" + e.getMessage());
                    no_result_view.setVisibility(View.VISIBLE);
                    CommonValidations.RetryDialog(context, ContractorCallFragment.this, getCallLogListDialogIdentifier);
                } finally {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network-level failure the progress is hidden and only the retry dialog is
                // shown; the no-result view is not changed.
                hideProgress();
                CommonValidations.RetryDialog(context, ContractorCallFragment.this, getCallLogListDialogIdentifier);
            }
        });

    }

    private void DisplayContactList() {
        // A new adapter and layout manager are set on each successful load.
        callAdapter = new ContractorCallWorkerAdapter(context, callLogModelArrayList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        call_worker_recyclerview.setLayoutManager(manager);
        call_worker_recyclerview.setAdapter(callAdapter);
    }

    private void showInfDialog() {
        Tools.showInfDialogobox(getActivity(), getString(R.string.call_log), getString(R.string.call_log_view), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the dialog marks the call-log intro as seen and persists the whole
                // state.
                firstTimeState.setCall_log(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean isSuccess, int requestMode) {
        switch (requestMode) {

            case getCallLogListDialogIdentifier:
                if (isSuccess) {
                    getCallLogList();
                }
                break;

        }
    }
}
