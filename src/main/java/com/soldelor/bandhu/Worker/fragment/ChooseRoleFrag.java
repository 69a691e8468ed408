/*
 * Shows the worker's skills in a list where a role is picked for each, and saves those choices to
 * the server when the host profile activity's forward or save button is pressed. The skill list is
 * read from the host activity in onCreate. The adapter is built from that same list, and the save
 * path reads and changes it. Saving fills in missing roles, checks that every skill has one, picks
 * the onboarded worker's id or the session user's id, then posts the request. The request and mode
 * are kept in fields so that the no-internet or retry dialog can resend the same request through
 * WhatDialogSaid.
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.adapter.SkillRoleSelectionAdapter;
import com.soldelor.bandhu.Worker.model.SelectedSkills;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseRoleFrag extends BaseFragment implements DialogCommunicator {

    private static final String TAG="ChooseRoleFrag";
    SessionManager sessionManager;

    RecyclerView roleList_Rv;
    ArrayList<SelectedSkills> skillsArrayList;

    private View rootView;

    /**
     * Tag passed to the no-internet and retry dialogs; WhatDialogSaid resends only when a positive
     * answer comes back with this value.
     */
    private final int updateWorkerSkillsDialogIdentifier = 3265;

    /**
     * Last request and mode sent, kept so a retry from a dialog resends the same request without
     * rebuilding it.
     */
    WorkerAddEditRequest setSkillRequest;
    int currentMode;

    SkillRoleSelectionAdapter adapter;

    public ChooseRoleFrag() {
    }
    public static ChooseRoleFrag newInstance(Bundle args) {
       ChooseRoleFrag fragment = new ChooseRoleFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be SetWorkerProfileStepOneActivity, since the cast throws otherwise; the
        // list is read once, before the view exists.
        skillsArrayList = ((SetWorkerProfileStepOneActivity)getActivity()).getOldList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_role_frag_layout, container, false);
        // initializeView must run first: it creates sessionManager, which every save path reads.
        initializeView(rootView);

        ((SetWorkerProfileStepOneActivity)getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // ADD_MODE means moving forward: after a successful save the next profile step
                // opens, or the activity finishes in the NGO flow.
                CheckAndUpdateSkillsAndRoles(CommonConstants.ADD_MODE);
            }
        });

        ((SetWorkerProfileStepOneActivity)getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // EDIT_MODE means save only: after a successful save the activity finishes.
                CheckAndUpdateSkillsAndRoles(CommonConstants.EDIT_MODE);
            }
        });

        return rootView;
    }

    /**
     * Saves only when every skill has a role and a target user id is known; otherwise it returns
     * without any message. During onboarding the id is the onboarded worker's, held by the host
     * activity; otherwise it is the logged-in user's id from the session.
     */
    private void CheckAndUpdateSkillsAndRoles(int mode) {
        // A row never scrolled into view has not written its role: it takes the one a row starts with.
        for (SelectedSkills skill : skillsArrayList) if (TextUtils.isEmpty(skill.getRoleId())) skill.setRoleId(com.soldelor.bandhu.DataStore.Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "karigar"));
        // After the fill above, this fails only if the role lookup itself gives an empty id.
        if (hasValidData(skillsArrayList)) {
            Log.d(TAG, "CheckAndUpdateSkillsAndRoles: isONBOARD "+((SetWorkerProfileStepOneActivity) getActivity()).isONBOARD());
            if (((SetWorkerProfileStepOneActivity) getActivity()).isONBOARD()) {
                String onBoardWorkerId = ((SetWorkerProfileStepOneActivity) getActivity()).getOnBoardWorkerId();
                Log.d(TAG, "CheckAndUpdateSkillsAndRoles:onBoardWorkerId "+onBoardWorkerId);
                // An empty onboarding id stops the save silently; the logged-in user's id is not
                // used in its place.
                if (!TextUtils.isEmpty(onBoardWorkerId))
                    UpdateWorkerSkillsApiCall(mode, onBoardWorkerId);
            } else {
                Log.d(TAG, "CheckAndUpdateSkillsAndRoles: "+sessionManager.getUserDetails());
                Log.d(TAG, "CheckAndUpdateSkillsAndRoles: sessionManager.getUserDetails().getUserId() "+sessionManager.getUserDetails().getUserId());
                if (!TextUtils.isEmpty(sessionManager.getUserDetails().getUserId()))
                    UpdateWorkerSkillsApiCall(mode, sessionManager.getUserDetails().getUserId());
            }
        }
    }

    /**
     * Builds a new request from the current list on each button press, so role edits since the
     * last attempt are included; the retry path reuses the stored request instead.
     */
    private void UpdateWorkerSkillsApiCall(int currentMode, String userId) {
        setSkillRequest = new WorkerAddEditRequest();
        setSkillRequest.setUserId(userId);
        setSkillRequest.setSkills(skillsArrayList);
        UpdateWorkerSkillsApiCall(setSkillRequest,currentMode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initializeView(View view) {
        sessionManager = new SessionManager(getActivity());
        roleList_Rv = (RecyclerView) view.findViewById(R.id.roleList_Rv);
        roleList_Rv.setLayoutManager( new LinearLayoutManager(getActivity()));

        // A null or empty list leaves the recycler with no adapter, so no rows are shown.
        if (skillsArrayList != null && !skillsArrayList.isEmpty()) {
            adapter= new SkillRoleSelectionAdapter(getActivity(), skillsArrayList);
            roleList_Rv.setAdapter(adapter);
        }

        // In EDIT_MODE the activity's buttons switch to back/save labels instead of the forward
        // flow.
        if (((SetWorkerProfileStepOneActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE) {
            ((SetWorkerProfileStepOneActivity) getActivity()).setWorkerButtonModes(CommonConstants.EDIT_MODE);
            ((SetWorkerProfileStepOneActivity) getActivity()).getCancelButton().setText(getString(R.string.back));
            ((SetWorkerProfileStepOneActivity) getActivity()).getSaveButton().setText(getString(R.string.save));
        }
    }


    /**
     * Returns false if any skill lacks a role; an empty list returns true, so a save with no
     * skills still goes to the server.
     */
    private boolean hasValidData(ArrayList<SelectedSkills> list) {
        boolean isValid = true;
        for (SelectedSkills skills : list) {
            if (TextUtils.isEmpty(skills.getRoleId())) {
                //no role selected for this skill
                isValid = false;
            }
        }
        return isValid;
    }


    /**
     * Stores the request and mode before anything else, so that WhatDialogSaid can call this again
     * with the same values. When offline it shows the dialog and returns without sending.
     */
    private void UpdateWorkerSkillsApiCall(WorkerAddEditRequest setSkillRequest, int currentMode) {
        this.setSkillRequest = setSkillRequest;
        this.currentMode = currentMode;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, updateWorkerSkillsDialogIdentifier);
            return;
        }

        // The language is set on every attempt from the session, so a retry sends the current
        // language.
        setSkillRequest.setLanguageCode(new SessionManager(Objects.requireNonNull(getActivity())).getCurrentLang());
        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.setWorkerSkills(APIClient.getNoAuthRequestHeader(getActivity()),setSkillRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only HTTP 200 is parsed. The JSON body then carries its own success flag,
                    // with data on success and message otherwise.
                    if (response.code() == 200) {
                        String ResponseBody = response.body().string();
                        JsonObject jsonObject =new Gson().fromJson(ResponseBody,JsonObject.class);
                        if (jsonObject.get("success").getAsBoolean()) {
                            String data = jsonObject.get("data").toString();
                            WorkerProfileDetail setWorkerProfileStepTwoRequest = new Gson().fromJson(data, WorkerProfileDetail.class);


                            // The profile returned by the server replaces the one in the session
                            // before any navigation happens.
                            sessionManager.setWorkerProfileDetails(setWorkerProfileStepTwoRequest);
                            // The NGO check comes before the plain ADD_MODE branch. Result code
                            // Continue3StepIdentifier tells the caller to finish instead of
                            // opening step two.
                            if (currentMode == CommonConstants.ADD_MODE && ((SetWorkerProfileStepOneActivity)getActivity()).isNGOFlow()) {
                                getActivity().setResult(CommonConstants.ProgressManagerActivity.Continue3StepIdentifier);
                                getActivity().finish();
                            }else if(currentMode == CommonConstants.ADD_MODE){
                                Intent intent = new Intent(getActivity(), SetWorkerProfileStepTwoActivity.class);
                                if (((SetWorkerProfileStepOneActivity)getActivity()).isONBOARD()){
                                    intent.putExtra("onBoardWorker",((SetWorkerProfileStepOneActivity)getActivity()).getOnBoardWorkerId());
                                }
                                getActivity().startActivity(intent);
                            }else if (currentMode == CommonConstants.EDIT_MODE) {
                                getActivity().finish();
                            }

                        } else {

                            String message = jsonObject.get("message").toString();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed or lacks a field such as success lands here and
                    // offers a retry. A non-200 reply only shows a toast.
                    Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();

                    CommonValidations.RetryDialog(getActivity(), ChooseRoleFrag.this, updateWorkerSkillsDialogIdentifier);
                } finally {
                    // Runs on every path, including after an exception, so the progress indicator
                    // is closed whatever the reply.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                // A network failure also offers the retry dialog, which resends the stored
                // request.
                CommonValidations.RetryDialog(getActivity(), ChooseRoleFrag.this, updateWorkerSkillsDialogIdentifier);
            }
        });
    }

    @Override
    public void WhatDialogSaid(Serializable extensionData, boolean DialogAction, int DialogIdentifier) {
        if (DialogIdentifier == updateWorkerSkillsDialogIdentifier && DialogAction) {
            UpdateWorkerSkillsApiCall(setSkillRequest,currentMode);
        }
    }
}
