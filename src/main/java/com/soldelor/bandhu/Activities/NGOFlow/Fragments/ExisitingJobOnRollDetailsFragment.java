/*
 * Runs one step of an NGO form: the company details of an existing on-roll job, a state, district
 * and taluka cascade, and a facilities checklist. The data is the NGO config held by
 * SessionManager. Item 0 of its existing-job list fills the fields and is edited in place. A valid
 * forward click saves it to the session and asks the ReplaceFragment callback for the
 * current-residence step. States come from stored config; districts and then talukas are fetched
 * in a chain from the get-district-taluka endpoint, each request started by a selection in the
 * spinner above it.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Activities.NGOFlow.Adapters.ExistingJobFacilitiesAdapter;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.ExistingJobdetailsItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.Models.States;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the spinner listener for state and district, and as the network callback target for
 * both lookups; the dialog callback does nothing.
 */
public class ExisitingJobOnRollDetailsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseStringCarrier, DialogCommunicator {

    private static final String TAG = "ExisitingJobOnRoll";
    /**
     * Set in onViewCreated; initViews looks up every widget through it.
     */
    View view;
    Context context;
    SessionManager sessionManager;
    /**
     * Holds the arguments from onCreate; a forward click adds the next-fragment key to it and
     * hands it to the replace callback.
     */
    private Bundle bundle;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity; onClick uses it to move forward.
     */
    private ReplaceFragment fragmentReplace;
    AppCompatSpinner spinn_company_taluka, spinn_company_district, spinner_company_state;
    /**
     * Each list backs the matching spinner position for position, because the spinner's string
     * list and this list both get the same placeholder at index 0.
     */
    private List<States> stateList = new ArrayList<>();
    private List<States> districtList = new ArrayList<>();
    private List<States> talukaList = new ArrayList<>();

    /**
     * Shared mutable model loaded from the session; setData reads it, isValid and
     * validateAndSaveValues write into it, and onClick stores it back.
     */
    NGOConfigResponse ngoConfigResponse;
    RecyclerView recycler_facilities;
    /**
     * Taken from the model's facilities; isFacilitiesSelected scans it for a selected item.
     */
    private List<NGOConfigFacilitiesItem> facilitiesList;
    AppCompatEditText edit_contact_number, edit_manager_name, edit_pin_code, edit_company_address,
            edit_company_name;
    AppCompatImageView img_forward, img_back;
    ExistingJobFacilitiesAdapter existingJobFacilitiesAdapter;

    //State dist, taluka
    String  selectStateString, selectTalukaString, selectDistrictString;
    /**
     * Tags passed with each lookup request; Success and Error compare the identifier they receive
     * against these to tell a district reply from a taluka reply.
     */
    private final int getDistrictIdentifier = 821;
    private final int getTalukaIdentifier = 182;

