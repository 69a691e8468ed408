/*
 * Loads a worker's upcoming and completed jobs from the server in one request and shows one list
 * at a time in a child JobHistoryFragment. Two tab buttons switch between the lists and show their
 * counts. onCreate reads whether to open on the completed tab. initComponent wires the buttons and
 * starts the request. The response callback parses the data and calls loadDefaultFragment, which
 * fills in the counts and loads the upcoming list, switching to completed if asked. When the
 * network is missing or the request fails, a dialog tagged with getHistoryDalogIdentifier appears,
 * and WhatDialogSaid repeats the request when that dialog reports true.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.adapter.AdapterProfileHistory;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.WorkerJobHistoryModel;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileHistoryFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator
{
    private View rootView;
    private Context context;
    private AdapterProfileHistory mAdapter;
    private ArrayList<CommitedJobModel> getUpcomingList;
    private ArrayList<CommitedJobModel> getCompletedList;
    private WorkerJobHistoryModel getWorkerJobHistory;
    Button btn_upcoming, btn_completed;
    /**
     * One tag is shared by the no-internet and retry dialogs, so WhatDialogSaid can tell that a
     * callback belongs to this history request.
     */
    private final int getHistoryDalogIdentifier=2340;

    SessionManager sessionManager;
    FirstTimeState firstTimeState;
    boolean showComplete=false;

    public static ProfileHistoryFragment newInstance(Bundle args)
    {
        ProfileHistoryFragment fragment = new ProfileHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Defaults to false when the arguments lack the key.
            showComplete=getArguments().getBoolean(WorkerDashboardActivity.SHOW_JOB_HISTORY,false);
        } else {
           showComplete=false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_history, container, false);
        context = rootView.getContext();
        initComponent();
        if(showComplete)
        {
            // This click runs before the request returns, so getCompletedList is still null and
            // the child receives a null list. loadDefaultFragment clicks again once the data has
            // arrived.
            btn_completed.performClick();
        }
        return rootView;
    }

    private void initComponent()
    {
        sessionManager = new SessionManager(getActivity());
        btn_upcoming = rootView.findViewById(R.id.btn_upcoming);
        btn_upcoming.setOnClickListener(this);
        btn_completed = rootView.findViewById(R.id.btn_completed);
        btn_completed.setOnClickListener(this);
        btn_completed.setOnClickListener(this);
        // The request is only enqueued here; its callback runs later, after the rest of
        // initComponent and onCreateView have finished.
        callApiToGetHistoryData();

        // firstTimeState is assigned only when the session returns a state object.
        if(sessionManager.getIsFirstTimeState() != null)
            firstTimeState = sessionManager.getIsFirstTimeState();

        if(firstTimeState.getHistory() == false){
            showInfDialogobox();
        }

        ((WorkerDashboardActivity)getActivity()).setHelpNavigationBarClick(new ActivityButtonClick()
        {
            @Override
            public void onButtonClicked()
            {
                showInfDialogobox();
            }
        });

        // Placeholder counts of 0 stay until loadDefaultFragment replaces them with the list
        // sizes.
        btn_upcoming.setText(String.format("%s (%s)",getString(R.string.upcoming),"0"));
        btn_completed.setText(String.format("%s (%s)",getString(R.string.completed),"0"));
    }

    private void callApiToGetHistoryData()
    {
        // Without a network, no progress indicator is shown and the request is skipped. Only the
        // no-internet dialog appears, whose positive answer comes back through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            CommonValidations.NoInternetDialog(context,this,getHistoryDalogIdentifier);
            return;
        }
        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("user_id",sessionManager.getUserDetails().getUserId());
        // The type "both" pairs with the callback reading both the upcoming and the completed list
        // from this single response.
        mJsonObject.addProperty("type","both");
        mJsonObject.addProperty("language_code",sessionManager.getCurrentLang());
        Call<ResponseBody> res = apiService.getWorkerJobHistory(APIClient.getNoAuthRequestHeader(getActivity()), mJsonObject);

        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // The fragment can be detached by the time the response arrives. Returning
                    // early avoids using a null activity, and the finally block still hides the
                    // progress.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only HTTP 200 is parsed; every other status code gets the generic toast.
                    if (response.code() == 200) {
                        String json_resp = response.body().string();

                        Gson gson = new Gson();
                        JsonObject mJsonObj = gson.fromJson(json_resp, JsonObject.class);
                        // A false "success" flag shows the server's "message" field instead of
                        // loading data.
                        boolean success_status = mJsonObj.get("success").getAsBoolean();

                        if (success_status)
                        {
                            // The "data" object is serialized back to text and parsed again into
                            // WorkerJobHistoryModel.
                            String data_details = mJsonObj.get("data").toString();
                            getWorkerJobHistory = gson.fromJson(data_details,WorkerJobHistoryModel.class);
                            if (getWorkerJobHistory != null)
                            {
                                loadDefaultFragment(showComplete);
                            }
                            else
                            {
                                String msg = mJsonObj.get("message").toString();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            }

                        } else {

                            String msg = mJsonObj.get("message").toString();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }


                    }
                    else
                        Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    // Any exception in parsing or in loadDefaultFragment, such as a null body or a
                    // missing field, ends here with a toast and the retry dialog.
                    Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    CommonValidations.RetryDialog(context,ProfileHistoryFragment.this,getHistoryDalogIdentifier);
                } finally {
                    // Runs on every outcome of onResponse; onFailure hides the progress
                    // itself.
                    hideProgress();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(context,ProfileHistoryFragment.this,getHistoryDalogIdentifier);

            }
        });
    }

    /**
     * Called from inside onResponse's try block, so an exception thrown here is caught there and
     * leads to the retry dialog.
     */
    private void loadDefaultFragment(boolean showComplete)
    {
        getUpcomingList = getWorkerJobHistory.getUpcoming();
        getCompletedList = getWorkerJobHistory.getCompleted();

        btn_upcoming.setText(String.format("%s (%s)",getString(R.string.upcoming),getUpcomingList.size()));
        btn_completed.setText(String.format("%s (%s)",getString(R.string.completed),getCompletedList.size()));

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("history-job-list",getUpcomingList);
        // The upcoming list is always loaded first. For example, 3 upcoming and 5 completed jobs
        // give labels ending in "(3)" and "(5)", and the upcoming list is shown.
        loadFragment(JobHistoryFragment.newInstance(bundle));

        if(showComplete)
            btn_completed.performClick();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId())
        {

            case R.id.btn_completed:
                btn_completed.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_rounded_blue_yellow));
                btn_upcoming.setBackground(null);
                bundle = new Bundle();
                bundle.putParcelableArrayList("history-job-list",getCompletedList);
                loadFragment(JobHistoryFragment.newInstance(bundle));
                break;

            case R.id.btn_upcoming:
                btn_upcoming.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_rounded_blue_yellow));
                btn_completed.setBackground(null);
                bundle = new Bundle();
                bundle.putParcelableArrayList("history-job-list",getUpcomingList);
                loadFragment(JobHistoryFragment.newInstance(bundle));
                break;
        }
    }

    private void showInfDialogobox()
    {
        Tools.showInfDialogobox(getActivity(), getString(R.string.history), getString(R.string.upcoming_complete_job), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimeState.setHistory(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    /**
     * The child fragment manager ties the list fragment to this fragment's lifecycle. replace
     * removes the previous list, and commit applies the change asynchronously.
     */
    private void loadFragment(Fragment mFragment)
    {
        if (mFragment != null) {
            getChildFragmentManager().beginTransaction()
                  .replace(R.id.frag_content_view, mFragment).commit();
        }
    }

    @Override
    public void WhatDialogSaid(Serializable object, boolean mStatus, int identifier) {
        // Only a true status for this fragment's dialog tag triggers a new request; false answers
        // and other tags are ignored.
        if(identifier==getHistoryDalogIdentifier)
        {
            if(mStatus)
            {
                callApiToGetHistoryData();
            }
        }
    }
}
