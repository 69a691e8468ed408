/*
 * Shows the workers picked up for one employer project and lets the employer act on each of them.
 * On creation the project comes from the arguments, or, if the arguments hold none, from an
 * in-progress project chooser dialog. Each resume with a known project fills the header and
 * reloads the worker list from the server. The adapter's click listener routes payment,
 * cancellation, check-in and contact actions, and the first two go through a job-status update
 * request. The last project id, request and extras are kept in fields so that retry and
 * no-internet dialogs, answered through WhatDialogSaid, can repeat the failed call, and after a
 * list loads, notifications trigger a reload until onPause unregisters the fragment.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.InProgressProjectDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.RateWorkFragDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerRatingDetailsDialogFrag;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.EmployerTaskActivity;
import com.soldelor.bandhu.Employer.adapters.PickeUpWorkerAdapter;
import com.soldelor.bandhu.Employer.models.NakaWorkerResponse;
import com.soldelor.bandhu.Employer.models.PickupWorkerResult;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Notification.MyFirebaseInstanceIdService;
import com.soldelor.bandhu.Notification.NotificationCallBack;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;
import com.soldelor.bandhu.Worker.model.UpdateJobStatusRequest;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerPickupDetailsFragment extends BaseFragment implements NotificationCallBack, DialogCommunicator {
    private ImageView category_Img_Icon;
    private TextView txt_name_your_project;
    private TextView txt_your_order;
    private View rootView;
    private ProjectDetailChildModel projectDetails;
    private SessionManager manager;
    private RecyclerView pickup_workers_rv;
    private View no_result_view;
    /**
     * Request code handed to the no-internet and retry dialogs of the status update call, so
     * WhatDialogSaid can tell it apart from the list load.
     */
    private final int updateWorkerStatusIdentifier = 52156;
    /**
     * Request code for the dialogs raised by the worker list load.
     */
    private final int confirmAllDilogIdentifier = 1245;
    /**
     * Project id of the last list load, reused by WhatDialogSaid when the user asks to retry.
     */
    private String projectId;
    /**
     * Last parsed server response; after a payment it is passed to the rating dialog under
     * "PROJECT_AVAILABLE_KEY".
     */
    NakaWorkerResponse nakaWorkerResponse;
    /**
     * Status request of the last payment or cancel action, kept so a retry can resend it
     * unchanged.
     */
    UpdateJobStatusRequest request;
    /**
     * Extras of the last payment or cancel action, forwarded to the task screen or the rating
     * dialog and reused on retry.
     */
    Bundle bundle;


    public WorkerPickupDetailsFragment() {
    }


    /**
     * The bundle is expected to hold a ProjectDetailChildModel parcelable under
     * EmployerDashboardActivity.PROJECT_ID_FOR_CALL; without one, onCreate asks the user to pick a
     * project.
     */
    public static WorkerPickupDetailsFragment newInstance(Bundle bundle) {
        WorkerPickupDetailsFragment fragment = new WorkerPickupDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all, neither the project nor the chooser is set up, so onResume
        // loads nothing.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectDetails = bundle.getParcelable(EmployerDashboardActivity.PROJECT_ID_FOR_CALL);
            if (projectDetails == null) {
                DisplayProjectList();
            }
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_worker_pickup_details, container, false);
        initilizeView();
        return rootView;
    }

    private void initilizeView() {
        // Created once and reused by the adapter listener to read the current user type.
        if (manager == null) {
            manager = new SessionManager(getActivity());
        }
        category_Img_Icon = rootView.findViewById(R.id.category_Img_Icon);
        txt_name_your_project = rootView.findViewById(R.id.txt_name_your_project);
        txt_your_order = rootView.findViewById(R.id.txt_your_order);
        pickup_workers_rv = rootView.findViewById(R.id.pickup_workers_rv);
        no_result_view = rootView.findViewById(R.id.no_result_view);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from EmployerTaskActivity or a dialog refreshes the
        // worker list.
        if (projectDetails != null) {
            Glide.with(getActivity()).load(projectDetails.getSkillImage()).into(category_Img_Icon);
            txt_name_your_project.setText(projectDetails.getProjectName());
            getAllConfirmedWorkersByProjectId(projectDetails.getProjectId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so a notification arriving while paused does not call onResume;
        // displayNakaWorker registers the fragment again after the next successful load.
        MyFirebaseInstanceIdService.getInstance().registerNotificationCallBack(null);
    }


    /**
     * Stores the id for retries, then posts project_id and the session language code with the auth
     * header. On a 200 reply with success true, the first element of the "data" array is parsed
     * into NakaWorkerResponse and displayed. When success is false the empty view is shown. Any
     * exception while reading, parsing or displaying, including those displayNakaWorker throws for
     * an empty list, shows the empty view and a retry dialog.
     */
    private void getAllConfirmedWorkersByProjectId(String projectId) {
        this.projectId = projectId;

        // When offline, the dialog carries confirmAllDilogIdentifier, so a positive answer retries
        // through WhatDialogSaid without the progress indicator having been shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(getActivity(), this, confirmAllDilogIdentifier);
            return;
        }
        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        JsonObject object = new JsonObject();
        object.addProperty("project_id", projectId);
        object.addProperty("language_code", new SessionManager(getActivity()).getCurrentLang());
        apiInterface.getNakaWorkerByProjectId(APIClient.getAuthRequestHeader(getActivity()), object).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.code() == 200) {
                        no_result_view.setVisibility(View.GONE);
                        JsonObject jsonObject = new Gson().fromJson(response.body().string(), JsonObject.class);


                        if (jsonObject.get("success").getAsBoolean()) {
                            // Only the first entry of data is used; an empty array throws here and
                            // ends in the catch block.
                            String resData = jsonObject.get("data").getAsJsonArray().get(0).toString();
                            nakaWorkerResponse = new Gson().fromJson(resData, NakaWorkerResponse.class);
                            displayNakaWorker(nakaWorkerResponse);
                        } else {
                            no_result_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_result_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    CommonValidations.RetryDialog(getActivity(), WorkerPickupDetailsFragment.this, confirmAllDilogIdentifier);
                    no_result_view.setVisibility(View.VISIBLE);
                    Log.d("Error Message", e.getMessage() + "");

                } finally {
                    // Progress is hidden whatever the outcome of parsing or display.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure offers a retry under the same request code as a bad reply.
                CommonValidations.RetryDialog(getActivity(), WorkerPickupDetailsFragment.this, confirmAllDilogIdentifier);
                hideProgress();

            }
        });
    }

    /**
     * Fills the header and the worker list, and throws when the response or its worker list is
     * null or empty so that the caller's catch shows the retry dialog and the empty view. The
     * notification callback is registered only here, so notifications cause a refresh only after a
     * list has loaded. A schedule of "today" in any letter case is shown as the localized today
     * string. Any other non-empty schedule is shown as sent, and an empty or null schedule leaves
     * an empty string in the worker_pickup format.
     */
    private void displayNakaWorker(NakaWorkerResponse nakaWorkerResponse) throws Exception {
        if (nakaWorkerResponse == null) {
            throw new NullPointerException("project details is empty");
        }
        MyFirebaseInstanceIdService.getInstance().registerNotificationCallBack(this);
        String schedule = "";
        if (!TextUtils.isEmpty(nakaWorkerResponse.getProjectSchedule()) && nakaWorkerResponse.getProjectSchedule().equalsIgnoreCase("today")) {
            schedule = getString(R.string.today);
        } else if (!TextUtils.isEmpty(nakaWorkerResponse.getProjectSchedule())) {
            schedule = nakaWorkerResponse.getProjectSchedule();
        }
        txt_your_order.setText(String.format(getString(R.string.worker_pickup), schedule));

        if (Tools.notNullAndEmpty(nakaWorkerResponse.getNakaWorkerList())) {
            ArrayList<PickupWorkerResult> workerlist = nakaWorkerResponse.getNakaWorkerList();
            // A new adapter is built on every load, and workerlistiner receives the item actions.
            PickeUpWorkerAdapter pickeUpWorkerAdapter = new PickeUpWorkerAdapter(getActivity(), workerlist, pickup_workers_rv, true, workerlistiner);
            pickup_workers_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            pickup_workers_rv.setAdapter(pickeUpWorkerAdapter);
        } else {
            throw new NullPointerException(" naka worker List empty");

        }

    }


    /**
     * Shows the in-progress project chooser. Button 0 switches the dashboard's bottom navigation
     * to the projects tab, which requires the host activity to be EmployerDashboardActivity.
     * Picking a project fills the header, loads its workers and closes the chooser, while a
     * returned bundle without a project opens another chooser.
     */
    private void DisplayProjectList() {
        InProgressProjectDialog dialogFrag = InProgressProjectDialog.newInstance(new Bundle());
        dialogFrag.setDialogClickListiner(new CommonDialogButtonClickListiner() {
            @Override
            public void onDialogButtonClicked(int i) {
                if (i == 0 && getActivity() != null) {
                    ((EmployerDashboardActivity) getActivity()).getBottom_navigation_nav().setSelectedItemId(R.id.action_project);
                }
            }

            @Override
            public void onDialogButtonClickedwithData(Bundle data) {
                projectDetails = data.getParcelable(EmployerDashboardActivity.PROJECT_ID_FOR_CALL);
                if (projectDetails != null) {
                    Glide.with(getActivity()).load(projectDetails.getSkillImage()).into(category_Img_Icon);
                    txt_name_your_project.setText(projectDetails.getProjectName());
                    getAllConfirmedWorkersByProjectId(projectDetails.getProjectId());
                    dialogFrag.dismiss();
                } else {
                    DisplayProjectList();
                }

            }
        });
        dialogFrag.show(getChildFragmentManager(), "InProgressProjectDialog");
    }


    /**
     * The extras carry a ProjectWorkerModel under "worker_details" and the action under
     * "request_type". "make_payment" builds a status request of type 5 and "cancel_worker" one of
     * type 3; both set the performer to the current user type and keep the request and extras in
     * fields for retries. "checkIn_worker" opens EmployerTaskActivity with the extras, "contact"
     * shows the worker rating details dialog, and any other action does nothing.
     */
    OnAdapteritemClickListiner workerlistiner = extras -> {
        String requestType = "";
        ProjectWorkerModel model = extras.getParcelable("worker_details");
        requestType = extras.getString("request_type");
        Intent intent = null;
        boolean open_support = false;

        switch (requestType) {
            case "make_payment":
                request = new UpdateJobStatusRequest();
                request.setProjectId(model.getProject_id());
                request.setWorkerJobAppliedId(model.getWorker_applied_job_id());
                request.setType("5");
                request.setPerformedBy(manager.getUserDetails().getUserType());
                bundle = extras;

                UpdateWorkerJobStatusApiCall(request, extras);
                break;
            case "cancel_worker":
                request = new UpdateJobStatusRequest();
                request.setProjectId(model.getProject_id());
                request.setWorkerJobAppliedId(model.getWorker_applied_job_id());
                request.setType("3");
                request.setPerformedBy(manager.getUserDetails().getUserType());
                bundle = extras;

                UpdateWorkerJobStatusApiCall(request, extras);


                break;
            case "checkIn_worker":
                intent = new Intent(getActivity(), EmployerTaskActivity.class);
                intent.putExtra("Task_details", extras);
                open_support = true;

                break;
            case "contact":
                WorkerRatingDetailsDialogFrag dialogFrag = WorkerRatingDetailsDialogFrag.newInstance(extras);
                dialogFrag.show(getChildFragmentManager(), "WorkerRatingDetailsDialogFrag");


                break;

        }


        // An intent is built only in the check-in case, so the activity starts only for that
        // action.
        if (open_support) {
            startActivity(intent);

        }
    };

    /**
     * Sends the status request with the no-auth header. On a 200 reply whose success flag is true
     * it shows the server message and then branches on the request type. The "3" branch opens
     * EmployerTaskActivity with the action's extras. The "5" branch shows a payment info dialog
     * whose button opens the rating dialog with those extras. A non-200 reply or a false success
     * flag only hides the progress indicator.
     */
    private void UpdateWorkerJobStatusApiCall(UpdateJobStatusRequest request, Bundle bundle) {
        // When offline, the dialog uses updateWorkerStatusIdentifier, and a retry resends the
        // request and bundle fields.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, updateWorkerStatusIdentifier);
            return;
        }
        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.updateCommitedJobStatus(APIClient.getNoAuthRequestHeader(getActivity()), request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        JsonObject jsonObject = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (jsonObject.get("success").getAsBoolean()) {
                            Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            if (request.getType() == "3") {
                                Intent intent = new Intent(getActivity(), EmployerTaskActivity.class);
                                intent.putExtra("Task_details", bundle);
                                startActivity(intent);
                            } else if (request.getType() == "5") {
                                Tools.showInfDialogobox(getActivity(), getString(R.string.payment), getString(R.string.payment_done), null, v -> {
                                    // The last worker response is added to the same extras bundle
                                    // before it reaches the rating dialog.
                                    if (nakaWorkerResponse != null) {
                                        bundle.putParcelable("PROJECT_AVAILABLE_KEY", nakaWorkerResponse);
                                    }

                                    RateWorkFragDialog dialog = RateWorkFragDialog.newInstance(bundle);
                                    // Extras returned by the rating dialog open the make-order
                                    // fragment with them, and a null result reloads the list
                                    // through onResume.
                                    dialog.setListiner(new DialogButtonClickListiner() {
                                        @Override
                                        public void onDialogButtonClick(Bundle extras) {
                                            if (extras != null) {
                                                WorkerMakeOrderkFragment frag = WorkerMakeOrderkFragment.newInstance(extras);
                                                frag.show(getChildFragmentManager(), "WorkerMakeOrderkFragment");
                                            } else {
                                                onResume();

                                            }

                                        }
                                    });
                                    dialog.show(getChildFragmentManager(), "RateWorkFragDialog");

                                });


                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error Message", "" + e.getMessage());
                    // Reading or parsing errors offer a retry of the same status update.
                    CommonValidations.RetryDialog(Objects.requireNonNull(getActivity()), WorkerPickupDetailsFragment.this, updateWorkerStatusIdentifier);

                } finally {
                    hideProgress();
                }
            }


            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(Objects.requireNonNull(getActivity()), WorkerPickupDetailsFragment.this, updateWorkerStatusIdentifier);

            }
        });
    }


    /**
     * Calls onResume directly, which reloads the header and workers when a project is set.
     */
    @Override
    public void onNotificationReceived() {
        onResume();
    }

    /**
     * A positive answer to confirmAllDilogIdentifier reloads the last project's workers, and a
     * positive answer to updateWorkerStatusIdentifier resends the last status request with its
     * extras. Negative answers and other request codes are ignored.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean said, int requestCode) {
        switch (requestCode) {
            case confirmAllDilogIdentifier:
                if (said) {
                    getAllConfirmedWorkersByProjectId(projectId);
                }
                break;
            case updateWorkerStatusIdentifier:
                if (said) {
                UpdateWorkerJobStatusApiCall(request, bundle);

                }
                break;


        }

    }
}
