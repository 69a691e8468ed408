/*
 * Loads the onboarded worker's profile from the server and fills the summary views. The worker id
 * comes from the "onBoardWorker" intent extra or, when that is empty, from
 * OnBoardWorkerController. getWorkerSummary runs on every onStart, parses the reply into
 * workerSummary and calls setData. No-internet, network failure and parse errors show a dialog
 * whose OK answer reaches WhatDialogSaid and repeats the request. Done, the back arrow and system
 * back all go through backToDashboard, which resets the controller's worker id.
 */
package com.soldelor.bandhu.Contractor.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.OnBoardWorkerController;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.WorkerRegistration;
import com.soldelor.bandhu.Contractor.adapters.WorkerFinalSkillAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Summary of the worker the contractor has just onboarded: details, skills, availability and
 * pickup points as the server has them. Edit reopens the registration with this summary; done
 * returns to the dashboard.
 */
public class ContractorWorkSummaryActivity extends BaseActivity implements View.OnClickListener, DialogCommunicator {

    private static final String TAG = "ContractorWorkSummary";
    /**
     * Tags both the no-internet and the retry dialog of this screen, so OK on either reloads the
     * summary in WhatDialogSaid.
     */
    private final int getWorkerSummaryDialogIdentifier = 4512;
    SessionManager sessionManager;
    String onBoardWorkerId;
    /**
     * Null until the first successful load; the edit button checks it.
     */
    WorkerProfileDetail workerSummary;
    ImageView img_profile;
    TextView txt_worker_name, txt_mobile_no, txt_home_town, txt_availability, txt_nakas;
    RecyclerView recycler_skills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_work_summary);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        sessionManager = new SessionManager(this);
        onBoardWorkerId = getIntent().getStringExtra("onBoardWorker");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(onBoardWorkerId)) {
            onBoardWorkerId = OnBoardWorkerController.getInstance().getOnBoardWorkerId();
        }
        initializeView();
    }

    /**
     * Runs on every start, so the summary shows the edits made after returning from the edit
     * screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWorkerSummary();
    }

    private void initializeView() {
        img_profile = findViewById(R.id.img_profile);
        txt_worker_name = findViewById(R.id.txt_worker_name);
        txt_mobile_no = findViewById(R.id.txt_mobile_no);
        txt_home_town = findViewById(R.id.txt_home_town);
        txt_availability = findViewById(R.id.txt_availability);
        txt_nakas = findViewById(R.id.txt_nakas);
        recycler_skills = findViewById(R.id.recycler_skills);
        // Skills are shown in a grid of three columns.
        recycler_skills.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
        findViewById(R.id.btn_edit_summary).setOnClickListener(this);
        findViewById(R.id.btn_done_summary).setOnClickListener(this);
    }

    private void getWorkerSummary() {
        // Offline, no request is made. The dialog's answer comes back through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonValidations.NoInternetDialog(this, this, getWorkerSummaryDialogIdentifier);
            return;
        }
        showProgress();
        JsonObject jsonObject = new JsonObject();
        // The request carries the session language and the worker's id, and is sent with the
        // no-auth header.
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        jsonObject.addProperty("user_id", onBoardWorkerId);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getWorkerPreSetProperties(APIClient.getNoAuthRequestHeader(this), jsonObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-200 code or success false only hides the progress, leaving the
                    // previous summary on screen.
                    if (response.code() == 200) {
                        // A null body or a missing "success" or "data" field throws here and lands
                        // in the catch, which offers a retry.
                        JsonObject responseObject = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (responseObject.get("success").getAsBoolean()) {
                            workerSummary = new Gson().fromJson(responseObject.get("data").toString(), WorkerProfileDetail.class);
                            setData();
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Error Message " + e.getMessage());
                    CommonValidations.RetryDialog(ContractorWorkSummaryActivity.this, ContractorWorkSummaryActivity.this, getWorkerSummaryDialogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(ContractorWorkSummaryActivity.this, ContractorWorkSummaryActivity.this, getWorkerSummaryDialogIdentifier);
            }
        });
    }

    private void setData() {
        // When the reply has no user data, the name, mobile number, home town and photo keep what
        // they showed before.
        UserDetails userDetails = workerSummary.getUserData();
        if (userDetails != null) {
            // Example: first "Ram" and last null gives "Ram "; an empty first name gives "- "
            // followed by the last name.
            txt_worker_name.setText(getOrDash(userDetails.getFirstName()) + " " + (userDetails.getLastName() != null ? userDetails.getLastName() : ""));
            txt_mobile_no.setText(getOrDash(userDetails.getMobileNo()));
            txt_home_town.setText(getOrDash(userDetails.getHomeTown()));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.profile_photo);
            requestOptions.error(R.drawable.profile_photo);
            // profile_photo shows while the image loads and when it fails.
            Glide.with(this).setDefaultRequestOptions(requestOptions).load(userDetails.getImage()).into(img_profile);
        }
        // A new adapter is set on each load; null skills give an empty grid.
        recycler_skills.setAdapter(new WorkerFinalSkillAdapter(workerSummary.getSkills() != null ? workerSummary.getSkills() : new ArrayList<>(), this));

        StringBuilder availabilities = new StringBuilder();
        if (workerSummary.getAvailability() != null) {
            for (Availability availability : workerSummary.getAvailability()) {
                // Names are joined with ", ", e.g. "Morning, Evening"; with no entries the text is
                // "-".
                if (availabilities.length() > 0) availabilities.append(", ");
                availabilities.append(availability.getName());
            }
        }
        txt_availability.setText(availabilities.length() > 0 ? availabilities.toString() : "-");

        // Counts naka ids across all pickup points. Example: points with 2 and 3 ids give "5". A
        // point with a null list adds 0, and no points give "0".
        int nakasCount = 0;
        if (workerSummary.getPickupPoints() != null) {
            for (PickupPoint pickupPoint : workerSummary.getPickupPoints()) {
                if (pickupPoint.getNakasId() != null) nakasCount += pickupPoint.getNakasId().size();
            }
        }
        txt_nakas.setText(String.valueOf(nakasCount));
    }

    private String getOrDash(String value) {
        // Null or empty values become "-".
        return !TextUtils.isEmpty(value) ? value : "-";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_summary:
                // Nothing to edit until the summary has loaded.
                if (workerSummary != null) {
                    Intent intent = new Intent(this, WorkerRegistration.class);
                    // The whole loaded object goes under "summmary_edit", the key SignUpFragment
                    // also reads from its arguments.
                    intent.putExtra("summmary_edit", workerSummary);
                    startActivity(intent);
                }
                break;
            case R.id.btn_done_summary:
            case R.id.back_btn_layout:
                backToDashboard();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same route as done, so every exit resets the onboarding worker id.
        backToDashboard();
    }

    /**
     * The worker is saved by now, so leaving clears the onboarding id and closes the onboarding
     * screens above the dashboard.
     */
    private void backToDashboard() {
        OnBoardWorkerController.getInstance().resetWorkerId();
        Intent intent = new Intent(this, ContractorDashboardActivity.class);
        // CLEAR_TOP finishes the activities above an existing dashboard in the task and brings it
        // forward; finish() also ends this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean isOk, int identifier) {
        // A cancelled dialog (isOk false) leaves the screen as it is, with no reload.
        if (identifier == getWorkerSummaryDialogIdentifier && isOk) {
            getWorkerSummary();
        }
    }
}
