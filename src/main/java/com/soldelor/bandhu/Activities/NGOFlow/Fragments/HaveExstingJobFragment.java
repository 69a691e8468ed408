/*
 * Asks whether the user already has a job during the third step of a progress flow, stores the
 * answer in the NGO details kept by the session and sends it to the
 * "update-ngo-company-user-details" endpoint. A tap on yes or no sets the shared status flag,
 * writes it into the saved details and posts the request. The reply comes back to Success or
 * Error, matched by a request identifier. A valid reply picks the next screen from status and
 * hands it to the replace callback. A failed request opens a retry dialog, and its answer comes
 * back through WhatDialogSaid to resend the same request.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs.AjivikaProgressDialog;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.AjivikaProgressTypes;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;

public class HaveExstingJobFragment extends Fragment implements DialogCommunicator, View.OnClickListener,
        ResponseStringCarrier {
    View view;
    Context context;
    Bundle bundle;
    SessionManager sessionManager;
    AppCompatImageView img_back;
    LinearLayoutCompat linear_yes,linear_n0;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity. Success relies on it to move to the next screen.
     */
    ReplaceFragment fragmentReplace;
    NGOConfigResponse ngoDataResponse;
    /**
     * Passed with the progress dialog so its answer can be told apart, but WhatDialogSaid acts
     * only on RetryStep2Identify, so answers carrying this value do nothing here.
     */
    private final int AjivikaStep_3_EnabledIdentifier = 84952;
    private static final String TAG = "HaveExstingJobFragment";
    /**
     * Holds the last answer picked: getJsonForSavingStep2 reads it for the request body and
     * Success reads it to choose the next screen, so it must be set before saveStep2 runs.
     */
    boolean status = false;
    /**
     * Request identifier that Success and Error compare against; replies carrying any other
     * identifier are ignored.
     */
    private final int step2SaveIdentify = 782;
    /**
     * Identifier given to the retry dialog, so WhatDialogSaid can recognise its answer and resend
     * the save.
     */
    private final int RetryStep2Identify = 823;

    public HaveExstingJobFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Success later writes the next-screen key into this same bundle and passes it to the
            // replace callback, so it carries the original arguments forward.
            bundle = getArguments();
        }
    }

    public static HaveExstingJobFragment getFragment(Bundle bundle, ReplaceFragment replaceFragment) {
        HaveExstingJobFragment fragment = new HaveExstingJobFragment();
        fragment.fragmentReplace = replaceFragment;
        Bundle args = bundle;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host is the replace callback, so a fragment that the system recreates reaches the live
     * activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReplaceFragment) {
            fragmentReplace = (ReplaceFragment) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_have_exsting_job, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        this.view = view;
        // The step-three dialog opens before the views are looked up, because it needs only the
        // context and string resources already set.
        getBundleForStep_3();
        initViews();
        initVariables();
        initListeners();
    }

    private void initViews() {
        linear_n0 = view.findViewById(R.id.linear_n0);
        linear_yes = view.findViewById(R.id.linear_yes);
        img_back = view.findViewById(R.id.img_back);
    }

    private void initVariables() {
        sessionManager = new SessionManager(context);
        // onClick reads getData().getExistingJobDetails().get(0) with no checks, so the session
        // must hold details with at least one existing-job entry before a choice is tapped.
        ngoDataResponse = sessionManager.getNGODetails();

    }

    private void initListeners() {
        linear_yes.setOnClickListener(this);
        linear_n0.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void getBundleForStep_3() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaTitle, getResources().getString(R.string.txt_step3_title));
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle, getResources().getString(R.string.txt_step_3_sub_title));
        bundle.putString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg, getResources().getString(R.string.continue_text));
        bundle.putString(CommonConstants.AjivikaCommonConstants.Step3LocationText, getResources().getString(R.string.txt_step_3_job_txt));
        bundle.putString(CommonConstants.AjivikaCommonConstants.Step3JobText, getResources().getString(R.string.txt_step_3_loc_txt));
        bundle.putInt(CommonConstants.AjivikaCommonConstants.Step3LocationImage, R.drawable.ic_clipboard_full);
        bundle.putInt(CommonConstants.AjivikaCommonConstants.Step3JobImage, R.drawable.ic_house_big);
        // The dialog's tracker shows steps one and two as completed and step three as in progress.
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1, AjivikaProgressTypes.completed);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2, AjivikaProgressTypes.completed);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3, AjivikaProgressTypes.inprogress);
        AjivikaProgressDialog.instance().showDialog(getActivity(), context, AjivikaStep_3_EnabledIdentifier, this, bundle);
    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean positive, int whichDialog) {
        // Only whichDialog is checked, not positive, so any answer from the retry dialog resends
        // the save.
        if (whichDialog == RetryStep2Identify)
            saveStep2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_n0:
                status = false;
                // For "no", the answer is written into the first existing-job entry and the
                // session is saved before the request, so the stored copy holds the choice even if
                // the request then fails.
                ngoDataResponse.getData().getExistingJobDetails().get(0).setExistingJob(status);
                sessionManager.setNGODetails(ngoDataResponse);
                Log.d(TAG, "onClick:  ngoDataResponse.getData().getExistingJobDetails().get(0) " + ngoDataResponse.getData().getExistingJobDetails().get(0).isExistingJob());
                saveStep2();
                break;
            case R.id.linear_yes:
                status = true;
                // The "yes" branch does the same with true, and saveStep2 then sends the flag that
                // was just set.
                ngoDataResponse.getData().getExistingJobDetails().get(0).setExistingJob(status);
                sessionManager.setNGODetails(ngoDataResponse);
                Log.d(TAG, "onClick:  ngoDataResponse.getData().getExistingJobDetails().get(0) " + ngoDataResponse.getData().getExistingJobDetails().get(0).isExistingJob());
                saveStep2();
                break;
            case R.id.img_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
        }
    }

    private void saveStep2() {
        CommonMethods.showProgress(context);
        CommonMethods.hideProgress();
        // The reply comes back to this fragment as a ResponseStringCarrier, tagged with
        // step2SaveIdentify.
        GetData.instance().getResponse(context, "update-ngo-company-user-details", getJsonForSavingStep2(), step2SaveIdentify, this,true);
    }

    private JsonObject getJsonForSavingStep2() {
        JsonObject jsonObject = new JsonObject();
        // If the details, their data or the company list are missing, the request is sent with an
        // empty JSON object; otherwise the user-details id comes from the first company entry.
        if (ngoDataResponse != null && ngoDataResponse.getData() != null && ngoDataResponse.getData().getNgoCompany() != null) {
            jsonObject.addProperty("is_existing_job",status);
            jsonObject.addProperty("language_code",sessionManager.getCurrentLang());
            // get(0) expects the company list, when present, to hold at least one entry.
            jsonObject.addProperty("ngo_company_user_details_id",ngoDataResponse.getData().getNgoCompany().get(0).getNgoCompanyUserDtlId());
        }
        return jsonObject;
    }

    @Override
    public void Success(String response, int requestId) {
        CommonMethods.hideProgress();
        if (requestId == step2SaveIdentify)
            if (ResponseValidator.getInstance().IsValid(context, response, false)) {
               // The next screen depends on the answer: status true sets ExistingJobFragment as
               // the replace key, false sets CurrentResidenceFragment.
               if(status) bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey,
                        AjivikaFragmentList.ExistingJobFragment);
               else bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey,
                        AjivikaFragmentList.CurrentResidenceFragment);
                // This relies on fragmentReplace, which onAttach resets to the host activity when
                // that activity implements ReplaceFragment.
                fragmentReplace.replace(bundle);
            }
    }

    @Override
    public void Error(Throwable throwable, int requestId) {
        CommonMethods.hideProgress();
        // Any failed save of this request opens a retry dialog whose answer comes back to
        // WhatDialogSaid, which sends the request again with the same status.
        if (requestId == step2SaveIdentify)
            CommonValidations.RetryDialog(this.context, this, RetryStep2Identify);
    }
}
