/*
 * Checks how the launcher routes: each test builds SplashScreen from the real launcher intent,
 * moves the main looper past its 3 s wait, then waits for the next started activity. Several tests
 * launch twice around one session flag, which shows the flag that moves a role from its welcome
 * screen to its dashboard. Other tests cover a cached config with no network, leaving the splash
 * early and a refused config.
 */
package com.soldelor.bandhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.Activities.AskLoginOrSignUpActivity;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.WelcomeContractorActivity;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.WelcomeEmployerActivity;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.WelcomeWorkerActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The start: the launcher activity fetches the config and routes by the session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BandhuServer server;
    private SessionManager<UserDetails> session;

    @Before
    public void setUp() {
        // freshServer clears what earlier tests stored on the server, and startProcess clears the
        // file-provider roots and any open dialog, so no test sees another test's state.
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        session = new SessionManager<>(app);
    }

    /** Launches the launcher activity as the phone does and returns the screen it opens. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher activity is not SplashScreen.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Runs the splash's 3 s delay; the routing intent may still wait on a server reply, so the
        // loop below keeps idling until one appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A one-element array lets the lambda hand out the intent, since a lambda can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private void logIn(String userType) {
        // Builds a minimal user straight from JSON (id 7, the given type, no project added);
        // unlike TestSupport.logIn it stores no user id or token in the session.
        session.setUserDetails(new Gson().fromJson("{\"user_id\":\"7\",\"user_type\":\"" + userType
                + "\",\"has_employer_added_project\":\"0\"}", UserDetails.class));
        session.setLogin(true);
    }

    @Test
    public void freshInstallLandsOnSignUpOrLogInWithTheConfigStored() {
        Intent next = launch();
        assertEquals(AskLoginOrSignUpActivity.class.getName(), next.getComponent().getClassName());
        ConfigResponseDetails config = new SessionManager<>(app).getConfigDetails();
        assertNotNull(config);
        // A fresh install must fetch the config from the server, and the stored copy must carry at
        // least one skill.
        assertEquals(false, config.getSkills().isEmpty());
    }

    @Test
    public void workerGoesToTheDashboardOnlyOnceTheProfileIsSet() {
        // Unlike the other role tests, this one uses a user whose registration the server has
        // really completed.
        TestSupport.logIn(TestSupport.registeredUser("worker", "9876543210", "Ramesh"));
        // Same session launched twice: without the worker-profile flag the route is the welcome
        // screen, and with it the dashboard.
        assertEquals(WelcomeWorkerActivity.class.getName(), launch().getComponent().getClassName());
        session.setWorkerProfile(true);
        assertEquals(WorkerDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void employerGoesToTheDashboardOnceAProjectIsAdded() {
        logIn("employee");
        assertEquals(WelcomeEmployerActivity.class.getName(), launch().getComponent().getClassName());
        session.setHasProjectAddedByEmployee(true);
        assertEquals(EmployerDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void contractorGoesToTheDashboardOnceWelcomed() {
        logIn("contractor");
        assertEquals(WelcomeContractorActivity.class.getName(), launch().getComponent().getClassName());
        session.setContactorProf(true);
        assertEquals(ContractorDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheCachedConfigAndUserAreUsed() {
        logIn("worker");
        session.setWorkerProfile(true);
        // An empty config ({}) is cached, so the route must come from the cached config and stored
        // user, not from a new fetch.
        session.setConfigDetails(new Gson().fromJson("{}", ConfigResponseDetails.class));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network info makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(WorkerDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashWithinItsThreeSecondsOpensNoScreen() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Back is pressed, then the splash is torn down completely, all before its 3 s delay runs.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reaches OkHttp's dispatcher behind APIClient's call factory to wait until any request
        // the splash started has ended.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        TestSupport.waitFor("the calls to end", () -> calls.runningCallsCount() == 0);
        // Runs any callbacks posted when those calls ended, so the asserts below see their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a next screen nor a stored config may appear once the splash is gone.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(session.getConfigDetails());
    }

    @Test
    public void aRefusedConfigShowsTheRetrySnackbar() {
        // Makes the server refuse with this message, so the config fetch fails.
        server.setMaintenance("Server under maintenance");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView[] message = new TextView[1];
        TestSupport.waitFor("the snackbar", () ->
                (message[0] = splash.findViewById(com.google.android.material.R.id.snackbar_text)) != null);
        // The expected text keeps the surrounding JSON quotes, so the snackbar shows the refused
        // reply's message in its raw JSON form.
        assertEquals("\"Server under maintenance\"", message[0].getText().toString());
        View retry = splash.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Retry", ((TextView) retry).getText().toString());
        // A refused reply must leave the session without a config.
        assertNull(new SessionManager<>(app).getConfigDetails());
    }
}
