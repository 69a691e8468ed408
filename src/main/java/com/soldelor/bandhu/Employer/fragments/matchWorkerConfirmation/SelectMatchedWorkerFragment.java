/*
 * Shows the workers the server has matched to one project and lets the employer confirm them all,
 * open the edit screen, edit extra facilities or view the roster. When the view is created it
 * reads the project from the "matched_worker_details" argument, wires the buttons, then posts the
 * language, project id and the host activity's reset flag to the matched-worker endpoint. A
 * successful reply fills the budget text and a RecyclerView and stores the response, which the
 * confirm and edit buttons depend on. Failures show the empty view or a retry dialog, and a
 * confirmed dialog answer comes back through WhatDialogSaid to repeat the call.
 */
package com.soldelor.bandhu.Employer.fragments.matchWorkerConfirmation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.AddEditExtraFacilitiesForWorkerDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.ShowRosterDialogEmployerDetails;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.adapters.ConfirmedSkillListAdapter;
import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.Employer.models.MatchedWorkerResponse;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMatchedWorkerFragment extends BaseFragment implements View.OnClickListener,
        DialogCommunicator {


    /**
     * Inflated layout; it is also the anchor for snackbars and the context source used by
     * getBundle.
     */
    private View rootView;
    private RecyclerView skill_workers_rv;
    private Context context;
    /**
     * Worker groups currently shown; replaced by the response's list on each successful load and
     * sent as "final_list" when the employer confirms.
     */
    private ArrayList<MatchedSkillWorker> matchedSkilledWorkerList;
    private View no_result_view;
    /**
     * Receiver of the confirmed list, supplied by the host; it must be set through the setter
     * before the confirm button is pressed.
     */
    private DialogButtonClickListiner dialogButtonClickListiner;
    /**
     * Stays null until a load succeeds, which keeps the confirm button from passing its check
     * before then.
     */
    private MatchedWorkerResponse matchedWorkerResponse;
    private ProjectDetailChildModel projectDetails;
    private ImageView category_Img_Icon;
    private View no_internet_View;
    private View retry_button;
    private SessionManager sessionManager;
    private FirstTimeState firstTimeState;

    /**
     * Identifier handed to the extras dialog, together with this fragment as the communicator that
     * receives its answer.
     */
    private final int addExtrasIdentifier = 234;
    private TextView txt_name_your_project;
    private TextView txt_order_amount;
    /**
     * Shared by the no-internet and retry dialogs, so WhatDialogSaid can route an answer from
     * either one back to a new API call.
     */
    private final int getMatchingWorkerApiDialogIdentifier = 12321;


    /**
     * Stores the given Bundle as the arguments; it must carry the project under
     * "matched_worker_details", because onCreate reads it from there.
     */
    public static SelectMatchedWorkerFragment newInstance(Bundle data) {
        SelectMatchedWorkerFragment f = new SelectMatchedWorkerFragment();
        f.setArguments(data);
        return f;
    }

    public void setDialogButtonClickListiner(DialogButtonClickListiner dialogButtonClickListiner) {
        this.dialogButtonClickListiner = dialogButtonClickListiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read once here; initializeView and the API call both dereference it, so this
            // argument is required.
            projectDetails = getArguments().getParcelable("matched_worker_details");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_select_matched_worker, container, false);
        context = rootView.getContext();
        initializeView();
        // The load starts as soon as the view exists; its results arrive later on the Retrofit
        // callback.
        getMatchingWorker();
        return rootView;
    }

    private void initializeView() {
        // Clearing the list and the response on each view creation keeps confirm and edit from
        // acting on data from an earlier view.
        matchedSkilledWorkerList = new ArrayList<>();
        matchedWorkerResponse = null;
        // Created only on first use and kept for later view creations of the same fragment
        // instance.
        if (sessionManager == null) {
            sessionManager = new SessionManager<>(getActivity());
        }
        firstTimeState = sessionManager.getIsFirstTimeState();
        // The explanatory dialog keeps appearing until the user clicks it once; that click stores
        // the flag in the session so later visits skip it.
        if (!firstTimeState.getOrder_worker_edit()) {

            Tools.showInfDialogobox(getActivity(), getString(R.string.order_workers), getString(R.string.this_list_o), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstTimeState.setOrder_worker_edit(true);
                    sessionManager.setIsFirstTimeState(firstTimeState);
                }
            });

        }
        rootView.findViewById(R.id.img_extras_edit).setOnClickListener(this);
        rootView.findViewById(R.id.img_roaster_details).setOnClickListener(this);
        rootView.findViewById(R.id.btn_edit).setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm_all).setOnClickListener(this);
        category_Img_Icon = rootView.findViewById(R.id.category_Img_Icon);
        txt_name_your_project = rootView.findViewById(R.id.txt_name_your_project);
        txt_name_your_project.setText(projectDetails.getProjectName());

        Glide.with(getActivity()).load(projectDetails.getSkillImage()).into(category_Img_Icon);
        no_internet_View = rootView.findViewById(R.id.no_internet_View);
        no_result_view = rootView.findViewById(R.id.no_result_view);
        txt_order_amount = rootView.findViewById(R.id.txt_order_amount);
        skill_workers_rv = rootView.findViewById(R.id.skill_workers_rv);
        retry_button = rootView.findViewById(R.id.retry_button);
        // Retry from the no-internet view goes through the same entry point as the first load.
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getMatchingWorker();
            }
        });

    }

    private void getMatchingWorker() {

        getMatchingWorkerApicall();
    }

    private void getMatchingWorkerApicall() {
        // Offline: no request is sent, and the dialog's answer returns through WhatDialogSaid
        // under the shared identifier.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, getMatchingWorkerApiDialogIdentifier);
            return;
        }

        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        jsonObject.addProperty("project_id", projectDetails.getProjectId());
        // The reset flag comes from the host activity; this cast means the fragment only works
        // inside MatchedWorkersConfirmActivity.
        jsonObject.addProperty("is_reset", ((MatchedWorkersConfirmActivity) getActivity()).getReset());

        Call<ResponseBody> call = apiInterface.getMatchedWorkerForProject(APIClient.getAuthRequestHeader(getActivity()), jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only HTTP 200 with "success" true counts as a result; any other code or a
                    // false flag shows the empty view without offering a retry dialog.
                    if (response.code() == 200) {

                        // The body is parsed generically first, so the "success" flag can be
                        // checked before "data" is mapped to the model.
                        JsonObject result_object = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (result_object.get("success").getAsBoolean()) {

                            no_result_view.setVisibility(View.GONE);
                            String result = result_object.get("data").toString();
                            MatchedWorkerResponse workerResponse = new Gson().fromJson(result, MatchedWorkerResponse.class);
                            displayProjectWorkerDetails(workerResponse);
                        } else {

                            no_result_view.setVisibility(View.VISIBLE);

                        }
                    } else {
                        no_result_view.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    // Reached by a malformed body and also by the empty-list exception from
                    // displayProjectWorkerDetails; both show the empty view and offer a retry.
                    Log.d("Error Message", "" + e.getMessage());
                    no_result_view.setVisibility(View.VISIBLE);
                    CommonValidations.RetryDialog(context, SelectMatchedWorkerFragment.this, getMatchingWorkerApiDialogIdentifier);


                } finally {
                    // Runs after every answered request. The reset flag is set to "0" only here,
                    // so later loads send "0", while a network failure leaves the flag as it was
                    // for the retry.
                    hideProgress();
                    // The activity is checked because the fragment may already be detached when
                    // the response arrives.
                    if (getActivity() != null) {
                        ((MatchedWorkersConfirmActivity) getActivity()).setReset("0");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure leaves the empty view as it was and only offers a retry.
                hideProgress();
                CommonValidations.RetryDialog(context, SelectMatchedWorkerFragment.this, getMatchingWorkerApiDialogIdentifier);

            }
        });


    }

    private void displayProjectWorkerDetails(MatchedWorkerResponse matchedWorkerResponse) throws Exception {
        // Puts the currency string in front of the budget, and a null or empty budget shows "0".
        // For example, "1500" becomes the prefix followed by 1500, and a missing budget becomes
        // the prefix followed by 0.
        txt_order_amount.setText(String.format("%s%s", getString(R.string.Rs), TextUtils.isEmpty(matchedWorkerResponse.getOrderBudget()) ? "0" : matchedWorkerResponse.getOrderBudget()));
        ArrayList<MatchedSkillWorker> workerList = matchedWorkerResponse.getRequiredWorkerList();
        // An empty match is treated as an error: the exception reaches the catch in onResponse,
        // which shows the empty view and a retry dialog. The budget text has already been set by
        // this point.
        if (workerList == null || workerList.isEmpty()) {
            throw new InvalidObjectException("Matching list is empty");

        }
        // The list and the response are stored only after the check, so an empty result keeps
        // whatever was stored before.
        matchedSkilledWorkerList = workerList;

        this.matchedWorkerResponse = matchedWorkerResponse;
        displaySelectedWorker();

    }

    private void displaySelectedWorker() {
        // A new layout manager and a new adapter are set on every successful load, replacing the
        // previous ones.
        skill_workers_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ConfirmedSkillListAdapter adapter = new ConfirmedSkillListAdapter(getActivity(), matchedSkilledWorkerList, skill_workers_rv, false, null, true);
        skill_workers_rv.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_confirm_all:
                // Confirming needs a loaded response whose server flag is true; otherwise a
                // snackbar with duration -1, the short length, says the list is not full.
                if (matchedWorkerResponse != null && matchedWorkerResponse.isAllWorkerApplied()) {
                    bundle.putParcelableArrayList("final_list", matchedSkilledWorkerList);
                    dialogButtonClickListiner.onDialogButtonClick(bundle);

                } else {
                    Snackbar.make(rootView, getString(R.string.worker_list_not_full), -1).show();
                }


                break;
            case R.id.btn_edit:
                // If the activity's check on the current list passes, the response and the project
                // details go to the activity as edit data and it switches to the edit fragment;
                // otherwise a long snackbar is shown.
                if (MatchedWorkersConfirmActivity.checkisWorkerAvailable(matchedSkilledWorkerList)) {
                    bundle.putParcelable("matched_list", matchedWorkerResponse);
                    bundle.putParcelable("matched_worker_details", projectDetails);
                    ((MatchedWorkersConfirmActivity) getActivity()).setEditdateHolder(bundle);
                    ((MatchedWorkersConfirmActivity) getActivity()).MatchSwitchFragment(MatchedWorkersConfirmActivity.EDIT_MATCHED_WORKER);
                } else {
                    Snackbar.make(rootView, getString(R.string.no_worker_for_Job), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.img_extras_edit:
                // The extras dialog gets the language, type "employer" and the project id from
                // getBundle, and it answers through this fragment with addExtrasIdentifier.
                AddEditExtraFacilitiesForWorkerDialog.getInstance().getDialog(getActivity(), context, getBundle(projectDetails.getProjectId()), addExtrasIdentifier, this);
                break;
            case R.id.img_roaster_details:
                // The roster dialog gets only the current language and the project id.
                Bundle bundledata = new Bundle();
                bundledata.putString("language_code", new SessionManager<>(context).getCurrentLang());
                bundledata.putString("project_id", projectDetails.getProjectId());
                Log.d("Bandhu**", "onClick:bundle " + bundle);
                ShowRosterDialogEmployerDetails.instance().showDialog(context, bundledata);
                break;
        }
    }

    /**
     * Builds the request data for the extras dialog; it reads the session through the root view's
     * context, so it must run after onCreateView.
     */
    private Bundle getBundle(String projectId) {

        Bundle bundle = new Bundle();
        bundle.putString("language_code", new SessionManager<>(rootView.getContext()).getCurrentLang());
        bundle.putString("type", "employer");
        bundle.putString("project_id", projectId);

        return bundle;

    }

    @Override
    public void WhatDialogSaid(Serializable object, boolean isConfirmed,int identifier) {
        // Only the API dialog identifier is handled: a confirmed answer repeats the call, and a
        // declined one does nothing.
        switch (identifier) {
            case getMatchingWorkerApiDialogIdentifier:
                if (isConfirmed)
                    getMatchingWorkerApicall();
                break;
        }
    }
}
