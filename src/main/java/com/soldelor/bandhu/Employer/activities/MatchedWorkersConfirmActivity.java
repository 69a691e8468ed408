/*
 * Runs the flow for confirming matched workers on a project. It reads the project details from the
 * launching intent and shows a selection fragment. It can swap to an edit fragment fed from the
 * bundle stored through setEditdateHolder. Both fragments report back through one shared listener,
 * which flattens the chosen groups into worker-applied-job ids and posts them to the confirm
 * endpoint. On success a dialog ends the activity with the chosen button's id as the result code.
 * Missing network or failed calls lead to a retry dialog, and accepting it comes back through
 * WhatDialogSaid and sends the stored request again.
 */
package com.soldelor.bandhu.Employer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerNotifiedDialogFrag;
import com.soldelor.bandhu.Employer.fragments.matchWorkerConfirmation.EditMatchedWorkerFragment;
import com.soldelor.bandhu.Employer.fragments.matchWorkerConfirmation.SelectMatchedWorkerFragment;
import com.soldelor.bandhu.Employer.models.ConfirmRequest;
import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import java.io.Serializable;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchedWorkersConfirmActivity extends BaseActivity implements DialogCommunicator {

    public static final String MATCHED_DETAILS = "matched_worker_details";
    /**
     * Filled by intetHandler from the launching intent, passed to the selection fragment, and
     * returned as the result extra when a success-dialog button is chosen.
     */
    ProjectDetailChildModel projectDetails;
    private Bundle DataHolderBundel;
    private View parentview;
    /**
     * Rebuilt on every fragment confirmation and read by confirmApiCall, so a retry always sends
     * the most recently built request.
     */
    ConfirmRequest confirmRequest;
    /**
     * Screen codes accepted by MatchSwitchFragment; any other value commits an empty transaction.
     */
    public static int MATCHED_WORKER = 11;
    public static int EDIT_MATCHED_WORKER = 22;

    public static final String EDIT_MATCH_LIST = "matched_list";
    public static final String FinalConfirmList = "final_list";

    /**
     * Must be set through setEditdateHolder before calling
     * MatchSwitchFragment(EDIT_MATCHED_WORKER), because that branch passes it straight to the edit
     * fragment.
     */
    private Bundle editdateHolder;


    public Bundle getEditdateHolder() {
        return editdateHolder;
    }

    public void setEditdateHolder(Bundle editdateHolder) {
        this.editdateHolder = editdateHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matched_workers_confirm);
        parentview=findViewById(R.id.parentview);
        // Only the presence of the extra is checked; without it the activity shows a toast and
        // finishes before any fragment is added.
        if (intetHandler()) {
            // The selection fragment receives the project details wrapped under the same key the
            // intent used.
            DataHolderBundel =new Bundle();
            DataHolderBundel.putParcelable(MATCHED_DETAILS,projectDetails);
            MatchSwitchFragment(MATCHED_WORKER);

        } else {
            Toast.makeText(this, "null Project details for fetching matching worker", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    /**
     * Returns true only when the intent carries MATCHED_DETAILS, and in that case also stores the
     * parcelable in projectDetails.
     */
    private boolean intetHandler() {
        boolean isvalid=false;
        if(getIntent().hasExtra(MATCHED_DETAILS)){
            isvalid=true;
            projectDetails=getIntent().getParcelableExtra(MATCHED_DETAILS);
        }
        return isvalid;
    }

    /**
     * Each screen replaces the container and is pushed on the back stack under its own tag. Both
     * screens get fragmentListiner, so either one can trigger the confirm call. The listener is
     * attached before commit, while the fragment is not yet shown.
     */
    public void MatchSwitchFragment(int screen) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (screen == MATCHED_WORKER) {
        SelectMatchedWorkerFragment selectMatchedWorkerFragment=SelectMatchedWorkerFragment.newInstance(DataHolderBundel);
            ft.replace(R.id.container, selectMatchedWorkerFragment, "SelectMatchedWorkerFragment");
            ft.addToBackStack("SelectMatchedWorkerFragment");
            selectMatchedWorkerFragment.setDialogButtonClickListiner(fragmentListiner);
        } else if (screen == EDIT_MATCHED_WORKER) {
            EditMatchedWorkerFragment editMatchedWorkerFragment=EditMatchedWorkerFragment.newInstance(editdateHolder);
            ft.replace(R.id.container, editMatchedWorkerFragment, "EditMatchedWorkerFragment");
            ft.addToBackStack("EditMatchedWorkerFragment");
            editMatchedWorkerFragment.setDialogButtonClickListiner(fragmentListiner);

        }

        ft.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Every screen is pushed on the back stack. After select then edit the count is 2, so back
        // pops to select. At a count of 1, back finishes the activity instead of popping to an
        // empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStack();
        } else {
            finish();
        }

    }

    /**
     * A new ConfirmRequest replaces the old one on every click, but the call is made only when at
     * least one worker-applied-job id was collected.
     */
    DialogButtonClickListiner fragmentListiner = new DialogButtonClickListiner() {
        @Override
        public void onDialogButtonClick(Bundle dialogData) {
            ArrayList<String> workerAppliedJobIds = getListOfworkerAppliedJobIds(dialogData);
            confirmRequest=new ConfirmRequest();
            if(Tools.notNullAndEmpty(workerAppliedJobIds)){
                confirmRequest.setWorkerAppliedJobId(workerAppliedJobIds);

                confirmApiCall();
            }
        }
    };

    /**
     * Starts as "0" and is reached only through its accessors; nothing in this class reads it.
     */
    private String reset="0";
    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    private void confirmApiCall() {
        // Without a network it shows the no-internet dialog tagged with confirmAPIDilogIdentifier
        // and returns before the progress indicator is shown.
        if (!NetworkUtils.isNetworkAvailable(MatchedWorkersConfirmActivity.this)) {
            CommonValidations.NoInternetDialog(MatchedWorkersConfirmActivity.this,MatchedWorkersConfirmActivity.this,confirmAPIDilogIdentifier);
            return;
        }
        // The progress indicator is hidden either in onResponse's finally block or in onFailure,
        // so it is cleared once the call completes.
        showProgress();
     APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> confirmMatchedWorkerCall=apiInterface.confirmMatchedWorker(APIClient.getAuthRequestHeader(this),confirmRequest);
        confirmMatchedWorkerCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A status other than 200, or success set to false, ends with only the
                    // progress hidden: no dialog and no retry prompt.
                    if(response.code()== HttpsURLConnection.HTTP_OK){
                        final Gson gson=new Gson();
                        // A null body or a missing "success" field throws here and is handled by
                        // the catch block, which offers a retry.
                        JsonObject jsonObject=gson.fromJson(response.body().string(),JsonObject.class);
                        boolean issuceess=jsonObject.get("success").getAsBoolean();
                        if(issuceess){
                            jsonObject.get("data").toString();
                            Bundle dataHolder=new Bundle();
                            // The notification dialog is given an empty bundle; its button choice
                            // decides the result code.
                            WorkerNotifiedDialogFrag workerNotifiedDialogFrag= WorkerNotifiedDialogFrag.newInstance(dataHolder);
                            workerNotifiedDialogFrag.show(getSupportFragmentManager(),"WorkerNotifiedDialogFrag");
                            workerNotifiedDialogFrag.setDialogClickListiner(new CommonDialogButtonClickListiner() {
                                @Override
                                public void onDialogButtonClicked(int selectedbuttonID) {
                                    // Both branches set the pressed button's constant as the
                                    // result code and return projectDetails under PROJECT_ID_KEY
                                    // before finishing.
                                    if(selectedbuttonID==WorkerNotifiedDialogFrag.BackToProject){
                                        Intent intent = new Intent();
                                        intent.putExtra(EmployerDashboardActivity.PROJECT_ID_KEY, projectDetails);
                                        setResult(WorkerNotifiedDialogFrag.BackToProject, intent);
                                        finish();
                                        workerNotifiedDialogFrag.dismiss();
                                    }else if(selectedbuttonID==WorkerNotifiedDialogFrag.GoToWorkPickup){
                                        Intent intent = new Intent();
                                        intent.putExtra(EmployerDashboardActivity.PROJECT_ID_KEY,projectDetails);
                                        setResult(WorkerNotifiedDialogFrag.GoToWorkPickup, intent);
                                        finish();
                                        workerNotifiedDialogFrag.dismiss();
                                    }
                                }

                                @Override
                                public void onDialogButtonClickedwithData(Bundle dataFromdialog) {

                                }
                            });

                        }
                    }
                } catch (Exception ex) {
                    // Any exception from parsing or from showing the dialog is logged and turned
                    // into a retry prompt.
                    Log.d("Error Message" ,""+ ex.getMessage());
                    CommonValidations.RetryDialog(MatchedWorkersConfirmActivity.this, MatchedWorkersConfirmActivity.this, confirmAPIDilogIdentifier);
                } finally {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as a timeout or no connection, get the same retry
                // prompt as parse errors.
                hideProgress();
                CommonValidations.RetryDialog(MatchedWorkersConfirmActivity.this, MatchedWorkersConfirmActivity.this, confirmAPIDilogIdentifier);

            }
        });
    }

    /**
     * Flattens the confirmed groups into one id list in group order. For example, groups holding 2
     * and 1 workers give 3 ids, and duplicates are kept. The FinalConfirmList entry and each
     * group's worker list must be non-null, because neither loop checks for null.
     */
    private ArrayList<String> getListOfworkerAppliedJobIds(Bundle dialogData) {
       ArrayList<String> workerAppliedJObList=new ArrayList<>();
       ArrayList<MatchedSkillWorker> confirmedlist=dialogData.getParcelableArrayList(MatchedWorkersConfirmActivity.FinalConfirmList);
    for(MatchedSkillWorker parentmodel:confirmedlist){
        ArrayList<ProjectWorkerModel> workerModelArrayList=parentmodel.getWorkerList();
        for(ProjectWorkerModel workerModel:workerModelArrayList){
            workerAppliedJObList.add(workerModel.getWorker_applied_job_id());
        }
    }
     return workerAppliedJObList;

    }

    /**
     * Tags the no-internet and retry dialogs so that WhatDialogSaid can tell their answers apart
     * from other dialogs.
     */
    private final int  confirmAPIDilogIdentifier=12412;

    @Override
    public void WhatDialogSaid(Serializable serializableData, boolean accept, int fromDialogWithID) {
        // Only an accepting answer from a dialog with this activity's tag sends the request again;
        // every other answer is ignored.
        if(fromDialogWithID==confirmAPIDilogIdentifier&&accept){
            confirmApiCall();
        }
    }

    /**
     * Returns true when at least one group has a non-empty worker list, and false for an empty
     * input list. The loop runs to the end without breaking, but the result is the same.
     */
    public  static boolean  checkisWorkerAvailable(ArrayList<MatchedSkillWorker> skillWorkerslist){
     boolean isworkerPresent=false;
        for(MatchedSkillWorker matchedSkillWorker:skillWorkerslist){
            if(Tools.notNullAndEmpty(matchedSkillWorker.getWorkerList())){
                isworkerPresent=true;
            }
        }
        return isworkerPresent;
    }
}
