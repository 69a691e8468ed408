/*
 * Hosts the employer's bottom-navigation screen and swaps one of four tab fragments into
 * layout_fragment whenever a tab is chosen. onCreate clears the stored coordinates and then calls
 * setLocation. setLocation asks LocationPermissionActivity for a location when both coordinates
 * are empty, and its result (request 645) re-enters setLocation, which posts the coordinates to
 * "set-location" once one is stored. Each onStart refetches config for the session language into
 * SessionManager, and retry dialogs come back through WhatDialogSaid. A launch intent carrying
 * "notification_data" is routed by its code to the call tab, a confirm activity or a dialog.
 */
package com.soldelor.bandhu.Employer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.EmployeeSiteSummaryDialogFrag;
import com.soldelor.bandhu.Employer.fragments.EmpMyProjectsFragments;
import com.soldelor.bandhu.Employer.fragments.MakeNewOrderFragment;
import com.soldelor.bandhu.Employer.fragments.NotifyMatchedFragment;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Employer.fragments.WorkerPickupDetailsFragment;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployerDashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ResponseStringCarrier, DialogCommunicator {

    /**
     * Extra key under which EmployerTaskActivity puts the project detail in its result intent.
     */
    public static String PROJECT_ID_KEY = "project_ID";
    /**
     * Bundle key for the ProjectDetailChildModel that moveToCall passes to
     * WorkerPickupDetailsFragment through mpassDataBundle.
     */
    public static String PROJECT_ID_FOR_CALL = "call_projectID";
    private static final String TAG = "EmployerDashboard";
    /**
     * Set by the first back press on the projects tab and cleared 2000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    BottomNavigationView bottom_navigation_nav;
    public View navigation_Bottom_layout;
    public View action_help;
    View layout_fragment;
    SessionManager manager;
    /**
     * Arguments for the call tab only, since the other tabs get a fresh empty Bundle. Nothing
     * resets it, so later selections of the call tab reuse the last bundle stored.
     */
    Bundle mpassDataBundle = new Bundle();
    public BottomNavigationView getBottom_navigation_nav() {
        return bottom_navigation_nav;
    }

    /**
     * Request code given to the no-internet and retry dialogs; WhatDialogSaid matches on it to run
     * the config fetch again.
     */
    private final int getConfigDialogIdentifier=1230;
    
    /**
     * Must run before the call tab is selected, because onNavigationItemSelected reads the bundle
     * when it builds the fragment.
     */
    public void setMpassDataBundle(Bundle bundle) {
        this.mpassDataBundle = bundle;
    }

    /**
     * Filled by hasIntent from the "notification_data" extra and stays null when the activity is
     * launched without it.
     */
    Bundle notificationBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_notify_workers);
        manager = new SessionManager(this);

        // The coordinates are wiped on every create, so setLocation asks for a location again
        // unless IsEmpty rejects empty strings.
        manager.setLongitude("");
        manager.setLattitude("");
        setLocation();

        // setStatusBarColor exists only from API 21 (Lollipop), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        // Runs after the location request is started, so notification routing happens while
        // LocationPermissionActivity may already be opening.
        initializeView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so config is fetched every time and not
        // once per create.
        getAppDetailsBasedOnSelectedLanguage();
    }

    private void getAppDetailsBasedOnSelectedLanguage() {
        // When offline, no request is made, and the dialog's answer reaches WhatDialogSaid with
        // getConfigDialogIdentifier to try again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonValidations.NoInternetDialog(this,this,getConfigDialogIdentifier);
            return;
        }
        showProgress();
        String currentLang = manager.getCurrentLang();
        JsonObject configRequest = new JsonObject();
        configRequest.addProperty("language_code", currentLang);
        APIInterface api_interface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> configCall = api_interface.getConfigdetails(APIClient.getNoAuthRequestHeader(this), configRequest);
        configCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only HTTP 200 is parsed. With success false the server's message is toasted,
                    // and Gson's toString on a string element keeps its surrounding quotes.
                    if (response.code() == 200) {
                        String getResponseString = response.body().string();
                        JsonObject responseObject = new Gson().fromJson(getResponseString, JsonObject.class);
                        if (responseObject.get("success").getAsBoolean()) {
                            String data = responseObject.get("data").toString();
                            ConfigResponseDetails details = new Gson().fromJson(data, ConfigResponseDetails.class);
                            Log.d("Config isOk test",""+ details.toString());
                            manager.setConfigDetails(details);
                            hideProgress();
                        } else {
                            hideProgress();
                            String message = responseObject.get("message").toString();
                            Toast.makeText(EmployerDashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(EmployerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(EmployerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                    CommonValidations.RetryDialog(EmployerDashboardActivity.this,EmployerDashboardActivity.this,getConfigDialogIdentifier);
                } finally {
                    hideProgress();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure offers the same retry dialog as a parse error.
                hideProgress();
                Toast.makeText(EmployerDashboardActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                CommonValidations.RetryDialog(EmployerDashboardActivity.this,EmployerDashboardActivity.this,getConfigDialogIdentifier);
            }
        });
    }

    /**
     * A location is sent if either coordinate is stored. If LocationPermissionActivity returns
     * without storing one, this launches it again.
     */
    private void setLocation() {
        if (CommonMethods.IsEmpty(manager.getLattitude()) && CommonMethods.IsEmpty(manager.getLongitude())) {
            Intent loc_intent = new Intent(this, LocationPermissionActivity.class);
            startActivityForResult(loc_intent, 645);
        } else {
            // Request id 123; Success only logs the reply and Error ignores it.
            GetData.instance().getResponse(this, "set-location", getBOdyFOrLocationUpdate(), 123, this, false);
        }
    }

    /**
     * Body of "set-location": the coordinates as their stored strings plus the session's user id.
     */
    private JsonObject getBOdyFOrLocationUpdate() {
        JsonObject localUpdation = new JsonObject();
        localUpdation.addProperty("longitude", manager.getLongitude());
        localUpdation.addProperty("latitude", manager.getLattitude());
        localUpdation.addProperty("user_id", manager.getUserId());
        return localUpdation;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Language is applied again on every resume and on every tab switch.
        TaskHandler.switchLanguage(EmployerDashboardActivity.this);
    }

    private void initializeView() {
        bottom_navigation_nav = findViewById(R.id.bottom_navigation_menu);
        bottom_navigation_nav.setOnNavigationItemSelectedListener(this);
        layout_fragment = findViewById(R.id.layout_fragment);
        navigation_Bottom_layout = findViewById(R.id.navigation_Bottom_layout);
        // Selecting the item fires onNavigationItemSelected, so the projects fragment is in place
        // before notification routing can switch tabs.
        bottom_navigation_nav.setSelectedItemId(R.id.action_project);
        // Failures in notification routing are only logged, so the dashboard still opens on the
        // projects tab.
        if (hasIntent()) {
            try {
                handleNotificationData(notificationBundle);
            } catch (Exception e) {
                Log.d("Notification error", e.getMessage());
            }
        }

    }

    /**
     * Besides answering, stores the extra in notificationBundle for handleNotificationData.
     */
    private boolean hasIntent() {
        if (getIntent().hasExtra("notification_data")) {
            notificationBundle = getIntent().getBundleExtra("notification_data");
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        TaskHandler.switchLanguage(EmployerDashboardActivity.this);
        // Each tab replaces the container's fragment without a back stack entry. An unknown item
        // id commits an empty transaction and is still reported as handled.
        FragmentTransaction fragmentTransactionManager = getSupportFragmentManager().beginTransaction();
        switch (menuItem.getItemId()) {
            case R.id.action_project:
                fragmentTransactionManager.replace(R.id.layout_fragment, EmpMyProjectsFragments.newInstance(new Bundle()), EmpMyProjectsFragments.class.getSimpleName());
                break;
            case R.id.action_call:
                fragmentTransactionManager.replace(R.id.layout_fragment, WorkerPickupDetailsFragment.newInstance(mpassDataBundle), WorkerPickupDetailsFragment.class.getSimpleName());
                break;
            case R.id.action_order:
                fragmentTransactionManager.replace(R.id.layout_fragment, MakeNewOrderFragment.newInstance(new Bundle()), MakeNewOrderFragment.class.getSimpleName());
                break;
            case R.id.action_menu:
                fragmentTransactionManager.replace(R.id.layout_fragment, SettingsFragment.newInstance(new Bundle()), SettingsFragment.class.getSimpleName());
                break;
        }

        fragmentTransactionManager.commit();

        return true;
    }

    @Override
    public void onBackPressed() {
        // On any other tab, back returns to the projects tab instead of leaving. On the projects
        // tab, back pops the stack while it has more than one entry.
        Fragment presentScreen = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (presentScreen instanceof EmpMyProjectsFragments) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
            } else {
                if (doubleBackToExitPressedOnce) {
                    // finishAffinity also finishes the activities below this one in the task.
                    finishAffinity();
                    return;
                }
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this,getString(R.string.back_exit),Toast.LENGTH_SHORT).show();
                // A Handler built without arguments posts to the current (main) thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }

            return;
        } else {
            bottom_navigation_nav.setSelectedItemId(R.id.action_project);
        }
    }

    /**
     * CODE and BODY default to "" and BODY is parsed as JSON. BAN03, BAN04, BAN06 and BAN08 open
     * the call tab with the detail, and any other unlisted code does nothing. Every exception is
     * rethrown as a NullPointerException with a fixed message, which initializeView catches and
     * logs.
     */
    private void handleNotificationData(Bundle notificationBundle) throws Exception {
        String code = notificationBundle.getString("CODE", "");
        String body = notificationBundle.getString("BODY", "");
        Bundle viaNotificationBundle = new Bundle();
        try {
            ProjectDetailChildModel projectDetail = new Gson().fromJson(body, ProjectDetailChildModel.class);
            switch (code) {
                case "BAN03":
                case "BAN04":
                case "BAN06":
                case "BAN08":
                    moveToCall(viaNotificationBundle, projectDetail);
                    break;
                // Requests for code REQUEST_CONFIRM_WORKER get no handling in this activity's
                // onActivityResult, which only reacts to 645.
                case "BAN010":
                    Intent matchedIntent = new Intent(this, MatchedWorkersConfirmActivity.class);
                    matchedIntent.putExtra("matched_worker_details", projectDetail);
                    startActivityForResult(matchedIntent, EmployeeSiteSummaryDialogFrag.REQUEST_CONFIRM_WORKER);
                    break;
                case "BAN012":
                    NotifyMatchedFragment notifyMatchedFragment = NotifyMatchedFragment.newInstance(new Bundle());
                    // The detail is captured here, and the confirm activity opens only when the
                    // dialog's button callback fires.
                    notifyMatchedFragment.setDialogButtonClickListiner(new DialogButtonClickListiner() {
                        @Override
                        public void onDialogButtonClick(Bundle bundle) {
                            Intent intent = new Intent(EmployerDashboardActivity.this, MatchedWorkersConfirmActivity.class);
                            intent.putExtra("matched_worker_details", projectDetail);
                            startActivityForResult(intent, EmployeeSiteSummaryDialogFrag.REQUEST_CONFIRM_WORKER);
                        }
                    });
                    notifyMatchedFragment.show(getSupportFragmentManager(), NotifyMatchedFragment.class.getSimpleName());
                    break;
            }
        } catch (Exception e) {
            throw new NullPointerException("Inavlid Employer Notification Data");
        }
    }

    /**
     * The order matters: the detail must be in mpassDataBundle before the tab switch makes
     * onNavigationItemSelected build WorkerPickupDetailsFragment from it.
     */
    private void moveToCall(Bundle viaNotificationBundle, ProjectDetailChildModel projectDetail) {
        viaNotificationBundle.putParcelable(PROJECT_ID_FOR_CALL, projectDetail);
        setMpassDataBundle(viaNotificationBundle);
        bottom_navigation_nav.setSelectedItemId(R.id.action_call);
    }

    @Override
    public void Success(String response, int code) {
        Log.d(TAG, "Success:Response " + response);
    }

    @Override
    public void Error(Throwable response, int code) {

    }

    @Override
    public void WhatDialogSaid(Serializable projectDetail, boolean isOk, int code) {
        if (code == getConfigDialogIdentifier){
            getAppDetailsBasedOnSelectedLanguage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; setLocation checks the stored coordinates again to decide whether
        // to send them or ask again.
        if (requestCode == 645) {
            setLocation();
        }
    }

}
