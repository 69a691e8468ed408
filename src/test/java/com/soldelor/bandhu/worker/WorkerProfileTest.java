/*
 * Drives the worker's side of the app through Robolectric, from the first launch through profile
 * set-up and the dashboard's tabs to edits of skills, availability and pickup points. Each test
 * starts from TestSupport's fresh server and a logged-in worker, then launches the app through
 * SplashScreen and follows the intents it starts. Screens are built with Robolectric controllers
 * and clicked through their views, and the results are checked twice: on screen, and through the
 * server's get-worker-pre-set-properties call. Because started intents queue up on the application
 * shadow, the helpers drain or consume that queue in a set order, so each test reads only the
 * screen it expects.
 */
package com.soldelor.bandhu.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.activities.WelcomeWorkerActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.fragment.JobCommitmentsWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.ProfileWorkerFragment;
import com.soldelor.bandhu.Worker.fragment.SearchWorkerFragment;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/** The worker's profile: set-up, dashboard, profile tab and its edits, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the profile tab's lists get room below its header
public class WorkerProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set afresh in setUp for every test: the registered worker whose user id is passed to every
     * server call, and the session that log-in returned.
     */
    private UserDetails worker;
    private SessionManager<UserDetails> session;

    @Before
    public void setUp() {
        // Order matters: the server is reset before the process starts and before the worker is
        // registered, so no earlier test's skills, availability or nakas leak into this one.
        TestSupport.freshServer();
        TestSupport.startProcess();
        worker = TestSupport.registeredUser("worker", "9876543210", "Ramesh");
        session = TestSupport.logIn(worker);
    }

    /** Launches the app as the phone does and returns the screen the splash opens. */
    private Intent launch() {
        // Drains every intent already queued on the application shadow, so the first intent taken
        // after the splash runs is the one the splash started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before
        }
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Moves the main looper's clock on by three seconds, so tasks the splash posted with a
        // delay up to that time run now rather than never.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next("the splash's next screen");
    }

    private Intent next(String what) {
        // A one-slot array lets the lambda hand the intent out. Each check of the condition takes
        // one intent off the queue, so the caller gets the first one that shows up.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen of this type started, passing over others (the location screen). */
    private Intent next(Class<? extends Activity> type) {
        // Unlike next(String), intents of any other class are taken off the queue and dropped.
        // This is how the location screen the dashboard may start is passed over.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(type.getSimpleName(), () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            // Compares full class names, so a screen of the same simple name in another package
            // does not match.
            return next[0] != null && next[0].getComponent().getClassName().equals(type.getName());
        });
        return next[0];
    }

    /** The app's start for a worker without a profile: the welcome screen, then the skills step. */
    private SetWorkerProfileStepOneActivity stepOneFromTheStart() {
        // Only valid when the session has no worker profile yet, since open asserts that the
        // splash's screen is WelcomeWorkerActivity.
        WelcomeWorkerActivity welcome = open(WelcomeWorkerActivity.class, launch());
        welcome.findViewById(R.id.btn_set_profile).performClick();
        return open(SetWorkerProfileStepOneActivity.class, next("step one"));
    }

    /** Lets server replies arrive and the main looper run them. */
    private static void settle() {
        // Twenty rounds of idling the main looper and sleeping 25 ms give about half a second of
        // wall time. Replies that come back on other threads and post to the main looper are run
        // in a later round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it, and the loop just keeps
                // going.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The worker's profile stored through the server's own calls; the session as the log-in leaves it. */
    private void profileOnServer(String availabilities) {
        String id = worker.getUserId();
        // The three calls run in the order the set-up screens use: skills, then availability, then
        // pickup points. Only the last reply is kept as the profile.
        TestSupport.call("set-worker-skills", "user_id", id, "skills",
                "[{\"sub_skill_id\":\"101\",\"role_id\":\"4\"},{\"sub_skill_id\":\"301\",\"role_id\":\"5\"}]");
        TestSupport.call("set-availability", "user_id", id, "availabilities", availabilities);
        JsonObject profile = TestSupport.call("set-nakas", "user_id", id, "pick_up_points",
                "[{\"cities_id\":\"2\",\"nakas_id\":[\"21\",\"23\"]}]");
        // The set-nakas reply is read as the whole profile. Together with the profile flag, this
        // makes the next launch open the dashboard without the set-up screens.
        session.setWorkerProfileDetails(new Gson().fromJson(profile, WorkerProfileDetail.class));
        session.setWorkerProfile(true);
    }

    /** The dashboard the app's start opens, once it has the worker's profile. */
    private ActivityController<WorkerDashboardActivity> startDashboard() {
        Intent intent = launch();
        // The launch must lead to the dashboard, so profileOnServer has to run before this.
        assertEquals(WorkerDashboardActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WorkerDashboardActivity> c = Robolectric.buildActivity(WorkerDashboardActivity.class, intent).setup();
        // The dashboard has loaded the worker's availability once the session holds a last
        // available day. settle then lets the remaining replies land before the test inspects the
        // screen.
        TestSupport.waitFor("the worker's last available day", () -> session.getLastAvilabilityDate() != null);
        settle();
        return c;
    }

    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into the text "null", so a dialog without a
            // title never matches a real title. Dialogs that were dismissed are skipped.
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    private Fragment tab(WorkerDashboardActivity dashboard) {
        // Whatever fragment currently fills the dashboard's container, which is what each
        // bottom-navigation item swaps.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_workerFragment);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if the intent targets another screen, instead of building the wrong
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the one idle that follows.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Clicks the view of id inside the row at position of the list. */
    private static void clickRow(RecyclerView list, int position, int id) {
        // Idles first so the adapter's data and layout are in place.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which the
        // assertion below reports by position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        row.itemView.findViewById(id).performClick();
        // Runs what the click posted, such as a fragment change or a redraw of the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewWorkerSetsUpTheProfileAndLandsOnTheSearchTab() {
        SetWorkerProfileStepOneActivity stepOne = stepOneFromTheStart();
        // Construction tab: Mason and Plumber
        RecyclerView grid = stepOne.findViewById(R.id.skills_rv);
        // Rows 0 and 2 of the first category's grid; the server later reports them as Mason and
        // Plumber.
        clickRow(grid, 0, R.id.add_skill_view);
        clickRow(grid, 2, R.id.add_skill_view);
        // The first forward press leads from the skills grid to the list of roles for the chosen
        // skills.
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roles = stepOne.findViewById(R.id.roleList_Rv);
        // Row 1 is the second chosen skill, Plumber. Mason's row is left alone and is saved as
        // Karigar, which is what the server reply checked below shows.
        clickRow(roles, 1, R.id.helper_select_btn);
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        SetWorkerProfileStepTwoActivity stepTwo = open(SetWorkerProfileStepTwoActivity.class, next("step two"));

        // availability: Tomorrow and Next week
        RecyclerView availabilities = stepTwo.findViewById(R.id.rv_choose_availability);
        // Availability rows map to ids one above their position: rows 1 and 3 are saved as ids 2
        // and 4, as the ids check below confirms.
        clickRow(availabilities, 1, R.id.txt_availability);
        clickRow(availabilities, 3, R.id.txt_availability);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        TestSupport.waitFor("the nakas step", () -> stepTwo.findViewById(R.id.recycle_list_view) != null);
        RecyclerView cities = stepTwo.findViewById(R.id.recycle_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Each city row holds its own list of nakas. Row 1 of the city at position 0 is saved as
        // city 1, naka 12.
        RecyclerView puneNakas = cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_naka_list_view);
        clickRow(puneNakas, 1, R.id.layout_view);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        Intent dashboard = next("the dashboard");
        assertEquals(WorkerDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // A dashboard opened straight after set-up carries FOR_FIRST_TIME, and it opens on the
        // search tab.
        assertTrue(dashboard.hasExtra(WorkerDashboardActivity.FOR_FIRST_TIME));
        WorkerDashboardActivity shown = open(WorkerDashboardActivity.class, dashboard);
        settle();
        assertEquals(SearchWorkerFragment.class, tab(shown).getClass());

        JsonObject profile = TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId());
        JsonArray skills = profile.getAsJsonArray("skills");
        assertEquals(2, skills.size());
        assertEquals("Mason", skills.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Karigar", skills.get(0).getAsJsonObject().get("role").getAsString());
        assertEquals("Plumber", skills.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("Helper", skills.get(1).getAsJsonObject().get("role").getAsString());
        // ids keeps the server's order, so this also checks that availability comes back as 2 then
        // 4.
        assertEquals("[\"2\",\"4\"]", ids(profile.getAsJsonArray("availability")));
        assertEquals("[{\"cities_id\":\"1\",\"nakas_id\":[\"12\"]}]", profile.getAsJsonArray("pickup_points").toString());

        // the next start goes to the dashboard
        assertEquals(WorkerDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }


    @Test
    public void theDashboardTakesTheLocationOpensItsTabsAndLeadsAnExpiredAvailabilityToItsEdit() {
        // An availability that both started and ended yesterday is already over on the next
        // launch.
        String yesterday = LocalDate.now().minusDays(1).toString();
        profileOnServer("[{\"id\":\"1\",\"start_date\":\"" + yesterday + " 00:00:00\",\"end_date\":\""
                + yesterday + " 23:59:59\"}]");
        WorkerDashboardActivity dashboard = startDashboard().get();

        // the location it asks for: permission granted, a network fix
        ShadowActivity.IntentForResult locate = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(LocationPermissionActivity.class.getName(), locate.intent.getComponent().getClassName());
        // Permissions, an enabled network provider and a recent fix are all set before the
        // location screen is built, and it then finishes as soon as it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, locate.intent).setup().get();
        assertTrue(screen.isFinishing());
        // Drops anything the location screen queued, so the check after the result sees only what
        // the dashboard starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before
        }
        // Hands the location screen's result code and intent back to the dashboard, as the system
        // would on its return.
        shadowOf(dashboard).receiveResult(locate.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        assertEquals("18.52", session.getLattitude());
        // With the location taken and the profile in place, the dashboard starts no further
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the four tabs (search and committed jobs are not served yet: they open empty)
        BottomNavigationView nav = dashboard.findViewById(R.id.bottom_navigation_menu);
        int[] items = {R.id.action_search, R.id.action_commitedJob, R.id.action_menu, R.id.action_profile};
        Class<?>[] screens = {SearchWorkerFragment.class, JobCommitmentsWorkerFragment.class, SettingsFragment.class,
                ProfileWorkerFragment.class};
        // The item ids and fragment classes are matched by index: clicking items[i] must leave
        // screens[i] in the container.
        for (int i = 0; i < items.length; i++) {
            nav.findViewById(items[i]).performClick();
            settle();
            assertEquals(screens[i], tab(dashboard).getClass());
        }

        // the next start finds the availability over and leads to its edit
        startDashboard();
        dialogTitled(app.getString(R.string.availability_alert)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent editIntent = next(SetWorkerProfileStepTwoActivity.class);
        // for_edit of 1 opens step two as an edit of the saved profile rather than as set-up; 0
        // stands for a missing extra.
        assertEquals(1, editIntent.getIntExtra("for_edit", 0));
        SetWorkerProfileStepTwoActivity edit = open(SetWorkerProfileStepTwoActivity.class, editIntent);
        RecyclerView availabilities = edit.findViewById(R.id.rv_choose_availability);
        // Row 3 adds id 4, and row 0 deselects the expired id 1, so only ["4"] is saved.
        clickRow(availabilities, 3, R.id.txt_availability);
        clickRow(availabilities, 0, R.id.txt_availability);
        edit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor("the edit to close", edit::isFinishing);
        assertEquals("[\"4\"]", ids(TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId())
                .getAsJsonArray("availability")));
    }

    @Test
    public void theProfileTabShowsTheHeaderSkillsScheduleNakasAndJobHistory() {
        // Availability ids 2 and 4 are the rows the calendar check below reads as tomorrow and
        // next week.
        profileOnServer("[{\"id\":\"2\"},{\"id\":\"4\"}]");
        WorkerDashboardActivity dashboard = startDashboard().get();
        Fragment profile = tab(dashboard);
        TextView name = dashboard.findViewById(R.id.txt_name);
        TestSupport.waitFor("the header", () -> name.getText().length() > 0);
        // The full name shown by the header comes from the registration data, and it is split over
        // two lines.
        assertEquals("Ramesh\nKumar", name.getText().toString());
        // The worker registered during this test run, so the joining year is the current one.
        assertEquals("Joined " + LocalDate.now().getYear(), ((TextView) dashboard.findViewById(R.id.txt_joining_date)).getText().toString());

        // skills, and one skill's ratings
        RecyclerView skills = dashboard.findViewById(R.id.recycleView);
        assertEquals(2, skills.getAdapter().getItemCount());
        View mason = skills.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mason", ((TextView) mason.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Karigar", ((TextView) mason.findViewById(R.id.txt_description)).getText().toString());
        // Position 1 holds sub-skill 301, saved by profileOnServer with role 5, which is shown as
        // Helper. The ratings card shows its name as Cook.
        View cook = skills.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Helper", ((TextView) cook.findViewById(R.id.txt_description)).getText().toString());
        clickRow(skills, 1, R.id.cl_main);
        // The ratings dialog is looked up by its tag in the profile fragment's child manager. A
        // skill with no ratings shows an average of 0.0.
        DialogFragment ratings = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("WorkerBlankProfileDialog");
        View card = ratings.getView();
        assertEquals("Cook", ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Helper", ((TextView) card.findViewById(R.id.txt_profession)).getText().toString());
        assertEquals("0.0", ((TextView) card.findViewById(R.id.txt_avg_rating)).getText().toString());
        ratings.dismiss();

        // schedule: the days of tomorrow and of next week
        dashboard.findViewById(R.id.scheduleOverLay).performClick();
        settle();
        LocalDate today = LocalDate.now();
        TreeSet<LocalDate> expected = new TreeSet<>();
        expected.add(today.plusDays(1));
        // next is strictly after today, so on a Monday this gives the Monday seven days later. The
        // set then holds tomorrow plus that Monday through Sunday: eight days, or seven when
        // tomorrow is that Monday.
        LocalDate monday = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        for (int d = 0; d < 7; d++) {
            expected.add(monday.plusDays(d));
        }
        assertEquals(expected, days(dashboard.findViewById(R.id.calendar_view)));

        // nakas: Mumbai's Dadar and Andheri East chosen
        dashboard.findViewById(R.id.nakaOverLay).performClick();
        settle();
        RecyclerView cities = dashboard.findViewById(R.id.nakas_recycleView);
        // The city at position 1 is city 2, whose nakas 21 and 23 profileOnServer saved. The city
        // at position 0 has none chosen.
        assertEquals("[Dadar Naka, Andheri East]", chosenNakas(cities, 1).toString());
        assertEquals("[]", chosenNakas(cities, 0).toString());

        // job history: no committed jobs yet
        dashboard.findViewById(R.id.historyOverLay).performClick();
        settle();
        assertEquals("Upcoming (0)", ((TextView) dashboard.findViewById(R.id.btn_upcoming)).getText().toString());
        assertEquals("Completed (0)", ((TextView) dashboard.findViewById(R.id.btn_completed)).getText().toString());
    }


    @Test
    public void skillsAvailabilityAndNakasEditedFromTheProfileTabAreSavedAndShownOnReturn() {
        profileOnServer("[{\"id\":\"2\"},{\"id\":\"4\"}]");
        ActivityController<WorkerDashboardActivity> controller = startDashboard();
        WorkerDashboardActivity dashboard = controller.get();

        // skills: Carpenter added as helper
        dashboard.findViewById(R.id.edit_skill_btn).performClick();
        controller.pause().stop();
        SetWorkerProfileStepOneActivity skillsEdit = open(SetWorkerProfileStepOneActivity.class, next(SetWorkerProfileStepOneActivity.class));
        // Row 1 of the first category is added to the saved Mason and Cook. The first save press
        // moves on to the roles, and the second saves.
        clickRow(skillsEdit.findViewById(R.id.skills_rv), 1, R.id.add_skill_view);
        skillsEdit.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 of the roles is the new skill, third after the two saved ones. It is set to
        // Helper, and the tab shows it third.
        clickRow(skillsEdit.findViewById(R.id.roleList_Rv), 2, R.id.helper_select_btn);
        skillsEdit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor("the skills edit to close", skillsEdit::isFinishing);
        controller.restart().resume();
        settle();
        RecyclerView skills = dashboard.findViewById(R.id.recycleView);
        assertEquals(3, skills.getAdapter().getItemCount());
        View carpenter = skills.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Carpenter", ((TextView) carpenter.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Helper", ((TextView) carpenter.findViewById(R.id.txt_description)).getText().toString());
        assertEquals(3, TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId()).getAsJsonArray("skills").size());

        // availability: This week instead of Tomorrow
        dashboard.findViewById(R.id.scheduleOverLay).performClick();
        settle();
        dashboard.findViewById(R.id.edit_schedule_btn).performClick();
        controller.pause().stop();
        SetWorkerProfileStepTwoActivity availabilityEdit = open(SetWorkerProfileStepTwoActivity.class, next(SetWorkerProfileStepTwoActivity.class));
        RecyclerView availabilities = availabilityEdit.findViewById(R.id.rv_choose_availability);
        // Row 2 adds id 3 and row 1 drops id 2, so the server returns ["4","3"]: the kept id
        // first, the added one after it.
        clickRow(availabilities, 2, R.id.txt_availability);
        clickRow(availabilities, 1, R.id.txt_availability);
        availabilityEdit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor("the availability edit to close", availabilityEdit::isFinishing);
        controller.restart().resume();
        settle();
        LocalDate today = LocalDate.now();
        TreeSet<LocalDate> expected = new TreeSet<>();
        // nextOrSame gives this week's Sunday (today if today is Sunday), and seven more days
        // reach next week's Sunday. If today is Wednesday, the range runs through eleven days
        // later: twelve dates.
        for (LocalDate d = today; !d.isAfter(today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusDays(7)); d = d.plusDays(1)) {
            expected.add(d);
        }
        assertEquals(expected, days(dashboard.findViewById(R.id.calendar_view)));
        assertEquals("[\"4\",\"3\"]", ids(TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId())
                .getAsJsonArray("availability")));

        // nakas: Pune's Swargate added, Mumbai's Dadar dropped
        dashboard.findViewById(R.id.nakaOverLay).performClick();
        settle();
        dashboard.findViewById(R.id.edit_avail_btn).performClick();
        controller.pause().stop();
        SetWorkerProfileStepTwoActivity nakasEdit = open(SetWorkerProfileStepTwoActivity.class, next(SetWorkerProfileStepTwoActivity.class));
        RecyclerView cities = nakasEdit.findViewById(R.id.recycle_list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is city 1, where row 2 is saved as naka 13. Position 1 is city 2, where
        // clicking row 0 drops naka 21 and leaves 23.
        clickRow(cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_naka_list_view), 2, R.id.layout_view);
        clickRow(cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycle_naka_list_view), 0, R.id.layout_view);
        nakasEdit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor("the nakas edit to close", nakasEdit::isFinishing);
        controller.restart().resume();
        settle();
        RecyclerView shownCities = dashboard.findViewById(R.id.nakas_recycleView);
        assertEquals("[Swargate]", chosenNakas(shownCities, 0).toString());
        assertEquals("[Andheri East]", chosenNakas(shownCities, 1).toString());
        assertEquals("[{\"cities_id\":\"2\",\"nakas_id\":[\"23\"]},{\"cities_id\":\"1\",\"nakas_id\":[\"13\"]}]",
                TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId()).getAsJsonArray("pickup_points").toString());
    }

    @Test
    public void goingForwardWithNoSkillNoAvailabilityOrNoNakaStaysOnTheStep() {
        SetWorkerProfileStepOneActivity stepOne = stepOneFromTheStart();
        // With no skill chosen, the forward press shows a snackbar and never adds the roles
        // fragment.
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.skill_select_alert), snackbar(stepOne));
        assertNull(stepOne.getSupportFragmentManager().findFragmentByTag("ChooseRoleFrag"));

        // step two as the saved skills leave it: no availability, no naka
        session.setWorkerProfileDetails(new Gson().fromJson(TestSupport.call("set-worker-skills", "user_id", worker.getUserId(),
                "skills", "[{\"sub_skill_id\":\"201\",\"role_id\":\"4\"}]"), WorkerProfileDetail.class));
        SetWorkerProfileStepTwoActivity stepTwo = open(SetWorkerProfileStepTwoActivity.class,
                new Intent(app, SetWorkerProfileStepTwoActivity.class));
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        settle();
        // A missing availability is reported by a toast, not a snackbar, and the nakas fragment is
        // not added.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.add_availability)));
        assertNull(stepTwo.getSupportFragmentManager().findFragmentByTag("AddNakasFrag"));

        clickRow(stepTwo.findViewById(R.id.rv_choose_availability), 1, R.id.txt_availability);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        // Once an availability is chosen, the same forward press moves on to the nakas fragment.
        TestSupport.waitFor("the nakas step", () -> stepTwo.getSupportFragmentManager().findFragmentByTag("AddNakasFrag") != null);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        settle();
        assertEquals(app.getString(R.string.selectPickPoints), snackbar(stepTwo));
        // With no naka chosen the dashboard is not started, and the server holds no pickup points.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId())
                .getAsJsonArray("pickup_points").size());
    }

    @Test
    public void everyChosenSkillGetsARoleEvenWhenItsRowWasNeverShown() {
        SetWorkerProfileStepOneActivity stepOne = stepOneFromTheStart();
        // every sub-skill of the three categories
        TabLayout categories = stepOne.findViewById(R.id.tabs);
        int chosen = 0;
        // Selects each category tab in turn and clicks every row of its grid, counting each click
        // in chosen.
        for (int tab = 0; tab < categories.getTabCount(); tab++) {
            categories.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager pages added through FragmentPagerAdapter are tagged "android:switcher:"
            // plus the pager's id and the page position. This tag finds each category's grid
            // inside the skills fragment.
            RecyclerView grid = stepOne.getSupportFragmentManager().findFragmentByTag("SetWorkerSkillsTabFragment")
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                    .getView().findViewById(R.id.skills_rv);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++, chosen++) {
                clickRow(grid, i, R.id.add_skill_view);
            }
        }
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roles = stepOne.findViewById(R.id.roleList_Rv);
        // More chosen skills than laid-out rows means some role rows were never bound. Their
        // skills must still be saved with a role.
        assertTrue("rows off the screen", roles.getChildCount() < chosen);
        clickRow(roles, 0, R.id.helper_select_btn);
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        next(SetWorkerProfileStepTwoActivity.class);
        JsonArray skills = TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId()).getAsJsonArray("skills");
        assertEquals(chosen, skills.size());
        assertEquals("Helper", skills.get(0).getAsJsonObject().get("role").getAsString());
        // Only the first row was set to Helper. The last skill's row was never touched, yet it is
        // saved as Karigar.
        assertEquals("Karigar", skills.get(chosen - 1).getAsJsonObject().get("role").getAsString());
    }

    private static String snackbar(Activity activity) {
        // Looks up the Material snackbar's text view anywhere in the activity's view tree. It is
        // found only while a snackbar is attached.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull("a snackbar", text);
        return text.getText().toString();
    }

    private static TreeSet<LocalDate> days(CalendarPickerView calendar) {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (Date d : calendar.getSelectedDates()) {
            // Each selected Date is cut to its calendar day in the device's zone. The TreeSet
            // drops duplicates and sorts, so the comparison ignores selection order.
            days.add(d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
        return days;
    }

    /** The names of the nakas shown as chosen in the city at position. */
    private static List<String> chosenNakas(RecyclerView cities, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView nakas = cities.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycle_naka_list_view);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < nakas.getAdapter().getItemCount(); i++) {
            View row = nakas.findViewHolderForAdapterPosition(i).itemView;
            // A chosen naka is told apart by the drawable its row's background was inflated from,
            // read through Robolectric's drawable shadow.
            if (shadowOf(row.findViewById(R.id.layout_view).getBackground()).getCreatedFromResId()
                    == R.drawable.bordor_rounded_yellow_white_background) {
                chosen.add(((TextView) row.findViewById(R.id.txt_naka_name)).getText().toString());
            }
        }
        return chosen;
    }

    private static String ids(JsonArray items) {
        JsonArray out = new JsonArray();
        // Keeps each object's "id" element in the server's order, so the resulting string checks
        // both the values and their order.
        items.forEach(e -> out.add(e.getAsJsonObject().get("id")));
        return out.toString();
    }
}
