/*
 * Lets a worker choose a pickup point (naka) for each city and sends that choice to the server
 * during the second profile step. onCreate builds the starting selection from saved profile
 * details or from the onboarded worker's summary. The city list is then shown through
 * PickuppointCityAdapter, and its click callback keeps selectedPikpoint up to date. The host
 * activity's Forward and Save buttons both pass through UpdateNakasDetails into setNakasDetails,
 * with ADD_MODE or EDIT_MODE. The host must be SetWorkerProfileStepTwoActivity, because each
 * lifecycle step casts getActivity() to it and any other host fails with a ClassCastException.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Contractor.activities.ContractorWorkSummaryActivity;
import com.soldelor.bandhu.Employer.adapters.PickuppointCityAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.City;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNakasFrag extends BaseFragment implements DialogCommunicator {
    private View rootView;
    SessionManager sessionManager;
    ArrayList<City> cityLists = new ArrayList<>();
    private RecyclerView recycle_list_view;
    /**
     * This is the selection that gets submitted. onCreate may swap in a different list, but after
     * that the click listener only changes it in place. As a result, the instance handed to the
     * adapter is the same one UpdateNakasDetails puts into the request.
     */
    ArrayList<PickupPoint> selectedPikpoint = new ArrayList<>();
    /**
     * The last request and mode sent are kept here so that WhatDialogSaid can resend exactly the
     * same call after the user taps retry.
     */
    WorkerAddEditRequest request;
    /**
     * The no-internet dialog and the retry dialog both use this code, so a retry from either one
     * reaches the resend branch in WhatDialogSaid.
     */
    private final int setNakaDetailsDialogIdentifier = 1231;
    int currentMode;
    /**
     * This is never reassigned in the code shown, so the adapter is always built in editable form.
     */
    private boolean ISEDITABLE = true;

    public static AddNakasFrag newInstance(Bundle bundle) {
        AddNakasFrag fragment = new AddNakasFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());

        // When saved profile data exists, its pickup points become the starting selection. Without
        // it, the button that would submit nothing is hidden: Save in EDIT_MODE and Forward in the
        // other modes.
        if (sessionManager.getWorkerProfileDetails() != null && sessionManager.getWorkerProfileDetails().getPickupPoints() != null) {
            selectedPikpoint = sessionManager.getWorkerProfileDetails().getPickupPoints();
            // Saved points already form a selection that can be submitted, so in ADD_MODE the
            // Forward button is shown straight away.
            if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.ADD_MODE) {
                ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
            }
        } else {
            if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE) {
                ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.GONE);
            } else {
                ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.GONE);
            }
        }

        // An onboard flow overrides the session selection. EDIT_MODE starts from the onboarded
        // worker's summary, and ADD_MODE starts empty, so the logged-in user's own points never
        // leak into another worker's profile.
        if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD() && ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary() != null &&
                ((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE) {
            selectedPikpoint = ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary().getPickupPoints();
            ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.VISIBLE);
        } else if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD() &&
                ((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.ADD_MODE) {
            selectedPikpoint = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_naka_fragment, container, false);
        initializeView(rootView);
        setPickuoPointAdapter();

        return rootView;
    }

    private void initializeView(View rootView) {
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());

        recycle_list_view = (RecyclerView) rootView.findViewById(R.id.recycle_list_view);

        ((SetWorkerProfileStepTwoActivity) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // An empty selection is never sent. The user gets a snackbar instead.
                if (!selectedPikpoint.isEmpty()) {
                    if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD()) {
                        String contractorId = ((SetWorkerProfileStepTwoActivity) getActivity()).getOnBoardWorkerId();
                        // When the activity holds no onboard worker id, the id is taken from the
                        // summary's user data. The catch swallows any failure along that chain,
                        // such as a missing summary, and leaves the id empty so the toast below
                        // shows.
                        if (TextUtils.isEmpty(contractorId)) {
                            try {
                                contractorId = ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary().getUserData().getUserId();
                            } catch (Exception e) {
                            }
                        }
                        if (!TextUtils.isEmpty(contractorId)) {
                            UpdateNakasDetails(CommonConstants.ADD_MODE, contractorId);
                        } else {
                            Toast.makeText(getActivity(), "Something wrong while  Editing Onboard worker ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Outside onboarding, the pickup points are saved for the logged-in user's
                        // own account.
                        UpdateNakasDetails(CommonConstants.ADD_MODE, sessionManager.getUserDetails().getUserId());
                    }

                } else {
                    Snackbar.make(rootView, getString(R.string.selectPickPoints), Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        ((SetWorkerProfileStepTwoActivity) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                if (!selectedPikpoint.isEmpty()) {
                    if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD()) {
                        String contractorId = ((SetWorkerProfileStepTwoActivity) getActivity()).getOnBoardWorkerId();
                        if (TextUtils.isEmpty(contractorId)) {
                            try {
                                contractorId = ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary().getUserData().getUserId();
                            } catch (Exception e) {
                            }
                        }
                        if (!TextUtils.isEmpty(contractorId)) {
                            UpdateNakasDetails(CommonConstants.EDIT_MODE, contractorId);
                        } else {
                            Toast.makeText(getActivity(), "Something wrong while  Editing Onboard worker ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        UpdateNakasDetails(CommonConstants.EDIT_MODE, sessionManager.getUserDetails().getUserId());
                    }
                } else {
                    Snackbar.make(rootView, getString(R.string.selectPickPoints), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A new request is built on each press from the current selection. The language code is added
     * later, in setNakasDetails.
     */
    private void UpdateNakasDetails(int currentMode, String user_id) {
        request = new WorkerAddEditRequest();
        request.setUserId(user_id);
        request.setPickUpPoints(selectedPikpoint);
        setNakasDetails(request, currentMode);
    }

    /**
     * The adapter reports a click as a PickupPoint in the bundle under "pickup_points". Existing
     * entries are matched by city id, ignoring case. An empty naka id removes every entry for that
     * city, and a non-empty one overwrites the naka id in place. A city not yet selected is
     * appended only when its naka id is non-empty. For example, from [{city "5", naka "12"}], a
     * click of {city "5", naka ""} leaves the list empty. A click of {city "7", naka "3"} appends
     * a second entry instead.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner = bundle -> {
        PickupPoint pickupPoint = bundle.getParcelable("pickup_points");
        if (pickupPoint != null) {
            boolean ISFOUND = false;
            Iterator<PickupPoint> iterator = selectedPikpoint.iterator();
            while (iterator.hasNext()) {
                PickupPoint selected = iterator.next();
                if (selected.getCitiesId().equalsIgnoreCase(pickupPoint.getCitiesId())) {
                    ISFOUND = true;
                    if (pickupPoint.getNakasId().isEmpty()) {
                        iterator.remove();
                    } else {
                        selected.setNakasId(pickupPoint.getNakasId());
                    }
                }
            }
            if (!ISFOUND && pickupPoint.getNakasId() != null && !pickupPoint.getNakasId().isEmpty())
                selectedPikpoint.add(pickupPoint);
        }
    };

    /**
     * The cities come from the stored config. When that list is null, no adapter or layout manager
     * is set, so nothing is listed.
     */
    private void setPickuoPointAdapter() {
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());

        cityLists = sessionManager.getConfigDetails().getCities();

        if (cityLists != null) {
            recycle_list_view.setHasFixedSize(true);
            final PickuppointCityAdapter adapter = new PickuppointCityAdapter(getActivity(), cityLists, recycle_list_view, selectedPikpoint, ISEDITABLE, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recycle_list_view.setNestedScrollingEnabled(true);
            recycle_list_view.setLayoutManager(layoutManager);
            recycle_list_view.setAdapter(adapter);
            // The listener is attached after setAdapter. It is this listener that keeps
            // selectedPikpoint in step with what the user picks in the list.
            adapter.setOnAdapteritemClickListiner(onAdapteritemClickListiner);
        }

    }

    /**
     * The request and mode are stored before the network check. That way, a later retry from
     * either dialog resends the same data through this same method.
     */
    private void setNakasDetails(WorkerAddEditRequest request, int currentMode) {
        request.setLanguageCode(new SessionManager(Objects.requireNonNull(getActivity())).getCurrentLang());
        this.request = request;
        this.currentMode = currentMode;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // When there is no network, no call is made; the dialog passes its answer back through
            // WhatDialogSaid.
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, setNakaDetailsDialogIdentifier);
        } else {
            showProgress();
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            // The request is sent with the no-auth header built by APIClient.
            Call<ResponseBody> call = apiInterface.setNakas(APIClient.getNoAuthRequestHeader(getActivity()),
                    request);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only HTTP 200 is parsed. Any other code falls through silently, and
                        // finally still hides the progress indicator.
                        if (response.code() == 200) {
                            JsonObject object = new Gson().fromJson(response.body().string(), JsonObject.class);

                            // The body must be a JSON object with "success", "message" and "data".
                            // Gson's get returns null for a missing key, and the
                            // NullPointerException that follows lands in the catch, which offers a
                            // retry.
                            boolean success = object.get("success").getAsBoolean();
                            String msg = object.get("message").getAsString();
                            if (!success) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // Returning here still runs the finally block, so the progress
                                // indicator is hidden even when the server refuses the request.
                                return;
                            } else {
                                String resNakaDetails = object.get("data").toString();
                                WorkerProfileDetail workerProfileDetail = new Gson().fromJson(resNakaDetails, WorkerProfileDetail.class);
                                // The returned profile replaces the saved details, which are what
                                // onCreate reads the next time this screen opens.
                                sessionManager.setWorkerProfileDetails(workerProfileDetail);
                                sessionManager.setWorkerProfile(true);

                                // For ADD_MODE in a normal flow, an onboarded worker goes to the
                                // contractor summary while this screen stays open. Other users go
                                // to the dashboard as a new task, and this screen finishes. In the
                                // NGO flow, every mode returns result BackFromChooseNakas to the
                                // caller and finishes.
                                if (!((SetWorkerProfileStepTwoActivity) getActivity()).isNGOFLOW()) {
                                    if (currentMode == CommonConstants.ADD_MODE) {
                                        if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD()) {
                                            Intent intent = new Intent(getActivity(), ContractorWorkSummaryActivity.class);
                                            intent.putExtra("onBoardWorker", ((SetWorkerProfileStepTwoActivity) getActivity()).getOnBoardWorkerId());
                                            getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), WorkerDashboardActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            sessionManager.setWorkerProfile(true);
                                            intent.putExtra(WorkerDashboardActivity.FOR_FIRST_TIME, "yess");
                                            getActivity().startActivity(intent);
                                            getActivity().finish();
                                        }
                                    } else {
                                        // In a normal flow, EDIT_MODE simply closes the screen
                                        // after a successful save.
                                        if (currentMode == CommonConstants.EDIT_MODE) getActivity().finish();
                                    }
                                } else {
                                    // The availability flag is cleared before the caller receives
                                    // BackFromChooseNakas.
                                    sessionManager.setWantAvailability(false);
                                    getActivity().setResult(CommonConstants.ProgressManagerActivity.BackFromChooseNakas);
                                    getActivity().finish();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Failures while reading or acting on the body, including malformed JSON,
                        // end in a retry dialog tagged with this fragment's identifier.
                        Log.d("Error Message", "" + ex.getMessage());
                        CommonValidations.RetryDialog(getActivity(), AddNakasFrag.this,
                                setNakaDetailsDialogIdentifier);
                    } finally {
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure the progress indicator is hidden before the retry
                    // dialog opens, since there is no finally block here.
                    hideProgress();
                    CommonValidations.RetryDialog(getActivity(), AddNakasFrag.this, setNakaDetailsDialogIdentifier);
                }
            });
        }
    }


    @Override
    public void WhatDialogSaid(Serializable data, boolean isRetry, int dialogIdentifierCode) {
        // Only a retry from this fragment's own dialog resends the stored request and mode.
        // Cancelling, or answering another dialog, does nothing.
        if (dialogIdentifierCode == setNakaDetailsDialogIdentifier && isRetry) {
            setNakasDetails(request, currentMode);
        }
    }
}
