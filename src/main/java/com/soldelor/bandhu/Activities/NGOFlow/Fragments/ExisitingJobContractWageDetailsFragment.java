package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class extend: </br>
 * Fragment </br>
 * Class Implements: </br>
 * OnClickListener, AdapterView.OnItemSelectedListener, ResponseStringCarrier, </li>
 * <p>
 * Class/Parent Interface implemented:</br>
 * AdapterView.OnItemSelectedListener, ResponseStringCarrier, OnClickListener </li>
 */
public class ExisitingJobContractWageDetailsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseStringCarrier {

    private static final String TAG = "ExisitingJobContractWag";
    private ReplaceFragment fragmentReplace;
    RecyclerView recycler_facilities;
    AppCompatSpinner spinn_company_district;
    AppCompatSpinner spinn_company_taluka;
    AppCompatSpinner spinner_company_state;
    AppCompatImageView img_forward;
    AppCompatImageView img_back;
    Context context;
    AppCompatEditText edit_contact_number;
    AppCompatEditText edit_managers_name;
    AppCompatEditText edit_pin_code;
    View view;
    private Bundle bundle;
    private NGOConfigResponse ngoConfigResponse;
    private SessionManager sessionManager;
    String selectStateString;
    String selectTalukaString;
    String selectDistrictString;

    ExistingJobFacilitiesAdapter existingJobFacilitiesAdapter;
    private List<States> stateList = new ArrayList<>();
    private List<States> districtList = new ArrayList<>();
    private List<States> talukaList = new ArrayList<>();
    /**
     * Request identifier for the district list call
     */
    private final int getDistrictIdentifier = 821;
    /**
     * Request identifier for the taluka list call
     */
    private final int getTalukaIdentifier = 182;
    private List<NGOConfigFacilitiesItem> facilitiesList;

