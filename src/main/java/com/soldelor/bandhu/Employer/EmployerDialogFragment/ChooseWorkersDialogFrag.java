/*
 * Full-screen dialog that lists workers matching the skill of a worker already on a project, lets
 * the user pick one, and asks the server to swap the two. onCreate reads the project, parent role
 * and old worker from the arguments, and onCreateView builds the views and starts the list fetch.
 * The adapter's callback records the pick and reveals submit. Submit sends the replacement, which
 * on success hands the picked worker to the listener and closes the dialog. When the device is
 * offline or a request fails, a no-internet or retry dialog answers through WhatDialogSaid, which
 * reruns the matching request.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.adapters.ConfirmedWorkerListAdapter;
import com.soldelor.bandhu.Employer.models.DialogSelectionType;
import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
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

public class ChooseWorkersDialogFrag  extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {
    private RecyclerView selected_worker_rv;
    private View no_result_view,btn_submit;
    private TextView skill_name_txt;
    private Context context;
    /**
     * These tag the no-internet and retry dialogs so that WhatDialogSaid knows which request to
     * rerun.
     */
    private final int getWorkerListDialogIdentifier =5494,replaceSingleWorkerDilogIdentifier=234;
    private MatchedSkillWorker parent;
    private ArrayList<ProjectWorkerModel> workerList;
    /**
     * oldWorkerModel is the worker being replaced, taken from the arguments; selectedWorker is the
     * replacement, set only by the adapter callback.
     */
    private ProjectWorkerModel selectedWorker,oldWorkerModel;
    private View rootView;
    public static final String ROLE_ID="roleId";
    public static final String PROJECT_ID="projectId";
    public static final String WORKER="worker";
    public static final String PARENT="parent";
    private String ProjectId;
    private String SkillId;
    /**
     * Receives the picked worker after a successful replacement; set it through
     * setDialogClickListiner before submit.
     */
    CommonDialogButtonClickListiner listiner;

    public ChooseWorkersDialogFrag() {
        // Required empty public constructor
    }

    /**
     * The bundle should hold PROJECT_ID, PARENT and WORKER, which onCreate reads.
     */
    public static ChooseWorkersDialogFrag newInstance(Bundle bundle) {
        ChooseWorkersDialogFrag fragment = new ChooseWorkersDialogFrag();
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setDialogClickListiner(CommonDialogButtonClickListiner clickListiner) {
        this.listiner = clickListiner;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ProjectId = getArguments().getString(PROJECT_ID);
            parent = getArguments().getParcelable(PARENT);
            oldWorkerModel = getArguments().getParcelable(WORKER);
            // The skill id sent in the search comes from the old worker, not from the parent.
            SkillId= oldWorkerModel.getWorker_skill_id();
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogWhite);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_matched_worker, container);
        context = rootView.getContext();

        initilizeView();
        // The list is fetched each time the view is created, after the views it fills have been
        // found.
        getSimilarorkerlist();
        return rootView;
    }

    public void initilizeView() {
        skill_name_txt = rootView.findViewById(R.id.skill_name_txt);
        // The header joins sub-skill and role with a hyphen; for example, "Plumbing" and "Helper"
        // give "Plumbing-Helper".
        skill_name_txt.setText(String.format("%s-%s", parent.getSubSkill(), parent.getWorkerRole()));

        no_result_view = rootView.findViewById(R.id.no_result_view);

        btn_submit=rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        rootView.findViewById(R.id.back_btn_layout).setOnClickListener(this);
        selected_worker_rv = rootView.findViewById(R.id.selected_worker_rv);
    }


    private void getSimilarorkerlist() {
        // When offline, no request is made; the no-internet dialog's answer returns to
        // WhatDialogSaid, which calls this method again on a true status.
        if(!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context,this,getWorkerListDialogIdentifier);
            return;
        }
        // The progress stays until onResponse's finally block or onFailure hides it.
        showProgress();
        APIInterface apiInterface=APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject=new JsonObject();
        // The body holds the session language, the project and the old worker's skill.
        jsonObject.addProperty("language_code",new SessionManager(getActivity()).getCurrentLang());
        jsonObject.addProperty("project_id",ProjectId);
        jsonObject.addProperty("skill_id",SkillId);


        apiInterface.getSimilarWorkerList(APIClient.getAuthRequestHeader(getActivity()),jsonObject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-200 code skips all view changes and shows no retry; only the
                            // progress is hidden.
                            if(response.code()==200){
                                JsonObject resp= new Gson().fromJson(response.body().string(),JsonObject.class);
                                if(resp.get("success").getAsBoolean()){
                                    no_result_view.setVisibility(View.GONE);
                                    resp.get("data").toString();
                                    // The worker_list array is turned back into text and parsed
                                    // with a TypeToken, which Gson needs in order to know the
                                    // list's element type.
                                    String worker_list=resp.get("data").getAsJsonObject().get("worker_list").toString();
                                    workerList= new Gson().fromJson(worker_list,new TypeToken<ArrayList<ProjectWorkerModel>>(){}.getType());
                                    // An empty or null list sets no adapter, leaving the recycler
                                    // empty while the no-result view is already hidden.
                                    if(Tools.notNullAndEmpty(workerList)){
                                        DisplayWorkerList();
                                    }
                                }else {
                                    no_result_view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        catch (Exception e){
                            Log.d("Error Message",""+e.getMessage());
                            no_result_view.setVisibility(View.VISIBLE);
                            CommonValidations.RetryDialog(context,ChooseWorkersDialogFrag.this, getWorkerListDialogIdentifier);
                        }
                        finally {
                            hideProgress();;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        no_result_view.setVisibility(View.VISIBLE);
                        CommonValidations.RetryDialog(context,ChooseWorkersDialogFrag.this, getWorkerListDialogIdentifier);
                    }
                });
    }

    private void DisplayWorkerList() {
        selected_worker_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes chooseItemListiner so that row taps reach this fragment.
        ConfirmedWorkerListAdapter workerListAdapter=new ConfirmedWorkerListAdapter(getActivity(),null, workerList,false,null,true,chooseItemListiner);
        selected_worker_rv.setAdapter(workerListAdapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
               replaceSingleWorker();
                break;
            case R.id.back_btn_layout:
                // Back closes the dialog without telling the listener anything.
                dismiss();
                break;
        }
    }

    private void replaceSingleWorker() {
        // Offline handling matches the fetch, keyed by replaceSingleWorkerDilogIdentifier.
        if(!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context,this,replaceSingleWorkerDilogIdentifier);
            return;
        }
        showProgress();
        APIInterface apiInterface=APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("project_id",ProjectId);
        // replace_with_worker_id carries the old worker's applied-job id and replace_by_worker_id
        // carries the picked one's; selectedWorker comes from the adapter callback, which is also
        // what makes submit visible.
        jsonObject.addProperty("replace_with_worker_id",oldWorkerModel.getWorker_applied_job_id());
        jsonObject.addProperty("replace_by_worker_id",selectedWorker.getWorker_applied_job_id());


        apiInterface.replaceSingleWorker(APIClient.getAuthRequestHeader(getActivity()),jsonObject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if(response.code()==200){
                                JsonObject resp= new Gson().fromJson(response.body().string(),JsonObject.class);
                                // On success the picked worker goes back under the key "worker"
                                // before dismissal; a false success flag only hides the progress.
                                if(resp.get("success").getAsBoolean()){

                                    Bundle resultBundle = new Bundle();
                                    resultBundle.putParcelable("worker", selectedWorker);
                                    listiner.onDialogButtonClickedwithData(resultBundle);
                                    dismiss();
                                }
                            }
                        }
                        catch (Exception e){
                            // Failures here offer a retry that resends the same request with the
                            // same picked worker.
                            Log.d("Error Message",""+e.getMessage());
                            CommonValidations.RetryDialog(context,ChooseWorkersDialogFrag.this, replaceSingleWorkerDilogIdentifier);
                        }
                        finally {
                            hideProgress();;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        CommonValidations.RetryDialog(context,ChooseWorkersDialogFrag.this, replaceSingleWorkerDilogIdentifier);
                    }
                });
    }


    @Override
    public void WhatDialogSaid(Serializable data, boolean status, int Identifier) {
        // A false status does nothing and leaves the screen as it is; a true one reruns the
        // request the dialog was raised for.
        switch (Identifier) {

            case replaceSingleWorkerDilogIdentifier:
                if (status) {
                    replaceSingleWorker();
                }
                break;
            case getWorkerListDialogIdentifier:
                 if(status){
                     getSimilarorkerlist();
                 }

        }
    }

    /**
     * Adapter rows report through this listener with a bundle whose dialog_button entry chooses
     * the action.
     */
    OnAdapteritemClickListiner chooseItemListiner = bundle -> {
            DialogSelectionType selctionView = (DialogSelectionType) bundle.getSerializable("dialog_button");
            switch (selctionView) {
                case Choose_Worker:
                    selectedWorker = bundle.getParcelable("selected_worker");
                    // The new row's marker is shown. The old row's marker is hidden only if
                    // oldPosition is not -1, differs from the new position, and its row is still
                    // bound, since findViewHolderForAdapterPosition gives null otherwise. For
                    // example, old 2 and new 5 clears row 2, while old -1 on the first pick clears
                    // nothing.
                    ConfirmedWorkerListAdapter.ChildViewHolder viewHolder=(ConfirmedWorkerListAdapter.ChildViewHolder)selected_worker_rv.findViewHolderForAdapterPosition(bundle.getInt("selected_position"));
                 viewHolder.selectd_view.setVisibility(View.VISIBLE);
                 if(bundle.getInt("oldPosition")!=-1 && bundle.getInt("oldPosition")!=bundle.getInt("selected_position")){
                     ConfirmedWorkerListAdapter.ChildViewHolder viewHolder_old=(ConfirmedWorkerListAdapter.ChildViewHolder)selected_worker_rv.findViewHolderForAdapterPosition(bundle.getInt("oldPosition"));
                     if(viewHolder_old!=null){
                         viewHolder_old.selectd_view.setVisibility(View.GONE);
                     }
                 }
                    btn_submit.setVisibility(View.VISIBLE);
                    break;
                case See_Rating:
                    // Rating details open as a child dialog with the same bundle the row sent.
                    DialogFragment fragment = WorkerRatingDetailsDialogFrag.newInstance(bundle);
                    fragment.show(getChildFragmentManager(), "WorkerRatingDetailsDialogFrag");
                    break;
            }
        };
}
