/*
 * Lets an employer set how many workers of each role are needed for every sub-skill of the
 * project's chosen category. On create it requests the config details for the current language and
 * stores them in the session. It also takes its selection list from the project held by the host
 * AddProjectMain. The view shows the category image and project name and lists the category's
 * sub-skills from the stored config through SelectSkillAdapter. The adapter reports plus and minus
 * taps to addSubListiner, which keeps seletedlist grouped by sub-skill id and then by role id. The
 * forward button saves that list on the project and passes it in a bundle to the pay-scale step.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.SelectSkillAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.SubSkill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetWorkerCountFrag extends BaseFragment implements DialogCommunicator {
    /**
     * Selection shared by the tap listener, the adapter and the forward button; onCreate replaces
     * it with the project's list when the project has one.
     */
    private ArrayList<SubSkillCategoryWorkers> seletedlist = new ArrayList<>();
    /**
     * Bundle key under which the selection is handed to the pay-scale step through the activity's
     * mBundlePass.
     */
    public static final String SELECTEDLIST ="selected_list";
    /**
     * Given to the no-internet and retry dialogs; WhatDialogSaid matches it to run the config
     * request again.
     */
    private final int getConfigDialogIdentifier = 896435;
    private View rootView;
    private Skill selectedProjectCat;
    private View no_result_view;
    private RecyclerView recycle_list_view;
    private String projectName;
    private SessionManager sessionManager;
    /**
     * The view's tag picks plus or minus, and countView holds the number on screen. The sub-skill
     * id plus roleId picks the requirement to change. The count is parsed from the displayed text,
     * so that text must hold an integer.
     */
    private addSubButtonClickListiner addSubListiner = (view, countView, selectedItem,selectedWorkerRequirement, roleId,
                                                        bundle) -> {
        // Plus branch: counts up from the displayed number, then records the new count in
        // seletedlist.
        if(view.getTag().equals(SelectSkillAdapter.TAG_ADD)) {
            int count = Integer.valueOf(countView.getText().toString());
            count++;
            if (count >= 1) {
                // An empty list skips the search and goes to the else branch, which creates the
                // first group.
                if(!seletedlist.isEmpty()){
                    boolean isFound = false;
                    boolean isFoundMainCategory = false;
                    for(SubSkillCategoryWorkers subSkillCategoryWorkers: seletedlist){
                        // Sub-skill ids are compared ignoring case; a matching group either has
                        // its role updated or gets the role appended.
                        if(subSkillCategoryWorkers.getId().equalsIgnoreCase(selectedItem.getId())){

                            for(WorkerRequirement workerRequirement: subSkillCategoryWorkers.getWorkers()){
                                if(workerRequirement.getRoleId().equalsIgnoreCase(roleId)){
                                    // Example: a displayed 2 becomes count 3, and the existing
                                    // entry for this sub-skill and role is set to "3"; counts are
                                    // kept as strings.
                                    workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                                    isFound = true;
                                }
                            }
                            if (!isFound) {
                                // The role is not yet in this group, so a new requirement is added
                                // with both pay scale bounds starting at "0".
                                WorkerRequirement workerRequirement = new WorkerRequirement();
                                workerRequirement.setRoleId(roleId);
                                workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                                workerRequirement.setMinPayScale(String.valueOf(0));
                                workerRequirement.setMaxPayScale(String.valueOf(0));
                                subSkillCategoryWorkers.getWorkers().add(workerRequirement);
                            }
                            isFoundMainCategory = true;
                        }
                    }
                    // No group exists for this sub-skill yet, so one is built with the sub-skill's
                    // id, name and image and a single requirement.
                    if(!isFoundMainCategory){
                        SubSkillCategoryWorkers selectedNumberOfWorkers = new SubSkillCategoryWorkers();
                        selectedNumberOfWorkers.setId(selectedItem.getId());
                        selectedNumberOfWorkers.setName(selectedItem.getName());
                        selectedNumberOfWorkers.setImage(selectedItem.getImage());
                        ArrayList<WorkerRequirement> workerRequirements = new ArrayList<>();
                        WorkerRequirement workerRequirement = new WorkerRequirement();
                        workerRequirement.setRoleId(roleId);
                        workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                        workerRequirement.setMinPayScale(String.valueOf(0));
                        workerRequirement.setMaxPayScale(String.valueOf(0));
                        workerRequirements.add(workerRequirement);
                        selectedNumberOfWorkers.setWorkers(workerRequirements);

                        seletedlist.add(selectedNumberOfWorkers);
                    }
                }else{
                    // Same construction as the branch above, used when the list holds nothing yet.
                    SubSkillCategoryWorkers selectedNumberOfWorkers = new SubSkillCategoryWorkers();
                    selectedNumberOfWorkers.setId(selectedItem.getId());
                    selectedNumberOfWorkers.setName(selectedItem.getName());
                    selectedNumberOfWorkers.setImage(selectedItem.getImage());
                    ArrayList<WorkerRequirement> workerRequirements = new ArrayList<>();
                    WorkerRequirement workerRequirement = new WorkerRequirement();
                    workerRequirement.setRoleId(roleId);
                    workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                    workerRequirement.setMinPayScale(String.valueOf(0));
                    workerRequirement.setMaxPayScale(String.valueOf(0));
                    workerRequirements.add(workerRequirement);
                    selectedNumberOfWorkers.setWorkers(workerRequirements);
                    seletedlist.add(selectedNumberOfWorkers);
                }

                // The display changes only after the list is updated, so the shown number and the
                // stored count stay equal.
                countView.setText(String.valueOf(count));
            }
        }else if(view.getTag().equals(SelectSkillAdapter.TAG_SUB)){
            // Minus branch: a displayed 0 is ignored, so counts never go below zero.
            int count = Integer.valueOf(countView.getText().toString());
            if (count > 0) {
                count--;

                if(!seletedlist.isEmpty()){

                    // Explicit iterators let entries be removed while the list is being walked,
                    // which a for-each loop would reject with ConcurrentModificationException.
                    for(Iterator<SubSkillCategoryWorkers> iter = seletedlist.iterator(); iter.hasNext();){
                        SubSkillCategoryWorkers subSkillCategoryWorkers = iter.next();
                        if(subSkillCategoryWorkers.getId().equalsIgnoreCase(selectedItem.getId())){
                            for(Iterator<WorkerRequirement> iterWorker = subSkillCategoryWorkers.getWorkers().iterator(); iterWorker.hasNext();){
                                WorkerRequirement workerRequirement = iterWorker.next();
                                if(workerRequirement.getRoleId().equalsIgnoreCase(roleId)){
                                    // At zero the role's requirement is removed rather than stored
                                    // as "0". Example: a displayed 1 becomes 0 and its entry is
                                    // dropped.
                                    if(count==0){
                                        iterWorker.remove();
                                    }else{
                                        workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                                    }
                                }
                            }
                            // A sub-skill group left with no roles is removed as well, so an empty
                            // seletedlist means no worker is counted anywhere.
                            if(subSkillCategoryWorkers.getWorkers().isEmpty()){
                                iter.remove();
                            }
                        }
                    }
                }
                // The display is written only when a decrement happened, matching the value now
                // kept in the list.
                countView.setText(String.valueOf(count));
            }
        }
    };
    public SetWorkerCountFrag() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment and passes the given arguments to it
     *
     * @return A new instance of fragment SetWorkerCountFrag.
     */
    public static SetWorkerCountFrag newInstance(Bundle bundle) {
        SetWorkerCountFrag selectYourCatFrag = new SetWorkerCountFrag();
        selectYourCatFrag.setArguments(bundle);
        return selectYourCatFrag;
    }

    /**
     * Loads the config details and reads the current project data from the parent activity
     *
     * @param savedInstanceState Signature of on create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the asynchronous config request; its result only reaches the session and does not
        // refresh a list already shown.
        getAppDetailsBasedOnSelectedLanguage();

        // Reuses the list stored on the project, so coming back to this step shows the counts
        // chosen earlier.
        if(((AddProjectMain)getActivity()).getNewProject() != null && ((AddProjectMain)getActivity()).getNewProject().getSelectNumberOfWorkers() != null){
            seletedlist = ((AddProjectMain)getActivity()).getNewProject().getSelectNumberOfWorkers();
        }else{
            seletedlist = new ArrayList<>();
        }

        // Unlike the check above, these calls do not test getNewProject for null, so the host must
        // be AddProjectMain holding a project.
        selectedProjectCat = ((AddProjectMain)getActivity()).getNewProject().getSelectedCatBundle();
        projectName = ((AddProjectMain)getActivity()).getNewProject().getProjectsName();
    }

    /**
     * Inflates the layout and initializes the views of the fragment
     *
     * @param inflater           This represents the layout inflator of the fragment
     * @param container          This represents the container of the fragment
     * @param savedInstanceState This represents the saved instance state of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout of the fragment
        rootView = inflater.inflate(R.layout.set_worker_count_fragment, container, false);
        ((AddProjectMain)getActivity()).setButtonModes(AddProjectMain.ADD_MODE);

        // Reads selectedProjectCat and projectName, so onCreate must have run first.
        initializeView(rootView);

        return rootView;
    }

    private void initializeView(View rootView) {
        // The image is loaded only when a category was set on the project; otherwise the layout's
        // own image stays.
        if(selectedProjectCat!=null){
            ImageView imageView = rootView.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(imageView);
        }

        if(!TextUtils.isEmpty(projectName)){
            TextView textView = rootView.findViewById(R.id.txt_name_your_project);
            textView.setText(projectName);
        }
        // The session manager must exist before displaySkillsList, which reads the stored config
        // through it.
        sessionManager = new SessionManager(getActivity());
        displaySkillsList();

        ((AddProjectMain)getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // Moving forward needs at least one counted worker; otherwise a snackbar asks for
                // a count and the step stays.
                if(!seletedlist.isEmpty()) {
                    ((AddProjectMain)getActivity()).getNewProject().setSelectNumberOfWorkers(seletedlist);
                    Bundle bundle = new Bundle();
                    // The same list is saved on the project and passed as a parcelable list under
                    // SELECTEDLIST for the pay-scale step.
                    bundle.putParcelableArrayList(SELECTEDLIST, seletedlist);
                    ((AddProjectMain)getActivity()).mBundlePass = bundle;
                    ((AddProjectMain)getActivity()).EmpSwitchFragment(AddProjectMain.SET_PAY_SCALE);
                }else{
                    Snackbar.make(rootView, getString(R.string.select_worker_count), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void displaySkillsList() {
        no_result_view = rootView.findViewById(R.id.no_result_view);
        recycle_list_view = rootView.findViewById(R.id.recycle_list_view);
        // Sets up the list view before any data is known, so the layout manager is attached even
        // when nothing is displayed.
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        ConfigResponseDetails configResponseDetails = sessionManager.getConfigDetails();
        // When no config is stored, or it holds no skills, neither view's visibility is changed
        // and the layout defaults stay.
        if (configResponseDetails != null && !configResponseDetails.getSkills().isEmpty()) {
            // Looks up the chosen category again in the config by id, because the sub-skills are
            // taken from the config's copy.
            Skill selectedCat = getSkillById(selectedProjectCat.getId());
            if (selectedCat != null && Tools.notNullAndEmpty(selectedCat.getSubSkills())) {
                // The no-result view is hidden and the forward button is shown only when the
                // category has sub-skills to count.
                no_result_view.setVisibility(View.GONE);
                ((AddProjectMain)getActivity()).getForwordButton().setVisibility(View.VISIBLE);
                ArrayList<SubSkill> selectedItems = selectedCat.getSubSkills();
                // The adapter receives the sub-skills, the shared selection list and the tap
                // listener.
                SelectSkillAdapter selectSkillAdapter = new SelectSkillAdapter(getActivity(), selectedItems, seletedlist, addSubListiner);
                recycle_list_view.setAdapter(selectSkillAdapter);
            }else{
                // A category that is missing from the config, or has no sub-skills, shows the
                // no-result view and hides the forward button.
                no_result_view.setVisibility(View.VISIBLE);
                ((AddProjectMain)getActivity()).getForwordButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search that compares ids ignoring case and returns the first match, or null when none
     * matches. It is called only after the config was checked for null.
     */
    private Skill getSkillById(String id) {
        ConfigResponseDetails configResponseDetails = sessionManager.getConfigDetails();
        for (Skill skill : configResponseDetails.getSkills()) {
            if (skill.getId().equalsIgnoreCase(id)) {
                return skill;
            }
        }
        return null;
    }

    private void getAppDetailsBasedOnSelectedLanguage() {
        SessionManager sessionManager = new SessionManager(getActivity());
        // Without a network it shows the no-internet dialog and returns before showing progress or
        // sending anything.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(getActivity(), this, getConfigDialogIdentifier);
            return;
        }
        showProgress();

        String currentLanguage = sessionManager.getCurrentLang();

        JsonObject jsonObject = new JsonObject();
        // The request body carries only the session's current language code.
        jsonObject.addProperty("language_code", currentLanguage);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.getConfigdetails(APIClient.getNoAuthRequestHeader(getActivity()), jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only an HTTP 200 reply is parsed; any other code shows a toast and offers a
                    // retry.
                    if (response.code() == 200) {
                        String jsonString = response.body().string();

                        JsonObject job = new Gson().fromJson(jsonString, JsonObject.class);

                        // The JSON envelope's success flag decides the path; on success its data
                        // object is parsed into ConfigResponseDetails and saved to the session.
                        boolean isOk = job.get("success").getAsBoolean();
                        if (isOk) {
                            String stringData = job.get("data").toString();
                            ConfigResponseDetails configResponseDetails = new Gson().fromJson(stringData, ConfigResponseDetails.class);

                            Log.d("Config isOk test", "" + configResponseDetails.toString());
                            sessionManager.setConfigDetails(configResponseDetails);
                            hideProgress();
                        } else {
                            hideProgress();
                            // The fragment may be detached by the time the reply arrives, so no
                            // toast or dialog is shown without an activity.
                            if (getActivity() == null) return;
                            // The message is read with toString, so a JSON string keeps its quotes
                            // in the toast.
                            String message = job.get("message").toString();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            CommonValidations.RetryDialog(getActivity(), SetWorkerCountFrag.this, getConfigDialogIdentifier);
                        }

                    } else {
                        hideProgress();
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                        CommonValidations.RetryDialog(getActivity(), SetWorkerCountFrag.this, getConfigDialogIdentifier);
                    }
                } catch (Exception e) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                    CommonValidations.RetryDialog(getActivity(), SetWorkerCountFrag.this, getConfigDialogIdentifier);
                } finally {
                    // Runs on every path through onResponse, so progress is hidden even after an
                    // exception.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures or a request that could not be sent end here with a toast and a
                // retry offer.
                hideProgress();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                CommonValidations.RetryDialog(getActivity(), SetWorkerCountFrag.this, getConfigDialogIdentifier);
            }
        });
    }


    @Override
    public void WhatDialogSaid(Serializable data, boolean isPositive, int identifier) {
        // Any answer to a dialog carrying this identifier, positive or not, runs the config
        // request again.
        if (identifier == getConfigDialogIdentifier) {
            getAppDetailsBasedOnSelectedLanguage();
        }
    }

    private int getPositionForTheSimillarItem(Skill selectedItem) {

        return 0;
    }
}
