/*
 * Runs the worker's home screen. On creation it fetches the worker's stored properties, clears the
 * saved coordinates so the location screen opens, and builds a bottom navigation bar that swaps
 * one fragment into a single container. Launch extras or a notification payload can pick the first
 * tab or open another screen. Each start fetches config for the current language. Failed calls
 * open retry dialogs whose answers come back through WhatDialogSaid, keyed by the two identifier
 * fields; the set-location call reports through Success and Error under code 123.
 */
package com.soldelor.bandhu.Worker.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.YouAreHiredDialogFrag;
import com.soldelor.bandhu.Worker.fragment.JobCommitmentsWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.ProfileWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.SearchWorkerFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerDashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseStringCarrier, DialogCommunicator {

    /**
     * Set by the first back press on the profile tab and cleared by a delayed runnable 2000 ms
     * later; while it is true, a second press leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Help action for the question-mark icon, registered by whichever fragment calls
     * setHelpNavigationBarClick; it stays null until one does.
     */
    ActivityButtonClick questionMarkBottomNavigationBar;
    String TAG = WorkerDashboardActivity.class.getName();
    BottomNavigationView bottom_navigation_nav;
    Fragment fragment = null;
    private ImageView img_qst_nav_icon;
    /**
     * Intent extra key; when it is present, the dashboard opens on the search tab.
     */
    public static String FOR_FIRST_TIME = "firstTimeAddedSkills";
    /**
     * Used both as an intent extra key and as the boolean key placed in profileBundle for the
     * profile fragment.
     */
    public static String SHOW_JOB_HISTORY = "job_history";
    View layout_fragment;
    public View navigation_Bottom_layout;
    /**
     * Filled by hasIntent from the "notification_data" extra; it is read only when hasIntent
     * returned true.
     */
    Bundle notificationBundle;
    /**
     * Arguments handed to ProfileWorkerFragment; every other tab replaces it with an empty bundle,
     * so the job-history flag applies only until another tab is chosen.
     */
    Bundle profileBundle = new Bundle();
    private SessionManager manager;

    /**
     * Identifies dialogs raised by the worker-properties call so that WhatDialogSaid reruns that
     * call.
     */
    private final int callApiToGetDilogIdentifier = 3542345;
    /**
     * Identifies dialogs raised by the config call so that WhatDialogSaid reruns that call.
     */
    private final int getConfigDialogIdentifier = 98234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before manager is assigned; callApiToGetWorkerProperties builds its own
        // SessionManager and does not depend on that field.
        callApiToGetWorkerProperties();
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        setContentView(R.layout.activity_worker_dashboard);
        manager = new SessionManager(this);
        // Blanking both coordinates makes setLocation find them missing and send the user through
        // the location screen.
        manager.setLongitude("");
        manager.setLattitude("");
        setLocation();
        TaskHandler.switchLanguage(this);
        initializeView();
    }

    /**
     * Picks between the location screen and a direct "set-location" call. The flag
     * locationMissing is true only when latitude and longitude are both empty. onCreate always
     * clears both before calling this, so the first call always opens LocationPermissionActivity.
     */
    private void setLocation() {
        //check if lat long saved in session or not
        boolean locationMissing = CommonMethods.IsEmpty(manager.getLattitude()) && CommonMethods.IsEmpty(manager.getLongitude());

        // When the location screen returns, onActivityResult calls setLocation again; if
        // coordinates were saved by then, the else branch posts them.
        if (locationMissing) {
            openLocationActivity();
        } else {
            // call api directly if lat long available
            GetData.instance().getResponse(this, "set-location", getBOdyFOrLocationUpdate(), 123, this, false);
        }

    }

    /**
     * Request code 645 must match the check in onActivityResult, which is what links the location
     * screen back to setLocation.
     */
    private void openLocationActivity() {
        Intent intent = new Intent(this, LocationPermissionActivity.class);
        startActivityForResult(intent, 645);
    }

    /**
     * Body for "set-location": longitude, latitude and user id, all read from the session at call
     * time.
     */
    private JsonObject getBOdyFOrLocationUpdate() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("longitude", manager.getLongitude());
        jsonObject.addProperty("latitude", manager.getLattitude());
        jsonObject.addProperty("user_id", manager.getUserId());
        return jsonObject;
    }

    /**
     * Lets hosted fragments reach the question-mark icon.
     */
    public ImageView img_qst_nav_icon() {
        return img_qst_nav_icon;
    }


    /**
     * Must run after setContentView, because every view lookup here depends on the inflated
     * layout.
     */
    private void initializeView() {

        img_qst_nav_icon = findViewById(R.id.img_qst_nav_icon);
        img_qst_nav_icon.setOnClickListener(this);


        bottom_navigation_nav = findViewById(R.id.bottom_navigation_menu);
        bottom_navigation_nav.setOnNavigationItemSelectedListener(this);
        // Turning off motion-event splitting keeps a multi-touch gesture from reaching two tabs at
        // once.
        bottom_navigation_nav.setMotionEventSplittingEnabled(false);

        layout_fragment = findViewById(R.id.layout_fragment);
        navigation_Bottom_layout = findViewById(R.id.navigation_Bottom_layout);

        // Profile is shown first; any tab selected below replaces it through
        // onNavigationItemSelected.
        loadFragment(new ProfileWorkerFragment());

        // A notification payload takes priority; the FOR_FIRST_TIME and SHOW_JOB_HISTORY extras
        // are checked only when there is none.
        if (hasIntent()) {
            try {
                // handleNotifcationData rethrows any inner failure as a NullPointerException, so a
                // bad payload is only logged and the profile tab stays.
                handleNotifcationData(notificationBundle);
            } catch (Exception e) {
                Log.d("Notification error", e.getMessage());
            }
        } else {
            if (getIntent().hasExtra(FOR_FIRST_TIME)) {
                bottom_navigation_nav.setSelectedItemId(R.id.action_search);
            } else if (getIntent().hasExtra(SHOW_JOB_HISTORY)) {
                // The bundle must be set before setSelectedItemId, because the selection
                // immediately calls onNavigationItemSelected, which passes profileBundle to the
                // profile fragment.
                profileBundle = new Bundle();
                profileBundle.putBoolean(SHOW_JOB_HISTORY, true);
                bottom_navigation_nav.setSelectedItemId(R.id.action_profile);
            }
        }

        //Worker related Availability Datechange dialog
        SessionManager sessionManager = new SessionManager(this);
        // A null date means the worker-properties call has never saved one, so no dialog is
        // considered.
        Date lastAvailableDate = sessionManager.getLastAvilabilityDate();
        if (lastAvailableDate != null) {
            // The flag is read before it is forced to true. If the stored flag was false, no
            // dialog appears now, but the next time this runs with a past date it will appear.
            boolean isWantAvailability = sessionManager.isWantAvailability();
            sessionManager.setWantAvailability(true);
            // Shows the dialog only when the latest saved availability date has already passed and
            // the flag read above was true.
            if (lastAvailableDate.before(new Date()) && isWantAvailability)
                showAvailabilityDialog();

        }

    }

    private void showAvailabilityDialog() {
        // The callback opens SetWorkerProfileStepTwoActivity in edit mode (for_edit = 1) so the
        // worker can enter new availability.
        Tools.showInfDialogobox(this, getString(R.string.availability_alert),
                getString(R.string.avail_desc), false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WorkerDashboardActivity.this, SetWorkerProfileStepTwoActivity.class);
                        intent.putExtra("for_edit", 1);
                        startActivity(intent);

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so config is refreshed whenever the screen
        // returns to the foreground.
        getAppDetailsBasedOnSelectedLanguage();
    }

    private void getAppDetailsBasedOnSelectedLanguage() {

        // With no network it shows a dialog tagged getConfigDialogIdentifier; a success answer
        // there calls this method again through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonValidations.NoInternetDialog(this, this, getConfigDialogIdentifier);
            return;
        }
        showProgress();
        String languageCode = manager.getCurrentLang();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("language_code", languageCode);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Uses the no-auth header; the body carries only the session's current language code.
        apiInterface.getConfigdetails(APIClient.getNoAuthRequestHeader(this), jsonObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any non-200 code shows a toast but no retry dialog, unlike the exception and
                    // failure paths.
                    if (response.code() == 200) {
                        String responseString = response.body().string();
                        JsonObject responseJsonObject = new Gson().fromJson(responseString, JsonObject.class);

                        // If "success" is missing, get returns null and the call throws, which the
                        // catch below turns into a toast plus a retry dialog.
                        if (responseJsonObject.get("success").getAsBoolean()) {

                            // The "data" object is serialised back to text and then mapped onto
                            // ConfigResponseDetails before being stored in the session.
                            String data = responseJsonObject.get("data").toString();
                            ConfigResponseDetails configResponseDetails = new Gson().fromJson(data, ConfigResponseDetails.class);
                            Log.d("Config isOk test", "" + configResponseDetails.toString());
                            manager.setConfigDetails(configResponseDetails);
                            hideProgress();
                        } else {
                            hideProgress();
                            String msg = responseJsonObject.get("message").toString();
                            Toast.makeText(WorkerDashboardActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(WorkerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(WorkerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                    CommonValidations.RetryDialog(WorkerDashboardActivity.this, WorkerDashboardActivity.this, getConfigDialogIdentifier);
                } finally {
                    // Runs on every path, so the progress indicator is hidden even when parsing
                    // throws.
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                Toast.makeText(WorkerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                CommonValidations.RetryDialog(WorkerDashboardActivity.this, WorkerDashboardActivity.this, getConfigDialogIdentifier);
            }
        });

    }

    /**
     * Besides answering, it stores the extra in notificationBundle as a side effect, so it must
     * run before handleNotifcationData reads that field.
     */
    private boolean hasIntent() {
        boolean hasData = false;
        if (getIntent().hasExtra("notification_data")) {

            notificationBundle = getIntent().getBundleExtra("notification_data");
            hasData = true;
        }

        return hasData;
    }


    /**
     * Each call replaces the previous action, so the last fragment to register owns the help icon.
     */
    public void setHelpNavigationBarClick(ActivityButtonClick activityButtonClick) {
        questionMarkBottomNavigationBar = activityButtonClick;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The language is reapplied before a fragment is built, so the new fragment picks up the
        // current locale.
        TaskHandler.switchLanguage(WorkerDashboardActivity.this);
        switch (item.getItemId()) {
            // Reuses profileBundle, which still holds SHOW_JOB_HISTORY if the dashboard was opened
            // with that extra and no other tab has been chosen since.
            case R.id.action_profile:
                fragment = ProfileWorkerFragment.newInstance(profileBundle);
                break;
            case R.id.action_commitedJob:
                profileBundle = new Bundle();
                fragment = new JobCommitmentsWorkerFragment();
                break;
            case R.id.action_search:
                profileBundle = new Bundle();
                fragment = new SearchWorkerFragment();
                break;
            case R.id.action_menu:
                profileBundle = new Bundle();
                fragment = SettingsFragment.newInstance(new Bundle());
                break;
            // Any unknown item id falls back to the profile fragment.
            default:
                fragment = ProfileWorkerFragment.newInstance(profileBundle);
        }
        // Returning true tells BottomNavigationView to show the item as selected; loadFragment
        // returns false only for a null fragment.
        return loadFragment(fragment);
    }

    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            // replace removes whatever fragment is in layout_workerFragment, and no back-stack
            // entry is added, so back presses are handled by onBackPressed and never pop a tab.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_workerFragment, fragment)
                    .commit();

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_qst_nav_icon:
                try {
                    // If no fragment has registered a help action, the call throws on null and the
                    // catch shows the "no information available" toast.
                    questionMarkBottomNavigationBar.onButtonClicked();
                } catch (Exception e) {
                    Toast.makeText(this, "no information available", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Reads CODE and BODY from the payload, both defaulting to empty strings; an unknown or empty
     * CODE matches no case, so the profile tab stays.
     */
    private void handleNotifcationData(Bundle notificationBundle) throws Exception {

        String CODE = notificationBundle.getString("CODE", "");
        String BODY = notificationBundle.getString("BODY", "");
        CommitedJobModel notificationDatat = null;

        try {
            // Only these three codes carry a job in BODY; for BAN02, BAN07 and BAN09, BODY is
            // parsed as a CommitedJobModel.
            if (CODE.equalsIgnoreCase("BAN02") || CODE.equalsIgnoreCase("BAN07") || CODE.equalsIgnoreCase("BAN09")) {
                notificationDatat = new Gson().fromJson(BODY, CommitedJobModel.class);

            }

            switch (CODE) {

                case "BAN01":
                    Log.i(TAG, "BAN02");
                    bottom_navigation_nav.setSelectedItemId(R.id.action_search);
                    break;

                case "BAN02":
                    Log.i(TAG, "BAN02");

                    Bundle dialogFragBundle = new Bundle();
                    // The parsed job goes under the "selected-commited-job-child" key, the same
                    // key used for the BAN07 and BAN09 screens.
                    dialogFragBundle.putParcelable("selected-commited-job-child", notificationDatat);


                    YouAreHiredDialogFrag youAreHiredDialogFrag = YouAreHiredDialogFrag.newInstance(dialogFragBundle);
                    // Pressing the dialog's button moves to the committed-jobs tab.
                    youAreHiredDialogFrag.setListiner(new DialogButtonClickListiner() {
                        @Override
                        public void onDialogButtonClick(Bundle bundle) {
                            bottom_navigation_nav.setSelectedItemId(R.id.action_commitedJob);
                        }
                    });
                    youAreHiredDialogFrag.show(getSupportFragmentManager(), "YouAreHiredDialogFrag");

                    break;


                case "BAN05":
                    Log.i(TAG, "BAN05");
                    bottom_navigation_nav.setSelectedItemId(R.id.action_commitedJob);
                    break;
                case "BAN07":
                    Log.i(TAG, "BAN07");
                    // Profile is selected first so that, when CommitedJobContactActivity finishes,
                    // the dashboard behind it is on the profile tab.
                    bottom_navigation_nav.setSelectedItemId(R.id.action_profile);
                    Intent jobIntent = new Intent(this, CommitedJobContactActivity.class);
                    Bundle args = new Bundle();
                    args.putParcelable("selected-commited-job-child", notificationDatat);
                    jobIntent.putExtras(args);
                    startActivity(jobIntent);
                    break;
                // Same as BAN07, except the committed-jobs tab is left selected behind the contact
                // screen.
                case "BAN09":
                    Log.i(TAG, "BAN09");
                    bottom_navigation_nav.setSelectedItemId(R.id.action_commitedJob);

                    Intent intent = new Intent(this, CommitedJobContactActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected-commited-job-child", notificationDatat);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }

        } catch (Exception e) {
            // Every exception, including a Gson parse failure, leaves as a NullPointerException
            // with the message "invalid data" for initializeView to catch.
            throw new NullPointerException("invalid data");
        }
    }

    private void callApiToGetWorkerProperties() {

        // With no network it shows a dialog tagged callApiToGetDilogIdentifier, whose success
        // answer repeats this call through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonValidations.NoInternetDialog(this, this, callApiToGetDilogIdentifier);
            return;
        }

        final SessionManager sessionManager = new SessionManager(this);
        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        // The user id comes from the session's stored user details, so a user must already be
        // saved there.
        jsonObject.addProperty("user_id", sessionManager.getUserDetails().getUserId());


        Call<ResponseBody> bodyCall = apiInterface.getWorkerPreSetProperties(APIClient.getNoAuthRequestHeader(this), jsonObject);
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-200 code or success false leaves the session unchanged and shows
                    // nothing; only the finally block runs.
                    if (response.code() == 200) {
                        String responseString = response.body().string();
                        JsonObject responseJsonObject = new Gson().fromJson(responseString, JsonObject.class);

                        if (responseJsonObject.get("success").getAsBoolean()) {
                            String data = responseJsonObject.get("data").toString();
                            WorkerProfileDetail details = new Gson().fromJson(data, WorkerProfileDetail.class);
                            // The availability list is reduced to its latest date before the whole
                            // profile is stored; initializeView later reads that date to decide on
                            // the availability dialog.
                            saveLastWorkingDay(sessionManager, details.getAvailability());
                            sessionManager.setWorkerProfileDetails(details);
                            // Marks in the session that worker profile details are now stored.
                            sessionManager.setWorkerProfile(true);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error Message", "" + e.getMessage());
                    // A parse failure, such as a missing field or a null body, offers a retry
                    // instead of failing silently.
                    CommonValidations.RetryDialog(WorkerDashboardActivity.this, WorkerDashboardActivity.this, callApiToGetDilogIdentifier);

                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                Log.d("Error Message", "" + t.getMessage());
                CommonValidations.RetryDialog(WorkerDashboardActivity.this, WorkerDashboardActivity.this, callApiToGetDilogIdentifier);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Asks the container for its current fragment, which is how the method tells whether the
        // profile tab is showing.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.layout_workerFragment);


        if (currentFrag instanceof ProfileWorkerFragment) {


            // A second press within 2000 ms of the first finishes through the normal back
            // handling.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_exit), Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so two presses 3 s apart each show the toast and
            // neither exits.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        } else {
            // From any other tab, back returns to profile; the selection triggers
            // onNavigationItemSelected, which loads the fragment.
            bottom_navigation_nav.setSelectedItemId(R.id.action_profile);
        }
    }

    private void saveLastWorkingDay(SessionManager sessionManager, ArrayList<Availability> availability) {

        // Tools.getDatesArrayList turns the availability entries into dates; a null or empty
        // result leaves the stored date untouched.
        ArrayList<Date> dates = Tools.getDatesArrayList(availability);
        if (dates != null && dates.size() > 0) {
            //get maximum date
            Date date = Collections.max(dates);
            // Collections.max picks the latest date, so a list of three dates stores only the last
            // of them in time.
            Log.d("HighestDate", "" + date);
            //save to session
            if (sessionManager == null) {
                // A null session manager is replaced here, so callers may pass null.
                sessionManager = new SessionManager(this);
            }
            sessionManager.setLastAvilabilityDate(date);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from the location screen calls setLocation again; if
        // nothing was saved it reopens that screen.
        if (requestCode == 645) {
            setLocation();
        }
    }


    @Override
    public void Success(String jsonData, int identifyCode) {

        // Code 123 belongs to the set-location call; both outcomes are only logged.
        if (123 == identifyCode) {
            Log.d(TAG, "Success: " + jsonData);
        }
    }

    @Override
    public void Error(Throwable t, int identifyCode) {
        if (123 == identifyCode) {
            Log.d(TAG, "Error: " + t);
        }
    }

    /**
     * Routes a dialog's answer by the identifier it was opened with; a false success flag, or any
     * other id, does nothing.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean success, int id) {


        // Retrying config may again show a dialog with the same id, so repeated failures keep
        // offering retries.
        if (id == getConfigDialogIdentifier) {
            if (success)
                getAppDetailsBasedOnSelectedLanguage();

        } else if (id == callApiToGetDilogIdentifier) {
            if (success)
                callApiToGetWorkerProperties();
        }
    }

}
