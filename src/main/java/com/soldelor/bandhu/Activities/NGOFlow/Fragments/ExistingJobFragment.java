/*
 * Collects details of a person's existing job (monthly income, employment type, who pays and how)
 * as one step of a multi-step form. The NGO config is read from SessionManager, the first
 * existing-job entry is filled from the screen, and the config is written back to the session.
 * Pressing forward checks the three selections and the income, then asks two yes/no questions in
 * turn. The second answer, together with the isRoll flag set during checking, picks the next
 * fragment, which is requested through the ReplaceFragment callback. Every step reads and writes
 * index 0 of the existing-job list, so that entry must exist before anything reads it.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Activities.NGOFlow.Adapters.EmploymentTypeAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.ModeOfPaymentAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.PaidByAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.Models.ImageTextModel;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.ExistingJobdetailsItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigEmployeeTypesItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExistingJobFragment extends Fragment implements View.OnClickListener, DialogCommunicator {
    private static final String TAG = "ExistingJobFragment";
    private ReplaceFragment fragmentReplace;
    /**
     * Request codes passed to the dialog provider and matched in WhatDialogSaid to tell the two
     * yes/no questions apart; only their difference matters.
     */
    private final int liveWhereYouWork = 123123;
    private final int liveWhereInSameCity = 2123;
    Context context;
    AppCompatEditText edit_monthly_income;
    AppCompatImageView img_forward;
    AppCompatImageView img_back;
    RecyclerView recycler_mode_of_payment;
    RecyclerView recycler_paid_by;
    RecyclerView reycler_employment_type;
    /**
     * Holds the fragment arguments; WhatDialogSaid adds the next-fragment key to this same bundle
     * before handing it to the replace callback.
     */
    Bundle bundle;
    SessionManager sessionManager;
    View view;
    private List<NGOConfigEmployeeTypesItem> employeeTypeList;
    private NGOConfigResponse ngoData;
    private ModeOfPaymentAdapter modeOfPayment;
    private PaidByAdapter paidByAdapter;
    private EmploymentTypeAdapter employmentTypeAdapter;
    private List<ImageTextModel> paidList;
    private List<ImageTextModel> modeList;
    /**
     * Set while checking employment types and true only when the selected type's id is "1";
     * WhatDialogSaid reads it to choose between the payroll and the wages-or-contract screen.
     */
    private boolean isRoll;

    /**
     * Stores the communicator on the fragment and passes the bundle as arguments; onCreate copies
     * it into the bundle field that WhatDialogSaid later extends.
     */
    public static ExistingJobFragment getFragment(Bundle bundle, ReplaceFragment fragmentCommunicator) {
        ExistingJobFragment fragment = new ExistingJobFragment();
        fragment.fragmentReplace = fragmentCommunicator;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_existing_job, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The call order matters: widgets are bound before use, the config is loaded before
        // setDefaultDetails makes sure entry 0 exists, and setData and setUpLists read that entry
        // afterwards.
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        initViews();
        initVariables();
        setDefaultDetails();
        setData();
        initListeners();
        setUpLists();
    }

    /**
     * Pre-fills the income box from entry 0, only when the saved income has text, so an empty box
     * keeps its hint.
     */
    private void setData() {
        if (ngoData != null && ngoData.getData() != null) {
            // Relies on setDefaultDetails having appended an entry when the list was empty;
            // otherwise get(0) would have nothing to return.
            ExistingJobdetailsItem existingJobDetails = ngoData.getData().getExistingJobDetails().get(0);
            if (existingJobDetails == null)
                return;
            if (CommonValidations.IsStringHasData(existingJobDetails.getMonthIncome())) {
                edit_monthly_income.setText(existingJobDetails.getMonthIncome());
            }
        }
    }

    /**
     * Marks the saved paid-by and payment-mode choices on the item models first, so the adapters
     * created below show them as selected. All three lists scroll horizontally.
     */
    private void setUpLists() {
        getSelectedPaidBy();
        getSelectedPaymentMode();
        recycler_mode_of_payment.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recycler_paid_by.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        reycler_employment_type.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        employmentTypeAdapter = new EmploymentTypeAdapter(context, employeeTypeList);
        paidByAdapter = new PaidByAdapter(context, paidList);
        modeOfPayment = new ModeOfPaymentAdapter(context, modeList);
        recycler_mode_of_payment.setAdapter(modeOfPayment);
        recycler_paid_by.setAdapter(paidByAdapter);
        reycler_employment_type.setAdapter(employmentTypeAdapter);
    }

    /**
     * Selects each mode item whose id equals the saved mode, ignoring case; for example, a saved
     * "cash" selects an item with id "CASH". When nothing is saved, equalsIgnoreCase(null) is
     * false, so no item is selected.
     */
    private void getSelectedPaymentMode() {
        if (ngoData != null && ngoData.getData() != null) {
            String ModeOfPayment = InitExistingJobDetailItemIfNull().getModeOfPayment();
            for (ImageTextModel item : modeList)
                item.setSelected(item.getId().equalsIgnoreCase(ModeOfPayment));
        }
    }

    /**
     * Returns entry 0, appending a new empty entry to the config's own list when it is empty, so
     * callers always get an item that lives inside ngoData.
     */
    private ExistingJobdetailsItem InitExistingJobDetailItemIfNull() {
        ExistingJobdetailsItem returnIt;
        if (ngoData.getData().getExistingJobDetails().size() > 0) {
            returnIt = ngoData.getData().getExistingJobDetails().get(0);
        } else {
            returnIt = new ExistingJobdetailsItem();
            ngoData.getData().getExistingJobDetails().add(returnIt);
        }
        return returnIt;
    }

    /**
     * Same matching as getSelectedPaymentMode, applied to the paid-by items and the saved paid-by
     * value.
     */
    private void getSelectedPaidBy() {
        if (ngoData != null && ngoData.getData() != null) {
            String paidBy = InitExistingJobDetailItemIfNull().getPaidBy();
            for (ImageTextModel item : paidList)
                item.setSelected(item.getId().equalsIgnoreCase(paidBy));
        }
    }

    private void initViews() {
        img_forward = view.findViewById(R.id.img_forward);
        img_back = view.findViewById(R.id.img_back);
        recycler_mode_of_payment = view.findViewById(R.id.recycler_mode_of_payment);
        recycler_paid_by = view.findViewById(R.id.recycler_paid_by);
        reycler_employment_type = view.findViewById(R.id.reycler_employment_type);
        edit_monthly_income = view.findViewById(R.id.edit_monthly_income);
    }

    /**
     * The paid-by and payment-mode lists are built anew from CommonConstants on every view
     * creation. Employment types come from the session config, which carries their selected flags.
     */
    private void initVariables() {
        sessionManager = new SessionManager<>(context);
        ngoData = sessionManager.getNGODetails();
        employeeTypeList = sessionManager.getNGODetails().getData().getEmployeeTypes();
        paidList = CommonConstants.paidByList(context);
        modeList = CommonConstants.ModePayList(context);
    }

    private void initListeners() {
        img_back.setOnClickListener(this);
        img_forward.setOnClickListener(this);
    }

    /**
     * Back defers to the activity. Forward runs the checks under a progress indicator.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_forward:
                CommonMethods.showProgress(context);
                // validateAndSaveValues checks all three groups, so each missing selection shows
                // its own toast. Because of &&, the income check runs only after all three pass.
                if (validateAndSaveValues() && isValid()) {
                    // The config is saved on both branches, so selections made so far persist even
                    // when the checks fail. Only success opens the first question.
                    sessionManager.setNGODetails(ngoData);
                    CommonMethods.hideProgress();
                    getDialogToVerifyJobNearYou();
                } else {
                    sessionManager.setNGODetails(ngoData);
                    CommonMethods.hideProgress();
                }
                break;
        }
    }

    /**
     * Appends an empty job entry when the job list is empty, which gives the later get(0) calls
     * an element to read.
     */
    private void setDefaultDetails() {
        if (ngoData != null && ngoData.getData() != null) {
            // The new list is replaced by the config's own list whenever it is used, so the blank
            // entry is appended to ngoData's list in place.
            List<ExistingJobdetailsItem> existingJobdetailsItemList = new ArrayList<>();
            if (ngoData.getData().getExistingJobDetails().size() <= 0) {
                existingJobdetailsItemList = ngoData.getData().getExistingJobDetails();
                existingJobdetailsItemList.add(new ExistingJobdetailsItem());
                ngoData.getData().setExistingJobDetails(existingJobdetailsItemList);
            }
        }
    }

    /**
     * On an empty income box this marks the field with an error and returns false, leaving the
     * saved income unchanged; otherwise it stores the parsed value from GetOrZero and returns
     * true.
     */
    private boolean isValid() {
        boolean isValid = false;
        ExistingJobdetailsItem item = ngoData.getData().getExistingJobDetails().get(0);
        if (!CommonValidations.HasData(edit_monthly_income)) {
            edit_monthly_income.setError(getResources().getString(R.string.txt_required));
        } else {
            item.setMonthIncome(CommonValidations.GetOrZero(edit_monthly_income));
            isValid = true;
        }
        // Entry 0 is written back in place, so the item stays at index 0.
        ngoData.getData().getExistingJobDetails().set(0, item);
        return isValid;
    }

    /**
     * Reads the lists back from the adapters, where the user's taps changed the selected flags,
     * and copies the employment types into the config. Each helper records the first selected id
     * into entry 0. Returns true only when all three groups have a selection.
     */
    private boolean validateAndSaveValues() {
        boolean isEmployTypeSelected = false;
        boolean isPaidBySelected = false;
        boolean isModItem = false;
        if (ngoData != null && employmentTypeAdapter != null) {
            employeeTypeList = employmentTypeAdapter.employmentTypes;
            ngoData.getData().setEmployeeTypes(employeeTypeList);
            isEmployTypeSelected = IsEmployeeTypeSelected(employeeTypeList);
        }

        if (ngoData != null && paidByAdapter != null) {
            paidList = paidByAdapter.paidByList;
            isPaidBySelected = IsPaidBySelected(paidList);
        }

        if (ngoData != null && modeOfPayment != null) {
            modeList = modeOfPayment.modeOfPayment;
            isModItem = IsModeOfPaySelected(modeList);
        }
        return isEmployTypeSelected && isPaidBySelected && isModItem;
    }

    private boolean IsModeOfPaySelected(List<ImageTextModel> modeList) {
        boolean result = false;
        // The first selected item wins and the loop stops, so only one mode id is stored even if
        // several are marked.
        for (ImageTextModel data : modeList) {
            if (data.isSelected()) {
                if (ngoData.getData() != null && ngoData.getData().getExistingJobDetails() != null && ngoData.getData().getExistingJobDetails().size() > 0 && ngoData.getData().getExistingJobDetails().get(0) != null)
                    ngoData.getData().getExistingJobDetails().get(0).setModeOfPayment(data.getId());
                Log.d(TAG, "IsModeOfPaySelected:getExistingJobDetails " + ngoData.getData().getExistingJobDetails().get(0));
                result = true;
                break;
            }
        }
        // The toast appears only when no item is selected; the caller then gets false.
        if (!result)
            Toast.makeText(context, getResources().getString(R.string.aleast_one_mode_of_pay), Toast.LENGTH_SHORT).show();
        return result;
    }


    private boolean IsPaidBySelected(List<ImageTextModel> paidList) {
        boolean result = false;
        // Same first-match rule as the payment-mode check, storing the paid-by id into entry 0.
        for (ImageTextModel data : paidList) {
            if (data.isSelected()) {
                if (ngoData.getData() != null && ngoData.getData().getExistingJobDetails() != null && ngoData.getData().getExistingJobDetails().size() > 0 && ngoData.getData().getExistingJobDetails().get(0) != null)
                    ngoData.getData().getExistingJobDetails().get(0).setPaidBy(data.getId());
                Log.d(TAG, "IsPaidBySelected:getExistingJobDetails " + ngoData.getData().getExistingJobDetails().get(0).toString());
                result = true;
                break;
            }
        }
        if (!result)
            Toast.makeText(context, getResources().getString(R.string.alest_1_paid_by), Toast.LENGTH_SHORT).show();
        return result;
    }

    private boolean IsEmployeeTypeSelected(List<NGOConfigEmployeeTypesItem> employeeTypeList) {
        boolean result = false;
        // Reset on every check so a roll choice from an earlier press cannot outlive a later
        // change of type.
        isRoll = false;
        for (NGOConfigEmployeeTypesItem data : employeeTypeList) {
            if (data.getIsSelectedTF()) {
                // The id is compared as a string, so an id of 1 becomes "1" and sets isRoll; any
                // other id leaves it false.
                if ("1".equalsIgnoreCase(String.valueOf(data.getId()))) {
                    isRoll = true;
                }
                // Stores the chosen employment type id in entry 0, which the next screen reads
                // through the saved config.
                ngoData.getData().getExistingJobDetails().get(0).setEmploymentTypeId(data.getId());
                result = true;
                break;
            }
        }
        if (!result)
            Toast.makeText(context, getResources().getString(R.string.atleast_one_employee_type), Toast.LENGTH_SHORT).show();
        return result;
    }

    /**
     * Builds a yes/no dialog asking whether the person lives where they work. The answer comes
     * back to WhatDialogSaid with request code liveWhereYouWork.
     */
    private void getDialogToVerifyJobNearYou() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getResources().getString(R.string.txt_live_work_near));
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.YesNo);
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getResources().getString(R.string.yes));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, getResources().getString(R.string.no));
        bundle.putInt(CommonConstants.DialogTypesConstants.yes_img, R.drawable.accept);
        bundle.putInt(CommonConstants.DialogTypesConstants.no_img, R.drawable.reject);
        BandhuDialogProvider.getInstance().initDialog(context, bundle, this, liveWhereYouWork);
    }

    /**
     * Second question in the sequence, opened only from WhatDialogSaid after the first answer. It
     * uses the same dialog layout and returns with request code liveWhereInSameCity.
     */
    private void getDialogToVerifyJobInCityYou() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getResources().getString(R.string.txt_currently_in_city_work));
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.YesNo);
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getResources().getString(R.string.yes));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, getResources().getString(R.string.no));
        bundle.putInt(CommonConstants.DialogTypesConstants.yes_img, R.drawable.accept);
        bundle.putInt(CommonConstants.DialogTypesConstants.no_img, R.drawable.reject);
        BandhuDialogProvider.getInstance().initDialog(context, bundle, this, liveWhereInSameCity);
    }


    /**
     * Dialog callback for both questions; positive is true for yes. Each answer is written to
     * entry 0 and saved to the session at once.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean positive, int requestCode) {
        switch (requestCode) {
            case liveWhereYouWork:
                CommonMethods.showProgress(context);
                ngoData.getData().getExistingJobDetails().get(0).setLiveWorkInSamePlaceTF(positive);
                sessionManager.setNGODetails(ngoData);
                // The progress indicator stays up for 500 ms on the main thread; the second
                // question opens once it is hidden.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    CommonMethods.hideProgress();
                    getDialogToVerifyJobInCityYou();
                }, 500);
                break;

            case liveWhereInSameCity:
                ngoData.getData().getExistingJobDetails().get(0).setCurrentlyInCityOfWorkTF(positive);
                sessionManager.setNGODetails(ngoData);
                // isRoll still holds the value set by the last forward press, which decides where
                // the form goes next.
                if (isRoll) {
                    bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.ExisitingJobDetailsOnPayRoll);
                } else {
                    bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.ExisitingJobDetailsOnWagesOrContract);
                }
                // Hands the extended argument bundle to the host, which swaps in the next fragment
                // named under ReplaceFragmentKey.
                fragmentReplace.replace(bundle);
                break;

        }
    }
}
