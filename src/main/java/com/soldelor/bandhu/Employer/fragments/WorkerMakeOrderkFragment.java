/*
 * A full-screen dialog that offers to repeat the current project as a new order, start a blank
 * order, or go back. Both repeat options fetch the project's details from the server, using the id
 * from the "PROJECT_AVAILABLE_KEY" argument, and open AddProjectMain with those details under
 * "repeat". A new order opens AddProjectMain with no extras. Offline or failed fetches show
 * dialogs whose positive reply comes back through WhatDialogSaid and fetches the stored project id
 * again.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.models.NakaWorkerResponse;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.ProjectDetailsMain;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerMakeOrderkFragment extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {

    /**
     * Identifier given to the no-internet and retry dialogs so WhatDialogSaid can recognise their
     * replies.
     */
    private final int getProjectDataToRepeatDialogIdentifier = 23407;
    View rootView, order_tomorrow, order_entire_week, new_order, back_to_project;
    Context context;
    private NakaWorkerResponse nakaWorkerResponse = new NakaWorkerResponse();
    /**
     * Id of the last fetch attempt, kept so a retry asks for the same project.
     */
    String projectId;

    public WorkerMakeOrderkFragment() {
        // Required empty public constructor
    }

    public static WorkerMakeOrderkFragment newInstance(Bundle args) {
        WorkerMakeOrderkFragment fragment = new WorkerMakeOrderkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null) {
            // The default empty response is only kept when no arguments are given.
            nakaWorkerResponse = getArguments().getParcelable("PROJECT_AVAILABLE_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_worker_make_orderk, container, false);
        context = rootView.getContext();
        initalizeView();

        return rootView;
    }

    private void initalizeView() {
        rootView.findViewById(R.id.order_tomorrow).setOnClickListener(this);
        rootView.findViewById(R.id.order_entire_week).setOnClickListener(this);
        rootView.findViewById(R.id.new_order).setOnClickListener(this);
        rootView.findViewById(R.id.back_to_project).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_tomorrow:
                // Both repeat choices run the same fetch and pass the same data on, so
                // AddProjectMain receives nothing that separates tomorrow from the entire week.
                getProjectDataToRepeat(nakaWorkerResponse.getProjectId());
                break;
            case R.id.order_entire_week:
                getProjectDataToRepeat(nakaWorkerResponse.getProjectId());
                break;
            case R.id.new_order:
                startActivity(new Intent(getActivity(), AddProjectMain.class));
                dismiss();
                break;
            case R.id.back_to_project:
                dismiss();
                break;
        }
    }

    /**
     * Checks connectivity, then posts {"project_id": id} with the authorised header. On success it
     * parses the "data" object and opens AddProjectMain with it, closing this dialog.
     */
    private void getProjectDataToRepeat(String projectId) {
        this.projectId = projectId;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, WorkerMakeOrderkFragment.this, getProjectDataToRepeatDialogIdentifier);
            return;
        }
        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("project_id", projectId);
        Call<ResponseBody> getCurrentProjectDetails_call = apiService.getProjectDetailsByProjectId(APIClient.getAuthRequestHeader(getActivity()), jsonObject);
        getCurrentProjectDetails_call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The response can arrive after the fragment has left its activity; returning
                    // here skips all UI work, while the finally block still hides progress.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.code() == 200) {
                        String json = response.body().string();
                        JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                        if (jsonObject.get("success").getAsBoolean()) {
                            // The "data" element is turned back into a JSON string and parsed a
                            // second time into ProjectDetailsMain.
                            String jsonData = jsonObject.get("data").toString();
                            Intent intent = new Intent(getActivity(), AddProjectMain.class);
                            ProjectDetailsMain projectDetailsMain = new Gson().fromJson(jsonData, ProjectDetailsMain.class);
                            if (projectDetailsMain != null) {
                                intent.putExtra("repeat", projectDetailsMain);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // setFlags replaces every flag, including the CLEAR_TOP flag added
                                // on the line before, so the intent carries only
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dismiss();
                            }
                        } else {
                            // toString on a Gson string element keeps its JSON quotes, so a
                            // message of Not found is shown as "Not found" with the quote marks.
                            String message = jsonObject.get("message").toString();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse failure or a missing field shows both a toast and the retry dialog.
                    Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    CommonValidations.RetryDialog(context, WorkerMakeOrderkFragment.this, getProjectDataToRepeatDialogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(context, WorkerMakeOrderkFragment.this, getProjectDataToRepeatDialogIdentifier);

            }
        });
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean state, int requestIdentifier) {
        // Only a positive reply to this fragment's dialogs repeats the fetch, using the stored
        // projectId.
        if (requestIdentifier == getProjectDataToRepeatDialogIdentifier && state) {
            getProjectDataToRepeat(projectId);
        }
    }
}
