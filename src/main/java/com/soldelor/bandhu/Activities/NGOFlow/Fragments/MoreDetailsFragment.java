/*
 * Collects a worker's extra profile details in the NGO flow: emergency phone, father's name, date
 * of birth, number of migrating family members, children under five, caste, education and
 * migration type. The fields are prefilled from the NGO config cached by SessionManager. On
 * forward, the screen's values are written back into that cached object and the first company item
 * in place, then saved to the session and posted to "set-ngo-company-user-details". A successful
 * reply stores the returned detail id and shows the step progress dialog. Continuing from that
 * dialog opens SetWorkerProfileStepOneActivity, and its result moves the host to
 * DoYouHaveExistingJobFragment. Network, dialog and date-picker callbacks all arrive on this
 * fragment and are told apart by the integer identifiers below.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.CastCategoryAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.EducationAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.MigrationAdapter;
import com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs.AjivikaProgressDialog;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.AjivikaProgressTypes;
import com.soldelor.bandhu.Interfaces.DateDialogCallBacker;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.ExistingJobdetailsItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCastCategoryItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigCompanyItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigMigrationTypeItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.Models.NGOConfigResponse.NgoDocumentItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NgoEductionItem;
import com.soldelor.bandhu.Models.NGOStep1ResponseModel.NGOStep1Response;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDatePicker;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.DateManager;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as click listener, dialog listener, network response carrier and date-picker
 * callback, so each callback checks an identifier before acting.
 */
public class MoreDetailsFragment extends Fragment implements View.OnClickListener, DialogCommunicator, ResponseStringCarrier, DateDialogCallBacker {

    RecyclerView recycler_caste, recycler_migration, recycler_education;
    RadioGroup radio_group;
    RadioButton radio_yes, radio_no;
    AppCompatImageView img_forward, img_back;
    AppCompatEditText edit_em_num, edit_migrating, edit_fathers_name, edit_dob;
    private View view;
    private Context context;
    private MigrationAdapter migrationAdapter;
    private CastCategoryAdapter castAdapter;
    private EducationAdapter educationAdapter;
    private static final String TAG = "MoreDetailsFragment";
    private List<NGOConfigMigrationTypeItem> migrationList;
    private List<NgoEductionItem> ngoEducationList;
    private List<NGOConfigCastCategoryItem> CastCategoriesList;
    /**
     * Read once in initVariables, then edited in place by setDefaultDetails, isValid,
     * validateAndSaveValues and ExtractDataForStep1Details. It is written back to the session
     * after each edit.
     */
    private NGOConfigResponse ngoData;
    SessionManager sessionManager;
    /**
     * Replaced by the arguments in onCreate, and later reused as the replace request in
     * onActivityResult, so it must never be null.
     */
    Bundle bundle = new Bundle();
    /**
     * Passed to GetData and returned in Success or Error. The four identifiers here must differ,
     * because the callbacks switch on them.
     */
    final int saveStep1Identifier = 293;
    private final int ajivikaStep2EnabledIdentifier = 392831;
    final int retrySaveStep1DialogIdentifier = 21293;
    private final int dobPickIdentifier = 124312;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity. onActivityResult() uses it to move to the next screen.
     */
    private ReplaceFragment fragmentReplace;

    /**
     * Leaves fragmentReplace unset, so a fragment created this way relies on onAttach to get the
     * host callback.
     */
    public MoreDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the callback directly and attaches the bundle as arguments, which onCreate copies
     * into the bundle field.
     */
    public static MoreDetailsFragment getFragment(Bundle bundle, ReplaceFragment replaceFragment) {
        MoreDetailsFragment fragment = new MoreDetailsFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty bundle so onActivityResult can always put the replace key into
        // it.
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        view = v;
        context = view.getContext();
        // The order matters. Views must exist before anything touches them, and ngoData must be
        // loaded before setDefaultDetails and setData. The adapters in setDataList use the lists
        // that initVariables fetched.
        initViews();
        initVariables();
        setDefaultDetails();
        initListeners();
        setData();
        setDataList();
    }

