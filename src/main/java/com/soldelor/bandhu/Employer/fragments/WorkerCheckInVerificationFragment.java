/*
 * Shows the worker passed in the arguments and checks that worker in for a project, either by a
 * code typed into a field or by a scanned QR code. Both paths put the code on one shared
 * UpdateJobStatusRequest built in initilizeView and send it through CheckInWorkerApiCall. That
 * call first needs a stored latitude or longitude in the SessionManager; when neither is set it
 * launches LocationPermissionActivity and retries once that activity returns. Results appear as a
 * match or mismatch dialog, and offline or failed calls open retry dialogs that answer through
 * WhatDialogSaid. Camera permission is checked before each scan, and a denial is re-requested at
 * most once per button press.
 */
package com.soldelor.bandhu.Employer.fragments;

import static android.Manifest.permission.CAMERA;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.activities.CaptureActivityPortrait;
import com.soldelor.bandhu.Employer.activities.EmployerTaskActivity;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.model.UpdateJobStatusRequest;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The page on which a user confirms worker identity and image
 */
public class WorkerCheckInVerificationFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {
    private static final String TAG = "WorkerCheckIn";

    private final int locationRequestIdentifier = 782;
    /**
     * Identifier passed to the no-internet and retry dialogs; WhatDialogSaid only resends the
     * check-in when a reply carries this value.
     */
    private final int checkInDialogIdentifier = 156;

    private View rootView;
    private CircularImageView img_profile;
    private TextView txt_worker_name;
    private TextView txt_ask_code;
    private TextView avg_rating_txt;
    private TextView work_pay_amt_txt;
    private TextView naka_name_txt;
    private EditText edit_code;
    private TextView txt_scan_phone;
    private SessionManager manager;
    private ProjectWorkerModel projectworker = new ProjectWorkerModel();
    private UpdateJobStatusRequest request;
    /**
     * Request and input path of the latest check-in attempt, stored so a positive reply from a
     * retry dialog resends exactly the same call.
     */
    UpdateJobStatusRequest requestForLocation;
    int by_what;
    Context context;

    /**
     * These tags record which input started a check-in: a server rejection shows the mismatch
     * dialog only for BY_QR, and only BY_Code changes the result dialog's heading.
     */
    private static final int BY_QR = 500;
    private static final int BY_Code = 100;

    /**
     * MATCH and UNMATCH choose between the two layouts built in showInfoDialog.
     */
    private static final String MATCH="match";

    private static final String UNMATCH="un_match";



    public WorkerCheckInVerificationFragment() {
        // Required empty public constructor
    }

