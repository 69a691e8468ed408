/*
 * Feeds data messages to the app's Firebase messaging service and checks the notification it posts
 * and the screen opened by tapping it, for a worker, an employer and a logged-out user. It also
 * checks that a token received before log-in reaches the server at the log-in. Each test starts
 * with a fresh server, a registered employer and a worker who has skills, availability and a naka;
 * projects, applications and confirmations go through the server's own calls. push() delivers a
 * message on its own thread and returns the first notification listed. tap() reads the intent that
 * the notification's content intent would start, which the tests then build into an activity.
 */
package com.soldelor.bandhu.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.AskLoginOrSignUpActivity;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.fragments.WorkerPickupDetailsFragment;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Fragment.OTPValidationFragment;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Notification.MyFirebaseInstanceIdService;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.activities.CommitedJobContactActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.fragment.JobCommitmentsWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.ProfileWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.SearchWorkerFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.server.BandhuServer;

import in.aabhasjindal.otptextview.OtpTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** Push notifications: a message's notification opens the screen of its code; a new token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read by the log-in test for the last OTP sent to a number.
     */
    private BandhuServer server;
    private UserDetails employer;
    private UserDetails worker;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        employer = TestSupport.registeredUser("employee", "9123456780", "Suresh");
        // The worker's skills, availability and naka match the projects below, so the worker's
        // applications fit them.
        worker = worker("9876543210", "Ramesh");
    }

    @Test
    public void theWorkersCodesOpenTheSearchTheCommittedJobsOrTodaysJob() {
        // One karigar wanted; the worker applies and is confirmed, so the worker has a committed
        // job.
        String godown = project(1);
        confirm(apply(worker, godown));
        TestSupport.logIn(worker);

        // The message text becomes the notification text; the body is empty for this code.
        Notification shown = push("BAN01", "Godown loading", "A new job near you", "");
        assertEquals("A new job near you", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SearchWorkerFragment.class, workerTab(tap(shown)));
        // BAN05 opens the committed jobs tab.
        assertEquals(JobCommitmentsWorkerFragment.class, workerTab(tap(push("BAN05", "Job cancelled", "", ""))));

        // paid (BAN07) and checked in (BAN09): today's job opens over the profile or the committed jobs
        JsonObject job = job(worker);
        // Each code mapped to the tab that is expected under today's job.
        Map<String, Class<?>> under = Map.of("BAN07", ProfileWorkerFragment.class, "BAN09", JobCommitmentsWorkerFragment.class);
        for (Map.Entry<String, Class<?>> code : under.entrySet()) {
            // The body carries the job as the server lists it, so the screen can open that job.
            assertEquals(code.getValue(), workerTab(tap(push(code.getKey(), "Today's job", "", job.toString()))));
            // Today's job screen is started as well, with the same job as its parcelable extra.
            Intent today = started(CommitedJobContactActivity.class);
            assertEquals(job.get("id").getAsString(), ((CommitedJobModel) today.getParcelableExtra("selected-commited-job-child")).getId());
        }
    }

    @Test
    public void thePickupCodesOpenTheProjectsPickupWhichReloadsOnThemWhileOpen() {
        // Two karigars are wanted, so a second worker can be confirmed later in this test.
        String godown = project(2);
        confirm(apply(worker, godown));
        TestSupport.logIn(employer);
        ActivityController<EmployerDashboardActivity> dashboard = null;
        WorkerPickupDetailsFragment pickup = null;
        // on the way, can't come, arrived, payment confirmed
        for (String code : new String[]{"BAN03", "BAN04", "BAN06", "BAN08"}) {
            if (dashboard != null) {
                dashboard.pause().stop().destroy(); // the notification's intent clears the task
            }
            // The body is the project row as TestSupport builds it for this employer.
            dashboard = Robolectric.buildActivity(EmployerDashboardActivity.class, tap(push(code, "Pickup", "", TestSupport.projectRow(employer, godown).toString()))).setup();
            pickup = (WorkerPickupDetailsFragment) tab(dashboard.get());
            // An effectively final copy for the lambda below.
            WorkerPickupDetailsFragment open = pickup;
            TestSupport.waitFor("the pickup of " + code, () -> workers(open).equals(List.of("Ramesh Kumar")));
            assertEquals("Godown loading", ((TextView) pickup.getView().findViewById(R.id.txt_name_your_project)).getText().toString());
        }

        // A second worker is confirmed; BAN03 then arrives while the pickup is open and is not
        // tapped.
        confirm(apply(worker("9876543211", "Mahesh"), godown));
        push("BAN03", "On the way", "", TestSupport.projectRow(employer, godown).toString());
        WorkerPickupDetailsFragment open = pickup;
        // The open pickup reloads from the message alone, and the new worker appears after the
        // first.
        TestSupport.waitFor("the list reloaded", () -> workers(open).equals(List.of("Ramesh Kumar", "Mahesh Kumar")));

        // once the pickup is left, the message only shows its notification
        dashboard.get().findViewById(R.id.action_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pickup fragment is gone from the dashboard before the next message.
        assertFalse(pickup.isAdded());
        push("BAN06", "Arrived", "", TestSupport.projectRow(employer, godown).toString());
        // The system lists a single notification, so this message did not open or reload any
        // screen.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void theMatchCodesOpenTheMatchedWorkersOfTheProjectAtOnceOrFromTheNotice() {
        String godown = project(1);
        apply(worker, godown);
        TestSupport.logIn(employer);
        // BAN010 opens the dashboard, which at once starts the matched workers screen for a
        // result.
        EmployerDashboardActivity dashboard = Robolectric.buildActivity(EmployerDashboardActivity.class,
                tap(push("BAN010", "A worker applied", "", TestSupport.projectRow(employer, godown).toString()))).setup().get();
        Intent order = startedForResult(dashboard, MatchedWorkersConfirmActivity.class);
        // The screen gets the project as a parcelable model; its id must be the project's.
        assertEquals(godown, ((ProjectDetailChildModel) order.getParcelableExtra("matched_worker_details")).getProjectId());

        dashboard = Robolectric.buildActivity(EmployerDashboardActivity.class,
                tap(push("BAN012", "Workers found", "", TestSupport.projectRow(employer, godown).toString()))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("NotifyMatchedFragment");
        notice.getView().findViewById(R.id.btn_see_matched_workers).performClick();
        order = startedForResult(dashboard, MatchedWorkersConfirmActivity.class);
        MatchedWorkersConfirmActivity confirm = Robolectric.buildActivity(MatchedWorkersConfirmActivity.class, order).setup().get();
        RecyclerView skills = confirm.findViewById(R.id.skill_workers_rv);
        TestSupport.waitFor("the matched workers", () -> skills.getAdapter() != null);
        // The matched worker's name is shown masked, as asserted.
        assertEquals("R***** K****", names(skills).get(0));
    }

    @Test
    public void loggedOutAMessageOpensTheStartAndANewTokenIsSentAtTheLogIn() {
        // Tapping while logged out opens the splash screen without the message's data.
        Intent open = tap(push("BAN01", "A new job near you", "", ""));
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        assertFalse(open.hasExtra("notification_data"));

        // A new token arrives before anyone is logged in; the assertion at the end shows it is
        // sent at the log-in.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onNewToken("fcm-token-2");
        AskLoginOrSignUpActivity landing = Robolectric.buildActivity(AskLoginOrSignUpActivity.class).setup().get();
        landing.findViewById(R.id.btn_log_in).performClick();
        LoginSignUpMain main = Robolectric.buildActivity(LoginSignUpMain.class, started(LoginSignUpMain.class)).setup().get();
        RecyclerView roles = main.findViewById(R.id.user_listRv);
        TestSupport.waitFor("the roles", () -> roles.getAdapter() != null && roles.findViewHolderForAdapterPosition(1) != null);
        roles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.role_card).performClick(); // Employer
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.edt_mobile)).setText("9123456780");
        // Sending the OTP asks for the location first; locate answers it.
        main.findViewById(R.id.login_btn_send_otp).performClick();
        locate(main);
        TestSupport.waitFor("the OTP screen", () -> main.findViewById(R.id.otp_view) != null);
        ((OtpTextView) main.findViewById(R.id.otp_view)).setOTP(server.lastOtp("9123456780"));
        main.findViewById(R.id.btn_verify_otp).performClick();
        // Verifying asks for the location again.
        locate(main);
        // The button text changes to Continue once the OTP is verified.
        TestSupport.waitFor("the verified OTP", () -> main.getString(R.string.Continue_otp_btn_txt)
                .equals(((TextView) main.findViewById(R.id.btn_verify_otp)).getText().toString()));
        main.findViewById(R.id.btn_verify_otp).performClick();
        // The log-in is done once the OTP fragment leaves the container.
        TestSupport.waitFor("the log-in done", () -> !(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OTPValidationFragment));
        assertEquals("fcm-token-2", TestSupport.call("get-user-details", "user_id", employer.getUserId(), "language_code", "en")
                .getAsJsonObject("user_details").get("fcm_token").getAsString());
    }

    // ---- the push host and the screens

    /** The push service receives a data message as Firebase hands it over (on its own thread); returns the notification shown. */
    private Notification push(String code, String title, String message, String body) {
        // A mutable copy, since Map.of is immutable. The message key is added only when it is not
        // empty, so messages without text leave it out.
        Map<String, String> data = new HashMap<>(Map.of("code", code, "title", title, "body", body));
        if (!message.isEmpty()) {
            data.put("message", message);
        }
        // setupService creates the service and runs its onCreate.
        MyFirebaseInstanceIdService service = Robolectric.setupService(MyFirebaseInstanceIdService.class);
        Throwable[] failed = new Throwable[1];
        // Delivered off the main thread. Any throwable is kept and rethrown on the test thread,
        // where it fails the test.
        Thread delivery = new Thread(() -> {
            try {
                service.onMessageReceived(new RemoteMessage.Builder("bandhu@fcm.googleapis.com").setData(data).build());
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        delivery.start();
        try {
            delivery.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failed[0] != null) {
            throw new AssertionError("the push service failed", failed[0]);
        }
        // Runs the work the service posted to the main thread, such as showing the notification.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The first notification listed must carry the message's title.
        assertEquals(title, shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        return shown.get(0);
    }

    /** The intent the notification's tap launches. */
    private static Intent tap(Notification notification) {
        // The intent saved in the pending intent is the one a tap would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertTrue(shadowOf(notification.contentIntent).isImmutable()); // required from SDK 31 (targetSdk 34)
        return intent;
    }

    /** The tab the worker's dashboard shows when opened with this intent. */
    private Class<?> workerTab(Intent open) {
        assertEquals(WorkerDashboardActivity.class.getName(), open.getComponent().getClassName());
        // Builds the worker dashboard from the intent and returns the class of the fragment in its
        // worker container.
        return Robolectric.buildActivity(WorkerDashboardActivity.class, open).setup().get().getSupportFragmentManager()
                .findFragmentById(R.id.layout_workerFragment).getClass();
    }

    private static Fragment tab(EmployerDashboardActivity dashboard) {
        // Idles first so the tab chosen from the intent is in place.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    /** The next screen of this class started, passing over others. */
    private Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        // Polls the app-wide start log, skipping starts of other classes and starts that name no
        // component.
        TestSupport.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static Intent startedForResult(Activity host, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Polls the host's own log of starts for a result until one of this class is found.
        TestSupport.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(screen.getName()));
        return next[0].intent;
    }

    /** Answers the location screen the host opened: permission held, a fix comes. */
    private void locate(Activity host) {
        Intent asked = startedForResult(host, LocationPermissionActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // Only the network provider is enabled, and the fix comes through it.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, asked).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.02);
        fix.setLongitude(72.84);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        TestSupport.waitFor("the location", screen::isFinishing);
        // Hands the host the screen's result as its onActivityResult, then runs what that posts.
        shadowOf(host).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names on the pickup list, naka by naka. */
    private static List<String> workers(WorkerPickupDetailsFragment pickup) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView nakas = pickup.getView().findViewById(R.id.pickup_workers_rv);
        // An empty list until the adapter is set, so a waitFor on it keeps polling.
        return nakas.getAdapter() == null ? List.of() : names(nakas);
    }

    /** The worker names of a grouped list (nakas or skills). */
    private static List<String> names(RecyclerView groups) {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < groups.getAdapter().getItemCount(); g++) {
            // Each group row holds its own list of workers.
            RecyclerView rows = row(groups, g).findViewById(R.id.child_recycle_view);
            for (int w = 0; w < rows.getAdapter().getItemCount(); w++) {
                out.add(((TextView) row(rows, w).findViewById(R.id.txt_worker_name)).getText().toString());
            }
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay out the row, so its view holder can be found.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // ---- the server, through its own calls

    /** A worker loading (karigar), available today at Dadar Naka. */
    private static UserDetails worker(String mobile, String name) {
        UserDetails w = TestSupport.registeredUser("worker", mobile, name);
        // Sub-skill 201, role 4, availability id 1 and naka 21 in city 2: the same values as the
        // project below.
        TestSupport.call("set-worker-skills", "user_id", w.getUserId(), "skills", "[{\"sub_skill_id\":\"201\",\"role_id\":\"4\"}]");
        TestSupport.call("set-availability", "user_id", w.getUserId(), "availabilities", "[{\"id\":\"1\"}]");
        TestSupport.call("set-nakas", "user_id", w.getUserId(), "pick_up_points", "[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]");
        return w;
    }

    /** The employer's project "Godown loading": karigars wanted today at Dadar Naka; returns its id. */
    private String project(int karigars) {
        // A single requirement line, sub-skill 201 with role 4 at 450-500, with the count taken
        // from the argument.
        JsonObject p = new Gson().fromJson("{\"category_id\":\"2\",\"projects_name\":\"Godown loading\",\"manager_name\":\"Ravi\","
                + "\"manager_mobile_no\":\"9123456799\",\"maximum_budget\":\"1200\",\"latitude\":\"19.0\",\"longitude\":\"72.8\","
                + "\"priorities\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"}],\"select_number_of_workers\":[{\"id\":\"201\","
                + "\"workers\":[{\"role_id\":\"4\",\"number_of_employee_required\":\"" + karigars + "\",\"min_pay_scale\":\"450\","
                + "\"max_pay_scale\":\"500\"}]}],\"availabilities\":[{\"id\":\"1\"}],"
                + "\"pick_up_points\":[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]}", JsonObject.class);
        p.addProperty("user_id", employer.getUserId());
        return TestSupport.post(employer.getToken(), "add-manager-project", p).getAsJsonObject("data").get("projects_id").getAsString();
    }

    /** The worker applies to the project's job at Dadar Naka today; returns the application's id. */
    private static String apply(UserDetails w, String projectId) {
        // The skill type id is the project id followed by "01", e.g. project "7" gives "701".
        return TestSupport.call("apply-job", "user_id", w.getUserId(), "project_id", projectId, "project_skill_type_id", projectId + "01",
                "naka_id", "21", "availability_id", "1").get("id").getAsString();
    }

    private void confirm(String application) {
        JsonObject body = new JsonObject();
        // The application id is sent as a one-element JSON array.
        body.add("worker_applied_job_id", new Gson().toJsonTree(new String[]{application}));
        TestSupport.post(employer.getToken(), "confirm-matched-worker", body);
    }

    /** The worker's committed job of today, as the server lists it. */
    private static JsonObject job(UserDetails w) {
        // The first job of the first group in the worker's committed job list.
        return TestSupport.call("get-commited-job-list", "user_id", w.getUserId()).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("job_list").get(0).getAsJsonObject();
    }


}
