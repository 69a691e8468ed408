package com.soldelor.bandhu.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.RepeatJobMainActivity;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Notification.MyFirebaseInstanceIdService;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.activities.CommitedJobContactActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.fragment.JobCommitmentsWorkerFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


/** The worker's jobs: search, apply and undo, committed jobs from the way to the payment, rating, repeat job, hired notice. */
@RunWith(RobolectricTestRunner.class)
public class WorkerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BandhuServer server;
    private UserDetails worker;
    private UserDetails employer;
    private SessionManager<UserDetails> session;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        employer = TestSupport.registeredUser("employee", "9123456780", "Suresh");
        worker = TestSupport.registeredUser("worker", "9876543210", "Ramesh");
        session = TestSupport.logIn(worker);
        // the worker: Loader (karigar), available today, picked up at Dadar Naka (Mumbai)
        String id = worker.getUserId();
        TestSupport.call("set-worker-skills", "user_id", id, "skills", "[{\"sub_skill_id\":\"201\",\"role_id\":\"4\"}]");
        TestSupport.call("set-availability", "user_id", id, "availabilities", "[{\"id\":\"1\"}]");
        TestSupport.call("set-nakas", "user_id", id, "pick_up_points", "[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]");
        session.setWorkerProfile(true); // as the log-in leaves it
        session.setWorkerProfileDetails(new Gson().fromJson(TestSupport.call("get-worker-pre-set-properties", "user_id", id),
                WorkerProfileDetail.class));
        // the phone's location: permission granted, a fix in Pune
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    @Test
    public void theSearchListsTheMatchingJobsSortedAndFiltered() {
        String a = project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21");
        project("Godown B", "201", "4", 700, 800, "20.0", "74.0", "21");
        project("Helpers wanted", "201", "5", 300, 350, "19.0", "72.8", "21"); // another role
        project("Kurla yard", "201", "4", 450, 900, "19.0", "72.8", "22"); // another naka
        JsonObject extras = new JsonObject();
        extras.addProperty("project_id", a);
        extras.add("extras_id", new Gson().fromJson("[\"1\",\"3\"]", JsonArray.class));
        TestSupport.post(employer.getToken(), "add-project-extras", extras);
        WorkerDashboardActivity dashboard = searchTab();
        assertEquals("Loader(2)", text(dashboard, R.id.txt_header_label));
        assertEquals("[Godown A 500, Godown B 800]", rows(dashboard)); // nearest first

        dashboard.findViewById(R.id.sortBtn).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.SB_rb2).performClick();
        sort.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitFor("highest wage first", () -> rows(dashboard).equals("[Godown B 800, Godown A 500]"));

        // preferences: wages up to about 650 (the sort stays)
        dashboard.findViewById(R.id.preferenceBtn).performClick();
        Dialog prefs = ShadowDialog.getLatestDialog();
        settle();
        View range = prefs.findViewById(R.id.wage_range);
        drag(range, range.getWidth() - 1, range.getWidth() * 0.3f);
        prefs.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitFor("wages up to 650", () -> rows(dashboard).equals("[Godown A 500]"));
        assertEquals("1", session.getSavedSearchRequest().getSortBy());

        // the employer's rating and the facilities of the site
        clickRow(list(dashboard), 0, R.id.company_rating_card);
        View details = dialogFragment(dashboard, "web_dialog_fragment").getView();
        RecyclerView facilities = details.findViewById(R.id.recycler_facilities);
        TestSupport.waitFor("the facilities", () -> facilities.getAdapter() != null);
        assertEquals("Godown A", ((TextView) details.findViewById(R.id.company_name)).getText().toString());
        assertEquals("0.0", ((TextView) details.findViewById(R.id.avg_rating)).getText().toString());
        assertEquals("[Food, Transport]", offered(facilities));

        // a minimum rating of 0.5: no employer is rated yet; the wages stay as saved
        String high = session.getSavedSearchRequest().getWagesHigh();
        dashboard.findViewById(R.id.preferenceBtn).performClick();
        prefs = ShadowDialog.getLatestDialog();
        assertEquals("₹ 300 - ₹ " + high, wages(prefs.getWindow().getDecorView()));
        ((SeekBar) prefs.findViewById(R.id.rating_seek_bar)).setProgress(1);
        prefs.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitFor("no job", () -> dashboard.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE);
        assertEquals(high, session.getSavedSearchRequest().getWagesHigh());

        // the settings' preferences show the same wages and keep them: any rating again brings back Godown A only
        dashboard.findViewById(R.id.action_menu).performClick();
        settle();
        dashboard.findViewById(R.id.preferences).performClick();
        settle();
        View settings = dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_workerFragment)
                .getChildFragmentManager().findFragmentByTag("WorkerPreferencesDialog").getView();
        assertEquals("₹ 300 - ₹ " + high, wages(settings));
        ((SeekBar) settings.findViewById(R.id.rating_seek_bar)).setProgress(0);
        settings.findViewById(R.id.save_pref).performClick();
        settle();
        assertEquals(high, session.getSavedSearchRequest().getWagesHigh());
        dashboard.findViewById(R.id.action_search).performClick();
        settle();
        locate(dashboard);
        TestSupport.waitFor("wages up to 650 again", () -> rows(dashboard).equals("[Godown A 500]"));
    }

    @Test
    public void applyingIsStoredAndUndoneWithinTheCountdownNotAfter() {
        project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21");
        WorkerDashboardActivity dashboard = searchTab();
        clickRow(list(dashboard), 0, R.id.cl_main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the undo countdown", () -> row(dashboard, R.id.applied_undo_rl).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) row(dashboard, R.id.undotimer_text)).getText().toString().matches("To undo 0:2[0-9]"));
        assertEquals("1", searchedJob().get("current_state").getAsString());

        // undone within the 30 seconds, after the row was bound again: no countdown of it shows it applied later
        list(dashboard).getAdapter().notifyDataSetChanged();
        settle();
        clickRow(list(dashboard), 0, R.id.cl_main);
        TestSupport.waitFor("the undo", () -> row(dashboard, R.id.applied_undo_rl).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, row(dashboard, R.id.applied_rl).getVisibility());
        assertEquals("0", searchedJob().get("current_state").getAsString());

        // applied again: once the countdown is over the row shows it applied
        clickRow(list(dashboard), 0, R.id.cl_main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the undo countdown", () -> row(dashboard, R.id.applied_undo_rl).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, row(dashboard, R.id.applied_rl).getVisibility());
        assertEquals(View.GONE, row(dashboard, R.id.applied_undo_rl).getVisibility());

        // the time is up (the server's record made 31 s ago): a tap shows the details, the undo is refused
        server.ageJobApplications(Duration.ofSeconds(31));
        dashboard.findViewById(R.id.sortBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        settle();
        clickRow(list(dashboard), 0, R.id.cl_main);
        assertNotNull(dialogFragment(dashboard, "web_dialog_fragment"));
        JsonObject job = searchedJob();
        assertEquals("1", job.get("current_state").getAsString());
        assertEquals("\"The time to undo is over\"", refused("undo-applied-job", "user_id", worker.getUserId(),
                "job_applied_by_worker_id", job.get("job_applied_by_worker_id").getAsString()));
    }

    @Test
    public void todaysCommittedJobGoesFromTheCallOnTheWayAndQrCheckInToThePayment() {
        String jobId = confirmedJob(project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21"));
        WorkerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.action_commitedJob).performClick();
        settle();
        locate(dashboard);
        RecyclerView days = dashboard.findViewById(R.id.rvJobCommitmentsTitle);
        TestSupport.waitFor("the committed jobs", () -> days.getAdapter() != null);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        View todayGroup = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Today, " + today, ((TextView) todayGroup.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.no_jobs_View)).getText().toString()
                .startsWith("No jobs for Tomorrow"));
        RecyclerView todays = todayGroup.findViewById(R.id.rvJobCommitments);
        assertEquals("Godown A", ((TextView) todays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_company_name)).getText().toString());
        clickRow(todays, 0, R.id.cl_main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Contact
        Intent contact = next(CommitedJobContactActivity.class.getName());
        ActivityController<CommitedJobContactActivity> c = Robolectric.buildActivity(CommitedJobContactActivity.class, contact).setup();
        CommitedJobContactActivity screen = c.get();
        settle();
        assertEquals("Loader", text(screen, R.id.txt_skill));
        assertEquals("Dadar Naka", text(screen, R.id.txt_naka));

        // call the manager
        screen.findViewById(R.id.btn_call).performClick();
        Intent dial = next(Intent.ACTION_DIAL);
        assertEquals("tel:9123456799", dial.getDataString());

        // on the way
        screen.findViewById(R.id.img_onTheWay).performClick();
        locate(c);
        DialogFragment onTheWay = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OnTheWayDialogFull");
        assertNotNull(onTheWay);
        assertEquals("Hurry to the pickup point at Dadar Naka", ((TextView) onTheWay.getView().findViewById(R.id.txt_naka_pickup)).getText().toString());
        assertEquals("1", job().get("worker_Notify_status").getAsString());
        onTheWay.dismiss();

        // I am here: the worker's code as text and QR, until the employer checks the worker in
        screen.findViewById(R.id.img_imHere).performClick();
        locate(c);
        DialogFragment iAmHere = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("IAmHereDialogFull");
        String code = job().get("unique_code").getAsString();
        assertEquals(code, ((TextView) iAmHere.getView().findViewById(R.id.txt_yourRating)).getText().toString());
        assertNotNull(((ImageView) iAmHere.getView().findViewById(R.id.qr_View)).getDrawable());
        assertEquals("2", job().get("worker_Notify_status").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_show_presence).getVisibility()); // not checked in yet
        iAmHere.getView().findViewById(R.id.btn_back).performClick(); // closed, then opened again
        settle();
        screen.findViewById(R.id.img_imHere).performClick();
        locate(c);
        status(jobId, "4", "employee", code); // the employer's check-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        dialogTitled("Checked in").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_work_started).getVisibility());

        // the employer pays; the worker confirms the payment, then rates the employer
        status(jobId, "5", "employee", "");
        c.pause().resume();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.workcomplete).getVisibility());
        screen.findViewById(R.id.confirmpayment).performClick();
        settle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("CommentExpericenceDialogFull"));
        assertEquals("2", job().get("payment_status").getAsString());
    }

    @Test
    public void afterThePaymentTheWorkerRatesTheEmployerThenSavesARepeatAvailability() {
        String jobId = confirmedJob(project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21"));
        status(jobId, "4", "employee", job().get("unique_code").getAsString());
        status(jobId, "5", "employee", "");
        dashboard(); // the config
        CommitedJobContactActivity screen = contactScreen().get();
        screen.findViewById(R.id.confirmpayment).performClick();
        settle();
        DialogFragment rate = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommentExpericenceDialogFull");
        View v = rate.getView();
        assertEquals("How was your experience with Godown A?", ((TextView) v.findViewById(R.id.ratingHeadTxt)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.btn_continue).getVisibility()); // its last day

        // no stars given: nothing is sent
        v.findViewById(R.id.Img_btn_yes).performClick();
        assertEquals("Please ratePaid on time,Working conditions,Respectful behaviour,)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, job().getAsJsonArray("other_rating").size());

        RecyclerView stars = v.findViewById(R.id.rating_list_rv);
        for (int i = 0; i < 3; i++) {
            ((RatingBar) item(stars, i).findViewById(R.id.rating_bar)).setRating(3 + i);
        }
        v.findViewById(R.id.Img_btn_yes).performClick();
        settle();
        dialogTitled(app.getString(R.string.thanks)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("4.0", job().get("avg_rating").getAsString());
        assertEquals("[Paid on time 3.0, Working conditions 4.0, Respectful behaviour 5.0]", ratings(job()));

        // the repeat job: a new availability (next week), then the job history
        RepeatJobMainActivity repeat = Robolectric.buildActivity(RepeatJobMainActivity.class, next(RepeatJobMainActivity.class.getName())).setup().get();
        settle();
        Fragment ask = repeat.getSupportFragmentManager().findFragmentByTag("WorkerAskToRepeatJobFragment");
        assertEquals(jobId, ((CommitedJobModel) ask.getArguments().getParcelable("selected-commited-job-child")).getId());
        clickRow(repeat.findViewById(R.id.repeat_rv), 3, R.id.txt_repeat_availability);
        settle();
        dialogTitled("Availability").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(WorkerDashboardActivity.class.getName()).hasExtra(WorkerDashboardActivity.SHOW_JOB_HISTORY));
        assertEquals("4", TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId())
                .getAsJsonArray("availability").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void theHiredNoticeShowsTheJobAndLeadsToTheCommittedTab() {
        confirmedJob(project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21"));
        // the push the server sends on the confirmation, as the phone receives it
        Map<String, String> push = new HashMap<>();
        push.put("code", "BAN02");
        push.put("title", "You are hired");
        push.put("body", job().toString());
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onMessageReceived(new RemoteMessage.Builder("bandhu").setData(push).build());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        WorkerDashboardActivity dashboard = Robolectric.buildActivity(WorkerDashboardActivity.class, open).setup().get();
        settle();
        View notice = ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("YouAreHiredDialogFrag")).getView();
        assertEquals("Godown A", ((TextView) notice.findViewById(R.id.txt_company_name)).getText().toString());
        assertEquals("Dadar Naka", ((TextView) notice.findViewById(R.id.txt_naka)).getText().toString());
        assertEquals("₹500", ((TextView) notice.findViewById(R.id.txt_daily_wadge)).getText().toString());
        notice.findViewById(R.id.btn_ok).performClick();
        settle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_workerFragment) instanceof JobCommitmentsWorkerFragment);
    }

    @Test
    public void cantComeCancelsTodaysJobAndNothingMovesAfter() {
        String jobId = confirmedJob(project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21"));
        CommitedJobContactActivity screen = contactScreen().get();
        screen.findViewById(R.id.img_cantCome).performClick();
        settle();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CantComeDialogFull")).getView();
        dialog.findViewById(R.id.img_cancel).performClick();
        settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_jobCancel).getVisibility());
        assertEquals("3", job().get("worker_Notify_status").getAsString());
        dialog.findViewById(R.id.btn_backToJob).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("\"This job is cancelled\"", refused("update-commited-job-status", "project_id", job().get("project_id").getAsString(),
                "worker_job_applied_id", jobId, "type", "1", "performed_by", "worker"));
        assertEquals("\"No jobs match your skills, availability and nakas yet\"", refused("search-jobs", "user_id", worker.getUserId()));
    }

    @Test
    public void theServerKeepsTheRulesOfApplyingConfirmingPayingAndRating() {
        String pid = project("Godown A", "201", "4", 450, 500, "19.0", "72.8", "21");
        String helpers = project("Helpers wanted", "201", "5", 300, 350, "19.0", "72.8", "21");
        String id = worker.getUserId();
        assertEquals("\"This job is no longer open for you\"", refused("apply-job", "user_id", id, "project_id", helpers,
                "project_skill_type_id", helpers + "01", "naka_id", "21", "availability_id", "1"));
        String jobId = confirmedJob(pid);
        assertEquals("\"This job is no longer open for you\"", refused("apply-job", "user_id", id, "project_id", pid,
                "project_skill_type_id", pid + "01", "naka_id", "21", "availability_id", "1"));
        String code = job().get("unique_code").getAsString();
        assertEquals("\"The worker is not checked in\"", refused("update-commited-job-status", "project_id", pid,
                "worker_job_applied_id", jobId, "type", "5", "performed_by", "employee"));
        assertEquals("\"The code does not match this worker\"", refused("update-commited-job-status", "project_id", pid,
                "worker_job_applied_id", jobId, "type", "4", "performed_by", "employee", "qr_code", "X" + code));
        status(jobId, "4", "employee", code);
        assertEquals("\"The employer has not paid yet\"", refused("update-commited-job-status", "project_id", pid,
                "worker_job_applied_id", jobId, "type", "5", "performed_by", "worker"));
        assertEquals("\"Please confirm the payment first\"", refused("set-worker-employer-rating", "job_applied_by_worker_id", jobId,
                "type", "worker", "rating", "[]"));
        status(jobId, "5", "employee", "");
        status(jobId, "5", "worker", "");
        assertEquals("\"Please rate Working conditions\"", refused("set-worker-employer-rating", "job_applied_by_worker_id", jobId,
                "type", "worker", "rating", "[{\"title_id\":\"4\",\"number_of_star\":\"4.0\"},{\"title_id\":\"5\",\"number_of_star\":\"0.0\"},"
                        + "{\"title_id\":\"6\",\"number_of_star\":\"2.0\"}]"));

        // the place is filled: another worker with the same profile is not offered it
        UserDetails other = TestSupport.registeredUser("worker", "9876543211", "Mahesh");
        TestSupport.call("set-worker-skills", "user_id", other.getUserId(), "skills", "[{\"sub_skill_id\":\"201\",\"role_id\":\"4\"}]");
        TestSupport.call("set-availability", "user_id", other.getUserId(), "availabilities", "[{\"id\":\"1\"}]");
        TestSupport.call("set-nakas", "user_id", other.getUserId(), "pick_up_points", "[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]");
        assertEquals("\"No jobs match your skills, availability and nakas yet\"", refused("search-jobs", "user_id", other.getUserId()));
    }

    // ---- helpers: the screens

    /** The dashboard from the app's start, the location it asks for given. */
    private WorkerDashboardActivity dashboard() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the dashboard", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WorkerDashboardActivity.class.getName(), next[0].getComponent().getClassName());
        WorkerDashboardActivity dashboard = Robolectric.buildActivity(WorkerDashboardActivity.class, next[0]).setup().get();
        TestSupport.waitFor("the config", () -> session.getConfigDetails() != null);
        locate(dashboard);
        return dashboard;
    }

    /** The dashboard on the search tab, its location given. */
    private WorkerDashboardActivity searchTab() {
        WorkerDashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.action_search).performClick();
        settle();
        locate(dashboard);
        return dashboard;
    }

    /** The next screen started of this class (or action), passing over others (the location screens). */
    private Intent next(String classOrAction) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(classOrAction, () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && (classOrAction.equals(next[0].getAction())
                    || next[0].getComponent() != null && next[0].getComponent().getClassName().equals(classOrAction));
        });
        return next[0];
    }

    /** Answers the location screen the activity (or one of its fragments) opened last. */
    private void locate(Activity host) {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LocationPermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, asked.intent).setup().get();
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** The same for an activity paused while the location screen is in front, and resumed after its result. */
    private void locate(ActivityController<? extends Activity> c) {
        c.pause();
        locate(c.get());
        c.resume();
        settle();
    }

    /** Today's job control screen, opened as the committed-jobs tab opens it. */
    private ActivityController<CommitedJobContactActivity> contactScreen() {
        Intent intent = new Intent(app, CommitedJobContactActivity.class)
                .putExtra("selected-commited-job-child", new Gson().fromJson(job(), CommitedJobModel.class));
        ActivityController<CommitedJobContactActivity> c = Robolectric.buildActivity(CommitedJobContactActivity.class, intent).setup();
        settle();
        return c;
    }

    private static DialogFragment dialogFragment(FragmentActivity a, String tag) {
        for (Fragment tab : a.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                Fragment found = child.getChildFragmentManager().findFragmentByTag(tag);
                if (found != null) {
                    return (DialogFragment) found;
                }
            }
        }
        throw new AssertionError("no " + tag);
    }

    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    /** The names of the facilities shown as offered. */
    private static String offered(RecyclerView facilities) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < facilities.getAdapter().getItemCount(); i++) {
            View row = item(facilities, i);
            if (shadowOf(((ImageView) row.findViewById(R.id.img_has_facility)).getDrawable()).getCreatedFromResId() == R.drawable.ic_verify_success) {
                names.add(((TextView) row.findViewById(R.id.txt_name_facility)).getText().toString());
            }
        }
        return names.toString();
    }

    /** A view of the first search row. */
    private static View row(Activity a, int id) {
        return list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView groups = a.findViewById(R.id.search_Rv);
        return groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_recycle_view);
    }

    /** "company wage" of each search row. */
    private static String rows(Activity a) {
        RecyclerView rows = list(a);
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            out.append(i > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.companyname_txt)).getText())
                    .append(((TextView) row.findViewById(R.id.work_pay_amt_txt)).getText().toString().replace("₹", ""));
        }
        return out.append("]").toString();
    }

    /** The wage range shown in a preference dialog, "low - high". */
    private static String wages(View dialog) {
        return ((TextView) dialog.findViewById(R.id.startRangeTv)).getText() + " - " + ((TextView) dialog.findViewById(R.id.endRangeTv)).getText();
    }

    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The row at position of the list, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        View row = item(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets server replies arrive and the main looper run them. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- helpers: the server

    /** A project added through the server's own call, as the employer's wizard submits it: one requirement, today. */
    private String project(String name, String subSkill, String role, int min, int max, String lat, String lon, String naka) {
        JsonObject p = new Gson().fromJson("{\"category_id\":\"2\",\"manager_name\":\"Ravi\",\"manager_mobile_no\":\"9123456799\","
                + "\"maximum_budget\":\"5000\",\"priorities\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"}],"
                + "\"availabilities\":[{\"id\":\"1\"}]}", JsonObject.class);
        p.addProperty("user_id", employer.getUserId());
        p.addProperty("projects_name", name);
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lon);
        p.add("select_number_of_workers", new Gson().fromJson("[{\"id\":\"" + subSkill + "\",\"workers\":[{\"role_id\":\"" + role
                + "\",\"number_of_employee_required\":\"1\",\"min_pay_scale\":\"" + min + "\",\"max_pay_scale\":\"" + max + "\"}]}]", JsonArray.class));
        p.add("pick_up_points", new Gson().fromJson("[{\"cities_id\":\"2\",\"nakas_id\":[\"" + naka + "\"]}]", JsonArray.class));
        return TestSupport.post(employer.getToken(), "add-manager-project", p).getAsJsonObject("data").get("projects_id").getAsString();
    }

    private void status(String jobId, String type, String by, String code) {
        TestSupport.call("update-commited-job-status", "project_id", job().get("project_id").getAsString(),
                "worker_job_applied_id", jobId, "type", type, "performed_by", by, "qr_code", code);
    }

    /** "title stars" of each rating category of a committed job. */
    private static String ratings(JsonObject job) {
        List<String> out = new ArrayList<>();
        job.getAsJsonArray("other_rating").forEach(e -> out.add(e.getAsJsonObject().get("title").getAsString() + " "
                + e.getAsJsonObject().get("number_of_star").getAsString()));
        return out.toString();
    }

    /** The first job the search offers the worker, as the server answers. */
    private JsonObject searchedJob() {
        return TestSupport.call("search-jobs", "user_id", worker.getUserId()).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("jobs_list").get(0).getAsJsonObject();
    }

    /** The worker applies to the project's job (its first requirement, at Dadar Naka, today) and the employer confirms; the committed job's id. */
    private String confirmedJob(String projectId) {
        String applied = TestSupport.call("apply-job", "user_id", worker.getUserId(), "project_id", projectId,
                "project_skill_type_id", projectId + "01", "naka_id", "21", "availability_id", "1").get("id").getAsString();
        JsonObject confirm = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(applied);
        confirm.add("worker_applied_job_id", ids);
        return TestSupport.post(employer.getToken(), "confirm-matched-worker", confirm).getAsJsonObject("data").getAsJsonArray("committed_job_id").get(0).getAsString();
    }

    /** Today's first committed job of the worker, as the server answers. */
    private JsonObject job() {
        return TestSupport.call("get-commited-job-list", "user_id", worker.getUserId()).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("job_list").get(0).getAsJsonObject();
    }

    /** The message of a call the server refuses. */
    private static String refused(String endpoint, String... fields) {
        try {
            TestSupport.call(endpoint, fields);
        } catch (AssertionError e) {
            return e.getMessage().substring(e.getMessage().indexOf("refused: ") + "refused: ".length());
        }
        throw new AssertionError(endpoint + " was not refused");
    }

}
