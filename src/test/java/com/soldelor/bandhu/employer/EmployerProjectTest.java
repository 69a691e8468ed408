/*
 * Drives the employer's add-project flow end to end in Robolectric against the in-process server
 * that TestSupport provides, then reads back what the server stored through its own calls. Each
 * test launches the app through the splash screen. It clicks, types, taps list rows and drags rows
 * by view id, and after most actions the main looper is idled so that posted work runs before the
 * next step. The screens the app starts are taken from the started-activity log and built by hand.
 * The location screen is answered by granting permissions and simulating a fix. Server replies are
 * flattened into short strings and compared with expected values.
 */
package com.soldelor.bandhu.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.EmployerPreferencesDialog;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.WelcomeEmployerActivity;
import com.soldelor.bandhu.Employer.fragments.AddProject.FinalSheetPreviewFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.NameAndSetProjectCategFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetWorkPriorityFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetWorkerCountFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetupPickUpNakaFrag;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Employer.fragments.WorkerMakeOrderkFragment;
import com.soldelor.bandhu.Employer.models.NakaWorkerResponse;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** Employer: the add-project wizard from the welcome, a new and a repeat order, preferences. */
@RunWith(RobolectricTestRunner.class)
public class EmployerProjectTest {

    /**
     * Robolectric's application, whose shadow holds the process-wide log of started activities and
     * the granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can read what the server stored directly, as the preferences test does.
     */
    private BandhuServer server;
    /**
     * Replaced by logInAgain with the details fetched from the server, so later calls use the
     * server's view of the user.
     */
    private UserDetails employer;

    @Before
    public void setUp() {
        // The order matters: a new server first, then the process, then a registered employer who
        // is logged in. The first test's launch lands on the welcome screen because this employer
        // has no project yet.
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        employer = TestSupport.registeredUser("employee", "9876500011", "Suresh");
        TestSupport.logIn(employer);
    }

    // ---- the jobs

