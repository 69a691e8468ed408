/*
 * Collects the worker's current residence type and address for the third NGO step, then saves the
 * existing-job details to the server. The NGO config is read from SessionManager in onViewCreated
 * and fills the address fields and a two-column residence grid. It is then changed in place as the
 * user answers. On forward, the chosen residence and the address go into the first existing-job
 * item, the config is stored back in the session, and the body from saveStep3Json is posted.
 * Success, Error and WhatDialogSaid get the results and tell them apart by the two identifier
 * fields. A valid response shows a completion dialog, whose answer either finishes the activity or
 * opens the worker profile step.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.ResidenceAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs.AjivikaProgressDialog;
import com.soldelor.bandhu.Interfaces.AjivikaProgressTypes;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.ExistingJobdetailsItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCompanyItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCurrentResidencyItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CurrentResidenceFragment extends Fragment implements View.OnClickListener, DialogCommunicator, ResponseStringCarrier {

    /**
     * Identifier for the completion dialog, matched in WhatDialogSaid to tell its answer from the
     * retry dialog's.
     */
    private final int AjivikaStep_3_comepletedIdentifier = 3244;
    /**
     * Identifier for the save request, matched in Success, Error and WhatDialogSaid; it is also
     * handed to the retry dialog so a retry comes back here.
     */
    private final int saveStep3Identifier = 8923;
    RecyclerView residence_lists;
    AppCompatImageView img_forward, img_back;
    AppCompatEditText edit_pin, edit_add_1, edit_add_2;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity.
     */
    ReplaceFragment fragmentReplace;
    SessionManager sessionManager;
    /**
     * Residence options left after filterList, which are what the grid shows.
     */
    private List<NGOConfigCurrentResidencyItem> currentResidencyList;
    /**
     * Stays null when the filtered list is empty; validateAndSaveValues then returns false, so
     * forward does nothing and shows no message.
     */
    private ResidenceAdapter residentAdapter;
    /**
     * Session copy of the NGO config; every step of this fragment reads and changes this one
     * object, and it is written back to the session before saving.
     */
    private NGOConfigResponse ngoResponseDetails;
    View view;
    Context context;
    private static final String TAG = "CurrentResidence";

    /**
     * Sets the replace callback directly; after the system recreates the fragment, only onAttach
     * can set it again, and only when the host implements ReplaceFragment.
     */
    public static CurrentResidenceFragment getFragment(Bundle bundle, ReplaceFragment replaceFragment) {
        CurrentResidenceFragment fragment = new CurrentResidenceFragment();
        fragment.fragmentReplace = replaceFragment;
        fragment.setArguments(bundle);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_residence, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        // Order matters: views must exist before data is put into them, and initVariables must
        // load the config before setDefaultDetails, setData and setDataLists read it.
        initViews();
        initVariables();
        setDefaultDetails();
        setData();
        initListeners();
        setDataLists();
    }

    /**
     * Id of the residence that was selected, sent as current_residences_type_id; it is -1 until
     * IsResidentSelected finds a selected item and keeps its last value when a later check finds
     * none.
     */
    int currentResidenceId = -1;

    private void setData() {
        // Reads index 0, so an existing-job item must be there; setDefaultDetails runs first to
        // add a blank one in most cases.
        ExistingJobdetailsItem confiModelExistingJobDetails = ngoResponseDetails.getData().getExistingJobDetails().get(0);

        // Fields are only filled when the stored text has data, so an empty or missing value
        // leaves the field as the layout defines it.
        if (CommonValidations.IsStringHasData(confiModelExistingJobDetails.getAddressLine1()))
            edit_add_1.setText(confiModelExistingJobDetails.getAddressLine1());
        if (CommonValidations.IsStringHasData(confiModelExistingJobDetails.getAddressLine2()))
            edit_add_2.setText(confiModelExistingJobDetails.getAddressLine2());
        if (CommonValidations.IsStringHasData(confiModelExistingJobDetails.getResidentPincode()))
            edit_pin.setText(confiModelExistingJobDetails.getResidentPincode());
    }

    private void setDefaultDetails() {
        if (ngoResponseDetails != null && ngoResponseDetails.getData() != null) {
            List<ExistingJobdetailsItem> existingJobDet = new ArrayList<>();
            // When an NGO company is present and job details exist, nothing changes. Otherwise a
            // blank ExistingJobdetailsItem is appended to the list and the list is stored back on
            // the config.
            if (ngoResponseDetails.getData().getNgoCompany() != null && ngoResponseDetails.getData().getExistingJobDetails().size() > 0) {
            } else {
                existingJobDet = ngoResponseDetails.getData().getExistingJobDetails();
                existingJobDet.add(new ExistingJobdetailsItem());
                ngoResponseDetails.getData().setExistingJobDetails(existingJobDet);
            }
        }
    }

    private void setDataLists() {
        if (ngoResponseDetails != null && ngoResponseDetails.getData() != null && ngoResponseDetails.getData().getCurrentResidency() != null && ngoResponseDetails.getData().getExistingJobDetails() != null) {
            // The existing-job flag of the first item picks the filter: true shows every residence
            // option, false only those marked for a non-existing job.
            boolean AfterSelectedValue = ngoResponseDetails.getData().getExistingJobDetails().get(0).isExistingJob();
            currentResidencyList = filterList(ngoResponseDetails.getData().getCurrentResidency(), AfterSelectedValue);
            // The grid and adapter are only set up when at least one option survives the filter.
            if (currentResidencyList.size() > 0) {
                residentAdapter = new ResidenceAdapter(context, currentResidencyList);
                residence_lists.setLayoutManager(new GridLayoutManager(context, 2));
                residence_lists.setAdapter(residentAdapter);
            }
        }
    }

    /**
     * Keeps the list order. Example: flags 1, 0, 1 with AfterSelectedValue false keep the first
     * and third items; with true all three are kept. A null or empty input gives an empty list.
     */
    private List<NGOConfigCurrentResidencyItem> filterList(List<NGOConfigCurrentResidencyItem> list, boolean AfterSelectedValue) {
        List<NGOConfigCurrentResidencyItem> newList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (NGOConfigCurrentResidencyItem details : list) {
                if (AfterSelectedValue) {
                    newList.add(details);
                } else {
                    if (details.getIsForNonExistingJob() == 1)
                        newList.add(details);
                }
            }
        }
        return newList;
    }

    private void initViews() {
        residence_lists = view.findViewById(R.id.residence_lists);
        img_forward = view.findViewById(R.id.img_forward);
        img_back = view.findViewById(R.id.img_back);
        edit_pin = view.findViewById(R.id.edit_pin);
        edit_add_1 = view.findViewById(R.id.edit_add_1);
        edit_add_2 = view.findViewById(R.id.edit_add_2);
    }

    private void initVariables() {
        sessionManager = new SessionManager(context);
        ngoResponseDetails = sessionManager.getNGODetails();
    }

    private void initListeners() {
        img_forward.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_forward:
                //START STEP 3 SAVE PRESS
                if (validateAndSaveValues()) {

                    if (isValid()) {
                        // The config, now holding the selection flags and address, is saved to the
                        // session before the request is sent, so it is kept even if the request
                        // fails.
                        sessionManager.setNGODetails(ngoResponseDetails);
                        SaveStep3();
                    }
                }
                break;
        }
    }

    private void SaveStep3() {
        // The reply arrives through Success or Error with saveStep3Identifier; the body is built
        // again on each call, so a retry sends the current data.
        GetData.instance().getResponse(context, "set-existing-job-details", saveStep3Json(), saveStep3Identifier, this, true);
    }

    /**
     * The body is built from the first existing-job item and from the first NGO company. When there
     * is no NGO company, ngo_company_user_details_id is left out.
     */
    private JsonObject saveStep3Json() {
        ExistingJobdetailsItem existingJobDetail = ngoResponseDetails.getData().getExistingJobDetails().get(0);
        JsonObject object = new JsonObject();
        if (existingJobDetail == null)
            return object;

        object.addProperty("language_code", sessionManager.getCurrentLang());
        object.addProperty("existing_job_details_id", existingJobDetail.getId());
        object.addProperty("employment_type_id", existingJobDetail.getEmploymentTypeId());
        List<NGOConfigCompanyItem> ngoCompanies = ngoResponseDetails.getData().getNgoCompany();
        if (ngoCompanies != null && !ngoCompanies.isEmpty())
            object.addProperty("ngo_company_user_details_id", ngoCompanies.get(0).getNgoCompanyUserDtlId());
        object.addProperty("month_income", existingJobDetail.getMonthIncome());
        object.addProperty("paid_by", existingJobDetail.getPaidBy());
        object.addProperty("mode_of_payment", existingJobDetail.getModeOfPayment());

        object.addProperty("live_work_in_same_place", existingJobDetail.getLiveWorkInSamePlace());
        object.addProperty("currently_in_city_of_work", existingJobDetail.getCurrentlyInCityOfWork());

        //New Company Details
        object.addProperty("company_name", existingJobDetail.getCompanyName());
        object.addProperty("company_address", existingJobDetail.getCompanyAddress());
        object.addProperty("company_state_id", existingJobDetail.getCompanyStateId());
        object.addProperty("company_district_id", existingJobDetail.getCompanyDistrictId());
        object.addProperty("company_taluak_id", existingJobDetail.getCompanyTaluakId());
        object.addProperty("company_pincode", existingJobDetail.getCompanyPincode());
        object.addProperty("manager_name", existingJobDetail.getManagerName());
        object.addProperty("manager_contact_number", existingJobDetail.getManagerContactNumber());

        object.addProperty("current_residences_type_id", existingJobDetail.getCurrentResidencesTypeId());
        object.addProperty("address_line1", existingJobDetail.getAddressLine1());
        object.addProperty("address_line2", existingJobDetail.getAddressLine2());
        object.addProperty("pincode", existingJobDetail.getResidentPincode());
        // Gson's JsonObject keeps one value per key, so this later addProperty replaces the value
        // from the item and the id of the selected grid entry is sent.
        object.addProperty("current_residences_type_id", currentResidenceId);
        object.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        // The boolean is sent as 1 or 0.
        object.addProperty("is_existing_job", existingJobDetail.isExistingJob() ? 1 : 0);
        object.add("ngo_company_user_facility_ids", getFacilities(ngoResponseDetails.getData().getFacilities()));
        return object;
    }

    /**
     * Collects the ids of selected facilities in list order. Example: facilities 2, 5 and 8 with
     * only 5 and 8 selected give [5, 8]; with none selected, an empty array is sent.
     */
    private JsonArray getFacilities(List<NGOConfigFacilitiesItem> facilities) {
        JsonArray array = new JsonArray();
        for (NGOConfigFacilitiesItem item : facilities) {
            if (item.getIsSelectedTF()) {
                array.add(item.getId());
            }
        }
        return array;
    }

    private boolean validateAndSaveValues() {
        if (ngoResponseDetails != null && ngoResponseDetails.getData() != null && residentAdapter != null) {
            // The adapter's list holds the selection flags the user set, so it replaces the
            // config's residence list before the check; this way the flags are saved with the
            // session copy.
            ngoResponseDetails.getData().setCurrentResidency(residentAdapter.residenceList);
            return IsResidentSelected(residentAdapter.residenceList);
        }
        return false;
    }

    /**
     * The first selected item wins and the loop stops there. Example: ids 4 (not selected), 7 and
     * 9 (both selected) set currentResidenceId to 7.
     */
    private boolean IsResidentSelected(List<NGOConfigCurrentResidencyItem> residenceList) {
        boolean isSelected = false;
        for (NGOConfigCurrentResidencyItem item : residenceList) {
            if (item.getIsSelectedTF()) {
                isSelected = true;
                currentResidenceId = item.getId();
                break;
            }
        }
        if (!isSelected) {
            Toast.makeText(context, getString(R.string.atleast_one_residence), Toast.LENGTH_SHORT).show();
        }
        return isSelected;
    }

    private boolean isValid() {
        // Changes the first existing-job item that saveStep3Json later reads.
        ExistingJobdetailsItem existingJobDetai = ngoResponseDetails.getData().getExistingJobDetails().get(0);
        boolean isValid = true;
        // Both address lines are checked without an early return, so both errors can show at once.
        // Only values that pass are copied into the item.
        if (!CommonValidations.HasData(edit_add_1)) {
            isValid = false;
            edit_add_1.setError(context.getString(R.string.txt_required));
        } else {
            existingJobDetai.setAddressLine1(CommonValidations.GetOrEmpty(edit_add_1));
        }

        if (!CommonValidations.HasData(edit_add_2)) {
            isValid = false;
            edit_add_2.setError(context.getString(R.string.txt_required));
        } else {
            existingJobDetai.setAddressLine2(CommonValidations.GetOrEmpty(edit_add_2));
        }

        // The pincode is never required; it is stored even when empty.
        existingJobDetai.setResidentPincode(CommonValidations.GetOrEmpty(edit_pin));

        // The item is written back at index 0, so it stays the one that is read and sent.
        ngoResponseDetails.getData().getExistingJobDetails().set(0, existingJobDetai);

        return isValid;
    }

    /**
     * Shows the step-complete dialog only when the config has at least one NGO company. Without
     * one, no dialog appears and the flow goes no further after a successful save.
     */
    private void getBundleForStep_3_comeplete() {
        sessionManager.getNGODetails();
        Bundle bundle = null;
        if (ngoResponseDetails != null && ngoResponseDetails.getData() != null && ngoResponseDetails.getData().getNgoCompany() != null && ngoResponseDetails.getData().getNgoCompany().size() > 0) {
            // The sub-title format string gets the first NGO company's name.
            String SubTitle = String.format(getResources().getString(R.string.txt_step_3_done_sub_title), ngoResponseDetails.getData().getNgoCompany().get(0).getName());
            String ngoName = ngoResponseDetails.getData().getNgoCompany().get(0).getName();
            bundle = new Bundle();
            bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaTitle, getResources().getString(R.string.txt_step_3_done_title));
            bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle, SubTitle);
            bundle.putString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg, getResources().getString(R.string.continue_text));
            bundle.putString(CommonConstants.AjivikaProgressDialog.NGO_NAME, ngoName);
            bundle.putBoolean(CommonConstants.AjivikaProgressDialog.AjivikaTextStyle, true);
            bundle.putBoolean(CommonConstants.AjivikaProgressDialog.AjivikaFinishView, true);
            bundle.putBoolean(CommonConstants.AjivikaProgressDialog.AjivikaExistingJob, ngoResponseDetails.getData().getExistingJobDetails().get(0).isExistingJob());
            if (CommonValidations.IsStringHasData(ngoResponseDetails.getData().getNgoCompany().get(0).getImage())) {
                bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaNgoImage, ngoResponseDetails.getData().getNgoCompany().get(0).getImage());
            }
            // All three progress steps are marked completed for the dialog.
            bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1, AjivikaProgressTypes.completed);
            bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2, AjivikaProgressTypes.completed);
            bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3, AjivikaProgressTypes.completed);
            // The dialog's answer comes back through WhatDialogSaid with
            // AjivikaStep_3_comepletedIdentifier.
            AjivikaProgressDialog.instance().showDialog(getActivity(), context, AjivikaStep_3_comepletedIdentifier, this, bundle);
        }
    }

    @Override
    public void WhatDialogSaid(Serializable object, boolean isPositive, int identfier) {
        if (identfier == AjivikaStep_3_comepletedIdentifier) {
            Log.d(TAG, "onClick:  ngoDataResponse.getData().getExistingJobDetails().get(0) " + ngoResponseDetails.getData().getExistingJobDetails().get(0).isExistingJob());
            // For an existing job the flow ends with result ProgressManagerActivity.OK. Otherwise
            // the worker profile step is opened with request code BackFromChooseNakas.
            if (ngoResponseDetails.getData().getExistingJobDetails().get(0).isExistingJob()) {
                // Clears the want-availability flag in the session before finishing.
                sessionManager.setWantAvailability(false);
                Objects.requireNonNull(getActivity()).setResult(CommonConstants.ProgressManagerActivity.OK);
                getActivity().finish();
            } else {
                Intent intentSetWorkerProfileStep_2 = new Intent(context, SetWorkerProfileStepTwoActivity.class);
                intentSetWorkerProfileStep_2.putExtra("NGOFlow", true);
                startActivityForResult(intentSetWorkerProfileStep_2, CommonConstants.ProgressManagerActivity.BackFromChooseNakas);
            }
        } else if (identfier == saveStep3Identifier) {
            // Any answer from the retry dialog sends the save request again; isPositive is not
            // checked.
            SaveStep3();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the worker profile step returns anything other than RESULT_OK, this activity also
        // finishes with result ProgressManagerActivity.OK. On RESULT_OK it stays open.
        if (requestCode == CommonConstants.ProgressManagerActivity.BackFromChooseNakas) {
            if (resultCode != Activity.RESULT_OK) {
                if (getActivity() != null) {
                    getActivity().setResult(CommonConstants.ProgressManagerActivity.OK);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void Success(String response, int identifier) {
        if (identifier == saveStep3Identifier) {
            //START Check Response
            if (ResponseValidator.getInstance().IsValid(context, response, true)) {
                getBundleForStep_3_comeplete();
            }
            //END Check Response
        }
    }

    @Override
    public void Error(Throwable t, int identifier) {
        if (identifier == saveStep3Identifier) {
            // Shows a retry dialog that reports back to WhatDialogSaid with the save identifier.
            CommonValidations.RetryDialog(context, this, saveStep3Identifier);
        }
    }
}