    /**
     * Prefills the form from the first company item. Any missing level returns early and leaves
     * the fields blank.
     */
    private void setData() {
        if (ngoData == null) return;
        if (ngoData.getData() == null) return;
        if (ngoData.getData().getNgoCompany() == null) return;
        if (ngoData.getData().getNgoCompany().size() <= 0) return;
        NGOConfigCompanyItem item = ngoData.getData().getNgoCompany().get(0);
        if (item == null) return;
        if (CommonValidations.IsStringHasData(item.getEmergencyPhone()))
            edit_em_num.setText(item.getEmergencyPhone());
        if (CommonValidations.IsStringHasData(item.getFathersName()))
            edit_fathers_name.setText(item.getFathersName());
        // Always written, unlike the string fields, so a count of 0 shows as "0".
        edit_migrating.setText(String.valueOf(item.getFamilyMemberMigrate()));

        if (CommonValidations.IsStringHasData(item.getDateOfBirth()))
            edit_dob.setText(item.getDateOfBirth());

        // One of the two radio buttons is always checked after prefill: no when the flag is false.
        if (item.getFamilyMembersUnder5TF())
            radio_yes.setChecked(true);
        else
            radio_no.setChecked(true);

    }

    /**
     * All three choice lists scroll horizontally. Each adapter holds its list, and
     * validateAndSaveValues later copies the adapter's list back into ngoData.
     */
    private void setDataList() {
        recycler_caste.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_education.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_migration.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        castAdapter = new CastCategoryAdapter(context, CastCategoriesList);
        educationAdapter = new EducationAdapter(context, ngoEducationList);
        migrationAdapter = new MigrationAdapter(context, migrationList);
        recycler_caste.setAdapter(castAdapter);
        recycler_education.setAdapter(educationAdapter);
        recycler_migration.setAdapter(migrationAdapter);
    }

    private void initViews() {
        recycler_caste = view.findViewById(R.id.recycler_casts);
        img_forward = view.findViewById(R.id.img_forward);
        img_back = view.findViewById(R.id.img_back);
        recycler_education = view.findViewById(R.id.recycler_education_list);
        recycler_migration = view.findViewById(R.id.recycler_migration_changes);
        edit_em_num = view.findViewById(R.id.edit_em_num);
        edit_migrating = view.findViewById(R.id.edit_migrating);
        edit_fathers_name = view.findViewById(R.id.fathers_name);
        edit_dob = view.findViewById(R.id.edit_dob);
        radio_group = view.findViewById(R.id.radio_group);
        radio_yes = view.findViewById(R.id.radio_yes);
        radio_no = view.findViewById(R.id.radio_no);
    }

    /**
     * Assumes the session holds NGO details with non-null data. The three lists come from further
     * getNGODetails() calls, not from ngoData, and getData() is dereferenced without a check.
     */
    private void initVariables() {
        sessionManager = new SessionManager(context);
        ngoData = sessionManager.getNGODetails();
        migrationList = sessionManager.getNGODetails().getData().getMigrationType();
        ngoEducationList = sessionManager.getNGODetails().getData().getNgoEduction();
        CastCategoriesList = sessionManager.getNGODetails().getData().getNgoCastCategory();
    }