    @Test
    public void aNewEmployerAddsAProjectThroughTheWizardAndLandsOnTheDashboard() {
        // The splash screen routes an employer who has no project to the welcome screen, and the
        // assertion checks that routing.
        Intent first = launch();
        assertEquals(WelcomeEmployerActivity.class.getName(), first.getComponent().getClassName());
        WelcomeEmployerActivity welcome = Robolectric.buildActivity(WelcomeEmployerActivity.class, first).setup().get();
        // The button starts the wizard; next() takes that start from the log and builds the
        // activity from it.
        click(welcome, R.id.btn_add_project);
        AddProjectMain wizard = next(welcome, AddProjectMain.class);

        type(wizard, R.id.edit_project_name, "Warehouse racks");
        tap(wizard, R.id.add_project_rv, 1, R.id.add_project_view); // Factory, the second category
        // Each forward clicks the wizard's front button and moves on to the next step if that step
        // accepts its input.
        forward(wizard);
        click(wizard, R.id.back_btn_layout); // back to the first step and on: the project is kept
        forward(wizard);
        type(wizard, R.id.edt_name, "Ravi Patil");
        type(wizard, R.id.edt_mobile, "9123456780");
        forward(wizard);
        drag(wizard, 1, 0); // "Experience" above "Rating"
        forward(wizard);
        tap(wizard, R.id.recycle_list_view, 0, R.id.img_main_add); // 2 karigar and 1 helper loaders
        tap(wizard, R.id.recycle_list_view, 0, R.id.img_main_add);
        tap(wizard, R.id.recycle_list_view, 0, R.id.img_helper_add);
        forward(wizard);
        tap(wizard, R.id.recycle_list_view, 0, R.id.img_main_add); // karigar pay 400-450 -> 450-500
        // The maximum budget is each line's worker count times its top pay: 2 karigars × 500 + 1
        // helper × 350 = 1350.
        assertEquals(" ₹ 1350", text(wizard, R.id.txt_max_budget));
        ((SeekBar) wizard.findViewById(R.id.simpleSeekBar)).setProgress(100); // budget slid to 1300
        forward(wizard);
        tap(wizard, R.id.avail_project_rv, 1, R.id.txt_availability); // tomorrow
        forward(wizard);
        tapNaka(wizard, 0, 0); // Pune: Hadapsar Naka
        forward(wizard);
        // The final sheet repeats the choices: the slid budget, 2 + 1 = 3 workers, and tomorrow's
        // label.
        assertEquals("₹ 1300", text(wizard, R.id.txt_roster_amount));
        assertEquals("3", text(wizard, R.id.txt_total_worker_no));
        assertEquals("Tomorrow..", text(wizard, R.id.txt_day));

        // Editing from the final sheet reopens the worker step, with the category's sub-skills
        // listed as rows; row 2 is the packer.
        click(wizard, R.id.img_edit_worker); // the category's sub-skills: a helper packer more
        assertEquals("Packer", rowText(wizard, R.id.recycle_list_view, 2, R.id.txt_job_name));
        tap(wizard, R.id.recycle_list_view, 2, R.id.img_helper_add);
        click(wizard, R.id.btn_save);
        // The second save passes the pay step, which resets the budget to the top of the range:
        // 1350 + 1 helper packer × 350 = 1700.
        click(wizard, R.id.btn_save); // the pay scales, budget back to the top of the range
        assertEquals("4", text(wizard, R.id.txt_total_worker_no));
        assertEquals("₹ 1700", text(wizard, R.id.txt_roster_amount));
        click(wizard, R.id.img_edit_day);
        tap(wizard, R.id.avail_project_rv, 2, R.id.txt_availability); // and this week
        click(wizard, R.id.btn_save);
        click(wizard, R.id.img_edit_pickpoint);
        tapNaka(wizard, 0, 1); // and Katraj Chowk
        click(wizard, R.id.btn_save);
        // As these asserts show, a label is cut to the first ten characters of its joined choices
        // followed by ".."; "Tomorrow" alone is shorter and keeps its full text.
        assertEquals("Tomorrow, ..", text(wizard, R.id.txt_day));
        assertEquals("Hadapsar N..", text(wizard, R.id.txt_pickpoint));

        // Submitting starts the location screen for a result; locate answers it before the extras
        // dialog appears.
        click(wizard, R.id.btn_submit);
        locate(wizard);
        Dialog extras = extrasDialog();
        tap(extras.findViewById(R.id.recycler_facilities), 0, R.id.card_main); // food
        extras.findViewById(R.id.btn_submit).performClick();
        // The confirmation dialog is found by tag; its back button leads to the dashboard.
        DialogFragment done = dialog(wizard, "ProjectRequirementSubmitDialog");
        done.getView().findViewById(R.id.btn_back_project).performClick();
        nextIntent(wizard, EmployerDashboardActivity.class);

        // onlyProjectId also asserts that exactly one project group exists, so the wizard
        // submitted the project once.
        JsonObject project = details(onlyProjectId());
        assertEquals("Warehouse racks", project.get("projects_name").getAsString());
        assertEquals("2", project.get("category_id").getAsString());
        assertEquals("Ravi Patil 9123456780", project.get("manager_name").getAsString() + " " + project.get("manager_mobile_no").getAsString());
        assertEquals("1700", project.get("maximum_budget").getAsString());
        // The drag swapped the first two priorities, so ids 1,2,3,4 come back as 2,1,3,4.
        assertEquals("[\"2\",\"1\",\"3\",\"4\"]", ids(project.getAsJsonArray("priorities"), "id"));
        // Lines read "sub-skill role count min max": the karigar pay raised to 450-500, the helper
        // loader, and the helper packer under sub-skill 203.
        assertEquals("201 4 2 450 500|201 5 1 300 350|203 5 1 300 350|", requirements(project));
        // Rows 1 and 2 of the availability list, tomorrow and this week, are stored as ids 2 and
        // 3.
        assertEquals("[\"2\",\"3\"]", ids(project.getAsJsonArray("availabilities"), "id"));
        // Both nakas of the first city are stored under a single pickup entry for that city.
        assertEquals("[{\"cities_id\":\"1\",\"nakas_id\":[\"11\",\"12\"]}]", project.getAsJsonArray("pick_up_points").toString());
        // The project's extras list each offered facility with a selection flag; only the first
        // (food) was tapped.
        JsonArray offered = TestSupport.call("get-project-extras", "project_id", onlyProjectId(), "type", "employer",
                "language_code", "en").getAsJsonArray("extras");
        assertEquals(1, offered.get(0).getAsJsonObject().get("is_selected").getAsInt());
        assertEquals(0, offered.get(1).getAsJsonObject().get("is_selected").getAsInt());

        new SessionManager<>(app).setHasProjectAddedByEmployee(false); // the server's flag routes now
        // The new log-in loads the server's details, so the launch below shows whether the server
        // now marks this employer as having a project.
        logInAgain();
        assertEquals(EmployerDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theOrderTabStartsANewProjectAndARepeatOrderOpensTheFinalSheetWithTheProject() {
        // The project is created through the server call, and the session is then refreshed so
        // that the splash screen routes to the dashboard.
        String projectId = addProjectOnServer();
        EmployerDashboardActivity dashboard = dashboard(); // its projects and pickup tabs open on the project
        // The projects tab groups the projects by state; its header counts the one project in
        // progress.
        assertEquals("in progress (1)", rowText(dashboard, R.id.my_project_rv, 0, R.id.txt_header_label));
        // Opening the pickup tab shows a dialog that lists the projects in progress. The test
        // polls until both the dialog and its list adapter exist.
        click(dashboard, R.id.action_call);
        Fragment pickup = dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        TestSupport.waitFor("the projects in progress", () -> {
            DialogFragment choice = (DialogFragment) pickup.getChildFragmentManager().findFragmentByTag("InProgressProjectDialog");
            return choice != null && ((RecyclerView) choice.getView().findViewById(R.id.my_project_rv)).getAdapter() != null;
        });
        View choice = ((DialogFragment) pickup.getChildFragmentManager().findFragmentByTag("InProgressProjectDialog")).getView();
        assertEquals("Godown loading", ((TextView) shown(choice.findViewById(R.id.my_project_rv), 0).findViewById(R.id.txt_my_project_name)).getText().toString());
        click(dashboard, R.id.action_order);
        // A new order from the order tab starts the wizard at its first step.
        click(dashboard, R.id.btn_new_order);
        AddProjectMain fresh = next(dashboard, AddProjectMain.class);
        assertTrue(step(fresh) instanceof NameAndSetProjectCategFrag);

        Intent repeat = null; // tomorrow's
        // A fresh offer is shown for each option, because a click consumes the offer. Only the two
        // repeat options put the REPEAT extra on the wizard's intent.
        for (int option : new int[]{R.id.order_tomorrow, R.id.order_entire_week, R.id.new_order}) {
            WorkerMakeOrderkFragment order = repeatOffer(dashboard, projectId);
            order.getView().findViewById(option).performClick();
            Intent opened = nextIntent(dashboard, AddProjectMain.class);
            assertEquals(option != R.id.new_order, opened.hasExtra(AddProjectMain.REPEAT));
            // Keeps the first intent, tomorrow's, for the wizard opened below.
            repeat = repeat == null ? opened : repeat;
        }
        // Opened with the repeat extra, the wizard skips to the final sheet, which is filled from
        // the stored project.
        AddProjectMain wizard = Robolectric.buildActivity(AddProjectMain.class, repeat).setup().get();
        idle();
        assertTrue(step(wizard) instanceof FinalSheetPreviewFrag);
        assertEquals("Godown loading", text(wizard, R.id.txt_name_your_project));
        // The project's stored maximum budget of 1200, stored 3 workers (2 karigars and 1 helper),
        // and naka 21 appear as shown.
        assertEquals("₹ 1200", text(wizard, R.id.txt_roster_amount));
        assertEquals("3", text(wizard, R.id.txt_total_worker_no));
        assertEquals("Dadar Naka..", text(wizard, R.id.txt_pickpoint));

        click(wizard, R.id.img_edit_worker); // a karigar packer more, at the lowest pay
        assertEquals("Packer", rowText(wizard, R.id.recycle_list_view, 2, R.id.txt_job_name));
        // The add button here is the karigar one, so the packer line gets role 4 at the lowest
        // pay, 300-350.
        tap(wizard, R.id.recycle_list_view, 2, R.id.img_main_add);
        click(wizard, R.id.btn_save);
        click(wizard, R.id.btn_save);
        assertEquals("4", text(wizard, R.id.txt_total_worker_no));
        click(wizard, R.id.btn_submit);
        locate(wizard);
        extrasDialog().findViewById(R.id.btn_submit).performClick(); // no extras
        dialog(wizard, "ProjectRequirementSubmitDialog").getView().findViewById(R.id.btn_back_project).performClick();
        nextIntent(wizard, EmployerDashboardActivity.class);
        // The resubmitted order is read back as the next project id after the stored one, e.g. 5 →
        // 6.
        JsonObject again = details(String.valueOf(Integer.parseInt(projectId) + 1));
        assertEquals("Godown loading", again.get("projects_name").getAsString());
        // The old lines are kept and the new karigar packer line is added under sub-skill 203.
        assertEquals("201 4 2 450 500|201 5 1 300 350|203 4 1 300 350|", requirements(again));
    }

    @Test
    public void preferencesFromSettingsAreSavedOnTheServerAndOrderTheWizardsPriorities() {
        addProjectOnServer();
        EmployerDashboardActivity dashboard = dashboard();
        click(dashboard, R.id.action_menu);
        click(dashboard, R.id.preferences);
        SettingsFragment settings = (SettingsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        EmployerPreferencesDialog prefs = (EmployerPreferencesDialog) settings.getChildFragmentManager().findFragmentByTag("EmployerPreferencesDialog");
        View sheet = prefs.getView();
        ((SeekBar) sheet.findViewById(R.id.rating_seek_bar)).setProgress(7);
        assertEquals("3.5", ((TextView) sheet.findViewById(R.id.startRating)).getText().toString());
        // Dragging row 2 to the top turns priorities 1,2,3,4 into 3,1,2,4.
        drag(sheet.findViewById(R.id.recycle_list_view), 2, 0); // "Distance from site" first
        sheet.findViewById(R.id.save_priorities).performClick();
        // The save reaches the server asynchronously, so the test polls until preferences are
        // stored for this employer.
        TestSupport.waitFor("the saved preferences", () -> server.employerPreferences(employer.getUserId()) != null);
        assertEquals("3.5 [3, 1, 2, 4]", server.employerPreferences(employer.getUserId()));

        click(dashboard, R.id.action_order);
        click(dashboard, R.id.btn_new_order);
        AddProjectMain wizard = next(dashboard, AddProjectMain.class);
        type(wizard, R.id.edit_project_name, "Kitchen");
        // Row 2 of the categories, then the manager step, then the priority step, which lists the
        // priorities in the saved order.
        tap(wizard, R.id.add_project_rv, 2, R.id.add_project_view);
        forward(wizard);
        type(wizard, R.id.edt_name, "Asha");
        type(wizard, R.id.edt_mobile, "9123456781");
        forward(wizard);
        assertTrue(step(wizard) instanceof SetWorkPriorityFrag);
        assertEquals("Distance from site", rowText(wizard, R.id.recycle_list_view, 0, R.id.txt_question));
    }

    // ---- the rules and error paths

    @Test
    public void theWizardRefusesAnEmptyNameAShortMobileNoWorkersAndSubmittingWithoutANaka() {
        launch();
        AddProjectMain wizard = Robolectric.buildActivity(AddProjectMain.class).setup().get();
        idle();
        // Forward with an empty name and no category: the name field shows an error and a snackbar
        // asks for a category.
        forward(wizard);
        assertEquals("add project name", ((EditText) wizard.findViewById(R.id.edit_project_name)).getError().toString());
        assertEquals("Select Category", snackbar(wizard));
        type(wizard, R.id.edit_project_name, "Shed");
        tap(wizard, R.id.add_project_rv, 0, R.id.add_project_view);
        forward(wizard);
        type(wizard, R.id.edt_name, "Ravi");
        // A five-digit mobile number is refused with the ten-digit alert on the field.
        type(wizard, R.id.edt_mobile, "98765");
        forward(wizard);
        assertEquals(wizard.getString(R.string.mobile_number_alert_10), ((EditText) wizard.findViewById(R.id.edt_mobile)).getError().toString());
        type(wizard, R.id.edt_mobile, "9876543210");
        // Three forwards pass the manager and priority steps, and then stop at the worker count
        // because no worker is chosen.
        forward(wizard);
        forward(wizard);
        forward(wizard);
        assertTrue(step(wizard) instanceof SetWorkerCountFrag);
        assertEquals(wizard.getString(R.string.select_worker_count), snackbar(wizard));
        tap(wizard, R.id.recycle_list_view, 0, R.id.img_helper_add);
        // With one helper chosen, the count step and the pay step pass; the availability step then
        // takes row 0.
        forward(wizard);
        forward(wizard);
        tap(wizard, R.id.avail_project_rv, 0, R.id.txt_availability);
        forward(wizard);
        // The pickup step refuses to move on while no naka is chosen.
        forward(wizard);
        assertTrue(step(wizard) instanceof SetupPickUpNakaFrag);
        assertEquals(wizard.getString(R.string.selectPickPoints), snackbar(wizard));
        // Naka 0 of the second city lets the wizard reach the final sheet.
        tapNaka(wizard, 1, 0);
        forward(wizard);
        click(wizard, R.id.img_edit_pickpoint);
        tapNaka(wizard, 1, 0); // the only naka taken off again
        click(wizard, R.id.btn_save);
        assertTrue(step(wizard) instanceof FinalSheetPreviewFrag);
        // With no naka left, the pickup label is just "..".
        assertEquals("..", text(wizard, R.id.txt_pickpoint));
        click(wizard, R.id.btn_submit);
        for (Intent started; (started = shadowOf(wizard).getNextStartedActivity()) != null; ) { // no location asked: nothing sent
            assertFalse(started.getComponent().getClassName().equals(LocationPermissionActivity.class.getName()));
        }
        // The wizard stays open and the server lists no project, so the submit with no naka went
        // nowhere.
        assertFalse(wizard.isFinishing());
        assertEquals(0, projectList().size());
    }

    // ---- helpers: the app's screens

    /** Launches the app as the phone does and returns the screen the splash opens. */
    private Intent launch() {
        // The launcher intent is the one the home screen would start for the app.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Clears earlier starts, so the first start logged after the splash is the screen it
        // opens.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Moves the main looper's clock three seconds ahead, so work the splash screen posts with
        // a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final variables.
        TestSupport.waitFor("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dashboard as the splash opens it for an employer with a project, its projects listed. */
    private EmployerDashboardActivity dashboard() {
        Intent first = launch();
        assertEquals(EmployerDashboardActivity.class.getName(), first.getComponent().getClassName());
        EmployerDashboardActivity dashboard = Robolectric.buildActivity(EmployerDashboardActivity.class, first).setup().get();
        // The dashboard asks for the location when it opens, and its projects list gets an adapter
        // only after that.
        locate(dashboard);
        TestSupport.waitFor("the projects", () -> ((RecyclerView) dashboard.findViewById(R.id.my_project_rv)).getAdapter() != null);
        return dashboard;
    }

    /** The repeat-order offer as the pickup tab shows it on the project's last day. */
    private WorkerMakeOrderkFragment repeatOffer(FragmentActivity host, String projectId) {
        Bundle args = new Bundle();
        // is_last_date "1" makes the offer show as it does on the project's last day; Gson builds
        // the parcelable model from JSON.
        args.putParcelable("PROJECT_AVAILABLE_KEY", new Gson().fromJson(
                "{\"project_id\":\"" + projectId + "\",\"is_last_date\":\"1\"}", NakaWorkerResponse.class));
        WorkerMakeOrderkFragment order = WorkerMakeOrderkFragment.newInstance(args);
        // Shown through the host's fragment manager, then idled so the fragment's view exists when
        // the caller clicks on it.
        order.show(host.getSupportFragmentManager(), "WorkerMakeOrderkFragment");
        idle();
        return order;
    }

    /** Answers the location screen the host opened: permission held, a fix comes. */
    private void locate(Activity host) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Waits for a start-for-result of the location screen; other result starts met while
        // polling are consumed and passed over.
        TestSupport.waitFor("the location screen", () -> (request[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && request[0].intent.getComponent().getClassName().equals(LocationPermissionActivity.class.getName()));
        // The same start is also in the plain start log; consuming it there keeps a later
        // nextIntent for this screen from finding it.
        nextIntent(host, LocationPermissionActivity.class);
        // Granted before the screen is built, so the screen finds permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<LocationPermissionActivity> controller = Robolectric.buildActivity(LocationPermissionActivity.class, request[0].intent).setup();
        LocationPermissionActivity screen = controller.get();
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The fix goes through both network and GPS providers, so it reaches whichever one the
        // screen listens on.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(18.5204);
            fix.setLongitude(73.8567);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        TestSupport.waitFor("the location", screen::isFinishing);
        controller.pause().stop().destroy(); // finished: the system ends it
        // Hands the host the screen's result code and data as its onActivityResult, then runs
        // whatever that posts.
        shadowOf(host).receiveResult(request[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private Dialog extrasDialog() {
        // Polls for the latest dialog that is showing and whose facilities list has an adapter;
        // earlier dialogs that are closed are ignored.
        TestSupport.waitFor("the extras", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.recycler_facilities);
            return list != null && list.getAdapter() != null;
        });
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private DialogFragment dialog(FragmentActivity host, String tag) {
        // The dialog is added asynchronously, so the test polls for its tag and then idles so its
        // view is created.
        TestSupport.waitFor(tag, () -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the activity from the next logged start of that class, then idles so its first
        // posted work runs.
        T opened = Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
        idle();
        return opened;
    }

    /** The next start of this screen (the starts are logged process-wide: earlier ones are passed over). */
    private static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        // Polls the host's start log; entries of other classes are consumed and dropped until one
        // matches.
        TestSupport.waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    private static Fragment step(AddProjectMain wizard) {
        // The wizard shows each step as the fragment in its container, so this is the current
        // step.
        return wizard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void forward(AddProjectMain wizard) {
        click(wizard, R.id.front_btn_layout);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idled after every click so a step change or a dialog is in place before the next action.
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view of a row of the list shown on the screen. */
    private static void tap(Activity a, int list, int row, int view) {
        tap(a.findViewById(list), row, view);
    }

    private static void tap(RecyclerView list, int row, int view) {
        shown(list, row).findViewById(view).performClick();
        idle();
    }

    private static String rowText(Activity a, int list, int row, int view) {
        return ((TextView) shown(a.findViewById(list), row).findViewById(view)).getText().toString();
    }

    /** The row, scrolled into view as the user does. */
    private static View shown(RecyclerView list, int row) {
        // Scrolling and idling lay out the row, because a view holder is found only for a row that
        // is laid out.
        idle();
        list.scrollToPosition(row);
        idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Taps a naka of a city in the pickup list. */
    private static void tapNaka(Activity a, int city, int naka) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the cities open
        // Each city row holds its own naka list; the tap goes to one naka row of that inner list.
        tap(shown(a.findViewById(R.id.recycle_list_view), city).findViewById(R.id.recycle_naka_list_view), naka, R.id.layout_view);
    }

    /** Drags a row of the priority list on the screen by its handle, as a finger does. */
    private static void drag(AddProjectMain wizard, int from, int to) {
        drag(wizard.findViewById(R.id.recycle_list_view), from, to);
    }

    private static void drag(RecyclerView list, int from, int to) {
        idle();
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        // Touch starts at the row's centre; the move ends half a row beyond the target's centre in
        // the direction of travel, e.g. going up from row 1 to row 0 it ends half a row above row
        // 0's centre, so the dragged row passes the target's midpoint.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float endY = target.getTop() + target.getHeight() / 2f + (to < from ? -row.getHeight() / 2f : row.getHeight() / 2f);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) { // laid out after each move, as between frames (the looper would auto-scroll forever)
            // Ten moves 20 ms apart step the finger in equal fractions of the way from y to endY.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, endY, 0));
        // One second of looper time lets the drop settle before the order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String snackbar(Activity a) {
        TextView[] message = new TextView[1];
        // Polls for the snackbar's text view, which appears asynchronously.
        TestSupport.waitFor("the snackbar", () -> (message[0] = a.findViewById(com.google.android.material.R.id.snackbar_text)) != null);
        String shown = message[0].getText().toString();
        // Five seconds of looper time let the snackbar dismiss, so a later call finds the next one
        // and not this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // it goes away
        return shown;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers: the server

    /** A project added through the server's own call, as the wizard submits it; returns its id. */
    private String addProjectOnServer() {
        // One sub-skill 201 with 2 karigars (role 4, 450-500) and 1 helper (role 5, 300-350),
        // budget 1200, naka 21 in city 2, tomorrow's availability id 1.
        JsonObject p = new Gson().fromJson("{\"projects_name\":\"Godown loading\",\"category_id\":\"2\","
                + "\"manager_name\":\"Ravi\",\"manager_mobile_no\":\"9123456780\",\"maximum_budget\":\"1200\","
                + "\"latitude\":\"19.0\",\"longitude\":\"72.8\",\"priorities\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"}],"
                + "\"select_number_of_workers\":[{\"id\":\"201\",\"workers\":[{\"role_id\":\"4\",\"number_of_employee_required\":\"2\","
                + "\"min_pay_scale\":\"450\",\"max_pay_scale\":\"500\"},{\"role_id\":\"5\",\"number_of_employee_required\":\"1\","
                + "\"min_pay_scale\":\"300\",\"max_pay_scale\":\"350\"}]}],\"availabilities\":[{\"id\":\"1\"}],"
                + "\"pick_up_points\":[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]}", JsonObject.class);
        p.addProperty("user_id", employer.getUserId());
        String id = TestSupport.post(employer.getToken(), "add-manager-project", p).getAsJsonObject("data").get("projects_id").getAsString();
        // Refreshes the session with the server's details, so the splash screen routes to the
        // dashboard.
        logInAgain();
        return id;
    }

    /** The session as a new log-in leaves it, with the user's details from the server. */
    private void logInAgain() {
        // Fetched from the server and turned into UserDetails with Gson; this replaces the field
        // used by later calls.
        employer = new Gson().fromJson(TestSupport.call("get-user-details", "user_id", employer.getUserId())
                .get("user_details"), UserDetails.class);
        TestSupport.logIn(employer);
    }

    private JsonArray projectList() {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", employer.getUserId());
        // The reply groups the projects, each group holding a project_list.
        return TestSupport.post(employer.getToken(), "get-employer-project-list", body).getAsJsonArray("data");
    }

    private String onlyProjectId() {
        JsonArray groups = projectList();
        // Exactly one group is required; the id comes from the first project in it.
        assertEquals(1, groups.size());
        return groups.get(0).getAsJsonObject().getAsJsonArray("project_list").get(0).getAsJsonObject().get("project_id").getAsString();
    }

    private JsonObject details(String projectId) {
        JsonObject body = new JsonObject();
        body.addProperty("project_id", projectId);
        return TestSupport.post(employer.getToken(), "get-project-details-by-project-id", body).getAsJsonObject("data");
    }

    /** "sub-skill role count min max|" for each requirement of a project's details. */
    private static String requirements(JsonObject project) {
        StringBuilder out = new StringBuilder();
        // For each sub-skill and each worker line, e.g. sub-skill 201 with role 4, 2 workers and
        // pay 450-500, appends "201 4 2 450 500|".
        project.getAsJsonArray("select_number_of_workers").forEach(s -> s.getAsJsonObject().getAsJsonArray("workers").forEach(w -> {
            JsonObject q = w.getAsJsonObject();
            out.append(s.getAsJsonObject().get("id").getAsString()).append(' ').append(q.get("role_id").getAsString()).append(' ')
                    .append(q.get("number_of_employee_required").getAsString()).append(' ').append(q.get("min_pay_scale").getAsString())
                    .append(' ').append(q.get("max_pay_scale").getAsString()).append('|');
        }));
        return out.toString();
    }

    private static String ids(JsonArray items, String key) {
        JsonArray out = new JsonArray();
        // Copies each item's value for the key into a JSON array, so the result reads like
        // ["2","1"], with quotes included.
        items.forEach(e -> out.add(e.getAsJsonObject().get(key)));
        return out.toString();
    }

}