    public static WorkerCheckInVerificationFragment newInstance(Bundle args) {
        WorkerCheckInVerificationFragment fragment = new WorkerCheckInVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass arguments holding "worker_details", because the session manager that
        // initilizeView and CheckInWorkerApiCall use is only created here.
        if (getArguments() != null) {
            projectworker = getArguments().getParcelable("worker_details");
            manager = new SessionManager(getActivity());
            // Clearing the stored coordinates means the first check-in on each new screen has no
            // location yet, so CheckInWorkerApiCall sends the user to LocationPermissionActivity
            // before anything is sent.
            manager.setLattitude("");
            manager.setLongitude("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_worker_verification, container, false);
        // initilizeView runs before context is assigned, so it relies on getActivity rather than
        // this field.
        initilizeView();
        context = rootView.getContext();
        return rootView;
    }


    // QR code detector object.
    private IntentIntegrator qrScan;
    /**
     * Request code handed to the scanner so onActivityResult can tell a scan result apart from the
     * location activity's result (645).
     */
    public static final int SCAN_QR = 104;

    /**
     * Fills the header views from the worker model, showing "unknown*" for any null field, then
     * wires the three buttons, sets up the portrait QR scanner and builds the check-in request
     * that both the code path and the scan path reuse.
     */
    private void initilizeView() {
        img_profile = rootView.findViewById(R.id.img_profile);
        // The image is only requested when a URL exists; Glide shows the placeholder while it
        // loads and again if the load fails.
        if (projectworker.getWorkerProfileImage() != null)
            Glide.with(getActivity())
                    .load(projectworker.getWorkerProfileImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.profile_photo)
                            .error(R.drawable.profile_photo))
                    .into(img_profile);
        txt_worker_name = rootView.findViewById(R.id.txt_worker_name);
        txt_worker_name.setText((projectworker.getWorkerName() != null) ?
                projectworker.getWorkerName() : "unknown*");

        txt_ask_code = rootView.findViewById(R.id.txt_ask_code);
        txt_ask_code.setText(String.format(getString(R.string.ask_for_code), (projectworker.getWorkerName() != null) ?
                projectworker.getWorkerName() : "unknown*"));

        txt_scan_phone = rootView.findViewById(R.id.txt_scan_phone);
        txt_scan_phone.setText(String.format(getString(R.string.scan_user_qr), (projectworker.getWorkerName() != null) ?
                projectworker.getWorkerName() : "unknown*"));

        naka_name_txt = rootView.findViewById(R.id.naka_name_txt);
        naka_name_txt.setText((projectworker.getPick_point_name() != null) ?
                projectworker.getPick_point_name() : "unknown*");


        avg_rating_txt = rootView.findViewById(R.id.avg_rating_txt);
        avg_rating_txt.setText((projectworker.getWorkerAvgRating() != null) ?
                projectworker.getWorkerAvgRating() : "unknown*");

        work_pay_amt_txt = rootView.findViewById(R.id.work_pay_amt_txt);
        work_pay_amt_txt.setText((projectworker.getWorkerWages() != null) ?
                projectworker.getWorkerWages() : "unknown*");

        edit_code = rootView.findViewById(R.id.edit_code);


        rootView.findViewById(R.id.btn_code_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_scan_qr_code).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        // Setting up qr code detection pop-up
        qrScan = new IntentIntegrator(getActivity());
        // The prompt is "scan", then the worker's name (or the generic worker string when the name
        // is null), then the QR code text, joined by single spaces.
        qrScan.setPrompt(getString(R.string.scan) + " " + ((projectworker.getWorkerName() != null) ?
                projectworker.getWorkerName() : getString(R.string.worker)) + " " + getString(R.string.qr_code));
        qrScan.setOrientationLocked(true);
        qrScan.setBeepEnabled(false);
        qrScan.setCaptureActivity(CaptureActivityPortrait.class);
        qrScan.setRequestCode(SCAN_QR);
        ((EmployerTaskActivity) getActivity()).setOnActivityResultListiner();

        request = new UpdateJobStatusRequest();
        request.setProjectId(projectworker.getProject_id());
        request.setWorkerJobAppliedId(projectworker.getWorker_applied_job_id());
        request.setType("4");   // for worker checkIn
        // The user type of the signed-in session goes on every check-in request, for both the
        // typed-code path and the scan path.
        request.setPerformedBy(manager.getUserDetails().getUserType());
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.btn_code_confirm) {
            // Input that is blank or only whitespace is ignored without any message.
            if (!TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                if (manager == null) {
                    manager = new SessionManager(getActivity());
                }
                String code = edit_code.getText().toString().trim();
                request.setQrCode(code);
                CheckInWorkerApiCall(request, BY_Code);
            }
        } else if (id == R.id.btn_scan_qr_code) {
            // With camera permission already granted the scanner opens at once; otherwise count is
            // reset so that one further request can follow a first denial.
            if (checkPermission())
                PerformAction();
            else {
                count = 0;
                requestPermission();
            }
        }
    }

