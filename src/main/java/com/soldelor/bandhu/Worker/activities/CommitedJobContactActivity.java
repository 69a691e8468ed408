/*
 * Shows one committed job to a worker and lets them report progress: on the way, checked in (via a
 * QR dialog), can't come, and confirming payment. The job arrives as a parcelable extra and is
 * re-fetched on every resume; the matching entry from the server's "today" group is fed back
 * through initComponent, which rebinds the views and recomputes the status fields. Taps become
 * status-update requests built in updateCommitedJobStatus, and the server's success decides which
 * follow-up dialog opens. Coordinates are read from SessionManager, so a tap with no stored
 * location first goes through LocationPermissionActivity and is replayed in onActivityResult.
 */
package com.soldelor.bandhu.Worker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.CommitedJobApiCaller;
import com.soldelor.bandhu.API_connection.ResponseCarrier;
import com.soldelor.bandhu.Activities.RepeatJobMainActivity;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.CantComeDialogFull;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;
import com.soldelor.bandhu.Worker.DialogFrgment.IAmHereDialogFull;
import com.soldelor.bandhu.Worker.DialogFrgment.OnTheWayDialogFull;
import com.soldelor.bandhu.Worker.DialogFrgment.RateEmployerFragDialog;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.GetAllCommitedJobList;
import com.soldelor.bandhu.Worker.model.UpdateJobStatusRequest;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommitedJobContactActivity extends BaseActivity implements View.OnClickListener, ResponseCarrier, DialogCommunicator {
    private static final String TAG = "CommitedJobContact";
    TextView txt_naka, txt_role, txt_daily_wadge, txt_working_day, txt_avg_rating, txt_company_name, txt_skill;
    private ImageView img_naka_large;
    private APIInterface RetroFetcher;
    CommitedJobModel commitedJobItem;
    /**
     * Status strings copied from the job model in setDataToSelectedJobItem; each keeps its
     * previous value when the new model returns null for it.
     */
    String worker_Notify_status;
    String checked_in_status;
    String qr_code;
    String project_id;
    /**
     * Worker notify status that drives iAmHere and onTheWay; per the code's own note, "1" on the
     * way, "2" checked in, "3" canceled.
     */
    String commited_job_status;
    String payment_status;
    private final int locationRequestIdentifier = 872;
    /**
     * Tags sent to LocationPermissionActivity as "permission_key" and read back to tell which
     * action to replay after location is granted.
     */
    private final int IAMHERE = 6772;
    private final int ONTHEWAY = 6572;
    private CommitedJobApiCaller networkCaller;
    String worker_job_applied_id;
    boolean stateIsFirstTime;
    SessionManager sessionManager;
    FirstTimeState firstTimeState;
    String performed_by;
    int tappedAction = -1;
    private boolean payementBtnClicked = false;
    private String Lattittude = "", Longitude = "";
    /**
     * Dialog request codes matched in WhatDialogSaid to decide what a retry or OK should re-run.
     */
    private final int updateWorkerStatusIdentifier = 9741;
    /**
     * Last status request sent, kept so the retry dialog can resend the same object.
     */
    UpdateJobStatusRequest request;
    private final int getCommitrfJobDialogIdentifier = 65476;
    View back_btn_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commited_job_contact);
        initComponent(null);
        // Stored for the refresh in onResume; updateCommitedJobStatus builds its own client
        // instead.
        RetroFetcher = com.soldelor.bandhu.API_connection.APIClient.getClient().create(APIInterface.class);
        networkCaller = new CommitedJobApiCaller(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches committed jobs on every resume so the screen reflects status changes made
        // elsewhere; the result is handled in Success.
        networkCaller.getCommitedJobDetails(RetroFetcher, 100, false);
    }

    /**
     * Shared by the first launch (null argument, job read from the Intent) and by later refreshes,
     * which pass a Bundle holding a fresh model under the same key.
     */
    private void initComponent(Bundle jobArgs) {
        if (jobArgs != null) {
            commitedJobItem = jobArgs.getParcelable("selected-commited-job-child");
        } else {
            if (getIntent().getExtras() != null)
                commitedJobItem = getIntent().getExtras().getParcelable("selected-commited-job-child");
        }
        sessionManager = new SessionManager(CommitedJobContactActivity.this);
        sessionManager.setLongitude("");
        sessionManager.setLattitude("");
        if (sessionManager.getIsFirstTimeState() != null) {
            firstTimeState = sessionManager.getIsFirstTimeState();
        }
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getCommited_job_contact();
        // The intro dialog shows until its Continue button sets the flag; cancelling it leaves the
        // flag false, so the next refresh shows it again.
        if (!stateIsFirstTime) {
            showDialogJobCommitmentDetails();
        }
        txt_skill = findViewById(R.id.txt_skill);
        findViewById(R.id.btn_call).setOnClickListener(this);
        back_btn_layout = findViewById(R.id.back_btn_layout);
        back_btn_layout.setOnClickListener(this);
        txt_naka = findViewById(R.id.txt_naka);
        txt_role = findViewById(R.id.txt_role);
        txt_daily_wadge = findViewById(R.id.txt_daily_wadge);
        txt_working_day = findViewById(R.id.txt_working_day);
        txt_avg_rating = findViewById(R.id.txt_avg_rating);
        txt_company_name = findViewById(R.id.txt_company_name);
        img_naka_large = findViewById(R.id.skill_image);
        // Without a job model nothing can be shown or sent, so the activity closes after a toast.
        if (commitedJobItem != null)
            setDataToSelectedJobItem();
        else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            Log.d(getClass().getName(), "Commited Job Details has null Value in it ");
            finish();
        }
        // Listeners are set again on each refresh; setOnClickListener replaces the old one, so
        // taps are not doubled.
        findViewById(R.id.img_imHere).setOnClickListener(this);
        findViewById(R.id.img_onTheWay).setOnClickListener(this);
        findViewById(R.id.img_cantCome).setOnClickListener(this);
        findViewById(R.id.confirmpayment).setOnClickListener(this);
    }

    private void setDataToSelectedJobItem() {
        if (commitedJobItem.getSubskill() != null)
            txt_skill.setText(commitedJobItem.getSubskill());
        if (commitedJobItem.getPickPointName() != null)
            txt_naka.setText(commitedJobItem.getPickPointName());
        if (commitedJobItem.getRole() != null)
            txt_role.setText(commitedJobItem.getRole());
        if (commitedJobItem.getDailyWages() != null)
            txt_daily_wadge.setText("\u20b9 " + commitedJobItem.getDailyWages());
        if (commitedJobItem.getSchedule() != null)
            txt_working_day.setText(commitedJobItem.getSchedule());
        if (commitedJobItem.getAvgRating() != null)
            txt_avg_rating.setText(String.valueOf(commitedJobItem.getAvgRating()));
        if (commitedJobItem.getCompanyName() != null)
            txt_company_name.setText(commitedJobItem.getCompanyName());
        if (commitedJobItem.getWorkerNotifyStatus() != null) {
            worker_Notify_status = commitedJobItem.getWorkerNotifyStatus();
        }
        if (commitedJobItem.getCheckedInStatus() != null) {
            checked_in_status = commitedJobItem.getCheckedInStatus();
        }
        if (commitedJobItem.getPaymentStatus() != null) {
            payment_status = commitedJobItem.getPaymentStatus();
        }

        if (commitedJobItem.getId() != null)
            worker_job_applied_id = commitedJobItem.getId();
        if (commitedJobItem.getUniqueId() != null)
            qr_code = commitedJobItem.getUniqueId();
        if (commitedJobItem.getProjectId() != null)
            project_id = commitedJobItem.getProjectId();
        // Lower-cased user type is sent as performed_by on every status request.
        performed_by = sessionManager.getUserDetails().getUserType().toLowerCase();
        if (commitedJobItem.getSubskillImage() != null)
            Glide.with(this).load(commitedJobItem.getSubskillImage()).into(img_naka_large);
        if (!TextUtils.isEmpty(commitedJobItem.getWorkerNotifyStatus()))
            commited_job_status = commitedJobItem.getWorkerNotifyStatus();

        /*
            1 - on the way
            2 - checked in
            3 - canceled
         */
        if (!TextUtils.isEmpty(checked_in_status) && checked_in_status.equalsIgnoreCase("1") && payment_status != null && payment_status.equalsIgnoreCase("0")) {
            //checked in, payment pending
            ChangeViewByStatus(2);
        } else if (!TextUtils.isEmpty(checked_in_status) && checked_in_status.equalsIgnoreCase("1") && payment_status != null && payment_status.equalsIgnoreCase("1")) {
            //payment done
            ChangeViewByStatus(3);
        } else {
            //before checked in
            ChangeViewByStatus(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_layout:
                finish();
                break;
            case R.id.btn_call:
                if (!TextUtils.isEmpty(commitedJobItem.getProjectMangerContact()))
                    Tools.openPhoneCallDialer(this, commitedJobItem.getProjectMangerContact());
                break;
            case R.id.confirmpayment:
                // Payment status "2" blocks the button, and only status "1" sends the type "5"
                // request; the flag stops repeat taps while the call is running.
                if (!payementBtnClicked && !commitedJobItem.getPaymentStatus().equalsIgnoreCase("2")) {
                    if (commitedJobItem.getPaymentStatus().equalsIgnoreCase("1")) {
                        payementBtnClicked = true;
                        updateCommitedJobStatus(new UpdateJobStatusRequest(project_id, worker_job_applied_id, "5", performed_by, qr_code));
                    }
                }
                break;
            case R.id.img_cantCome:
                // The dialog gets the job model under the same key used elsewhere; any button in
                // it closes this activity.
                Bundle args = new Bundle();
                args.putParcelable("selected-commited-job-child", commitedJobItem);
                CantComeDialogFull dialogFull = CantComeDialogFull.newInstance(args);
                dialogFull.setDialogClickListiner(new CommonDialogButtonClickListiner() {
                    @Override
                    public void onDialogButtonClicked(int BUTTONID) {
                        finish();
                    }

                    @Override
                    public void onDialogButtonClickedwithData(Bundle data) {

                    }
                });
                dialogFull.show(getSupportFragmentManager(), "CantComeDialogFull");
                break;
            case R.id.img_imHere://check in
                // tappedAction records which action was tapped: 1 for check-in, 2 for on the way.
                tappedAction = 1;
                iAmHere();
                break;
            case R.id.img_onTheWay:
                tappedAction = 2;
                onTheWay();
                break;
        }
    }

    private void iAmHere() {
        // The permission screen is opened only when both coordinates are empty; request code 645
        // brings the answer back to onActivityResult.
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            intent.putExtra("permission_key", IAMHERE);
            startActivityForResult(intent, 645);
        } else {
            // A non-empty status other than "2" or "3" (for example "1", on the way) first sends a
            // type "2" check-in and opens the QR dialog after the server agrees; an empty, "2" or
            // "3" status opens the dialog directly.
            if (!TextUtils.isEmpty(commited_job_status) && (!commited_job_status.equalsIgnoreCase("2") && !commited_job_status.equalsIgnoreCase("3"))) {
                updateCommitedJobStatus(new UpdateJobStatusRequest(project_id, worker_job_applied_id, "2", performed_by, qr_code));
            } else
                openIamHereDialogQrCheckIn(commitedJobItem);

        }
    }

    private void onTheWay() {
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            intent.putExtra("permission_key", ONTHEWAY);
            startActivityForResult(intent, 645);
        } else {
            // Statuses "1", "2" and "3" only show feedback; any other value, including an empty
            // one, sends a type "1" request.
            if (!TextUtils.isEmpty(commited_job_status) && (commited_job_status.equalsIgnoreCase("2") || commited_job_status.equalsIgnoreCase("3") ||commited_job_status.equalsIgnoreCase("1")))// 1 for ontheway
            {
                // Already on the way: the pick-point dialog is reopened without another request.
                if (commited_job_status.equalsIgnoreCase("1")) {
                    Bundle bdl = new Bundle();
                    bdl.putString("JOBNAKA", commitedJobItem.getPickPointName());
                    OnTheWayDialogFull onTheWayDialogFull = OnTheWayDialogFull.newInstance(bdl);
                    onTheWayDialogFull.show(getSupportFragmentManager(), "OnTheWayDialogFull");
                } else if (commited_job_status.equalsIgnoreCase("3")) {
                    Toast.makeText(this, getString(R.string.your_job_is_canceled), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, getString(R.string.already_check_in), Toast.LENGTH_SHORT).show();
            }else{
                updateCommitedJobStatus(new UpdateJobStatusRequest(project_id, worker_job_applied_id, "1", performed_by, qr_code));
            }
        }
    }

    /**
     * Opened after payment is confirmed; the dialog's answer decides whether to repeat the job or
     * return to the dashboard, and this activity finishes either way.
     */
    private void openEmployerRatingDialog() {
        Bundle arg = new Bundle();
        arg.putParcelable("selected-commited-job-child", commitedJobItem);
        final RateEmployerFragDialog dialogFull = RateEmployerFragDialog.newInstance(arg);
        dialogFull.show(getSupportFragmentManager(), "CommentExpericenceDialogFull");
        dialogFull.setDialogClickListiner(new CommonDialogButtonClickListiner() {
            @Override
            public void onDialogButtonClicked(int BUTTONID) {
            }

            @Override
            public void onDialogButtonClickedwithData(Bundle data) {
                // An absent "want_to_do_it" reads as false, so the dashboard is the default.
                if (data.getBoolean("want_to_do_it")) {//By default its false
                    Intent intent = new Intent(CommitedJobContactActivity.this, RepeatJobMainActivity.class);
                    Bundle tempBundle = new Bundle();
                    tempBundle.putParcelable("selected-commited-job-child", commitedJobItem);
                    tempBundle.putInt("", 0);
                    intent.putExtras(tempBundle);
                    startActivity(intent);
                } else {//Redirect To Worker Dashboard
                    Intent intent = new Intent(CommitedJobContactActivity.this, WorkerDashboardActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * The request is saved before the network check so the no-internet and retry dialogs can
     * resend it through WhatDialogSaid.
     */
    private void updateCommitedJobStatus(final UpdateJobStatusRequest request) {
        this.request = request;
        if (!NetworkUtils.isNetworkAvailable(CommitedJobContactActivity.this)) {
            CommonValidations.NoInternetDialog(CommitedJobContactActivity.this, CommitedJobContactActivity.this, updateWorkerStatusIdentifier);
            return;
        }
        // Coordinates are attached at send time, so a retried request carries the values stored at
        // the moment of retry.
        request.setLatitude(sessionManager.getLattitude());
        request.setLongitude(sessionManager.getLongitude());
        showProgress();
        APIInterface apii = com.soldelor.bandhu.API_connection.APIClient.getClient().create(APIInterface.class);
        Log.d(TAG, "updateCommitedJobStatus:request " + request.toString());
        Call<ResponseBody> callnetwork = apii.updateCommitedJobStatus(com.soldelor.bandhu.API_connection.APIClient.getNoAuthRequestHeader(CommitedJobContactActivity.this), request);
        callnetwork.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Responses other than 200 only hide the progress indicator; no message or
                    // retry is shown.
                    if (response.code() == 200) {
                        JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (result.get("success").getAsBoolean()) {
                            // The request type picks the follow-up: "2" opens the QR check-in
                            // dialog, "1" shows the server message and the on-the-way dialog, "5"
                            // opens employer rating.
                            switch (request.getType()) {
                                case "2":
                                    openIamHereDialogQrCheckIn(commitedJobItem);
                                    break;
                                case "1":
                                    Toast.makeText(CommitedJobContactActivity.this, result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    Bundle bdl = new Bundle();
                                    bdl.putString("JOBNAKA", commitedJobItem.getPickPointName());
                                    OnTheWayDialogFull onTheWayDialogFull = OnTheWayDialogFull.newInstance(bdl);
                                    onTheWayDialogFull.show(getSupportFragmentManager(), "OnTheWayDialogFull");
                                    break;
                                case "5":
                                    payementBtnClicked = false;
                                    openEmployerRatingDialog();
                                    break;
                            }
                        } else {
                            payementBtnClicked = false;
                            Toast.makeText(CommitedJobContactActivity.this, result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    Log.d("Error Message", e.getMessage() + "");
                    CommonValidations.RetryDialog(CommitedJobContactActivity.this, CommitedJobContactActivity.this, updateWorkerStatusIdentifier);
                } finally {
                    hideProgress();
                    payementBtnClicked = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                payementBtnClicked = false;
                CommonValidations.RetryDialog(CommitedJobContactActivity.this, CommitedJobContactActivity.this, updateWorkerStatusIdentifier);
            }
        });
    }

    /**
     * Both listener callbacks dismiss the dialog; data returned from it must hold the updated job
     * under "selected-commited-job-child", since it is passed straight to initComponent to redraw
     * the screen.
     */
    private void openIamHereDialogQrCheckIn(final CommitedJobModel commitedJobnakamodel) {
        Bundle args = new Bundle();
        args.putParcelable("selected-commited-job-child", commitedJobnakamodel);
        final IAmHereDialogFull iAmHereDialogFull = IAmHereDialogFull.newInstance(args);
        iAmHereDialogFull.show(getSupportFragmentManager(), "IAmHereDialogFull");
        iAmHereDialogFull.setDialogClickListiner(new CommonDialogButtonClickListiner() {
            @Override
            public void onDialogButtonClicked(int BUTTONID) {
                iAmHereDialogFull.dismiss();
            }

            @Override
            public void onDialogButtonClickedwithData(Bundle data) {
                initComponent(data);
                iAmHereDialogFull.dismiss();
            }
        });
    }

    /**
     * One-time intro dialog; tapping Continue saves the updated first-time state in the session,
     * so later visits skip it.
     */
    private void showDialogJobCommitmentDetails() {
        final Dialog dialog = new Dialog(CommitedJobContactActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_job_commitment_contact_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btn_complete_profile = (Button) dialog.findViewById(R.id.btn_continue);
        btn_complete_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstTimeState.setCommited_job_contact(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Switches between the three panels so exactly one is visible: 1 before check-in, 2 checked in
     * awaiting payment, 3 work complete; other values change nothing.
     */
    public void ChangeViewByStatus(int state) {
        switch (state) {
            case 1: {
                findViewById(R.id.ll_show_presence).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_work_started).setVisibility(View.GONE);
                findViewById(R.id.workcomplete).setVisibility(View.GONE);
                break;
            }
            case 2: {
                findViewById(R.id.ll_show_presence).setVisibility(View.GONE);
                findViewById(R.id.ll_work_started).setVisibility(View.VISIBLE);
                findViewById(R.id.workcomplete).setVisibility(View.GONE);
                break;
            }
            case 3: {
                findViewById(R.id.ll_show_presence).setVisibility(View.GONE);
                findViewById(R.id.ll_work_started).setVisibility(View.GONE);
                findViewById(R.id.workcomplete).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int APIIDENTIFIRE) {
        try {
            if (response.code() == 200) {
                String strResponse = response.body().string();
                JsonObject result = new Gson().fromJson(strResponse, JsonObject.class);
                if (result.get("success").getAsBoolean()) {
                    String strResult = result.get("data").toString();
                    ArrayList<GetAllCommitedJobList> getAllCommitedJobList = new Gson().fromJson(strResult, new TypeToken<ArrayList<com.soldelor.bandhu.Worker.model.GetAllCommitedJobList>>() {
                    }.getType());
                    if (getAllCommitedJobList != null)
                        checkCurrentJobDetails(getAllCommitedJobList);
                } else {
                    Log.d("Checked status", "" + result.get("message").toString());
                }
            } else {
                // Only non-200 codes show a toast; parse errors are caught and ignored, leaving
                // the screen as it was.
                Toast.makeText(this, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Only the group whose code name is "today" is searched; the entry whose id matches the shown
     * job rebinds the whole screen. If nothing matches, the current data stays.
     */
    private void checkCurrentJobDetails(ArrayList<GetAllCommitedJobList> jobGroups){
        try {
        for (GetAllCommitedJobList group : jobGroups) {
            if (group.getCodeName().equalsIgnoreCase("today")) {
                for (CommitedJobModel commitedJobModel : group.getJobList()) {
                    if (commitedJobModel.getId().equalsIgnoreCase(commitedJobItem.getId())) {
                        Bundle jobArgs = new Bundle();
                        jobArgs.putParcelable("selected-commited-job-child", commitedJobModel);
                        initComponent(jobArgs);
                    }
                }
            }
        }
    }catch (Exception e){Log.d(getClass().getName(),e.getMessage());}
    }
    @Override
    public void Error(Throwable t, int APIIDENTIFIRE) {

    }

    /**
     * LocationPermissionActivity returns the same "permission_key" it was given; the default 1
     * matches neither tag, so a missing value does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 645 && data.hasExtra("permission_key")) {
            // The replayed action reads the coordinates again, so if they are still empty the
            // permission screen opens once more.
            if (data.getIntExtra("permission_key", 1) == IAMHERE)
                iAmHere();
            else if (data.getIntExtra("permission_key", 1) == ONTHEWAY)
                onTheWay();
        }
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean ok, int REQUEST_CODE) {
        // A positive answer on the status retry dialog resends the stored request; for the
        // job-list code it calls onResume to fetch the list again.
        switch (REQUEST_CODE) {
            case updateWorkerStatusIdentifier:
                if (ok)
                    updateCommitedJobStatus(this.request);
                break;
            case getCommitrfJobDialogIdentifier:
                if (ok)
                    onResume();
                break;
        }
    }
}
