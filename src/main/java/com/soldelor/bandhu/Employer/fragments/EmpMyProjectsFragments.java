/*
 * On each resume this fragment refreshes the signed-in employer's profile and then loads their
 * project list into a nested recycler list. The user-details request goes through GetData and
 * reports back through Success or Error, while the project list is fetched directly with Retrofit.
 * Retry and no-network dialogs answer through WhatDialogSaid, and the two identifier fields route
 * each answer back to the step that failed. On resume, the list request runs from
 * ExtractDataForEditingDetails, so it only starts once a valid user-details response has been
 * handled. Tapping a project either opens the worker-confirmation activity, whose result is
 * handled in onActivityResult, or opens a site-summary dialog.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.EmployeeSiteSummaryDialogFrag;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerNotifiedDialogFrag;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.adapters.ProjectChildAdapter;
import com.soldelor.bandhu.Employer.adapters.ProjectListParentAdapter;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectparentData;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.States;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Models.UserEditDataResponse.UserEditResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpMyProjectsFragments extends BaseFragment implements DialogCommunicator, ResponseStringCarrier {
    private static final String TAG = "EmpMyProjectsFragments";
    /**
     * Bundle key under which a tapped project is passed to EmployeeSiteSummaryDialogFrag;
     * PendingOrderFragment reads the same "site_summary" value.
     */
    public static final String SITE_SUMMARY_DETAILS = "site_summary";

    SessionManager sessionManager;
    Button btn_new_order;
    private RecyclerView my_project_rv;
    private View rootView, no_result_view, no_internet_View;
    private Context context;
    private View retry_button;
    /**
     * The identifier WhatDialogSaid switches on for the project-list dialogs.
     */
    private final int getMyProjectDIdentifier = 2347;
    /**
     * The identifier Success, Error and WhatDialogSaid switch on for the user-details request.
     */
    private final int getUserIdentifier = 929;

    @Override
    public void onStart() {
        super.onStart();


    }
    public static EmpMyProjectsFragments newInstance(Bundle bundle) {
        EmpMyProjectsFragments myProjectsFragments = new EmpMyProjectsFragments();
        myProjectsFragments.setArguments(bundle);
        return myProjectsFragments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emp_my_projects_fragments, container, false);
        initialization(rootView);
        return rootView;
    }

    private void initialization(View rootView) {
        // The context comes from the inflated view and is reused by the session manager, GetData
        // and every dialog this class opens.
        context = rootView.getContext();
        sessionManager = new SessionManager(context);
        no_result_view = rootView.findViewById(R.id.no_result_view);
        no_internet_View = rootView.findViewById(R.id.no_internet_View);
        retry_button = rootView.findViewById(R.id.retry_button);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onResume directly reruns the whole chain, user details first and then
                // the project list.
                onResume();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the user details, and that in turn reloads the project list.
        getUserDetails();
    }

    private void getUserDetails() {
        JsonObject jsonObject = new JsonObject();
        // The request body carries the stored user id and the current language code from the
        // session.
        jsonObject.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        GetData.instance().getResponse(context, "get-user-details",
                jsonObject, getUserIdentifier, this, true);
    }

    /**
     * Without a network, this shows a dialog and sends nothing. The dialog's answer comes back to
     * WhatDialogSaid with identifier getMyProjectDIdentifier.
     */
    private void getMyProject() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, getMyProjectDIdentifier);
            return;
        }
        // The empty view is hidden before each new request so that a previous "no results" state
        // does not stay on screen during the reload.
        no_result_view.setVisibility(View.GONE);
        showProgress();
        APIInterface service = APIClient.getClient().create(APIInterface.class);

        /*get Post Param*/
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", new SessionManager(getActivity()).getUserDetails().getUserId());
        jsonObject.addProperty("language_code", new SessionManager(getActivity()).getCurrentLang());

        Call<ResponseBody> dataCall = service.getEmployerProjectList(APIClient.getAuthRequestHeader(getActivity()),
                jsonObject);

        dataCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any status other than 200 falls through to finally, which only hides the
                    // progress and leaves the list and the empty view as they are.
                    if (response.code() == 200) {
                        // we have the retrieved json string in response convert it
                        // into POJO
                        JsonObject jsonData = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (jsonData.get("success").getAsBoolean()) {
                            // The "data" element is turned back into a string and parsed with a
                            // TypeToken, so Gson can build a typed ArrayList despite generic
                            // erasure.
                            String job_details = jsonData.get("data").toString();
                            ArrayList<ProjectparentData> projects = new Gson().fromJson(job_details, new TypeToken<ArrayList<ProjectparentData>>() {}.getType());
                            displayMyProjects(projects);
                        } else {
                            // A response with success false shows the empty view without offering
                            // a retry.
                            no_result_view.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    no_result_view.setVisibility(View.VISIBLE);
                    Log.d("Error Message", "" + e.getMessage());

                    // Answering yes reruns only getMyProject; the user details are not fetched
                    // again.
                    CommonValidations.RetryDialog(context,EmpMyProjectsFragments.this,getMyProjectDIdentifier);
                } finally {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures only offer a retry and do not show the empty view.
                hideProgress();
                CommonValidations.RetryDialog(context,EmpMyProjectsFragments.this,getMyProjectDIdentifier);
            }
        });

    }

    private void displayMyProjects(ArrayList<ProjectparentData> response) {

        // Items are shown only when Tools.notNullAndEmpty accepts the list; otherwise the empty
        // view is shown.
        if (Tools.notNullAndEmpty(response)) {
            // The recycler is looked up again and given a new adapter on every load, which
            // replaces any earlier list.
            my_project_rv = (RecyclerView) rootView.findViewById(R.id.my_project_rv);
            ProjectListParentAdapter parentAdapter = new ProjectListParentAdapter(getActivity(), response, my_project_rv, new ProjectChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProjectDetailChildModel model) {
                    // For example, a project with isOrderEnable "1" whose pending-worker list is
                    // rejected by notNullAndEmpty goes to MatchedWorkersConfirmActivity. A project
                    // with "0", or one that has pending workers, opens the site-summary dialog.
                    if(model.getIsOrderEnable().equalsIgnoreCase("1")
                            && !Tools.notNullAndEmpty(model.getPendingWorkerList())){
                        Intent intent = new Intent(getActivity(), MatchedWorkersConfirmActivity.class);
                        intent.putExtra("matched_worker_details",model);
                        // The request code REQUEST_CONFIRM_WORKER is checked in onActivityResult.
                        startActivityForResult(intent,EmployeeSiteSummaryDialogFrag.REQUEST_CONFIRM_WORKER);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(SITE_SUMMARY_DETAILS, model);
                        EmployeeSiteSummaryDialogFrag employeeSiteSummaryDialogFrag = EmployeeSiteSummaryDialogFrag.newInstance(bundle);
                        // The child fragment manager ties the dialog to this fragment rather than
                        // to the host activity.
                        employeeSiteSummaryDialogFrag.show(getChildFragmentManager(), "EmployeeSiteSummaryDialogFrag");
                    }


                }
            },true);
            my_project_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            my_project_rv.setAdapter(parentAdapter);
        } else {
            no_result_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == EmployeeSiteSummaryDialogFrag.REQUEST_CONFIRM_WORKER){
            if(resultCode == WorkerNotifiedDialogFrag.GoToWorkPickup){
                // The project id parcelable is read from the result data under PROJECT_ID_KEY and
                // passed on to the dashboard's call tab.
                movetoPickupModule(data.getParcelableExtra(EmployerDashboardActivity.PROJECT_ID_KEY));
            }else if(resultCode == WorkerNotifiedDialogFrag.BackToProject){

            }else{
                // Every result code other than GoToWorkPickup and BackToProject, including a
                // cancel, reloads the project list; BackToProject leaves the list as it is.
                getMyProject();
            }


        }
    }

    /**
     * The host activity must be an EmployerDashboardActivity, or the casts throw. The bundle is
     * stored before the call tab is selected, so it is already in place when the tab changes.
     */
    private void movetoPickupModule(Parcelable projectIDParcele){
        Bundle bundle = new Bundle();
        bundle.putParcelable(EmployerDashboardActivity.PROJECT_ID_FOR_CALL, projectIDParcele);
        ((EmployerDashboardActivity)getActivity()).setMpassDataBundle(bundle);
        ((EmployerDashboardActivity)getActivity()).getBottom_navigation_nav().setSelectedItemId(R.id.action_call);

    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean result, int identifier) {
        // A "no" answer does nothing, so no request is sent until the next resume or a press of
        // the retry button.
        switch (identifier){
            case getMyProjectDIdentifier:
                if(result){
                    getMyProject();
                }
                break;
            case getUserIdentifier:
                if(result){
                    getUserDetails();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void Success(String response, int identifier) {
        switch (identifier){
            case getUserIdentifier:
                // When the response fails validation, nothing further happens, so the project list
                // is not requested on this pass.
                if (ResponseValidator.getInstance().IsValid(context, response,false)) {
                    // This progress is hidden in the finally block of
                    // ExtractDataForEditingDetails.
                    CommonMethods.showProgress(context);
                    Log.d(TAG, "Success:getUserIdentifier received");
                    ExtractDataForEditingDetails(response);
                }
                break;
            default:
                break;

        }

    }
    /**
     * Server fields are copied onto the session's existing UserDetails object, which is then
     * saved. If any step throws, the save is skipped and only a log line is written. The finally
     * block still hides the progress and loads the projects.
     */
    private void ExtractDataForEditingDetails(String response) {
        try {
            UserEditResponse pojoResp = new Gson().fromJson(response, UserEditResponse.class);
            UserDetails userDetails = sessionManager.getUserDetails();

            userDetails.setFirstName(pojoResp.getData().getUserDetails().getFirstName());
            userDetails.setGender(pojoResp.getData().getUserDetails().getGender());
            userDetails.setName(pojoResp.getData().getUserDetails().getName());
            userDetails.setCompanyGstNo(pojoResp.getData().getUserDetails().getCompanyGstNo());
            userDetails.setCompanyName(pojoResp.getData().getUserDetails().getCompanyName());
            userDetails.setCompanyTinNo(pojoResp.getData().getUserDetails().getCompanyTinNo());
            // District, state and taluka ids come from the option flagged as selected in each
            // list, not from the user-details object.
            userDetails.setDistrictId(getSelectedId(pojoResp.getData().getDistrict()));
            userDetails.setStateId(getSelectedId(pojoResp.getData().getStates()));
            userDetails.setTalukaId(getSelectedId(pojoResp.getData().getTaluka()));
            userDetails.setState(pojoResp.getData().getUserDetails().getState());
            userDetails.setLastName(pojoResp.getData().getUserDetails().getLastName());
            userDetails.setHas_employer_added_project(String.valueOf(pojoResp.getData()
                    .getUserDetails().getHasEmployerAddedProject()));
            userDetails.setHas_worker_added_properties(String.valueOf(pojoResp.getData()
                    .getUserDetails().getHasWorkerAddProperties()));
            userDetails.setHomeTown(pojoResp.getData().getUserDetails().getHomeTown());
            userDetails.setUserId(String.valueOf(pojoResp.getData().getUserDetails().getId()));
            userDetails.setMobileNo(pojoResp.getData().getUserDetails().getMobileNo());
            userDetails.setImage(pojoResp.getData().getUserDetails().getImage());
            userDetails.setToken(pojoResp.getData().getUserDetails().getFcmToken());
            userDetails.setUserType(pojoResp.getData().getUserDetails().getUserType());
            userDetails.setUserRoleName(pojoResp.getData().getUserDetails().getUserRoleName());
            userDetails.setUnique_code(pojoResp.getData().getUserDetails().getUniqueCode());
            userDetails.setIs_aadhar_verified(pojoResp.getData().getUserDetails().getIsAadharVerified());

            /*Save Current User To Session*/
            sessionManager.setUserDetails(userDetails);

        } catch (Exception e) {
            Log.d(TAG, "ExtractDataForEditingDetails: Error Extracting editing details");
        } finally {
//hide progress Bar
            CommonMethods.hideProgress();
            getMyProject();
        }
    }
    /**
     * Returns the id of the first selected entry. For example, entries with id 4 (unselected) and
     * id 7 (selected) give "7". An empty list, or one with nothing selected, gives "-1".
     */
    private String getSelectedId(List<States> states) {
        for (States state : states) {
            if (state.isSelected())
                return String.valueOf(state.getId());
        }
        return "-1";    // returning default
    }

    @Override
    public void Error(Throwable throwable, int identifier) {
        // Errors with any other identifier are ignored.
        switch (identifier){
            case getUserIdentifier:
                // A yes to this dialog comes back to WhatDialogSaid with getUserIdentifier and asks
                // again.
                CommonValidations.RetryDialog(context, this, getUserIdentifier);
                break;
        }

    }
}
