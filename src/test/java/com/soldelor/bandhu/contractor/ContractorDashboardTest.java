/*
 * Robolectric tests that drive the contractor's dashboard against a server reset before each test.
 * setUp registers and logs in a contractor, helpers seed workers and call-log entries through the
 * server's API, and each test then builds the dashboard and checks what its tabs, rows and dialogs
 * show or start. Server replies arrive asynchronously, so every check of loaded data goes through
 * TestSupport.waitFor or settle. The main looper is idled after clicks and tab switches so posted
 * fragment and dialog work runs before the assertions. Started activities are read from the
 * application shadow's queue, and each getNextStartedActivity call takes one intent off it.
 */
package com.soldelor.bandhu.contractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.soldelor.bandhu.Activities.AskLoginOrSignUpActivity;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Contractor.DialogFragments.CallOnboardWorkerDialogFrag;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.WelcomeContractorActivity;
import com.soldelor.bandhu.Contractor.fragments.ContractorProfileFragment;
import com.soldelor.bandhu.Contractor.models.WorkerDetailsModel;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The contractor's dashboard: home with the onboarded workers, the call card, the call log and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ContractorDashboardTest {

    /**
     * Used to read the queue of started intents and to build a SessionManager for the logged-out
     * check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; its user id, unique code and token feed the sign-up, call-log and referral
     * requests below.
     */
    private UserDetails contractor;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts on a reset server with the contractor
        // registered first and only then logged in.
        TestSupport.freshServer();
        contractor = TestSupport.registeredUser("contractor", "9800000001", "Suresh");
        TestSupport.logIn(contractor);
    }

    /** A worker the contractor registers in person, with the parts of the profile asked for set on the server. */
    private String worker(String mobile, String firstName, boolean skills, boolean availability, boolean nakas) {
        // Passing contractor_id links the worker to this contractor at sign-up, unlike the
        // referral-code path in the home test; the returned user_id is what later intent extras
        // are compared against.
        String id = TestSupport.call("sign-up", "first_name", firstName, "last_name", "Yadav", "mobile_no", mobile,
                "role_code_name", "worker", "contractor_id", contractor.getUserId(), "language_code", "en")
                .get("user_id").getAsString();
        // Each flag sets one part of the profile, so worker(mobile, name, true, false, true) gives
        // a worker with skills and nakas but no availability.
        if (skills) {
            TestSupport.call("set-worker-skills", "user_id", id, "skills", "[{\"sub_skill_id\":\"101\",\"role_id\":\"4\"}]");
        }
        if (availability) {
            TestSupport.call("set-availability", "user_id", id, "availabilities", "[{\"id\":\"1\"}]");
        }
        if (nakas) {
            TestSupport.call("set-nakas", "user_id", id, "pick_up_points", "[{\"cities_id\":\"1\",\"nakas_id\":[\"11\"]}]");
        }
        return id;
    }

    private ContractorDashboardActivity dashboard() {
        // setup() runs create, start and resume, so the views exist, but content loaded from the
        // server may still be pending.
        return Robolectric.buildActivity(ContractorDashboardActivity.class).setup().get();
    }

    /** The home list once the server's reply filled it. */
    private RecyclerView workerList(ContractorDashboardActivity dashboard, int count) {
        RecyclerView list = dashboard.findViewById(R.id.onboarded_workers);
        // Waits for the exact row count rather than only a non-null adapter, so callers look at
        // the list only after the reply has filled it.
        TestSupport.waitFor("the onboarded workers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The laid-out row at a position of a list. */
    private static View row(RecyclerView list, int position) {
        // Measuring exactly at 1080 by 4000 and then laying out creates the view holders; a
        // position that was not laid out gives a null holder and a NullPointerException here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads text inside a row or dialog view; the overload below reads from an activity. Both
     * assume the id is a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tab(ContractorDashboardActivity dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation_menu)).setSelectedItemId(item);
        // Selecting an item posts its fragment change; idling the main looper commits it before
        // callers look up fragments or views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallOnboardWorkerDialogFrag callCard(ContractorDashboardActivity dashboard) {
        // The home fragment sits in layout_fragment, and the call card is shown through its child
        // fragment manager under that tag.
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no card was shown, which the setup-step test relies on.
        return (CallOnboardWorkerDialogFrag) home.getChildFragmentManager().findFragmentByTag("CallOnboardWorkerDialogFrag");
    }

    /** The screen the app's start (the launcher) opens. */
    private Intent launch() {
        // Idling for three seconds advances the paused main looper's clock so delayed posts in
        // that window run; the poll after it covers work that finishes later.
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A one-element array lets the lambda hand back the intent it took off the queue, since a
        // lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the splash's next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aLoggedInContractorIsWelcomedOnceThenTheStartOpensTheDashboard() {
        TestSupport.startProcess();
        // The first start after login routes a contractor to the welcome screen.
        Intent welcome = launch();
        assertEquals(WelcomeContractorActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeContractorActivity screen = Robolectric.buildActivity(WelcomeContractorActivity.class, welcome).setup().get();
        // Starting onboarding opens the dashboard and finishes the welcome screen; the second
        // launch below then goes straight to the dashboard, so the welcome is shown only once.
        screen.findViewById(R.id.btn_start_onboarding).performClick();
        assertEquals(ContractorDashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(ContractorDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheContractorTheStatsAndTheWorkersAndTheCallCardLogsTheCallThenDials() {
        // Ramesh is linked in person with a full profile, Mohan joins through the referral code
        // and OTP, and the third worker is unlinked, which gives the expected count of 2.
        worker("9811111111", "Ramesh", true, true, true);
        // a worker who signed up alone with the contractor's referral code
        String mohan = TestSupport.call("sign-up", "first_name", "Mohan", "last_name", "Lal", "mobile_no", "9822222222",
                "role_code_name", "worker", "referral_code", contractor.getUnique_code(), "language_code", "en")
                .get("user_id").getAsString();
        // The OTP is read from the server for Mohan's number so the referral sign-up is completed.
        TestSupport.call("verify-otp", "user_id", mohan, "otp", BandhuServer.start().lastOtp("9822222222"));
        TestSupport.registeredUser("worker", "9833333333", "Someone"); // not the contractor's

        ContractorDashboardActivity dashboard = dashboard();
        RecyclerView list = workerList(dashboard, 2);
        assertEquals("Suresh Kumar", text(dashboard, R.id.txt_name));
        // The contractor was registered during setUp, so the joining year is the current year.
        assertEquals("Joined " + LocalDate.now().getYear(), text(dashboard, R.id.txt_joining_date));
        assertEquals("2", text(dashboard, R.id.total_number_of_worker));
        // No work has been done yet, so the expected income is ₹0 and the commission is 0.
        assertEquals("₹0", text(dashboard, R.id.txt_expected_income));
        assertEquals("0", text(dashboard, R.id.contractor_commission));
        assertEquals("Workers 2", text(dashboard, R.id.btn_worker));
        assertEquals("Ramesh Yadav", text(row(list, 0), R.id.worker_name));
        assertEquals("Mohan Lal", text(row(list, 1), R.id.worker_name));

        // Ramesh's profile is complete, so this click opens the call card instead of a set-up
        // question.
        row(list, 0).findViewById(R.id.rate_profile_list).performClick();
        CallOnboardWorkerDialogFrag card = callCard(dashboard);
        assertNotNull(card);
        assertEquals("Ramesh Yadav", text(card.getView(), R.id.txt_worker_name));
        // The dialler starts only after the call is logged, so it arrives asynchronously and is
        // polled for.
        card.getView().findViewById(R.id.worker_btn_layout).performClick();
        Intent[] dial = new Intent[1];
        TestSupport.waitFor("the dialler", () -> (dial[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("tel:9811111111", dial[0].getDataString());
        // the call is in the log
        card.dismiss();
        tab(dashboard, R.id.action_call);
        RecyclerView calls = dashboard.findViewById(R.id.call_worker_recyclerview);
        TestSupport.waitFor("the call log", () -> calls.getAdapter() != null);
        assertEquals("Ramesh Yadav", text(row(calls, 0), R.id.txt_name));
    }

    @Test
    public void aWorkerMissingSkillsAvailabilityOrNakasLeadsToThatSetUpStep() {
        // Each worker lacks a different part; the one with nothing set is asked about skills
        // first, so that check comes before availability and nakas.
        String noSkills = worker("9811111111", "Ramesh", false, false, false);
        String noAvailability = worker("9822222222", "Mohan", true, false, true);
        String noNakas = worker("9833333333", "Sohan", true, true, false);
        ContractorDashboardActivity dashboard = dashboard();
        RecyclerView list = workerList(dashboard, 3);
        // Missing skills lead to step one; missing availability or nakas lead to step two, and
        // only the nakas case passes for_add_naka 2.
        Class<?>[] steps = {SetWorkerProfileStepOneActivity.class, SetWorkerProfileStepTwoActivity.class, SetWorkerProfileStepTwoActivity.class};
        String[] ids = {noSkills, noAvailability, noNakas};
        String[] questions = {"Worker skill not set", "Worker availability not set", "Worker naka not set"};
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.rate_profile_list).performClick();
            // The latest alert dialog is the one this row's click just opened.
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(questions[i], shadowOf(question).getMessage().toString());
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(steps[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getStringExtra("onBoardWorker"));
            // getIntExtra defaults to 0, so a missing extra also passes for the first two cases.
            assertEquals(i == 2 ? 2 : 0, next.getIntExtra("for_add_naka", 0));
        }
        // No click reached the call card, because each one led to a set-up question.
        assertNull(callCard(dashboard));
    }

    @Test
    public void theCallLogListsTheLoggedCallsAndCallsAgain() {
        String ramesh = worker("9811111111", "Ramesh", true, true, true);
        String mohan = worker("9822222222", "Mohan", true, true, true);
        // Entries are logged over HTTP before the dashboard is built, so the call tab finds them
        // on its first load.
        logCall(ramesh, "2024-05-02 09:30:00");
        logCall(mohan, "2024-05-03 18:05:00");
        ContractorDashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.action_call);
        RecyclerView calls = dashboard.findViewById(R.id.call_worker_recyclerview);
        TestSupport.waitFor("the call log", () -> calls.getAdapter() != null);
        assertEquals(2, calls.getAdapter().getItemCount());
        assertEquals(View.GONE, dashboard.findViewById(R.id.no_result_view).getVisibility());
        // The later entry, on the 3rd, comes first, so the log is listed newest first.
        assertEquals("Mohan Yadav", text(row(calls, 0), R.id.txt_name));
        assertEquals("2024-05-03 18:05:00", text(row(calls, 0), R.id.txt_date_time));
        assertEquals("Ramesh Yadav", text(row(calls, 1), R.id.txt_name));
        // No wait is needed here: the dial intent is started straight from the click.
        row(calls, 1).findViewById(R.id.ll_call).performClick();
        assertEquals("tel:9811111111", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOpenFromTheDashboardWithoutTheRowsContractorsDoNotHaveAndLogOut() {
        ContractorDashboardActivity dashboard = dashboard();
        tab(dashboard, R.id.action_menu);
        // The menu tab puts the settings fragment in the dashboard's content container.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof SettingsFragment);
        // Contractors get neither the preferences row nor the help row.
        assertEquals(View.GONE, dashboard.findViewById(R.id.preferences).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.help).getVisibility());
        // getHelp_button returns the arrow that leads back to the profile fragment.
        dashboard.getHelp_button().performClick(); // the back arrow
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof ContractorProfileFragment);

        tab(dashboard, R.id.action_menu);
        dashboard.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation lives in the settings fragment's child fragment manager under
        // the tag WorkerLogoutDialog.
        Fragment settings = dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        ((DialogFragment) settings.getChildFragmentManager().findFragmentByTag("WorkerLogoutDialog")).getView()
                .findViewById(R.id.log_out).performClick();
        assertEquals(AskLoginOrSignUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the session as well as opening the login-or-sign-up screen.
        assertFalse(new SessionManager<>(app).isLoggedIn());
    }

    @Test
    public void aCardWithoutMobileOrForAnotherContractorsWorkerNeitherDialsNorLogsAndTheEmptyLogSaysSo() {
        // This worker has no contractor link, so the dashboard's count stays at zero.
        String stranger = TestSupport.registeredUser("worker", "9844444444", "Kishan").getUserId();
        ContractorDashboardActivity dashboard = dashboard();
        // Waiting for zero makes sure the home reply has landed before the cards are shown on top
        // of it.
        TestSupport.waitFor("no onboarded worker", () -> text(dashboard, R.id.total_number_of_worker).equals("0"));
        // The first model has no mobile number, so the card only toasts; the second has a number
        // but belongs to no contractor, so per the test's name the log is refused and nothing
        // dials.
        for (String json : new String[]{"{\"worker_id\":\"" + stranger + "\",\"worker_name\":\"Kishan\"}",
                "{\"worker_id\":\"" + stranger + "\",\"worker_name\":\"Kishan\",\"worker_mobile_number\":\"9844444444\"}"}) {
            Bundle args = new Bundle();
            // The card reads its worker model from the arguments under the model's class name.
            args.putParcelable(WorkerDetailsModel.class.getName(), new Gson().fromJson(json, WorkerDetailsModel.class));
            CallOnboardWorkerDialogFrag card = CallOnboardWorkerDialogFrag.newInstance(args);
            card.show(dashboard.getSupportFragmentManager(), "card");
            shadowOf(Looper.getMainLooper()).idle();
            card.getView().findViewById(R.id.worker_btn_layout).performClick();
            settle(); // a refused log is answered by nothing on screen
            card.dismiss();
        }
        // Only the first card shows a toast, so the latest toast is its message.
        assertEquals("Contact number not available", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that neither card started the dialler.
        assertNull(shadowOf(app).getNextStartedActivity());

        tab(dashboard, R.id.action_call);
        // With nothing logged, the call tab shows the no-result view instead of rows.
        TestSupport.waitFor("the empty call log", () -> dashboard.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE);
        assertEquals("No calls yet", text(dashboard, R.id.no_result_view));
    }

    /** Lets server replies arrive and the main looper run them. */
    private static void settle() {
        // Forty rounds of idling plus 25 ms sleeps give background replies about one second to
        // arrive and their callbacks to run; it is a fixed wait because there is nothing on screen
        // to poll for.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A call the contractor's phone logged before dialling (add-call-to-log with the contractor's token). */
    private void logCall(String workerId, String dateTime) {
        FormBody form = new FormBody.Builder().add("contractor_id", contractor.getUserId()).add("worker_id", workerId)
                .add("date_time", dateTime).build();
        // The token goes in the x-access-tokens header, and the fields go as a form-encoded POST
        // body.
        Request request = new Request.Builder().url(BandhuServer.HOST_URL + "/api/add-call-to-log")
                .header("x-access-tokens", contractor.getToken()).post(form).build();
        // Try-with-resources closes the response; success is checked by finding "success":true in
        // the body text.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails without declaring
            // IOException.
            throw new AssertionError(e);
        }
    }
}
