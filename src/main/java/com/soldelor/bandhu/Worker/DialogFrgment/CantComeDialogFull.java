/*
 * A full-screen dialog that asks a worker to confirm they cannot come to a committed job, and on
 * confirmation sends a job status update to the server. onCreateView reads the job from the
 * arguments into the id fields, and the cancel icon builds an UpdateJobStatusRequest from those
 * fields. updatedCommitedJobStatus then posts the request and, when the server reports success,
 * swaps the question panel for a cancelled panel. The request is kept in a field, so the
 * no-internet and retry dialogs can resend the same request when they report back through
 * WhatDialogSaid with the shared identifier.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.UpdateJobStatusRequest;

import java.io.Serializable;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CantComeDialogFull extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {

    private View rootView;
    CommonDialogButtonClickListiner listiner;

    // for get commited job details
    CommitedJobModel commitedJobItem;
    /**
     * These are filled from the job in the arguments by getFragmentData. Any field whose getter
     * returns null stays null and goes into the request as null.
     */
    String project_id, performed_by, qr_code, worker_job_applied_id, type;

    // for check network before any call
    private final int updateWorkerStatusIdentifier = 64;
    /**
     * Holds the last request built, which is resent unchanged on every retry.
     */
    UpdateJobStatusRequest request;

    // for set click listiner to communicate with parent
    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner){
        this.listiner = listiner;
    }


    // setup fragment
    public static CantComeDialogFull newInstance(Bundle bundle){
        CantComeDialogFull fragment = new CantComeDialogFull();
        fragment.setArguments(bundle);
        return fragment;
    }


    // setup dialog style
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    // create view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.cant_come_layout,container);

        rootView.findViewById(R.id.img_cancel).setOnClickListener(this);

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        rootView.findViewById(R.id.btn_backToJob).setOnClickListener(this);

        // Runs after the buttons are wired. It reads the arguments set by newInstance, so the job
        // must be stored under the key selected-commited-job-child.
        getFragmentData();

        return rootView;
    }


    // get selected commited job data
    private void getFragmentData(){

        commitedJobItem = getArguments().getParcelable("selected-commited-job-child");

        if (commitedJobItem != null) {

            if (commitedJobItem.getProjectId() != null) {
                this.project_id = commitedJobItem.getProjectId();
            }

            if (commitedJobItem.getRole() != null) {
                this.performed_by = commitedJobItem.getRole();
            }

            if (commitedJobItem.getUniqueId() != null) {
                this.qr_code = commitedJobItem.getUniqueId();
            }

            if (commitedJobItem.getId() != null) {
                this.worker_job_applied_id = commitedJobItem.getId();
            }

            // Overwrites the role copied above. Whenever a job was passed, the request therefore
            // carries the logged-in user's type.
            performed_by = new SessionManager<>(getActivity()).getUserDetails().getUserType();

        }


    }




    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_back :
                this.dismiss();
                break;

            case R.id.btn_backToJob :
                // Tells the parent with click number 0, then closes.
                listiner.onDialogButtonClicked(0);
                this.dismiss();
                break;

            case R.id.img_cancel :

                // With no job in the arguments, a tap on the cancel icon does nothing.
                if (commitedJobItem != null) {
                    request = new UpdateJobStatusRequest(project_id, worker_job_applied_id, "3", performed_by, qr_code);
                    updatedCommitedJobStatus(request);
                }

                break;

        }

    }


    // update commited job status
    private void updatedCommitedJobStatus(UpdateJobStatusRequest request){

        // With no network the request is not sent. The no-internet dialog can trigger a resend
        // through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()),this,updateWorkerStatusIdentifier);
            return;
        }

        // The progress indicator shown here is hidden in both callbacks: in finally for a response
        // and directly on failure.
        showProgress();

        APIClient.getClient().create(APIInterface.class).updateCommitedJobStatus(APIClient.getNoAuthRequestHeader(getActivity()), request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Only a 200 reply is read. Any other code shows no message and just hides the
                    // progress indicator in finally.
                    if (response.code() == 200){

                        JsonObject jsonObject = new Gson().fromJson(response.body().string(), JsonObject.class);

                        if(jsonObject.get("success").getAsBoolean()){
                            Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();

                            // On success the dialog stays open and switches from the question to
                            // the cancellation panel instead of closing.
                            rootView.findViewById(R.id.ask_cancel_question_cl).setVisibility(View.GONE);
                            rootView.findViewById(R.id.rl_jobCancel).setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }catch (Exception e){

                    // A missing field or an unreadable body ends up here, and the user is offered
                    // a retry of the stored request.
                    Log.d("Error Message",""+e.getMessage());

                    CommonValidations.RetryDialog(Objects.requireNonNull(CantComeDialogFull.this.getActivity()), CantComeDialogFull.this, updateWorkerStatusIdentifier);

                }finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(Objects.requireNonNull(CantComeDialogFull.this.getActivity()), CantComeDialogFull.this, updateWorkerStatusIdentifier);
            }
        });
    }



    @Override
    public void WhatDialogSaid(Serializable data, boolean whatDialogDid, int dialogIdentifyNumber) {

        // Only a positive answer from this dialog's own no-internet or retry dialog resends the
        // request. A negative answer leaves the dialog as it is.
        if (dialogIdentifyNumber == updateWorkerStatusIdentifier){
            if (whatDialogDid) {
                updatedCommitedJobStatus(request);
            }
        }

    }
}
