/*
 * Shows a full-screen dialog listing the employer's projects from the server group named "in
 * progress". The user cannot cancel it. The list is fetched again on every resume. getMyProject
 * first checks the network. It then posts the user id and current language, parses the "data"
 * array into ProjectparentData groups, and hands them to displayMyProjects to filter and bind. If
 * the network is down, the call fails or the response cannot be parsed, a dialog opens tagged with
 * identifier 30. A positive answer comes back through WhatDialogSaid and reruns the fetch.
 * Back-button and item taps go to the listener set by setDialogClickListiner. That listener is
 * called without a null check, so it must be set before the user can tap.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.adapters.ProjectChildAdapter;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectparentData;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class InProgressProjectDialog extends BaseDialogFragment implements DialogCommunicator {


    public InProgressProjectDialog() {
        // Required empty public constructor
    }

    /**
     * Stores args as the fragment arguments so Android can restore them if it recreates the
     * fragment.
     */
    public static InProgressProjectDialog newInstance(Bundle args) {

        InProgressProjectDialog fragment = new InProgressProjectDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private View rootView;
    /**
     * Request code passed to both the no-internet and the retry dialog. WhatDialogSaid uses it to
     * tell that a reply belongs to the project fetch.
     */
    private final int getMyProjectDIdentifier = 30;
    private Context context;
    RecyclerView my_project_rv;
    View no_result_view, no_internet_View, retry_button;
    CommonDialogButtonClickListiner listiner;

    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog. Closing is left to the listener
        // on the back button, or to the dismiss on an item tap.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.inprogress_dialog_layout,container);
        // This context is what the network check and the no-internet and retry dialogs receive.
        context = rootView.getContext();
        initialization(rootView);
        return rootView;
    }

    private void initialization(View rootView) {
        no_result_view = rootView.findViewById(R.id.no_result_view);
        no_internet_View = rootView.findViewById(R.id.no_internet_View);
        retry_button = rootView.findViewById(R.id.retry_button);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling onResume directly reruns super.onResume and then getMyProject, so the
                // retry button repeats the whole fetch.
                onResume();
            }
        });

        rootView.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports code 0 to the listener. The dialog does not dismiss itself here.
                listiner.onDialogButtonClicked(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch lives in onResume, the list refreshes each time the dialog comes back
        // to the foreground.
        getMyProject();
    }

    private void getMyProject() {
        // When offline, only the no-internet dialog appears. Progress was never shown, so there is
        // nothing to hide on this early return.
        if (!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context, this, getMyProjectDIdentifier);

            return;
        }


        // Progress is shown before the call is queued. Every callback path hides it: the finally
        // block in onResponse and the explicit call in onFailure.
        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject = new JsonObject();
        // The request body ends up as {"user_id": ..., "language_code": ...}, both read from the
        // session.
        jsonObject.addProperty("user_id", new SessionManager(getActivity()).getUserDetails().getUserId());
        jsonObject.addProperty("language_code", new SessionManager(getActivity()).getCurrentLang());

        Call<ResponseBody> call = apiService.getEmployerProjectList((APIClient.getAuthRequestHeader(getActivity())), jsonObject);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any status other than 200 skips all branches. Only the finally block runs,
                    // so progress hides with no empty-state view and no retry dialog.
                    if (response.code() == 200) {
                        JsonObject responseObject = new Gson().fromJson(response.body().string(), new TypeToken<JsonObject>() {
                        }.getType());
                        if (responseObject.get("success").getAsBoolean()) {
                            // The "data" element is turned back into JSON text so Gson can parse
                            // it as a typed list of groups.
                            String data = responseObject.get("data").toString();
                            ArrayList<ProjectparentData> parentList = new Gson().fromJson(data, new TypeToken<ArrayList<ProjectparentData>>() {
                            }.getType());

                            no_result_view.setVisibility(View.GONE);
                            displayMyProjects(parentList);

                        }else {
                            // A reply with "success" false shows the empty-state view and offers
                            // no retry.
                            no_result_view.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // Any exception shows the empty state and opens the retry dialog. Examples are
                    // a null body, a missing "success" or "data" key, or malformed JSON.
                    no_result_view.setVisibility(View.VISIBLE);
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(context, InProgressProjectDialog.this, getMyProjectDIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                no_result_view.setVisibility(View.VISIBLE);
                hideProgress();
                CommonValidations.RetryDialog(context, InProgressProjectDialog.this, getMyProjectDIdentifier);
            }
        });
    }

    /**
     * Takes the project list of the group whose name equals "in progress", ignoring case. If
     * several groups match, the last one wins. If none match, the list stays empty. Example:
     * groups "Completed" and "In Progress" give the second group's projects.
     */
    private void displayMyProjects(ArrayList<ProjectparentData> parentList) {
        ArrayList<ProjectDetailChildModel> projectDetailChildModels = new ArrayList<>();

        for (ProjectparentData projectparentData : parentList) {
            if (projectparentData.getName().equalsIgnoreCase("in progress")) projectDetailChildModels = projectparentData.getProjectList();
        }

        // An empty or missing list turns the empty-state view back on. onResponse had just hidden
        // it before this call.
        if (Tools.notNullAndEmpty(projectDetailChildModels)){

            my_project_rv = rootView.findViewById(R.id.my_project_rv);

            ProjectChildAdapter projectChildAdapter = new ProjectChildAdapter(getActivity(), projectDetailChildModels, new ProjectChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProjectDetailChildModel projectDetailChildModel) {
                    // Dismisses first, then hands the tapped project to the listener, parcelled
                    // under EmployerDashboardActivity.PROJECT_ID_FOR_CALL.
                    dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(EmployerDashboardActivity.PROJECT_ID_FOR_CALL,projectDetailChildModel);
                    listiner.onDialogButtonClickedwithData(bundle);
                }
            });

            // Each successful fetch installs a new layout manager and adapter, replacing the
            // previous list.
            my_project_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            my_project_rv.setAdapter(projectChildAdapter);

        } else {
            no_result_view.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean todo, int identifier) {
        // Only a positive reply to identifier 30 refetches. A negative reply leaves the dialog as
        // it is.
        if(identifier == getMyProjectDIdentifier && todo){
            getMyProject();

        }
    }
}