    /**
     * Stores the request and input path for later retries, then sends only when the session holds
     * a latitude or a longitude. With both empty it opens LocationPermissionActivity and returns,
     * and onActivityResult calls this method again. When offline it shows the no-internet dialog
     * instead of sending.
     */
    private void CheckInWorkerApiCall(UpdateJobStatusRequest request,int by_what) {

        this.requestForLocation = request;
        this.by_what=by_what;

        // The test passes when either value is non-empty. For example, a stored latitude with an
        // empty longitude still sends, and the empty longitude is copied onto the request.
        if (!CommonMethods.IsEmpty(manager.getLattitude()) || !CommonMethods.IsEmpty(manager.getLongitude())) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CommonValidations.NoInternetDialog(context, WorkerCheckInVerificationFragment.this, checkInDialogIdentifier);
                return;
            }
            request.setLongitude(manager.getLongitude());
            request.setLatitude(manager.getLattitude());
        } else {
            // onActivityResult reruns this method for 645 whatever the result code is.
            startActivityForResult(new Intent(context, LocationPermissionActivity.class), 645);
            return;
        }

        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> checkInCall = apiService.updateCommitedJobStatus(APIClient.getNoAuthRequestHeader(getActivity()), request);
        checkInCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only HTTP 200 is handled; any other status just hides the progress
                    // indicator, with no message.
                    if (response.code() == 200) {
                        JsonObject jsonObject = new Gson().fromJson(response.body().string(), JsonObject.class);
                        // A body that lacks "success" or "message" throws here and lands in the
                        // catch block, which offers the retry dialog.
                        if (jsonObject.get("success").getAsBoolean()) {
                            showInfoDialog(MATCH,by_what);
                            Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A rejected typed code only shows the server's message as a toast,
                            // while a rejected scan also opens the mismatch dialog.
                            if (by_what==BY_QR)
                                showInfoDialog(UNMATCH,by_what);
                            Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(context, WorkerCheckInVerificationFragment.this, checkInDialogIdentifier);
                } finally {
                    // Progress is hidden in every outcome, including parse exceptions.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no response arrives at all; the retry dialog's positive answer
                // resends the request through WhatDialogSaid.
                hideProgress();
                CommonValidations.RetryDialog(context, WorkerCheckInVerificationFragment.this, checkInDialogIdentifier);
            }
        });
    }

    // Code operations to manage qr code permission
    // Initializing Permission code
    public static final int CAMERA_PERMISSION_CODE = 106;

    private boolean checkPermission() {
        // The final result is the camera permission state as ContextCompat reports it.
        int result = ActivityCompat.checkSelfPermission(getActivity(), CAMERA);
        int result1 = (result == PackageManager.PERMISSION_GRANTED) ?
                (ContextCompat.checkSelfPermission(getActivity(),
                        CAMERA)) :
                (ContextCompat.checkSelfPermission(getActivity(),
                        CAMERA));

        return result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void PerformAction() {
        qrScan.initiateScan();
    }

    private void requestPermission() {
        requestPermissions(new
                        String[]{CAMERA},
                CAMERA_PERMISSION_CODE);
    }

    /**
     * Counts how many times a denied camera permission has been re-requested since the last button
     * press; this caps the automatic repeat at one.
     */
    private int count = 0;

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    PerformAction();
                else {

                    // When the system would show a rationale, the request repeats once, with count
                    // going from 0 to 1, and a second denial then does nothing. When no rationale
                    // applies, as after the user chose not to be asked again, a dialog offers to
                    // open the app's settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), CAMERA)) {
                        if (count < 1) {
                            count++;
                            requestPermission();
                        }
                    } else
                        Tools.showDecisionDialogobox(getActivity(),
                                getString(R.string.qr_permission),
                                getString(R.string.settings),
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case Dialog.BUTTON_POSITIVE:
                                                Tools.openSettings(getActivity());
                                                break;
                                        }
                                    }
                                }, false, false);
                }
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes are handled here: the location activity returning (645) and the
        // scanner returning (SCAN_QR).
        super.onActivityResult(requestCode, resultCode, data);
        // 645: the LocationPermissionActivity launch returns; the check-in goes on with the location.
        if (requestCode == 645) {
            // This resends the shared request field, using the by_what stored by the interrupted
            // call.
            CheckInWorkerApiCall(request,by_what);
        }
        if (requestCode == SCAN_QR) {
            if (resultCode == Activity.RESULT_OK) {
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                String value = result.getContents();
                // Scanned text must contain "BH_". Every occurrence is removed and the rest is
                // sent as the code, so "BH_123" sends "123". Any other text shows the mismatch
                // dialog with path 0, which keeps the default heading.
                if (value.contains("BH_")) {
                    value = value.replace("BH_", "");
                    String code = value.toString();
                    request.setQrCode(code);
                    CheckInWorkerApiCall(request,BY_QR);
                } else {
                    showInfoDialog(UNMATCH,0);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), getString(R.string.scanning_cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // QR code verification dialog box
    private void showInfoDialog(String status,int byWhat) {
        // MATCH shows green text and only the OK button, which closes the host activity. UNMATCH
        // shows red text with try-again and back buttons. The heading changes to the verified text
        // only for the typed-code path.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_scan_qr_code);
        TextView alert_txt = (TextView) dialog.findViewById(R.id.alert_txt);
        TextView txt_my_projects = dialog.findViewById(R.id.txt_my_projects);
        if (byWhat==BY_Code)
            txt_my_projects.setText(getString(R.string.worker_verified));
        Button btn_tryAgain = (Button) dialog.findViewById(R.id.btn_tryAgain);
        Button btn_back = (Button) dialog.findViewById(R.id.btn_back);
        Button btn_ok=dialog.findViewById(R.id.btn_ok);
        ImageView worker_img = (ImageView) dialog.findViewById(R.id.worker_img);

        switch (status) {
            case MATCH:
                alert_txt.setText(getString(R.string.qr_correct));
                alert_txt.setTextColor(Color.GREEN);
                btn_tryAgain.setVisibility(View.GONE);
                btn_back.setVisibility(View.GONE);
                btn_ok.setVisibility(View.VISIBLE);
                worker_img.setImageResource(R.drawable.ic_worker_green);
                break;
            case UNMATCH:
                alert_txt.setText(getString(R.string.qr_incorrect));
                alert_txt.setTextColor(Color.RED);
                worker_img.setImageResource(R.drawable.ic_worker_red);
                btn_ok.setVisibility(View.GONE);
                btn_tryAgain.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.VISIBLE);
                break;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // Try again reopens the scanner through the same permission steps as the scan button, then
        // closes this dialog.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission())
                    PerformAction();
                else {
                    count = 0;
                    requestPermission();
                }
                dialog.dismiss();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean state, int requestIdentifier) {
        // Any positive dialog reply with this fragment's identifier resends the stored request
        // over its stored input path; negative replies do nothing.
        if(requestIdentifier==checkInDialogIdentifier && state){
            CheckInWorkerApiCall(requestForLocation,by_what);
        }
    }
}
