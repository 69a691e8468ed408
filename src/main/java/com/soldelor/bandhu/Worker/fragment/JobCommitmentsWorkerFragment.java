/*
 * Lists the worker's committed jobs, loaded from the server using the worker's id, language and
 * stored location. For a tapped job it opens the contact details or a rating dialog. Creating the
 * view clears the stored latitude and longitude, so the first load launches
 * LocationPermissionActivity and loads again when that activity returns with data. Each successful
 * load builds a fresh adapter whose item clicks store the chosen job in fields, and the contact
 * action and goToSeeRatingDialogFragment read those fields. Dialog answers come back through
 * WhatDialogSaid, which retries the request only when the identifier matches.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.RatingDialogFull;
import com.soldelor.bandhu.Worker.activities.CommitedJobContactActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.adapter.AdapterJobCommitmentsTitle;
import com.soldelor.bandhu.Worker.model.CommitedJobListResponse;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.GetAllCommitedJobList;
import com.soldelor.bandhu.Worker.model.RatingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCommitmentsWorkerFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {
    private Context context;

    //RecyclerView
    private RecyclerView rvJobCommitmentsTitle;
    private AdapterJobCommitmentsTitle mAdapter;

    private SessionManager sessionManager;

    /**
     * Keys read from the bundle that an item click passes in; the job key is also used to hand the
     * job to CommitedJobContactActivity.
     */
    public final static String SELECTED_JOB_DAY = "selected-job-day";
    public final static String SELECTED_COMMITED_JOB_CHILD = "selected-commited-job-child";
    public final static String CHILD_CURRENT_POSITION = "child-current-position";
    private ArrayList<CommitedJobListResponse> commitedJobListResponses;

    private FirstTimeState firstTimeState;
    private boolean stateIsFirstTime;
    private View rootView;
    private View no_result_view;

    private String companyName,averagerating;

    private View no_internet_View;

    Button btn_req_permission;
    private String Lattittude= "";
    private String Longitude= "";





    private final int locationRequestIdentifier = 489;
    private final int getCommitedJobDialogIdentifier = 564;

    public JobCommitmentsWorkerFragment() {
        // Placeholder values; each item click overwrites both before goToSeeRatingDialogFragment
        // can read them.
        companyName="company-name";
        averagerating="average-rating";
    }

    String TAG = getClass().getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is expected to be WorkerDashboardActivity; any failure here, including a failed
        // cast, is only logged and leaves the help icon unchanged.
        try {
            if (getActivity() != null) {
                ((WorkerDashboardActivity) getActivity()).img_qst_nav_icon().setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_round));
                ((WorkerDashboardActivity) getActivity()).setHelpNavigationBarClick(new ActivityButtonClick() {
                    @Override
                    public void onButtonClicked() {
                        // While this fragment is shown, the help icon acts as a back button.
                        getActivity().onBackPressed();
                    }
                });
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        rootView = inflater.inflate(R.layout.fragment_job_commitments_worker, container, false);
        // The context is taken from the inflated view and used for the network check, the
        // no-internet dialog and the location intent.
        context = rootView.getContext();


        initComponent();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after initComponent has created sessionManager and the views that
        // the response handler writes to.
        getCommitedJob();
    }

    private void initComponent() {
        sessionManager = new SessionManager(getActivity());
        // Clearing the stored location here makes getCommitedJob send the user to
        // LocationPermissionActivity on the first load of each new view.
        sessionManager.setLongitude("");
        sessionManager.setLattitude("");


        /*FIRST TIME DIALOG*/
        firstTimeState = sessionManager.getIsFirstTimeState();
        // The hint shows while the commited_job flag is false, and a null state skips it. Only
        // tapping the hint's button sets the flag and saves it, so dismissing it any other way
        // lets it show again next time.
        if (firstTimeState != null) {
            stateIsFirstTime = sessionManager.getIsFirstTimeState().getCommited_job();
            if (!stateIsFirstTime) {

                showDialogJobCommitmentDetails();
            }
        }


        commitedJobListResponses = new ArrayList<>();
        btn_req_permission = (Button) rootView.findViewById(R.id.btn_req_permission);

        no_result_view = rootView.findViewById(R.id.no_result_view);
        no_internet_View = rootView.findViewById(R.id.no_internet_View);

        rvJobCommitmentsTitle = rootView.findViewById(R.id.rvJobCommitmentsTitle);
        rvJobCommitmentsTitle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvJobCommitmentsTitle.setHasFixedSize(true);
        rvJobCommitmentsTitle.setNestedScrollingEnabled(false);


        /*
        * API CALLS*/

        rootView.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommitedJob();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void getCommitedJob() {
        // The permission screen opens only when both coordinates are empty; if just one is set,
        // the request goes out with the other empty. Request code 645 is the value that
        // onActivityResult matches.
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {
            startActivityForResult(new Intent(context, LocationPermissionActivity.class), 645);
            return;
        }
        getCommitedJobDetails();

    }

    // API Calling

    private void getCommitedJobDetails() {
        // When offline, the no-internet dialog is shown with getCommitedJobDialogIdentifier; a
        // positive answer calls this method again directly, skipping the location check.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, getCommitedJobDialogIdentifier);
        } else {
            showProgress();
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);

            JsonObject jsonObjectRequest = new JsonObject();
            jsonObjectRequest.addProperty("user_id", sessionManager.getUserDetails().getUserId());
            jsonObjectRequest.addProperty("language_code", sessionManager.getCurrentLang());
            jsonObjectRequest.addProperty("longitude", sessionManager.getLongitude());
            jsonObjectRequest.addProperty("latitude", sessionManager.getLattitude());

            Call<ResponseBody> call = apiService.getCommitedJobList(APIClient.getNoAuthRequestHeader(getActivity()), jsonObjectRequest);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // A detached fragment returns at once; the finally block still hides the
                        // progress indicator.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.code() == 200) {
                            String ResponseBody = response.body().string();
                            JsonObject jsonObject = new Gson().fromJson(ResponseBody, JsonObject.class);
                            // On success the no-result view is hidden before parsing; a null data
                            // list keeps whatever adapter was set before.
                            if (jsonObject.get("success").getAsBoolean()) {
                                no_result_view.setVisibility(View.GONE);
                                rvJobCommitmentsTitle.setVisibility(View.VISIBLE);
                                String data = jsonObject.get("data").toString();
                                ArrayList<GetAllCommitedJobList> getAllCommitedJobList = new Gson().fromJson(data, new TypeToken<ArrayList<GetAllCommitedJobList>>() {
                                }.getType());

                                if (getAllCommitedJobList != null) {
                                    setAdapterData(getAllCommitedJobList);
                                }

                            } else {
                                String message = jsonObject.get("message").toString();
                                no_result_view.setVisibility(View.VISIBLE);
                                rvJobCommitmentsTitle.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-200 reply shows the no-result view but leaves the list's
                            // visibility as it was.
                            Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                            no_result_view.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        no_result_view.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                        no_result_view.setVisibility(View.VISIBLE);
                    } finally {
                        hideProgress();

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the progress indicator; no message or retry is
                    // offered.
                    hideProgress();
                }
            });
        }
    }



    /**
     * Each load replaces the adapter. The click handler copies the tapped job, its day and its
     * position from the bundle into fields, then either offers a contact or see-details choice or
     * goes straight to the rating dialog.
     */
    private void setAdapterData(ArrayList<GetAllCommitedJobList> mCommitedJobAllDetails) {
        mAdapter = new AdapterJobCommitmentsTitle(getActivity(), mCommitedJobAllDetails, new OnAdapteritemClickListiner() {
            @Override
            public void OnItemClicked(Bundle bundle) {
                currentJobDay = bundle.getString(SELECTED_JOB_DAY);
                commitedJobItem = bundle.getParcelable(SELECTED_COMMITED_JOB_CHILD);
                childCurrentJobPosition = bundle.getInt(CHILD_CURRENT_POSITION);
                otherRatingDetails=commitedJobItem.getOtherRating();
                averagerating=commitedJobItem.getAvgRating();
                companyName=commitedJobItem.getCompanyName();
                // The choice dialog appears only when the day is "today" in any letter case, the
                // notify status is set and not "3", and the payment status is set and not "2"; a
                // null status leads to the rating dialog. Example: day "Today", notify "1" and
                // payment "1" show the dialog, while payment "2" does not.
                if (currentJobDay != null && currentJobDay.equalsIgnoreCase("today") && commitedJobItem.getWorkerNotifyStatus() != null && !commitedJobItem.getWorkerNotifyStatus().equalsIgnoreCase("3") && commitedJobItem.getPaymentStatus() != null && !commitedJobItem.getPaymentStatus().equalsIgnoreCase("2")) {

                    Tools.showDecisionDialogobox(getActivity(), getString(R.string.do_you_want_to), getString(R.string.contact), getString(R.string.see_details), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Positive opens the contact screen with the tapped job; negative
                                // opens the rating dialog.
                                case DialogInterface.BUTTON_POSITIVE:
                                    Intent intent = new Intent(getActivity(), CommitedJobContactActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(SELECTED_COMMITED_JOB_CHILD, commitedJobItem);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    goToSeeRatingDialogFragment();
                                    break;
                            }
                        }
                    }, true, false);

                } else {
                    goToSeeRatingDialogFragment();
                }


            }
        });
        rvJobCommitmentsTitle.setAdapter(mAdapter);
    }

    private List<RatingModel> otherRatingDetails;
    RatingModel ratingModel;

    /**
     * Does nothing until an item has been tapped, since only the click handler sets
     * commitedJobItem. The other ratings are read again from the job, while the company name and
     * average rating come from the fields the click set.
     */
    public void goToSeeRatingDialogFragment() {
        Bundle bundle = new Bundle();
        if (commitedJobItem != null) {
            otherRatingDetails=commitedJobItem.getOtherRating();
            bundle.putParcelableArrayList("other-rating", (ArrayList<? extends Parcelable>) otherRatingDetails);
            bundle.putString("company_name", companyName);
            bundle.putString("avg-rating", averagerating);
            bundle.putString("project_id",commitedJobItem.getProjectId());
            RatingDialogFull mycustomDialogFragment = RatingDialogFull.newInstance(bundle);
            mycustomDialogFragment.show(getChildFragmentManager(), "RatingDialogFull");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private CommitedJobModel commitedJobItem;
    private String currentJobDay;
    private int childCurrentJobPosition;


    private void showDialogJobCommitmentDetails() {

        Tools.showInfDialogobox(getActivity(), getString(R.string.start_job), getString(R.string.click_today), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstTimeState.setCommited_job(true);
                sessionManager.setIsFirstTimeState(firstTimeState);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCodem, int resultCode, Intent data) {
        super.onActivityResult(requestCodem, resultCode, data);
        // A result with no Intent is ignored, so the list stays unloaded until the retry button is
        // used. Request 645 runs getCommitedJob again, which reopens the permission screen if both
        // coordinates are still empty.
        if (data != null) {
            switch (requestCodem) {
                case 645:
                    getCommitedJob();
                    break;
            }
        }
    }


    @Override
    public void WhatDialogSaid(Serializable extensionData, boolean DialogAction, int DialogIdentifier) {
        // Only a positive answer to the list request's dialog retries, and it calls
        // getCommitedJobDetails directly.
        if (DialogIdentifier == getCommitedJobDialogIdentifier && DialogAction) {
            getCommitedJobDetails();
        }
    }

}