    private void initListeners() {
        img_forward.setOnClickListener(this);
        img_back.setOnClickListener(this);
        edit_dob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_forward:
                // With &&, isValid runs only when caste, education and migration all have a
                // selection. Text-field errors therefore appear only after the choice lists pass.
                CommonMethods.showProgress(context);
                if (validateAndSaveValues() && isValid()) {
                    // The session is updated on both branches, so edits survive even when
                    // validation fails.
                    sessionManager.setNGODetails(ngoData);
                    CommonMethods.hideProgress();
                    saveStep1Data();
                } else {
                    sessionManager.setNGODetails(ngoData);
                    CommonMethods.hideProgress();
                }
                break;
            case R.id.img_back:
                if(getActivity() != null) getActivity().onBackPressed();
                break;

            case R.id.edit_dob:
                // Closes any picker already showing before opening a new one. The picker reports
                // back through getDate with dobPickIdentifier.
                BandhuDatePicker.getInstance().DismissDatePicker();
                BandhuDatePicker.getInstance().getDatePicker(context, dobPickIdentifier, this, 1);
                break;
        }
    }

    /**
     * Also called by the retry dialog. The reply comes back to Success or Error tagged with
     * saveStep1Identifier.
     */
    private void saveStep1Data() {
        CommonMethods.showProgress(context);
        GetData.instance().getResponse(context, "set-ngo-company-user-details", getJsonToCompleteStep1(), saveStep1Identifier, this, true);
    }

    /**
     * Any failed guard returns an empty object. After setDefaultDetails has run on non-null data,
     * existing job details is non-null and holds at least one item, so that guard normally passes.
     */
    private JsonObject getJsonToCompleteStep1() {

        JsonObject jsonObject = new JsonObject();

        if (ngoData == null) return jsonObject;
        if (ngoData.getData() == null) return jsonObject;
        if (ngoData.getData().getExistingJobDetails() == null) return jsonObject;

        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        if (sessionManager.getUserDetails() != null)
            jsonObject.addProperty("user_id", sessionManager.getUserDetails().getUserId());

        // Sends only the ids of selected documents, as an array. The key is left out when there
        // are no documents at all.
        List<NgoDocumentItem> ngoDocuments = ngoData.getData().getNgoDocument();
        if (ngoDocuments != null && ngoDocuments.size() > 0)
            jsonObject.add("user_document_ids", GetDocIds(ngoData.getData().getNgoDocument()));

        List<NGOConfigCastCategoryItem> castList = ngoData.getData().getNgoCastCategory();

        // The caste key is left out when the list is empty; otherwise the first selected id is
        // sent, or 0 if none is selected.
        if (castList != null && !castList.isEmpty())
            jsonObject.addProperty("cast_categories_id", GetSelectedCastId(castList));

        List<NgoEductionItem> eduList = ngoData.getData().getNgoEduction();

        if (eduList != null && !eduList.isEmpty())
            jsonObject.addProperty("education_type_id", geSelectedEducation(eduList));

        // Unlike caste and education, this key is always added, and the list is iterated without a
        // null check.
        jsonObject.addProperty("migration_type_id", getSelectedMigrationList(ngoData.getData().getMigrationType()));

        List<NGOConfigCompanyItem> ngoCompanies = ngoData.getData().getNgoCompany();

        if (ngoCompanies != null && !ngoCompanies.isEmpty()) {
            NGOConfigCompanyItem currentCompany = ngoCompanies.get(0);
            // Holds the id from an earlier successful save (set in ExtractDataForStep1Details), so
            // a repeat save carries the id the server returned.
            jsonObject.addProperty("ngo_user_dtl_id", currentCompany.getNgoCompanyUserDtlId());
            jsonObject.addProperty("ngo_companies_id", currentCompany.getNgoCompaniesId());
            jsonObject.addProperty("family_member_migrate", currentCompany.getFamilyMemberMigrate());
            // Reads getFamilyMembersUnder5(), the stored value behind the boolean that isValid
            // sets from the yes radio button.
            jsonObject.addProperty("family_members_under_5", currentCompany.getFamilyMembersUnder5());
            jsonObject.addProperty("fathers_name", currentCompany.getFathersName());
            jsonObject.addProperty("date_of_birth", currentCompany.getDateOfBirth());
            jsonObject.addProperty("emergency_phone", currentCompany.getEmergencyPhone());
        }

        Log.d(TAG, "getJsonToCompleteStep1:jsonObject " + jsonObject);
        return jsonObject;
    }

    /**
     * Returns the id of the first selected item and ignores later ones. For example, items with
     * ids 4 and 7 where only 7 is selected give 7. No selection gives 0.
     */
    private int getSelectedMigrationList(List<NGOConfigMigrationTypeItem> migrationList) {

        for (NGOConfigMigrationTypeItem item : migrationList) {
            if (item.getIsSelectedTF()) return item.getId();
        }

        return 0;
    }

    /**
     * Same first-match rule as the migration list: first selected id, or 0.
     */
    private int geSelectedEducation(List<NgoEductionItem> eduList) {

        for (NgoEductionItem item : eduList) {
            if (item.getIsSelectedTF()) return item.getId();
        }

        return 0;
    }

    /**
     * Same first-match rule: first selected caste id, or 0 when nothing is selected.
     */
    private int GetSelectedCastId(List<NGOConfigCastCategoryItem> castList) {

        for (NGOConfigCastCategoryItem item : castList) {
            if (item.getIsSelectedTF()) return item.getId();
        }

        return 0;
    }

    /**
     * Unlike the single-choice lists, this collects every selected id. Selected ids 2 and 5 give
     * [2,5], and no selection gives [].
     */
    private JsonArray GetDocIds(List<NgoDocumentItem> ngoDocuments) {
        JsonArray jsonArray = new JsonArray();

        for (NgoDocumentItem item : ngoDocuments)
            if (item.getIsSelectedTF()) jsonArray.add(item.getId());

        return jsonArray;
    }

    /**
     * Guarantees existing job details holds at least one item. A null list becomes a new list with
     * one blank item, and an empty list gets one blank item added. A non-empty list is left alone
     * when companies exist, but gets another blank item when the company list is null.
     */
    private void setDefaultDetails() {
        if (ngoData == null) return;
        if (ngoData.getData() == null) return;
        List<ExistingJobdetailsItem> list = new ArrayList<>();
        if (ngoData.getData().getNgoCompany() == null || ngoData.getData().getExistingJobDetails() == null || ngoData.getData().getExistingJobDetails().size() <= 0) {
            if (ngoData.getData().getExistingJobDetails() != null) list = ngoData.getData().getExistingJobDetails();
            list.add(new ExistingJobdetailsItem());
            ngoData.getData().setExistingJobDetails(list);
        }
    }

    /**
     * Requires the company list to have an item at index 0. Each empty field gets an error and
     * clears valid but does not stop the checks, so every missing field is marked in one pass.
     * Filled fields are copied into the item even when others fail.
     */
    private boolean isValid() {
        boolean valid = true;
        NGOConfigCompanyItem item = ngoData.getData().getNgoCompany().get(0);
        if (!CommonValidations.HasData(edit_dob)) {
            edit_dob.setError(getResources().getString(R.string.txt_required));
            valid = false;
        } else {
            item.setDateOfBirth(CommonValidations.GetOrEmpty(edit_dob));
        }
        if (!CommonValidations.HasData(edit_em_num)) {
            edit_em_num.setError(getResources().getString(R.string.txt_required));
            valid = false;
        } else {
            item.setEmergencyPhone(CommonValidations.GetOrEmpty(edit_em_num));
        }
        if (!CommonValidations.HasData(edit_fathers_name)) {
            edit_fathers_name.setError(getResources().getString(R.string.txt_required));
            valid = false;
        } else {
            item.setFathersName(CommonValidations.GetOrEmpty(edit_fathers_name));
        }
        if (!CommonValidations.HasData(edit_migrating)) {
            edit_migrating.setError(getResources().getString(R.string.txt_required));
            valid = false;
        } else {
            // GetOrZero supplies the text, and it is parsed into the migrating-members count.
            item.setFamilyMemberMigrate(Integer.parseInt(CommonValidations.GetOrZero(edit_migrating)));
        }
        // Saved whether or not the text fields passed, taken straight from the yes button.
        item.setFamilyMembersUnder5TF(radio_yes.isChecked());
        // The edited item is the same object taken from index 0. Removing it and inserting it
        // again at index 0 keeps it first.
        ngoData.getData().getNgoCompany().remove(0);
        ngoData.getData().getNgoCompany().add(0, item);
        return valid;
    }

    /**
     * Each stage runs only if the previous one passed, so at most one missing-selection toast
     * shows per tap. Each adapter list is copied into ngoData before it is checked. Without a
     * caste adapter or ngoData the result is false.
     */
    private boolean validateAndSaveValues() {
        boolean valid = false;
        if (castAdapter != null) {
            if (ngoData != null) {
                ngoData.getData().setNgoCastCategory(castAdapter.castList);
                valid = IsCasteSelected(castAdapter.castList);
            }
        }
        if (educationAdapter != null) {
            if (ngoData != null && valid) {
                ngoData.getData().setNgoEduction(educationAdapter.educationList);
                valid = IsEducationSelected(educationAdapter.educationList);
            }
        }
        if (migrationAdapter != null) {
            if (ngoData != null && valid) {
                ngoData.getData().setMigrationType(migrationAdapter.migrationList);
                valid = IsMigrationSelected(migrationAdapter.migrationList);
            }
        }
        return valid;
    }

    /**
     * True once any item is selected; otherwise shows the caste toast. Migration and education
     * below follow the same pattern with their own messages.
     */
    private boolean IsCasteSelected(List<NGOConfigCastCategoryItem> castList) {
        boolean selected = false;
        for (NGOConfigCastCategoryItem item : castList) {
            if (item.getIsSelectedTF()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            Toast.makeText(context, context.getResources().getString(R.string.aleast_one_caste), Toast.LENGTH_SHORT).show();
        }
        return selected;
    }

    private boolean IsMigrationSelected(List<NGOConfigMigrationTypeItem> migrationList) {
        boolean selected = false;
        for (NGOConfigMigrationTypeItem item : migrationList) {
            if (item.getIsSelectedTF()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            Toast.makeText(context, context.getResources().getString(R.string.aleast_one_mig_type), Toast.LENGTH_SHORT).show();
        }
        return selected;
    }

    private boolean IsEducationSelected(List<NgoEductionItem> educationList) {
        boolean selected = false;
        for (NgoEductionItem item : educationList) {
            if (item.getIsSelectedTF()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            Toast.makeText(context, context.getResources().getString(R.string.atleast_one_edu), Toast.LENGTH_SHORT).show();
        }
        return selected;
    }

    /**
     * Neither case reads isPositive or data. The retry identifier re-sends the save, and the
     * step-2 identifier starts the next activity in NGO-flow mode.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean isPositive, int identifier) {
        switch (identifier) {
            case retrySaveStep1DialogIdentifier:
                saveStep1Data();
                break;
            case ajivikaStep2EnabledIdentifier:
                Intent intent = new Intent(context, SetWorkerProfileStepOneActivity.class);
                intent.putExtra("NGOFlow", true);
                // Request code Continue3StepIdentifier must match the check in onActivityResult().
                startActivityForResult(intent, CommonConstants.ProgressManagerActivity.Continue3StepIdentifier);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code for request Continue3StepIdentifier advances the flow to
        // DoYouHaveExistingJobFragment, including a cancelled activity. It reuses the arguments
        // bundle set in onCreate().
        if (requestCode == CommonConstants.ProgressManagerActivity.Continue3StepIdentifier) {
            bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey,
                    AjivikaFragmentList.DoYouHaveExistingJobFragment);
            fragmentReplace.replace(bundle);
        }
    }

    /**
     * Only the save reply is handled. The body is parsed only when ResponseValidator accepts it.
     */
    @Override
    public void Success(String response, int Identifier) {
        if (Identifier == saveStep1Identifier) {
            if (ResponseValidator.getInstance().IsValid(context, response, true)) {
                ExtractDataForStep1Details(response);
            }
        }
    }

    /**
     * Stores the returned company-user detail id on the first company item, persists ngoData and
     * shows the step dialog, whose answer returns to WhatDialogSaid. Any exception, such as
     * unparsable JSON or missing data, is only logged, and no dialog appears.
     */
    private void ExtractDataForStep1Details(String response) {
        try {
            Log.d(TAG, "ExtractDataForStep1Details: " + response);
            NGOStep1Response step1Response = new Gson().fromJson(response, NGOStep1Response.class);
            ngoData.getData().getNgoCompany().get(0).setNgoCompanyUserDtlId(step1Response.getData().getNgoCompanyUserDetailsId());
            sessionManager.setNGODetails(ngoData);
            Log.d(TAG, "ExtractDataForStep1Details: " + ngoData.getData().getNgoCompany().get(0).getNgoCompanyUserDtlId());
            AjivikaProgressDialog.instance().showDialog(getActivity(), context, ajivikaStep2EnabledIdentifier, this, getBundleForStep_2());

        } catch (Exception e) {
            Log.d(TAG, "ExtractDataForStep1Details: "+e.getLocalizedMessage());
        }

    }

    /**
     * Builds a local bundle, separate from the field, describing the progress shown: step 1
     * completed, step 2 in progress, step 3 disabled.
     */
    private Bundle getBundleForStep_2() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaTitle, getResources().getString(R.string.txt_step_2_title));
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle, getResources().getString(R.string.txt_step_2_subtitle));
        bundle.putString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg, getResources().getString(R.string.continue_text));
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1, AjivikaProgressTypes.completed);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2, AjivikaProgressTypes.inprogress);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3, AjivikaProgressTypes.disabled);
        return bundle;
    }

    /**
     * Offers a retry for a failed save. The user's answer comes back to WhatDialogSaid with
     * retrySaveStep1DialogIdentifier, which posts the request again.
     */
    @Override
    public void Error(Throwable throwable, int identifier) {
        if (identifier == saveStep1Identifier) {
            CommonValidations.RetryDialog(context, this, retrySaveStep1DialogIdentifier);
        }
    }

    /**
     * Formats the pick as yyyy/MM/dd: a calendar set to 5 March 2000 gives "2000/03/05". The date
     * is kept only if DateManager.isAbove18 accepts it; otherwise a toast shows and the field
     * keeps its previous text.
     */
    @Override
    public void getDate(Calendar calendar, int Identifier) {
        if (Identifier == dobPickIdentifier) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String dob = DateManager.getDateInString(calendar, time);
            if (DateManager.isAbove18(calendar)) {
                edit_dob.setText(dob);
            } else {
                Toast.makeText(context, getString(R.string.txt_age_over_18), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
