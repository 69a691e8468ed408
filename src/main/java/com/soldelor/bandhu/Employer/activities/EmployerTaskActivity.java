/*
 * Shows one task screen for a matched worker, chosen by the "request_type" string in the
 * TASK_DETAILS bundle. "checkIn_worker" shows check-in verification and "cancel_worker" shows
 * cancellation in R.id.container, and that same bundle becomes the fragment's arguments. Activity
 * results are forwarded to the check-in fragment when it is present. confirmApiCall posts a
 * ConfirmRequest and, on success, shows WorkerNotifiedDialogFrag, whose buttons finish the
 * activity with the button's constant as result code and projectDetails under PROJECT_ID_KEY.
 */
package com.soldelor.bandhu.Employer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerNotifiedDialogFrag;
import com.soldelor.bandhu.Employer.fragments.WorkerCancellationFragment;
import com.soldelor.bandhu.Employer.fragments.WorkerCheckInVerificationFragment;
import com.soldelor.bandhu.Employer.models.ConfirmRequest;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployerTaskActivity extends BaseActivity {


    /**
     * These three values are arguments to MatchSwitchFragment, not request codes; onCreate maps
     * request_type only to the first two.
     */
    public static final int CHECK_IN_VERIFY = 11;
    public static final int CANCEL_OUT_WORKER = 22;
    public static final int NO_FRAGMENT = 23;
    /**
     * Intent extra key for the Bundle that holds "request_type" and is handed to the fragment as
     * its arguments.
     */
    public static final String TASK_DETAILS = "Task_details";
    /**
     * Set only by intentHandler and null when the extra is absent.
     */
    Bundle bundle;

    public void setOnActivityResultListiner() {
    }

    public interface OnActivityResultListiner {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matched_workers_confirm);
        // Without the TASK_DETAILS extra, no fragment is added and the container stays empty. An
        // unknown request_type also adds nothing.
        // A recreated activity gets its fragment back from the fragment manager.
        if (intentHandler() && savedInstanceState == null) {
            // A bundle without "request_type" gives null here, and a switch on a null String
            // throws NullPointerException.
            String Request_code = bundle.getString("request_type");

            switch (Request_code) {
                case "checkIn_worker":
                    MatchSwitchFragment(CHECK_IN_VERIFY);
                    break;

                case "cancel_worker":
                    MatchSwitchFragment(CANCEL_OUT_WORKER);
                    break;

            }
        }

    }

    ProjectDetailChildModel projectDetails;

    /**
     * Besides answering, stores the extra in the bundle field used by onCreate and
     * MatchSwitchFragment.
     */
    private boolean intentHandler() {
        if (getIntent().hasExtra(TASK_DETAILS)) {
            bundle = getIntent().getBundleExtra(TASK_DETAILS);
            return true;
        }
        return false;
    }

    /**
     * Both fragments are replaced and added to the back stack, so the first screen shown is itself
     * one entry, giving a count of 1.
     */
    public void MatchSwitchFragment(int code) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (code) {
            case CHECK_IN_VERIFY:
                transaction.replace(R.id.container, WorkerCheckInVerificationFragment.newInstance(bundle), WorkerCheckInVerificationFragment.class.getSimpleName());
                transaction.addToBackStack(WorkerCheckInVerificationFragment.class.getSimpleName());
                break;
            case CANCEL_OUT_WORKER:
                transaction.replace(R.id.container, WorkerCancellationFragment.newInstance(bundle), WorkerCancellationFragment.class.getSimpleName());
                transaction.addToBackStack(WorkerCancellationFragment.class.getSimpleName());
                break;

            // NO_FRAGMENT adds no fragment, yet the empty transaction is still committed.
            case NO_FRAGMENT:
                break;
        }
        transaction.commit();

    }


    @Override
    public void onBackPressed() {
        // With only the fragment from onCreate the count is 1, so back finishes the activity
        // instead of popping to an empty container; a count of 2 pops one screen.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1)
            fm.popBackStack();
        else {
            finish();
        }
    }

    /**
     * Sends the auth header. Only HTTP 200 with success true shows the dialog; any other reply or
     * a failure just hides progress with no message.
     */
    private void confirmApiCall(ConfirmRequest confirmRequest) {
        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.confirmMatchedWorker(APIClient.getAuthRequestHeader(this), confirmRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String responseString = response.body().string();
                        JsonObject statusObject = new Gson().fromJson(responseString, JsonObject.class);
                        boolean responseResult = statusObject.get("success").getAsBoolean();
                        if (responseResult) {
                            String data = statusObject.get("data").toString();
                            JsonObject dataObject = new Gson().fromJson(data, JsonObject.class);
                            WorkerNotifiedDialogFrag fragment = WorkerNotifiedDialogFrag.newInstance(new Bundle());
                            // show() commits its transaction later, so the listener set next is in
                            // place before the dialog's buttons can be tapped.
                            fragment.show(getSupportFragmentManager(), WorkerNotifiedDialogFrag.class.getSimpleName());
                            fragment.setDialogClickListiner(new CommonDialogButtonClickListiner() {
                                @Override
                                public void onDialogButtonClicked(int code) {
                                    if (code == WorkerNotifiedDialogFrag.BackToProject) {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra(EmployerDashboardActivity.PROJECT_ID_KEY, projectDetails);
                                        // The result code is the button constant and not
                                        // RESULT_OK, so the caller tells the destinations apart by
                                        // resultCode alone.
                                        setResult(WorkerNotifiedDialogFrag.BackToProject, resultIntent);
                                        finish();
                                    } else if (code == WorkerNotifiedDialogFrag.GoToWorkPickup) {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra(EmployerDashboardActivity.PROJECT_ID_KEY, projectDetails);
                                        setResult(WorkerNotifiedDialogFrag.GoToWorkPickup, resultIntent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onDialogButtonClickedwithData(Bundle bundle) {

                                }

                            });
                        }

                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and finally hides progress on this path too.
                    Log.d("Error Message", "" + e.getMessage());
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // Looked up by the tag MatchSwitchFragment gave it; the cancellation fragment receives no
        // results through this method.
        Fragment frag = fm.findFragmentByTag(WorkerCheckInVerificationFragment.class.getSimpleName());
        if (frag instanceof WorkerCheckInVerificationFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }
}