    public ExisitingJobOnRollDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the bundle stays null.
        if (getArguments() != null) {
            bundle = getArguments();
        }
    }

    /**
     * Sets the replace callback directly, and onAttach may overwrite it with the host when that
     * implements ReplaceFragment.
     */
    public static ExisitingJobOnRollDetailsFragment getFragment(Bundle bundle, ReplaceFragment ReplaceFragment) {
        ExisitingJobOnRollDetailsFragment fragment = new ExisitingJobOnRollDetailsFragment();
        fragment.fragmentReplace = ReplaceFragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exisiting_job_on_roll_details, container, false);
    }

    /**
     * The order matters: initVariables loads the model that the next steps read, and
     * setDefaultDetails ensures existing-job item 0 exists before setData and setupFacilities use
     * the model.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        initViews();
        initVariables();
        setDefaultDetails();
        setData();
        initListeners();
        setupFacilities();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the spinners are rebuilt from stored config and the district and
        // taluka lists are refilled through the request chain.
        addDefaultsToDropDown();
    }

    private void addDefaultsToDropDown() {
        stateList = new ArrayList<>();
        // Emptied here so that the district and taluka spinners hold only their placeholder until
        // their lookups return.
        talukaList = new ArrayList<>();
        districtList = new ArrayList<>();

        stateList = sessionManager.getConfigDetails().getStates();

        // getStates inserts the placeholder into stateList itself, which keeps stateList indices
        // equal to spinner positions.
        spinner_company_state.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getStates(stateList, selectStateString)));
        spinn_company_taluka.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getTalukas(talukaList, selectTalukaString)));
        spinn_company_district.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getDistricts(districtList, selectDistrictString)));

        // Preselects the saved state; the listeners are attached after this, and the selection is
        // reported on layout, which starts the districts request for the saved state.
        spinner_company_state.setSelection(getPositon(stateList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyStateId()));
        spinner_company_state.setOnItemSelectedListener(this);
        spinn_company_district.setOnItemSelectedListener(this);
    }

    /**
     * Finds the list index of the item whose numeric id equals the given string, or 0 (the
     * placeholder) if none matches. Example: id "7" in [placeholder(-1), {3}, {7}] gives 2. A null
     * or empty id becomes "-2", which matches no item, so the result is 0. A non-numeric id throws
     * inside the loop, is logged and also gives 0.
     */
    private int getPositon(List<States> stateList, String id) {
        if (id == null || id.equalsIgnoreCase(""))
            id = "-2";

        try {
            for (States state :
                    stateList) {
                if (state.getId() == Integer.parseInt(id))
                    return stateList.indexOf(state);
            }
        } catch (Exception e) {
            Log.d(TAG, "getPositon: " + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Inserts a placeholder with id -1 and the prompt text at index 0 of the given list, then
     * returns all names in order. A null list is swapped for a local one, so the caller's
     * reference gets no placeholder.
     */
    private List<String> getStates(List<States> states, String tempString) {
        if (states == null)
            states = new ArrayList<>();
        states.add(0, new States(-1, tempString));
        List<String> result = new ArrayList<>();
        for (States state : states) {
            result.add(state.getName());
        }
        return result;
    }

    /**
     * Same as getStates, used for the taluka spinner.
     */
    private List<String> getTalukas(List<States> states, String tempString) {
        if (states == null)
            states = new ArrayList<>();
        states.add(0, new States(-1, tempString));
        List<String> result = new ArrayList<>();
        for (States taluka : states) {
            result.add(taluka.getName());
        }
        return result;
    }

    /**
     * Same as getStates, used for the district spinner.
     */
    private List<String> getDistricts(List<States> states, String tempString) {
        if (states == null)
            states = new ArrayList<>();
        states.add(0, new States(-1, tempString));
        List<String> result = new ArrayList<>();
        for (States district : states) {
            result.add(district.getName());
        }
        return result;
    }

    /**
     * Copies item 0 into the text fields, skipping any value that is empty, so the layout's own
     * text stays in those fields.
     */
    private void setData() {
        if (ngoConfigResponse == null || ngoConfigResponse.getData() == null)
            return;
        ExistingJobdetailsItem existingJobdetailsItem = ngoConfigResponse.getData().getExistingJobDetails().get(0);
        if (existingJobdetailsItem == null)
            return;

        if (CommonValidations.IsStringHasData(existingJobdetailsItem.getCompanyName()))
            edit_company_name.setText(existingJobdetailsItem.getCompanyName());
        if (CommonValidations.IsStringHasData(existingJobdetailsItem.getCompanyAddress()))
            edit_company_address.setText(existingJobdetailsItem.getCompanyAddress());
        if (CommonValidations.IsStringHasData(existingJobdetailsItem.getManagerContactNumber()))
            edit_contact_number.setText(existingJobdetailsItem.getManagerContactNumber());
        if (CommonValidations.IsStringHasData(existingJobdetailsItem.getManagerName()))
            edit_manager_name.setText(existingJobdetailsItem.getManagerName());
        if (CommonValidations.IsStringHasData(existingJobdetailsItem.getCompanyPincode()))
            edit_pin_code.setText(existingJobdetailsItem.getCompanyPincode());
    }

    /**
     * getExisitingJobEmployerList runs first so facilitiesList is set from the model. The adapter
     * is only created when the list has items; with no adapter, validateAndSaveValues returns
     * false and the forward click goes nowhere.
     */
    private void setupFacilities() {
        getExisitingJobEmployerList();
        Log.d(TAG, "setupFacilities: facilitiesList.size() " + facilitiesList.size());
        Log.d(TAG, "setupFacilities: facilitiesList.toString() " + facilitiesList.toString());
        if (facilitiesList != null && facilitiesList.size() > 0) {
            recycler_facilities.removeAllViews();
            // Shows the facilities in two columns.
            recycler_facilities.setLayoutManager(new GridLayoutManager(context, 2));
            existingJobFacilitiesAdapter = new ExistingJobFacilitiesAdapter(context, facilitiesList);
            recycler_facilities.setAdapter(existingJobFacilitiesAdapter);
        }
    }

    private void getExisitingJobEmployerList() {
        if (ngoConfigResponse == null || ngoConfigResponse.getData() == null)
            return;
        if (ngoConfigResponse.getData().getFacilities() != null)
            facilitiesList = ngoConfigResponse.getData().getFacilities();
        else {
            // An empty list is also stored on the model so later reads of its facilities find a
            // list.
            ngoConfigResponse.getData().setFacilities(new ArrayList<>());
            facilitiesList = new ArrayList<>();
        }
    }

    private void initListeners() {
        img_forward.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initVariables() {

        // These prompts become the placeholder names and the spinner error texts.
        selectStateString = getString(R.string.select_state);
        selectTalukaString = getString(R.string.select_taluka);
        selectDistrictString = getString(R.string.select_district);

        sessionManager = new SessionManager(context);
        ngoConfigResponse = sessionManager.getNGODetails();
        // Read here and again in addDefaultsToDropDown, which replaces it before use.
        stateList = sessionManager.getConfigDetails().getStates();
    }

    private void initViews() {
        recycler_facilities = view.findViewById(R.id.recycler_facilities);
        spinn_company_taluka = view.findViewById(R.id.spinn_company_taluka);
        spinn_company_district = view.findViewById(R.id.spinn_company_district);
        spinner_company_state = view.findViewById(R.id.spinner_company_state);
        edit_contact_number = view.findViewById(R.id.edit_contact_number);
        edit_manager_name = view.findViewById(R.id.edit_manager_name);
        edit_pin_code = view.findViewById(R.id.edit_pin_code);
        edit_company_address = view.findViewById(R.id.edit_company_address);
        edit_company_name = view.findViewById(R.id.edit_company_name);
        img_forward = view.findViewById(R.id.img_forward);
        img_back = view.findViewById(R.id.img_back);
    }

    /**
     * The annotation silences the lint warning about switching on resource ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_forward:
                // isValid writes the typed values into item 0, validateAndSaveValues then copies
                // the facilities; only when both pass is the whole model saved and the next step
                // shown.
                if (isValid()) {
                    if (validateAndSaveValues()) {
                        sessionManager.setNGODetails(ngoConfigResponse);
                        // Tells the host which fragment to show next.
                        bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.CurrentResidenceFragment);
                        fragmentReplace.replace(bundle);
                    }
                }
                break;
            case R.id.img_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Replaces the model's facilities with the adapter's list, which holds the user's checkbox
     * state, then defers to isFacilitiesSelected.
     */
    private boolean validateAndSaveValues() {
        if (existingJobFacilitiesAdapter == null || ngoConfigResponse == null || ngoConfigResponse.getData() == null)
            return false;
        ngoConfigResponse.getData().setFacilities(existingJobFacilitiesAdapter.existingJobEmployerFacilitiesList);
        return isFacilitiesSelected();
    }

    /**
     * Returns false only when the model or its data is missing.
     */
    private boolean isFacilitiesSelected() {
        boolean status = false;
        if (ngoConfigResponse == null || ngoConfigResponse.getData() == null)
            return status;
        // Stops at the first item marked selected.
        for (NGOConfigFacilitiesItem facilitiesItem : facilitiesList)
            if (facilitiesItem.getIsSelectedTF()) {
                status = true;
                break;
            }
        // With nothing selected it only shows the toast and returns true, so the forward step
        // still proceeds.
        if (!status) {
            Toast.makeText(context, context.getString(R.string.txt_continue_with_one_facility), Toast.LENGTH_SHORT).show();
            return true;
        }
        return status;
    }

    /**
     * Every field is checked even after one fails, so all errors show at once. Each valid value is
     * written into item 0 right away, even when the overall result is false.
     */
    private boolean isValid() {
        boolean status = true;
        ExistingJobdetailsItem existingJobdetailsItem = ngoConfigResponse.getData().getExistingJobDetails().get(0);
        if (!CommonValidations.HasData(edit_company_name)) {
            edit_company_name.setError(context.getString(R.string.txt_required));
            status = false;
        } else
            existingJobdetailsItem.setCompanyName(CommonValidations.GetOrEmpty(edit_company_name));
        if (!CommonValidations.HasData(edit_company_address)) {
            edit_company_address.setError(context.getString(R.string.txt_required));
            status = false;
        } else
            existingJobdetailsItem.setCompanyAddress(CommonValidations.GetOrEmpty(edit_company_address));
        if (!CommonValidations.HasData(edit_contact_number)) {
            edit_contact_number.setError(context.getString(R.string.txt_required));
            status = false;
        } else
            existingJobdetailsItem.setManagerContactNumber(CommonValidations.GetOrEmpty(edit_contact_number));
        if (!CommonValidations.HasData(edit_manager_name)) {
            edit_manager_name.setError(context.getString(R.string.txt_required));
            status = false;
        } else
            existingJobdetailsItem.setManagerName(CommonValidations.GetOrEmpty(edit_manager_name));

        // The pin code is not required and is always written, possibly as an empty string.
        existingJobdetailsItem.setCompanyPincode(CommonValidations.GetOrEmpty(edit_pin_code));


        // The spinner position indexes the list directly because both carry the placeholder at 0;
        // position 0 gives id -1 and marks the state spinner with an error.
        States state = stateList.get(spinner_company_state.getSelectedItemPosition());
        if (state.getId() != -1)
            existingJobdetailsItem.setCompanyStateId(String.valueOf(state.getId()));
        else {
            status = false;
            setErrorToSpinner(spinner_company_state, selectStateString);
        }

        // Until a districts reply arrives this list holds only the placeholder, so the district
        // check fails.
        States district = districtList.get(spinn_company_district.getSelectedItemPosition());
        if (district.getId() != -1)
            existingJobdetailsItem.setCompanyDistrictId(String.valueOf(district.getId()));
        else {
            status = false;
            setErrorToSpinner(spinn_company_district, selectDistrictString);
        }

        // The taluka spinner has no listener, so its choice is only read here.
        States taluka = talukaList.get(spinn_company_taluka.getSelectedItemPosition());
        if (taluka.getId() != -1)
            existingJobdetailsItem.setCompanyTaluakId(String.valueOf(taluka.getId()));
        else {
            status = false;
            setErrorToSpinner(spinn_company_taluka, selectTalukaString);
        }

        // The item is written back at index 0, so it stays the one that is read and written.
        ngoConfigResponse.getData().getExistingJobDetails().set(0, existingJobdetailsItem);
        return status;
    }

    /**
     * Casts the row the spinner now shows to a text view and puts the error on it.
     */
    private void setErrorToSpinner(AppCompatSpinner spinner, String error) {
        ((AppCompatTextView) spinner.getSelectedView()).setError(error);

    }

    /**
     * Appends a blank item when there is no NGO company or no existing-job entry, so that get(0)
     * in setData, isValid and the spinner setup finds an item.
     */
    private void setDefaultDetails() {
        if (ngoConfigResponse == null || ngoConfigResponse.getData() == null)
            return;
        List<ExistingJobdetailsItem> existingJobdetailsItems = new ArrayList<>();
        if (ngoConfigResponse.getData().getNgoCompany() == null || ngoConfigResponse.getData().getExistingJobDetails().size() <= 0) {
            existingJobdetailsItems = ngoConfigResponse.getData().getExistingJobDetails();
            existingJobdetailsItems.add(new ExistingJobdetailsItem());
            ngoConfigResponse.getData().setExistingJobDetails(existingJobdetailsItems);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d(TAG, "onItemSelected: parent.getId() " + parent.getId());
        Log.d(TAG, "onItemSelected: R.id.spinner_company_state: " + R.id.spinner_company_state);
        Log.d(TAG, "onItemSelected: R.id.spinn_company_district " + R.id.spinn_company_district);

        // Only state and district changes trigger lookups; each reply refills the spinner one
        // level down.
        switch (parent.getId()) {
            case R.id.spinner_company_state:
                requestDistrictsFromAPI(position);
                break;
            case R.id.spinn_company_district:
                requestTalukasFromAPI(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Position 0 is the placeholder, so no request is made for it.
     */
    private void requestDistrictsFromAPI(int position) {
        States state = stateList.get(position);
        Log.d(TAG, "requestDistrictsFromAPI: getName" + state.getName());
        if (state.getId() == -1)
            return;

        // The progress shown here is hidden in Success or Error.
        CommonMethods.showProgress(context);
        JsonObject headerJO;
        headerJO = new JsonObject();
        // The same endpoint serves both lookups; "type" picks the level and "id" is the parent's
        // id.
        headerJO.addProperty("type", "district");
        headerJO.addProperty("id", state.getId());
        headerJO.addProperty("language_code", sessionManager.getCurrentLang());
        // The district tag lets Success send the reply to ExtractDataForDistrictData.
        GetData.instance().getResponse(context, "get-district-taluka", headerJO, getDistrictIdentifier, this, true);
    }

    /**
     * Mirrors requestDistrictsFromAPI one level down, for the selected district.
     */
    private void requestTalukasFromAPI(int position) {
        States district = districtList.get(position);
        if (district.getId() == -1)
            return;
        Log.d(TAG, "requestDistrictsFromAPI: getName" + district.getName());
        CommonMethods.showProgress(context);
        JsonObject headerJO;
        headerJO = new JsonObject();
        headerJO.addProperty("type", "taluka");
        headerJO.addProperty("id", district.getId());
        headerJO.addProperty("language_code", sessionManager.getCurrentLang());
        GetData.instance().getResponse(context, "get-district-taluka", headerJO, getTalukaIdentifier, this, true);
    }

    //API response
    @Override
    public void Success(String response, int identifier) {
        // Progress is hidden first so it closes on an invalid reply as well.
        CommonMethods.hideProgress();
        if (identifier == getTalukaIdentifier) {
            if (ResponseValidator.getInstance().IsValid(context, response, false))
                ExtractDataForTalukaData(response);
            else Toast.makeText(context, getString(R.string.no_taluka_found), Toast.LENGTH_SHORT).show();
        } else if (identifier == getDistrictIdentifier) {
            if (ResponseValidator.getInstance().IsValid(context, response, false))
                ExtractDataForDistrictData(response);
            else Toast.makeText(context, getString(R.string.no_district_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the "data" array of the reply into talukaList, then rebuilds the taluka spinner with
     * the placeholder in front. A missing "data" field or a parse failure lands in the catch and
     * only shows a toast.
     */
    private void ExtractDataForTalukaData(String response) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
            String dataJson = jsonObject.get("data").toString();
            talukaList = new Gson().fromJson(dataJson, new TypeToken<ArrayList<States>>() {
            }.getType());
            spinn_company_taluka.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getTalukas(talukaList, selectTalukaString)));
            // Preselects the saved taluka id, or the placeholder when it is not in the new list.
            spinn_company_taluka.setSelection(getPositon(talukaList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyTaluakId()));

        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as ExtractDataForTalukaData, for districts.
     */
    private void ExtractDataForDistrictData(String response) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
            String dataJson = jsonObject.get("data").toString();
            districtList = new Gson().fromJson(dataJson, new TypeToken<ArrayList<States>>() {
            }.getType());
            spinn_company_district.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getDistricts(districtList, selectDistrictString)));
            // Preselecting the saved district lets the spinner report it through onItemSelected,
            // which then requests its talukas.
            spinn_company_district.setSelection(getPositon(districtList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyDistrictId()));
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the progress for any failed request; only the two lookups show a toast.
     */
    @Override
    public void Error(Throwable throwable, int identifier) {
        CommonMethods.hideProgress();
        if (identifier == getTalukaIdentifier || identifier == getDistrictIdentifier)
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing to handle: this fragment opens no dialog.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean positive, int identifier) {

    }
}
