/*
 * Robolectric tests that drive the worker's NGO registration screens against a fresh test server
 * and then read the server's saved data back to check them. setUp gives each test one registered,
 * logged-in worker with the config loaded. The step helpers chain in order: signUpEndsOnTheChoice,
 * chooseTheNgo, documents, personalDetails, the skills and job helpers, residence and
 * backToTheWelcome. They share the flow, flowScreen, signUpHost, choiceIntent and choiceScreen
 * fields, so a helper works only after the helper that sets those fields has run. Results are
 * checked through stored() and profile(), and the last three tests cover back navigation and the
 * checks each step makes on its input.
 */
package com.soldelor.bandhu.ngo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs.AjivikaProgressDialog;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.CurrentResidenceFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.DocsUserHasFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExisitingJobContractWageDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExisitingJobOnRollDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExistingJobFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.HaveExstingJobFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.MoreDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.UserSelectedAadharFragment;
import com.soldelor.bandhu.Activities.NGOFlow.NgoORBandhuRegActivity;
import com.soldelor.bandhu.Activities.NGOFlow.ProgressManagerActivity;
import com.soldelor.bandhu.Fragment.WelcomeBackFragment;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.BandhuDatePicker;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** The NGO ("Ajivika") registration: at the end of a worker's sign-up, its edit from settings, and its mistakes. */
@RunWith(RobolectricTestRunner.class)
public class NgoRegistrationTest {

    /**
     * Used to build intents and to read string resources for comparison with the toasts shown.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private UserDetails worker;
    private SessionManager<UserDetails> session;
    /**
     * Set by chooseTheNgo, or built directly in the settings edit test; every UI helper such as
     * tap, type, text and pick reads views from it.
     */
    private ProgressManagerActivity flow;
    /**
     * Only chooseTheNgo sets this controller, so recreating the flow in
     * jobStepsRefuseWhatIsMissing depends on that helper having run first.
     */
    private ActivityController<ProgressManagerActivity> flowScreen;
    /**
     * signUpHost, choiceIntent and choiceScreen are kept by signUpEndsOnTheChoice so that
     * backToTheWelcome can later pass the choice's result back to the sign-up screen.
     */
    private LoginSignUpMain signUpHost;
    private Intent choiceIntent;
    private ActivityController<NgoORBandhuRegActivity> choiceScreen;

    @Before
    public void setUp() {
        // a spinner tells its listener of a new selection once, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The server is reset before the user is registered, so ids returned by the server, such
        // as the details id 1 asserted in the edit test, start from a known state.
        TestSupport.freshServer();
        TestSupport.startProcess();
        worker = TestSupport.registeredUser("worker", "9876500011", "Ramu");
        session = TestSupport.logIn(worker);
        // The English config is fetched and stored in the session before any screen is built.
        session.setConfigDetails(new Gson().fromJson(TestSupport.call("get-config-details", "language_code", "en"),
                ConfigResponseDetails.class));
    }

    @After
    public void tearDown() {
        // Static and shared state outlives a test: isWorker is set true by signUpEndsOnTheChoice,
        // and the dialog and date picker holders are reached through shared instances, so anything
        // they still show is closed here.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        LoginSignUpMain.isWorker = false;
        AjivikaProgressDialog.instance().Dismiss();
        BandhuDialogProvider.getInstance().DismissDialog();
        BandhuDatePicker.getInstance().DismissDatePicker();
    }

    // ---- driving