    /**
     * Function get bundle to the fragment
     *
     * @param bundle
     * @param fragmentReplace
     * @return ExisitingJobContractWageDetailsFragment
     */
    public static ExisitingJobContractWageDetailsFragment getFragment(Bundle bundle, ReplaceFragment fragmentReplace) {
        // The callback is kept on the fragment; onAttach sets it again from the host.
        ExisitingJobContractWageDetailsFragment fragment = new ExisitingJobContractWageDetailsFragment();
        fragment.fragmentReplace = fragmentReplace;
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

    /**
     * onCreate :  Overridden Function
     * <p>
     * </br>
     * Keeps the arguments bundle of the fragment </li>
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exisiting_job_contract_wage_details, container, false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        initViews();
        initVariables();
        // This must run before setData, which reads item 0 of the existing job details and needs
        // that item to exist.
        setDefaultDetails();
        setData();
        initListeners();
        // This runs last so the adapter is built from the facilities list of the configuration
        // loaded in initVariables.
        setupFacilities();
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        addDefaultsToDropDown();
    }

    /**
     * function to set the default value to dropdown
     */
    private void addDefaultsToDropDown() {
        // The lists are rebuilt on every onStart, so district and taluka choices start from only
        // their placeholder each time the fragment becomes visible.
        stateList = new ArrayList<>();
        talukaList = new ArrayList<>();
        districtList = new ArrayList<>();
        // The state list comes from the stored config; getStates below inserts a placeholder into
        // this same list, so spinner positions map straight onto list indices.
        stateList = sessionManager.getConfigDetails().getStates();
        spinner_company_state.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getStates(stateList, selectStateString)));
        spinn_company_taluka.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getTalukas(talukaList, selectTalukaString)));
        spinn_company_district.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getDistricts(districtList, selectDistrictString)));
        // Selecting the saved state fires onItemSelected, which requests that state's districts;
        // with no saved state it selects the placeholder and no request is sent.
        spinner_company_state.setSelection(getPositon(stateList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyStateId()));
        // Only state and district get listeners, because choosing a taluka loads nothing further.
        spinner_company_state.setOnItemSelectedListener(this);
        spinn_company_district.setOnItemSelectedListener(this);
    }

    /**
     * Set the default state selected value in the dropdown
     *
     * @param list
     * @param selectedStateString
     * @return strings list
     */
    private List<String> getStates(List<States> list, String selectedStateString) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The placeholder with id -1 goes into the given list itself, not a copy, so index 0 of
        // the model list and of the spinner both hold the prompt. For example, a stored list of 3
        // states becomes 4 entries and position 2 is the second real state.
        list.add(0, new States(-1, selectedStateString));
        List<String> strings = new ArrayList<>();
        for (States state : list) {
            strings.add(state.getName());
        }
        return strings;
    }

    /**
     * Set the default taluka selected value in the dropdown
     *
     * @param list
     * @param stringValue
     * @return strings list
     */
    private List<String> getTalukas(List<States> list, String stringValue) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Same placeholder rule as getStates: the prompt entry with id -1 sits at index 0 of the
        // list.
        list.add(0, new States(-1, stringValue));
        List<String> strings = new ArrayList<>();
        for (States state : list) {
            strings.add(state.getName());
        }
        return strings;
    }

    /**
     * Set the default district selected value in the dropdown
     *
     * @param list
     * @param stringValue
     * @return strings list
     */
    private List<String> getDistricts(List<States> list, String stringValue) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Same placeholder rule as getStates: the prompt entry with id -1 sits at index 0 of the
        // list.
        list.add(0, new States(-1, stringValue));
        List<String> strings = new ArrayList<>();
        for (States state : list) {
            strings.add(state.getName());
        }
        return strings;
    }

    /**
     * Set each view value
     */
    private void setData() {
        if (ngoConfigResponse != null) {
            if (ngoConfigResponse.getData() != null) {
                // Only the first existing job entry is edited on this screen; setDefaultDetails
                // makes sure that entry exists.
                ExistingJobdetailsItem existingJobdetailsItem = ngoConfigResponse.getData().getExistingJobDetails().get(0);
                if (existingJobdetailsItem == null) {
                    return;
                }
                // Fields are filled only when the saved value has data, so empty saved values
                // leave the view's default text in place.
                if (CommonValidations.IsStringHasData(existingJobdetailsItem.getManagerContactNumber())) {
                    edit_contact_number.setText(existingJobdetailsItem.getManagerContactNumber());
                }
                if (CommonValidations.IsStringHasData(existingJobdetailsItem.getManagerName())) {
                    edit_managers_name.setText(existingJobdetailsItem.getManagerName());
                }
                if (CommonValidations.IsStringHasData(existingJobdetailsItem.getCompanyPincode())) {
                    edit_pin_code.setText(existingJobdetailsItem.getCompanyPincode());
                }
            }
        }
    }

    /**
     * Set facilities list: <br/>
     * 1. add facilities list to recycle_view: <br/>
     */
    private void setupFacilities() {
        getExisitingJobEmployerList();
        Log.d(TAG, "setupFacilities: facilitiesList.size() " + facilitiesList.size());
        Log.d(TAG, "setupFacilities: facilitiesList.toString() " + facilitiesList.toString());
        // With an empty facilities list no adapter is set, and validateAndSaveValues then always
        // returns false, so the forward button cannot continue.
        if (facilitiesList != null && facilitiesList.size() > 0) {
            // Clean the view before setting the data.
            recycler_facilities.removeAllViews();
            recycler_facilities.setLayoutManager(new GridLayoutManager(context, 2));
            existingJobFacilitiesAdapter = new ExistingJobFacilitiesAdapter(context, facilitiesList);
            recycler_facilities.setAdapter(existingJobFacilitiesAdapter);
        }
    }

    /**
     * Load the facilities list from the NGO config, creating an empty one if missing <br/>
     */
    private void getExisitingJobEmployerList() {
        if (ngoConfigResponse != null) {
            if (ngoConfigResponse.getData() != null) {
                if (ngoConfigResponse.getData().getFacilities() != null) {
                    facilitiesList = ngoConfigResponse.getData().getFacilities();
                } else {
                    // A missing facilities list is replaced by an empty one in the config, so
                    // later code reading it from the config does not get null.
                    ngoConfigResponse.getData().setFacilities(new ArrayList<>());
                    facilitiesList = new ArrayList<>();
                }
            }
        }
    }

    /**
     * Setup listener in the fragment
     */
    private void initListeners() {
        img_back.setOnClickListener(this);
        img_forward.setOnClickListener(this);
    }

    /**
     * Initialise variables
     */
    private void initVariables() {
        selectStateString = getString(R.string.select_state);
        selectTalukaString = getString(R.string.select_taluka);
        selectDistrictString = getString(R.string.select_district);
        sessionManager = new SessionManager(context);
        ngoConfigResponse = sessionManager.getNGODetails();
    }

    /**
     * get the position from state list to set the value in dropdown
     *
     * @param list    State list
     * @param sdrecid Id
     * @return index of the list
     */
    private int getPositon(List<States> list, String sdrecid) {
        // A missing or empty id becomes "-2", which matches neither a real entry nor the
        // placeholder (-1), so position 0 is chosen.
        if (sdrecid == null || sdrecid.equalsIgnoreCase("")) {
            sdrecid = "-2";
        }
        try {
            for (States state : list) {
                // An id that is not a number throws here and is caught below, which also falls
                // back to position 0.
                if (state.getId().intValue() == Integer.parseInt(sdrecid)) {
                    // The returned index already counts the placeholder at 0, so it can be passed
                    // to setSelection as it is.
                    return list.indexOf(state);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getPositon: " + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * initialise view by id
     */
    private void initViews() {
        spinn_company_taluka = view.findViewById(R.id.spinn_company_taluka);
        spinn_company_district = view.findViewById(R.id.spinn_company_district);
        spinner_company_state = view.findViewById(R.id.spinner_company_state);
        edit_contact_number = view.findViewById(R.id.edit_contact_number);
        edit_pin_code = view.findViewById(R.id.edit_pin_code);
        edit_managers_name = view.findViewById(R.id.edit_managers_name);
        recycler_facilities = view.findViewById(R.id.recycler_facilities);
        img_forward = view.findViewById(R.id.img_forward);
        img_back = view.findViewById(R.id.img_back);
    }

    /**
     * Call on view is clicked by which view in the layout
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_forward:
                // Facilities are checked first; isValid runs only when at least one facility is
                // selected, and it copies the field values into the config even when it returns
                // false.
                if (validateAndSaveValues()) {
                    if (isValid()) {
                        // The config is stored only after both checks pass, so leaving the screen
                        // without passing them saves nothing from this screen.
                        sessionManager.setNGODetails(ngoConfigResponse);
                        bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.CurrentResidenceFragment);
                        fragmentReplace.replace(bundle);
                    }
                }
                break;
            case R.id.img_back:
                if (getActivity() != null) getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Check all value is valid or not
     */
    private boolean isValid() {
        ExistingJobdetailsItem existingJobdetailsItem = ngoConfigResponse.getData().getExistingJobDetails().get(0);
        boolean isValid = true;
        if (!CommonValidations.HasData(edit_managers_name)) {
            edit_managers_name.setError(context.getString(R.string.txt_required));
            isValid = false;
        } else {
            existingJobdetailsItem.setManagerName(CommonValidations.GetOrEmpty(edit_managers_name));
        }
        if (!CommonValidations.HasData(edit_contact_number)) {
            edit_contact_number.setError(context.getString(R.string.txt_required));
            isValid = false;
        } else {
            existingJobdetailsItem.setManagerContactNumber(CommonValidations.GetOrEmpty(edit_contact_number));
        }

        // The pin code is optional and is saved without a required check.
        existingJobdetailsItem.setCompanyPincode(CommonValidations.GetOrEmpty(edit_pin_code));

        // validate state
        States state = stateList.get(spinner_company_state.getSelectedItemPosition());
        // Id -1 marks the prompt entry, meaning the user has not picked a real state.
        if (state.getId() == -1) {
            setErrorToSpinner(spinner_company_state, selectStateString);
            isValid = false;
        } else {
            existingJobdetailsItem.setCompanyStateId(String.valueOf(state.getId()));
        }

        // validate district
        States district = districtList.get(spinn_company_district.getSelectedItemPosition());
        if (district.getId() == -1) {
            setErrorToSpinner(spinn_company_district, selectDistrictString);
            isValid = false;
        } else {
            existingJobdetailsItem.setCompanyDistrictId(String.valueOf(district.getId()));
        }

        // validate taluka
        States taluka = talukaList.get(spinn_company_taluka.getSelectedItemPosition());
        if (taluka.getId() == -1) {
            setErrorToSpinner(spinn_company_taluka, selectTalukaString);
            isValid = false;
        } else {
            existingJobdetailsItem.setCompanyTaluakId(String.valueOf(taluka.getId()));
        }
        // The edited entry is stored back at item 0, so it stays the entry this screen edits.
        ngoConfigResponse.getData().getExistingJobDetails().set(0, existingJobdetailsItem);
        return isValid;
    }

    /**
     *  set error in the spinner
     * @param spinner
     * @param string
     */
    private void setErrorToSpinner(AppCompatSpinner spinner, String string) {
        // The spinner's selected row is expected to be an AppCompatTextView, which is where the
        // error mark is shown.
        AppCompatTextView text = (AppCompatTextView) spinner.getSelectedView();
        text.setError(string);
    }

    /**
     * Add default configuration to the ngoconifg response
     */
    private void setDefaultDetails() {
        if (ngoConfigResponse != null) {
            if (ngoConfigResponse.getData() != null) {
                List<ExistingJobdetailsItem> existingJobdetails = new ArrayList<>();
                // A blank entry is appended when there is no company or no existing job detail, so
                // that item 0 can be read without bounds checks.
                if (ngoConfigResponse.getData().getNgoCompany() == null || ngoConfigResponse.getData().getExistingJobDetails().size() <= 0) {
                    existingJobdetails = ngoConfigResponse.getData().getExistingJobDetails();
                    existingJobdetails.add(new ExistingJobdetailsItem());
                    ngoConfigResponse.getData().setExistingJobDetails(existingJobdetails);
                }
            }
        }
    }

    /**
     * Common method for validating entered information and to save it locally </br>
     *
     * @return True or false
     */
    private boolean validateAndSaveValues() {
        if (existingJobFacilitiesAdapter != null && ngoConfigResponse != null && ngoConfigResponse.getData() != null) {
            // The adapter's list, which holds the user's choices, replaces the facilities in the
            // config before selection is checked.
            ngoConfigResponse.getData().setFacilities(existingJobFacilitiesAdapter.existingJobEmployerFacilitiesList);
        } else {
            return false;
        }
        return isFacilitiesSelected();
    }

    /**
     * Tell is facilities value is available
     *
     * @return True or False
     */
    private boolean isFacilitiesSelected() {

        if (ngoConfigResponse != null && ngoConfigResponse.getData() != null) {
            boolean isSelectedFacility = false;
            // This loop reads facilitiesList, the list passed to the adapter in setupFacilities.
            for (NGOConfigFacilitiesItem facilitiesItem : facilitiesList) {
                if (facilitiesItem.getIsSelectedTF()) {
                    isSelectedFacility = true;
                    break;
                }
            }

            // A message is shown only when no facility is selected; a null config gives false with
            // no message.
            if (!isSelectedFacility) {
                Toast.makeText(context, context.getString(R.string.txt_continue_with_one_facility), Toast.LENGTH_SHORT).show();
            }
            return isSelectedFacility;
        }
        return false;
    }

    /**
     * On Item is select
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spinner_company_state:
                // The position includes the placeholder; requestDistrictsFromAPI returns early for
                // it.
                requestDistrictsFromAPI(i);
                break;
            case R.id.spinn_company_district:
                requestTalukasFromAPI(i);
                break;
        }
    }

    /**
     * Called when the selection disappears from this view.
     *
     * @param adapterView The AdapterView that now contains no selected item.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Request API to get districts list
     *
     * @param position
     */
    private void requestDistrictsFromAPI(int position) {
        States state = stateList.get(position);
        // Picking the prompt entry sends no request, so the district list keeps its previous
        // contents.
        if (state.getId() == -1) return;
        CommonMethods.showProgress(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "district");
        // The id sent is the chosen state's id, and the response fills the district spinner.
        jsonObject.addProperty("id", state.getId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        // The identifier ties the reply to the district branch in Success and Error.
        GetData.instance().getResponse(context, "get-district-taluka", jsonObject, getDistrictIdentifier, this, true);
    }

    /**
     * Request API to get talukas list
     *
     * @param position
     */
    private void requestTalukasFromAPI(int position) {
        States state = districtList.get(position);
        // Picking the prompt district sends no request.
        if (state.getId() == -1) return;
        CommonMethods.showProgress(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "taluka");
        jsonObject.addProperty("id", state.getId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());

        // The identifier ties the reply to the taluka branch in Success and Error.
        GetData.instance().getResponse(context, "get-district-taluka", jsonObject, getTalukaIdentifier, this, true);
    }

    /**
     * If API return success result, then call this method is called with identifier value
     * @param response
     * @param identifier
     */
    @Override
    public void Success(String response, int identifier) {
        // The progress shown before each request is hidden here for every reply, including
        // identifiers that no case handles.
        CommonMethods.hideProgress();
        switch (identifier) {
            case getDistrictIdentifier:
                if (ResponseValidator.getInstance().IsValid(context, response, false)) {
                    ExtractDataForDistrictData(response);
                } else {
                    Toast.makeText(context, getString(R.string.no_district_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case getTalukaIdentifier:
                if (ResponseValidator.getInstance().IsValid(context, response, false)) {
                    ExtractDataForTalukaData(response);
                } else {
                    Toast.makeText(context, getString(R.string.no_taluka_found), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Set Taluka list to the spinner
     * @param response
     */
    private void ExtractDataForTalukaData(String response) {
        try {
            // Only the "data" member of the reply is parsed, as a list of States; a missing member
            // throws and the catch below shows the general error message.
            String dataString = new Gson().fromJson(response, JsonObject.class).get("data").toString();
            // The new list replaces the old one, and getTalukas then inserts its placeholder so
            // positions line up again.
            talukaList = new Gson().fromJson(dataString, new TypeToken<ArrayList<States>>() {
            }.getType());
            spinn_company_taluka.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getTalukas(talukaList, selectTalukaString)));
            // The saved taluka id is selected again once its list arrives; an unknown id falls
            // back to the prompt.
            spinn_company_taluka.setSelection(getPositon(talukaList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyTaluakId()));
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set data to the district spinner
     * @param response
     */
    private void ExtractDataForDistrictData(String response) {
        try {
            String dataString = new Gson().fromJson(response, JsonObject.class).get("data").toString();
            // The new list replaces the old one, and getDistricts inserts its placeholder at index
            // 0.
            districtList = new Gson().fromJson(dataString, new TypeToken<ArrayList<States>>() {
            }.getType());
            spinn_company_district.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getDistricts(districtList, selectDistrictString)));
            // Selecting the saved district fires onItemSelected, which in turn requests that
            // district's talukas.
            spinn_company_district.setSelection(getPositon(districtList, ngoConfigResponse.getData().getExistingJobDetails().get(0).getCompanyDistrictId()));
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If API return any kind of error, then this method is called with identifier value
     * @param error
     * @param identifier
     */
    @Override
    public void Error(Throwable error, int identifier) {
        CommonMethods.hideProgress();
        // Only failures of the two list requests show a message; other identifiers just hide the
        // progress.
        if (identifier == getTalukaIdentifier || identifier == getDistrictIdentifier) {
            Toast.makeText(context, getString(R.string.txt_req_unable_to_proceed), Toast.LENGTH_SHORT).show();
        }
    }
}