    private static void idle() {
        // Runs only the main-looper tasks that are due now; delayed tasks need idleFor, as used
        // after the config reply and between the job questions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds this view (the step dialogs, yes/no questions, confirmations). */
    private static Dialog dialogWith(int viewId) {
        // The list can still hold dismissed dialogs, hence the isShowing check; searching from the
        // newest means a dialog shown on top of another wins. Returns null when none matches,
        // which lets waitFor poll on it.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Idles first so that a dialog opened by the previous tap is showing, and idles again
     * afterwards so that the click's posted work runs before the next assertion.
     */
    private static void tapInDialog(int viewId) {
        idle();
        Dialog d = dialogWith(viewId);
        assertNotNull("a dialog with view " + viewId, d);
        d.findViewById(viewId).performClick();
        idle();
    }

    /**
     * The last fragment in the manager's list is treated as the step on screen. With no fragments,
     * get(-1) throws rather than returning null.
     */
    private Fragment current() {
        idle();
        List<Fragment> fragments = flow.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private void tap(int viewId) {
        idle();
        flow.findViewById(viewId).performClick();
        idle();
    }

    /**
     * setText fires any text watchers synchronously, so no idle is needed here; the next tap idles
     * anyway.
     */
    private void type(int viewId, String text) {
        ((EditText) flow.findViewById(viewId)).setText(text);
    }

    private String text(int viewId) {
        return ((TextView) flow.findViewById(viewId)).getText().toString();
    }

    /** Taps the item of a list at this position, on its view that takes the tap. */
    private void pick(int listId, int position, int tapId) {
        pickIn(flow.findViewById(listId), position, tapId);
    }

    /**
     * Scrolling alone does not bind the item, so the list is measured with AT_MOST 2000 on both
     * axes and laid out by hand; otherwise findViewHolderForAdapterPosition can return null and
     * the assertion below fails.
     */
    private static void pickIn(RecyclerView list, int position, int tapId) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        holder.itemView.findViewById(tapId).performClick();
        idle();
    }

    /**
     * Spinner items can arrive from the server after the screen opens, so this first waits until
     * an item equal to name is present. Every matching index is selected, so with duplicate names
     * the last one wins. Items are compared with equals, so they must be strings.
     */
    private void choose(int spinnerId, String name) {
        Spinner spinner = flow.findViewById(spinnerId);
        TestSupport.waitFor(name + " in the list", () -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (name.equals(spinner.getItemAtPosition(i))) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    private static String toast() {
        // Returns null if no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user picks a date of birth in the date picker. */
    private void pickBirthDate(LocalDate date) {
        // Tapping the date field is expected to open a DatePickerDialog; the cast fails otherwise.
        tap(R.id.edit_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so a date of 17 May passes month 4.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the server keeps of this worker's NGO registration (the config as the app reads it). */
    private JsonObject stored() {
        // Reads the saved data from the server instead of the screen, so assertions see only what
        // was really sent.
        return TestSupport.call("get-ngo-company-config", "user_id", worker.getUserId(), "language_code", "en");
    }

    private JsonObject profile() {
        return TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId(), "language_code", "en");
    }

    // ---- the steps

    /**
     * The end of a new worker's sign-up (the languages spoken, then the welcome step) opens the
     * choice between Bandhu and the NGO.
     */
    private NgoORBandhuRegActivity signUpEndsOnTheChoice() {
        // The sign-up screen is entered directly at ADD_MORE_DETAILS, with the worker parcelled
        // under add_edit_image2 and isWorker set as the earlier sign-up steps would leave them.
        Intent signUp = new Intent(app, LoginSignUpMain.class).putExtra("FROM_LOGIN", false).putExtra("ADD_WORKER", "ADD_WORKER");
        LoginSignUpMain main = Robolectric.buildActivity(LoginSignUpMain.class, signUp).setup().get();
        // as the sign-up form (a worker) and the profile photo step leave it for the languages step
        LoginSignUpMain.isWorker = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("add_edit_image2", worker);
        main.mBundlePass = bundle;
        main.switchFragment(LoginSignUpMain.ADD_MORE_DETAILS);
        idle();
        RecyclerView languages = main.findViewById(R.id.language_recyleView);
        TestSupport.waitFor("the languages", () -> languages.getAdapter() != null && languages.getChildCount() > 0);
        // Ticks the first language's checkbox so that the next button moves on.
        languages.getChildAt(0).findViewById(R.id.checkbox_hindi).performClick();
        main.findViewById(R.id.btn_next).performClick();
        // A one-slot array lets the polling lambda store the intent it finds, because a lambda
        // cannot assign to a local variable.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the NGO choice", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(NgoORBandhuRegActivity.class.getName(), next[0].getComponent().getClassName());
        signUpHost = main;
        choiceIntent = next[0];
        choiceScreen = Robolectric.buildActivity(NgoORBandhuRegActivity.class, next[0]).setup();
        NgoORBandhuRegActivity choice = choiceScreen.get();
        // setup() has run create, start and resume; the NGO config arrives asynchronously and is
        // seen through the session.
        TestSupport.waitFor("the NGO config", () -> session.getNGODetails() != null);
        // The config reply schedules a step 2 s later (as the validation test's comment notes), so
        // the clock is advanced past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return choice;
    }

    /** Choosing the NGO: the overview and step 1 dialogs, then the flow's first screen. */
    private Intent chooseTheNgo(NgoORBandhuRegActivity choice) {
        // The card opens the overview dialog; the first continue opens the step 1 dialog and the
        // second starts the flow.
        choice.findViewById(R.id.card_go_to_ajivika).performClick();
        tapInDialog(R.id.btn_continue);
        tapInDialog(R.id.btn_continue);
        Intent started = shadowOf(choice).getNextStartedActivity();
        assertEquals(ProgressManagerActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping the choice mirrors it going to the background; backToTheWelcome
        // later calls restart, which expects it stopped.
        choiceScreen.pause().stop();
        flowScreen = Robolectric.buildActivity(ProgressManagerActivity.class, started).setup();
        flow = flowScreen.get();
        return started;
    }

    /** Documents held (by position in the list), forward. */
    private void documents(int... positions) {
        // Each listed position is tapped once. With no positions, forward is tapped on whatever is
        // already selected, as the edit and back tests rely on.
        assertTrue(current() instanceof DocsUserHasFragment);
        for (int p : positions) {
            pick(R.id.recycler_docs, p, R.id.linear_main);
        }
        tap(R.id.img_forward);
    }

    /** Personal details, saved on the server; then the step 2 dialog opens the skills in NGO mode. */
    private Intent personalDetails(String fathersName) {
        // Picks list positions 1, 2 and 0 for caste, education and migration, then a birth date 30
        // years back, which passes the age-18 check.
        assertTrue(current() instanceof MoreDetailsFragment);
        pick(R.id.recycler_casts, 1, R.id.card_cast);
        pick(R.id.recycler_education_list, 2, R.id.card_cast);
        pick(R.id.recycler_migration_changes, 0, R.id.card_cast);
        type(R.id.edit_em_num, "9811122233");
        type(R.id.edit_migrating, "2");
        type(R.id.fathers_name, fathersName);
        flow.findViewById(R.id.radio_yes).performClick();
        pickBirthDate(LocalDate.now().minusYears(30));
        tap(R.id.img_forward);
        // The dialog appears only after the details are saved on the server, hence the wait.
        TestSupport.waitFor("the step 2 dialog", () -> dialogWith(R.id.btn_continue) != null);
        tapInDialog(R.id.btn_continue);
        Intent skills = shadowOf(flow).getNextStartedActivity();
        assertEquals(SetWorkerProfileStepOneActivity.class.getName(), skills.getComponent().getClassName());
        // The skills step must get the NGOFlow extra set to true, or it would not return to this
        // flow.
        assertTrue(skills.getBooleanExtra("NGOFlow", false));
        return skills;
    }

    /** The skills step in its NGO mode: Mason as karigar, saved; its result comes back to the flow. */
    private void skillsSaved(Intent skills) {
        // Separately built activities do not pass results to each other under Robolectric, so step
        // one is built here and its result is handed to the flow by hand at the end.
        SetWorkerProfileStepOneActivity stepOne = Robolectric.buildActivity(SetWorkerProfileStepOneActivity.class, skills).setup().get();
        pickIn(stepOne.findViewById(R.id.skills_rv), 0, R.id.add_skill_view);
        // The forward button is pressed twice with an idle in between, so the second press comes
        // after the first press's posted work has run.
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        idle();
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        TestSupport.waitFor("the skills saved", stepOne::isFinishing);
        shadowOf(flow).receiveResult(skills, shadowOf(stepOne).getResultCode(), shadowOf(stepOne).getResultIntent());
    }

    /** The skills step returns as it does once the roles are saved (result 19); then "do you have a job?". */
    private void skillsDone(Intent skills, boolean hasJob) {
        // Fakes the result that step one gives once roles are saved, code 19 with no data, so the
        // skills screen is skipped entirely.
        shadowOf(flow).receiveResult(skills, 19, null);
        haveJob(hasJob);
    }

    private void haveJob(boolean hasJob) {
        // The continue tap dismisses the dialog this step shows on arrival, before the yes or no
        // choice can be tapped.
        assertTrue(current() instanceof HaveExstingJobFragment);
        tapInDialog(R.id.btn_continue);
        tap(hasJob ? R.id.linear_yes : R.id.linear_n0);
        // The next fragment appears after asynchronous work, so the step is polled until it
        // changes.
        TestSupport.waitFor("the next step", () -> !(current() instanceof HaveExstingJobFragment));
    }

    /** The job's basics: employment type (0 on roll, 1 contract), paid by company, by bank, income; the two questions. */
    private void jobBasics(int employmentType, boolean liveWhereWork, boolean inCityOfWork) {
        // Position 0 of the employment types is saved as employment_type_id 1, as the first test
        // asserts.
        assertTrue(current() instanceof ExistingJobFragment);
        pick(R.id.reycler_employment_type, employmentType, R.id.card_cast);
        pick(R.id.recycler_paid_by, 0, R.id.card_cast);
        pick(R.id.recycler_mode_of_payment, 1, R.id.card_cast);
        type(R.id.edit_monthly_income, "12000");
        tap(R.id.img_forward);
        tapInDialog(liveWhereWork ? R.id.linear_yes : R.id.linear_no);
        // Advances the clock 600 ms so that the second question, shown after a delay, is on screen
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapInDialog(inCityOfWork ? R.id.linear_yes : R.id.linear_no);
    }

    /** State, district and taluka from the server. */
    private void workPlace() {
        // The order matters: each list is expected to fill only after the level above it is
        // chosen, and choose waits for it. Mulshi is saved as taluka id 1002.
        choose(R.id.spinner_company_state, "Maharashtra");
        choose(R.id.spinn_company_district, "Pune");
        choose(R.id.spinn_company_taluka, "Mulshi");
    }

    /** Current residence (by position in the list shown), addresses, saved on the server; the finish dialog. */
    private void residence(int position) {
        // In the tests the residence saved is the picked position plus one: position 2 gives type
        // "3" and position 1 gives "2".
        assertTrue(current() instanceof CurrentResidenceFragment);
        pick(R.id.residence_lists, position, R.id.image_frame);
        type(R.id.edit_add_1, "Room 4, Shivaji chawl");
        type(R.id.edit_add_2, "Kothrud");
        type(R.id.edit_pin, "411038");
        tap(R.id.img_forward);
        TestSupport.waitFor("the finish dialog", () -> dialogWith(R.id.linear_finish) != null);
        tapInDialog(R.id.btn_continue);
    }

    /**
     * The flow's result goes back through the choice, restarted as a phone does (reloading the NGO
     * config), to the sign-up, which shows its welcome.
     */
    private void backToTheWelcome(Intent flowIntent, NgoORBandhuRegActivity choice) {
        // Clearing the NGO details first lets the wait below see the reloaded config arrive
        // instead of the old one.
        assertTrue(flow.isFinishing());
        session.setNGODetails(null); // to see the reloaded config arrive
        choiceScreen.restart();
        // The choice is restarted from stopped before it is given the flow's result; on that
        // result it finishes itself.
        shadowOf(choice).receiveResult(flowIntent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        assertTrue(choice.isFinishing());
        choiceScreen.resume().pause().stop().destroy();
        TestSupport.waitFor("the NGO config reloaded", () -> session.getNGODetails() != null);
        // Advancing 3 s runs the reload reply's delayed task before the choice's result reaches
        // the sign-up screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the reply's delayed task
        shadowOf(signUpHost).receiveResult(choiceIntent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        idle();
        assertNotNull(signUpHost.getSupportFragmentManager().findFragmentByTag("WelcomeBackFragment"));
    }

    // ---- jobs

    @Test
    public void newWorkerWithAnOnRollJobRegistersWithTheNgo() {
        // Full path with a job: the documents at positions 0 and 2, on roll, living where the
        // worker works, not now in the city of work, one facility, residence position 2.
        NgoORBandhuRegActivity choice = signUpEndsOnTheChoice();
        Intent flowIntent = chooseTheNgo(choice);
        documents(0, 2);
        // Only the run that picks position 2 reaches the Aadhaar step; the runs that pick 0, 1 or
        // 3 go straight to personal details.
        assertTrue(current() instanceof UserSelectedAadharFragment);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.btn_verify_aadhar).getVisibility());
        tap(R.id.img_forward);
        skillsSaved(personalDetails("Shankar"));
        haveJob(true);
        jobBasics(0, true, false);
        assertTrue(current() instanceof ExisitingJobOnRollDetailsFragment);
        type(R.id.edit_company_name, "Sahyadri Builders");
        type(R.id.edit_company_address, "Baner Road, Pune");
        type(R.id.edit_manager_name, "Mr Patil");
        type(R.id.edit_contact_number, "9822001122");
        workPlace();
        pick(R.id.recycler_facilities, 1, R.id.card_cast);
        tap(R.id.img_forward);
        residence(2);
        // Result code 100 is set when the finish dialog's continue is tapped at the end of the job
        // path.
        assertEquals(100, shadowOf(flow).getResultCode());
        backToTheWelcome(flowIntent, choice);

        JsonObject data = stored();
        JsonObject company = data.getAsJsonArray("ngo_company").get(0).getAsJsonObject();
        assertEquals("Shankar", company.get("fathers_name").getAsString());
        assertEquals(1, company.get("is_existing_job").getAsInt());
        assertEquals(1, data.getAsJsonArray("ngo_document").get(2).getAsJsonObject().get("is_selected").getAsInt());
        JsonObject job = data.getAsJsonArray("existing_job_details").get(0).getAsJsonObject();
        // List position 0 is saved as id 1; facility position 1 is saved as id "2".
        assertEquals(1, job.get("employment_type_id").getAsInt());
        assertEquals("Sahyadri Builders", job.get("company_name").getAsString());
        assertEquals("1002", job.get("company_taluak_id").getAsString());
        assertEquals(1, job.get("live_work_in_same_place").getAsInt());
        assertEquals(0, job.get("currently_in_city_of_work").getAsInt());
        assertEquals("[\"2\"]", job.get("ngo_company_user_facility_ids").toString());
        assertEquals("3", job.get("current_residences_type_id").getAsString());
        assertEquals(1, profile().getAsJsonArray("skills").size());
    }

    @Test
    public void newWorkerWithoutAJobGoesOnToAvailabilityAndNakas() {
        // Path with no job: after the residence, the flow opens the availability and nakas step
        // instead of finishing.
        NgoORBandhuRegActivity choice = signUpEndsOnTheChoice();
        Intent flowIntent = chooseTheNgo(choice);
        documents(0, 1);
        skillsDone(personalDetails("Shankar"), false);
        RecyclerView residences = flow.findViewById(R.id.residence_lists);
        // Without a job only two residence types are offered, while the job tests pick positions 2
        // and 3.
        assertEquals(2, residences.getAdapter().getItemCount());
        residence(1);
        // The flow stays open here; it finishes only after the availability step's result comes
        // back.
        Intent availability = shadowOf(flow).getNextStartedActivity();
        assertEquals(SetWorkerProfileStepTwoActivity.class.getName(), availability.getComponent().getClassName());
        assertTrue(availability.getBooleanExtra("NGOFlow", false));
        // availability (tomorrow) and a naka, saved; the step's result comes back to the flow
        SetWorkerProfileStepTwoActivity stepTwo = Robolectric.buildActivity(SetWorkerProfileStepTwoActivity.class, availability).setup().get();
        // Position 1 of the availability list is tomorrow; forward then moves on to the nakas
        // list.
        pickIn(stepTwo.findViewById(R.id.rv_choose_availability), 1, R.id.txt_availability);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        TestSupport.waitFor("the nakas step", () -> stepTwo.findViewById(R.id.recycle_list_view) != null);
        idle();
        RecyclerView cities = stepTwo.findViewById(R.id.recycle_list_view);
        // Nakas are in a list nested inside each city's row; this picks the second naka of the
        // first city.
        pickIn(cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_naka_list_view), 1, R.id.layout_view);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        TestSupport.waitFor("the nakas saved", stepTwo::isFinishing);
        shadowOf(flow).receiveResult(availability, shadowOf(stepTwo).getResultCode(), shadowOf(stepTwo).getResultIntent());
        // The flow's result becomes 100 only after the availability step has returned.
        assertEquals(100, shadowOf(flow).getResultCode());
        backToTheWelcome(flowIntent, choice);

        JsonObject data = stored();
        assertEquals(0, data.getAsJsonArray("ngo_company").get(0).getAsJsonObject().get("is_existing_job").getAsInt());
        JsonObject home = data.getAsJsonArray("existing_job_details").get(0).getAsJsonObject();
        // With no job the entry still exists, holding employment type 0 and the home address.
        assertEquals(0, home.get("employment_type_id").getAsInt());
        assertEquals("2", home.get("current_residences_type_id").getAsString());
        assertEquals("Kothrud", home.get("address_line2").getAsString());
        assertEquals(1, profile().getAsJsonArray("pickup_points").size());
    }

    /** A worker registered with the NGO earlier (on roll at Sahyadri Builders, Mulshi), through the server's calls. */
    private void registeredWithTheNgo() {
        // The first reply's details id is passed to the next two calls, linking the job record to
        // the user's details.
        String id = worker.getUserId();
        String details = TestSupport.call("set-ngo-company-user-details", "user_id", id, "ngo_companies_id", "1",
                "ngo_user_dtl_id", "0", "user_document_ids[]", "1", "user_document_ids[]", "3", "cast_categories_id", "2",
                "education_type_id", "3", "migration_type_id", "1", "family_member_migrate", "2", "family_members_under_5", "1",
                "fathers_name", "Shankar", "date_of_birth", "1990/05/17", "emergency_phone", "9811122233")
                .get("ngo_company_user_details_id").getAsString();
        TestSupport.call("update-ngo-company-user-details", "ngo_company_user_details_id", details, "is_existing_job", "true");
        TestSupport.call("set-existing-job-details", "user_id", id, "ngo_company_user_details_id", details,
                "existing_job_details_id", "0", "is_existing_job", "1", "employment_type_id", "1", "month_income", "12000",
                "paid_by", "company", "mode_of_payment", "bank", "live_work_in_same_place", "1", "currently_in_city_of_work", "0",
                "company_name", "Sahyadri Builders", "company_address", "Baner Road, Pune", "company_state_id", "1",
                "company_district_id", "101", "company_taluak_id", "1002", "manager_name", "Mr Patil",
                "manager_contact_number", "9822001122", "ngo_company_user_facility_ids[]", "2",
                "current_residences_type_id", "3", "address_line1", "Room 4, Shivaji chawl", "address_line2", "Kothrud");
    }

    @Test
    public void workerEditsTheNgoDetailsFromSettings() {
        // Seeds the same data the first test saves through the screens, with birth date
        // 1990/05/17, so the edit screens can be checked for prefilled values.
        registeredWithTheNgo();
        // the worker's profile as the dashboard keeps it once the worker set it up
        session.setWorkerProfileDetails(new Gson().fromJson(TestSupport.call("set-worker-skills", "user_id", worker.getUserId(),
                "skills", "[{\"sub_skill_id\":\"101\",\"role_id\":\"4\"}]", "language_code", "en"), WorkerProfileDetail.class));
        // Selecting the menu item and opening profile brings up the screen with the NGO edit
        // button.
        WorkerDashboardActivity dashboard = Robolectric.buildActivity(WorkerDashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation_menu)).setSelectedItemId(R.id.action_menu);
        idle();
        dashboard.findViewById(R.id.profile).performClick();
        idle();
        // the profile's cancel leads back to the settings list
        dashboard.findViewById(R.id.img_cancel).performClick();
        idle();
        // Once the profile is closed, its cancel view has left the hierarchy.
        assertNull(dashboard.findViewById(R.id.img_cancel));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.linear_has_permission).getVisibility());
        dashboard.findViewById(R.id.profile).performClick();
        idle();
        dashboard.findViewById(R.id.btn_edit_ngo_details).performClick();
        Intent edit = null;
        // Drains every started intent and keeps the last one that targets the choice screen,
        // because the dashboard can start others first.
        for (Intent i; (i = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            edit = i.getComponent().getClassName().equals(NgoORBandhuRegActivity.class.getName()) ? i : edit;
        }
        assertNotNull(edit);
        NgoORBandhuRegActivity choice = Robolectric.buildActivity(NgoORBandhuRegActivity.class, edit).setup().get();
        TestSupport.waitFor("the NGO config", () -> session.getNGODetails() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // When editing, the choice finishes itself once the config arrives and starts the flow
        // directly, without dialogs.
        assertTrue(choice.isFinishing());
        flow = Robolectric.buildActivity(ProgressManagerActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();

        // No documents are tapped, so the saved selection is kept; personal details are asserted
        // only after a second forward.
        documents();
        tap(R.id.img_forward);
        assertTrue(current() instanceof MoreDetailsFragment);
        // The saved birth date, the income, the company and the address are prefilled from the
        // server.
        assertEquals("1990/05/17", text(R.id.edit_dob));
        type(R.id.fathers_name, "Shankar Rao");
        tap(R.id.img_forward);
        TestSupport.waitFor("the step 2 dialog", () -> dialogWith(R.id.btn_continue) != null);
        tapInDialog(R.id.btn_continue);
        skillsDone(shadowOf(flow).getNextStartedActivity(), true);
        assertEquals("12000", text(R.id.edit_monthly_income));
        type(R.id.edit_monthly_income, "14000");
        tap(R.id.img_forward);
        tapInDialog(R.id.linear_yes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapInDialog(R.id.linear_no);
        assertTrue(current() instanceof ExisitingJobOnRollDetailsFragment);
        assertEquals("Sahyadri Builders", text(R.id.edit_company_name));
        Spinner taluka = flow.findViewById(R.id.spinn_company_taluka);
        // The taluka is selected only after the spinner lists load, hence the wait.
        TestSupport.waitFor("the saved taluka", () -> "Mulshi".equals(taluka.getSelectedItem()));
        assertEquals("Pune", ((Spinner) flow.findViewById(R.id.spinn_company_district)).getSelectedItem());
        tap(R.id.img_forward);
        assertTrue(current() instanceof CurrentResidenceFragment);
        assertEquals("Kothrud", text(R.id.edit_add_2));
        tap(R.id.img_forward);
        // Only the finish dialog's appearance is awaited, because the edits are already saved on
        // the server by then.
        TestSupport.waitFor("the finish dialog", () -> dialogWith(R.id.linear_finish) != null);

        JsonObject data = stored();
        // One entry, with the existing ids 1, shows that the edit updated the saved records
        // instead of adding new ones.
        assertEquals(1, data.getAsJsonArray("ngo_company").size());
        JsonObject company = data.getAsJsonArray("ngo_company").get(0).getAsJsonObject();
        assertEquals("Shankar Rao", company.get("fathers_name").getAsString());
        assertEquals(1, company.get("ngo_company_user_dtl_id").getAsInt());
        JsonObject job = data.getAsJsonArray("existing_job_details").get(0).getAsJsonObject();
        assertEquals(1, job.get("id").getAsInt());
        assertEquals("14000", job.get("month_income").getAsString());
        assertEquals("1002", job.get("company_taluak_id").getAsString());
        assertEquals("[\"2\"]", job.get("ngo_company_user_facility_ids").toString());
        assertEquals("3", job.get("current_residences_type_id").getAsString());
    }

    @Test
    public void backGoesToTheEarlierStepAndLeavingKeepsTheChoiceOpen() {
        // Covers back navigation through the steps and the leave-or-stay question on the first
        // step.
        NgoORBandhuRegActivity choice = signUpEndsOnTheChoice();
        Intent flowIntent = chooseTheNgo(choice);
        documents(0, 1);
        // From personal details, back returns to the documents; forward with the earlier selection
        // still set goes on again.
        tap(R.id.img_back);
        assertTrue(current() instanceof DocsUserHasFragment);
        documents();
        skillsDone(personalDetails("Shankar"), true);
        flow.onBackPressed();
        // Back from the job basics returns to the have-job step, which shows its dialog again.
        assertTrue(current() instanceof HaveExstingJobFragment);
        tapInDialog(R.id.btn_continue);
        flow.onBackPressed();
        // A second back from there lands on the documents, not on personal details.
        assertTrue(current() instanceof DocsUserHasFragment);

        flow.onBackPressed();
        // Back on the first step asks before leaving: no keeps the flow open, and yes through the
        // back image finishes it.
        tapInDialog(R.id.btn_action_no);
        assertFalse(flow.isFinishing());
        tap(R.id.img_back);
        tapInDialog(R.id.btn_action_yes);
        assertTrue(flow.isFinishing());
        shadowOf(choice).receiveResult(flowIntent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        // Given the result of that exit, the choice stays open so the worker can choose again.
        assertFalse(choice.isFinishing());
    }

    @Test
    public void documentsAndPersonalDetailsRefuseWhatIsMissingOrUnder18() {
        signUpEndsOnTheChoice();
        // turned while the config reply's 2 s step waits: the screen left behind takes no step
        session.setNGODetails(null);
        // The screen is recreated before the config arrives and again after it, so the 2 s step
        // from the reply must run only on the newest screen.
        choiceScreen.recreate();
        TestSupport.waitFor("the NGO config", () -> session.getNGODetails() != null);
        choiceScreen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chooseTheNgo(choiceScreen.get());
        // With no document selected, forward shows a toast and stays.
        tap(R.id.img_forward);
        assertEquals(app.getString(R.string.atleast_one_doc), toast());
        documents(3);
        assertTrue(current() instanceof MoreDetailsFragment);

        // With nothing chosen, the caste check is the first to fail.
        tap(R.id.img_forward);
        assertEquals(app.getString(R.string.aleast_one_caste), toast());
        pick(R.id.recycler_casts, 0, R.id.card_cast);
        pick(R.id.recycler_education_list, 0, R.id.card_cast);
        pick(R.id.recycler_migration_changes, 1, R.id.card_cast);
        pickBirthDate(LocalDate.now().minusYears(17));
        // A birth date 17 years back is refused with a toast and the field is left empty.
        assertEquals(app.getString(R.string.txt_age_over_18), toast());
        assertEquals("", text(R.id.edit_dob));
        tap(R.id.img_forward);
        // The empty birth date, father's name and emergency number each get an error, and the step
        // stays.
        assertNotNull(((EditText) flow.findViewById(R.id.edit_dob)).getError());
        assertNotNull(((EditText) flow.findViewById(R.id.fathers_name)).getError());
        assertNotNull(((EditText) flow.findViewById(R.id.edit_em_num)).getError());
        assertTrue(current() instanceof MoreDetailsFragment);
        // The saved entry still has details id 0, because nothing was stored.
        assertEquals(0, stored().getAsJsonArray("ngo_company").get(0).getAsJsonObject().get("ngo_company_user_dtl_id").getAsInt());
    }

    @Test
    public void jobStepsRefuseWhatIsMissing() {
        chooseTheNgo(signUpEndsOnTheChoice());
        documents(0);
        Intent skills = personalDetails("Shankar");
        // the flow made again while the skills step is open (rotated, or restored after the system ended it)
        flow = flowScreen.recreate().get();
        skillsDone(skills, true);
        // on roll chosen but no income: the worker then changes to a contract job
        pick(R.id.reycler_employment_type, 0, R.id.card_cast);
        pick(R.id.recycler_paid_by, 1, R.id.card_cast);
        pick(R.id.recycler_mode_of_payment, 0, R.id.card_cast);
        // On roll with no income entered, forward marks the income field with an error.
        tap(R.id.img_forward);
        assertNotNull(((EditText) flow.findViewById(R.id.edit_monthly_income)).getError());
        // Contract, not living where the worker works, now in the city of work: this leads to the
        // contract wage details.
        jobBasics(1, false, true);
        assertTrue(current() instanceof ExisitingJobContractWageDetailsFragment);

        type(R.id.edit_managers_name, "Mr Patil");
        type(R.id.edit_contact_number, "9822001122");
        workPlace();
        // With no facility picked, the step shows a toast and stays.
        tap(R.id.img_forward);
        assertEquals(app.getString(R.string.txt_continue_with_one_facility), toast());
        assertTrue(current() instanceof ExisitingJobContractWageDetailsFragment);
        pick(R.id.recycler_facilities, 0, R.id.card_cast);
        tap(R.id.img_forward);

        assertTrue(current() instanceof CurrentResidenceFragment);
        // Position 3 with the addresses left empty gives an error on the first address line.
        pick(R.id.residence_lists, 3, R.id.image_frame);
        tap(R.id.img_forward);
        assertNotNull(((EditText) flow.findViewById(R.id.edit_add_1)).getError());
        // Nothing failed validation was saved, so the server holds no job details.
        assertTrue(stored().getAsJsonArray("existing_job_details").isEmpty());
    }
}
