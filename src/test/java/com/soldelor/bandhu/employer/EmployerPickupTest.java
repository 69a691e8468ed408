/*
 * Drives the employer's screens end to end under Robolectric against the test server that
 * TestSupport prepares. Each test first builds its projects, workers, applications and job status
 * changes through direct server calls, then opens the real activities and taps their views.
 * Robolectric only records the activities an app starts, so the helpers take each recorded intent,
 * build that activity themselves and hand its result back to the caller. The screen helpers share
 * the dashboard controller in shown. They rely on idling or advancing the main looper and on
 * TestSupport.waitFor polling until a view, dialog or server value appears.
 */
package com.soldelor.bandhu.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.EmployerTaskActivity;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.fragments.EmpMyProjectsFragments;
import com.soldelor.bandhu.Employer.fragments.WorkerPickupDetailsFragment;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.activities.CommitedJobContactActivity;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Employer: my projects and the site summary, confirming the matched workers, and the pickup of
 * the workers (check-in, cancel and replace, pay, rate, re-order), against workers who applied
 * through the server's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerPickupTest {

    /** Loaders wanted today at Dadar Naka: karigars at 450-500 a day, helpers at 300-350. */
    private static final String KARIGAR = "{\"role_id\":\"4\",\"number_of_employee_required\":\"%d\",\"min_pay_scale\":\"450\",\"max_pay_scale\":\"500\"}";
    /**
     * Like KARIGAR, a format string whose %d becomes number_of_employee_required; several are
     * joined with commas to fill the workers array that project() splices into its JSON.
     */
    private static final String HELPER = "{\"role_id\":\"5\",\"number_of_employee_required\":\"%d\",\"min_pay_scale\":\"300\",\"max_pay_scale\":\"350\"}";

    /**
     * The Robolectric application, used for strings, the package manager, the location service and
     * the shadow that records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * project() replaces this with the server's fresh user details after each project is added, so
     * later posts use the reloaded details and token.
     */
    private UserDetails employer;
    /**
     * Next mobile number for a registered worker; worker() post-increments it, so each worker in a
     * test gets a distinct number.
     */
    private long mobile = 9000000001L;
    /**
     * Controller of the latest dashboard built by dashboard(); a test pauses and resumes it to
     * make the pickup list reload.
     */
    private ActivityController<EmployerDashboardActivity> shown;

    @Before
    public void setUp() {
        // Resets the server first so each test sees only its own projects, workers and
        // applications, then registers and logs in the employer the screens run as.
        TestSupport.freshServer();
        TestSupport.startProcess();
        employer = TestSupport.registeredUser("employee", "9876500021", "Suresh");
        TestSupport.logIn(employer);
    }

    // ---- the jobs

    @Test
    public void myProjectsAreGroupedAndTheSiteSummaryShowsPendingAndPaidWorkersRosterAndExtras() {
        // A project available today ("1") wanting two karigars; its id is kept for the
        // applications and the server queries below.
        String godown = project("Godown loading", "1", String.format(KARIGAR, 2));
        // A second project, next week, so the dashboard has an upcoming group beside the
        // in-progress one.
        project("Shed next week", "4", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4"), bala = worker("Bala", "4");
        // Both workers apply and are confirmed; the first is checked in, moved to status "5" by
        // the employee and rated 4, 5, 3, so the summary later shows one worker as completed and
        // the other as pending.
        confirm(apply(amit, godown), apply(bala, godown));
        checkIn(amit);
        status(amit, "5", "employee", "");
        rate(amit, 4, 5, 3);
        // Gives the first worker a language so the restored dialog arguments below can be checked
        // for it.
        TestSupport.call("set-language", "user_id", amit.getUserId(), "language_ids", "2");

        EmployerDashboardActivity dashboard = dashboard();
        RecyclerView groups = dashboard.findViewById(R.id.my_project_rv);
        // Group headers carry their project count: the today project lands in progress, the
        // next-week one in upcoming.
        assertEquals("in progress (1)", text(row(groups, 0), R.id.txt_header_label));
        assertEquals("upcoming (1)", text(row(groups, 1), R.id.txt_header_label));
        // Workers are already confirmed here, so tapping the project opens the site summary, not
        // the order screen the second test sees.
        tapProject(dashboard, 0, 0);
        DialogFragment summary = find(dashboard, "EmployeeSiteSummaryDialogFrag");
        // The summary fills in after a server call, so the test waits for its paid list before
        // reading the sheet, then idles once more for the bound rows.
        TestSupport.waitFor("the summary", () -> summary.getView().findViewById(R.id.completed_view_rv) != null);
        idle();
        View sheet = summary.getView();
        assertEquals("Godown loading", text(sheet, R.id.txt_name_your_project));
        // ₹1000 is two karigars at the 500 maximum; the ₹500 pending and ₹500 completed halves
        // follow from one worker in each list.
        assertEquals("₹1000", text(sheet, R.id.txt_total_payscale));
        assertEquals("₹ 500", text(sheet, R.id.txt_pending_amount));
        assertEquals("₹ 500", text(sheet, R.id.txt_completed_amount));
        assertEquals("Bala Kumar", text(row(sheet.findViewById(R.id.pending_view_rv), 0), R.id.txt_worker_name));
        RecyclerView paid = sheet.findViewById(R.id.completed_view_rv);
        assertEquals(1, paid.getAdapter().getItemCount());
        row(paid, 0).findViewById(R.id.child_item_view).performClick();
        idle();
        View details = find(dashboard, "WorkerRatingDetailsDialogFrag").getView();
        // The expected 4.0 is the mean of the 4, 5 and 3 stars given in rate(): 12 / 3.
        assertEquals("Amit Kumar 4.0", text(details, R.id.txt_worker_name) + " " + text(details, R.id.txt_worker_rating));
        // the worker as the dialog's arguments come back when it is restored: the languages too
        Parcel saved = Parcel.obtain();
        // Writes the dialog's arguments into a parcel and rewinds it before reading, as a restore
        // would; without setDataPosition(0) the read would start past the written data.
        find(dashboard, "WorkerRatingDetailsDialogFrag").getArguments().writeToParcel(saved, 0);
        saved.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(saved);
        // The bundle needs the model's class loader to unparcel the ProjectWorkerModel it holds.
        restored.setClassLoader(ProjectWorkerModel.class.getClassLoader());
        // Accepts either key the dialog may have stored the worker under.
        ProjectWorkerModel shown = restored.getParcelable(restored.containsKey("selected_worker") ? "selected_worker" : "worker_details");
        assertEquals("English", shown.getLanguageKnown().get(0).getTitle());
        // The first rating category row should show punctuality with the first star count given,
        // 4.
        assertEquals("Punctuality 4.0", text(row(details.findViewById(R.id.rating_detailsRv), 0), R.id.text_schedu)
                + " " + text(row(details.findViewById(R.id.rating_detailsRv), 0), R.id.ratingTv));
        // The call button starts an ACTION_DIAL intent with the worker's tel: URI; each poll pops
        // one recorded start, so any other started activity is skipped.
        details.findViewById(R.id.btn_call).performClick();
        Intent[] dial = new Intent[1];
        TestSupport.waitFor("the dialer", () -> (dial[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(dial[0].getAction()));
        assertEquals("tel:" + amit.getMobileNo(), dial[0].getDataString());

        // The roster dialog is found by a view only it holds; the wait also needs the worker count
        // to be all digits, which means the data has loaded.
        sheet.findViewById(R.id.img_roaster_details).performClick();
        TestSupport.waitFor("the roster", () -> dialogWith(R.id.txt_roster_amount) != null
                && text(dialogWith(R.id.txt_roster_amount).findViewById(R.id.txt_total_worker_no)).matches("[0-9]+"));
        Dialog roster = dialogWith(R.id.txt_roster_amount);
        // ₹1200 matches the project's maximum_budget, and 2 is the number of karigars the project
        // wants.
        assertEquals("₹1200 Dadar Naka Today 2", text(roster.findViewById(R.id.txt_roster_amount)) + " " + text(roster.findViewById(R.id.txt_pickpoint))
                + " " + text(roster.findViewById(R.id.txt_day)) + " " + text(roster.findViewById(R.id.txt_total_worker_no)));
        // The loader row repeats the two karigars wanted and their 450-500 pay scale from KARIGAR.
        View loaders = row(roster.findViewById(R.id.recycle_list_view), 0);
        assertEquals("Loader 2 ₹450-500", text(loaders, R.id.txt_job_name) + " " + text(loaders, R.id.txt_total_kaarigar) + " "
                + text(loaders, R.id.txt_kaarigar_pay_scale));
        roster.findViewById(R.id.back).performClick();

        // In the extras dialog, tapping the second card selects it and submit saves it, so the
        // server's extra at index 1 then reports is_selected 1.
        sheet.findViewById(R.id.img_extras_edit).performClick();
        TestSupport.waitFor("the extras", () -> dialogWith(R.id.recycler_facilities) != null
                && ((RecyclerView) dialogWith(R.id.recycler_facilities).findViewById(R.id.recycler_facilities)).getAdapter() != null);
        Dialog extras = dialogWith(R.id.recycler_facilities);
        row(extras.findViewById(R.id.recycler_facilities), 1).findViewById(R.id.card_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // redrawn as chosen
        extras.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("the extras saved", () -> !extras.isShowing());
        assertEquals(1, TestSupport.call("get-project-extras", "project_id", godown, "type", "employer")
                .getAsJsonArray("extras").get(1).getAsJsonObject().get("is_selected").getAsInt());
    }

    @Test
    public void theMatchedWorkersAreEditedResetAndConfirmedThenThePickupOpens() {
        // Two karigars and one helper are wanted while three karigars and one helper apply, so one
        // karigar is left over to swap in.
        String godown = project("Godown loading", "1", String.format(KARIGAR, 2) + "," + String.format(HELPER, 1));
        UserDetails amit = worker("Amit", "4"), bala = worker("Bala", "4"), chetan = worker("Chetan", "4"), dev = worker("Dev", "5");
        // All four apply but none is confirmed, which makes tapping the project open the order
        // screen rather than the summary.
        for (UserDetails w : Arrays.asList(amit, bala, chetan, dev)) {
            apply(w, godown);
        }
        EmployerDashboardActivity dashboard = dashboard();
        tapProject(dashboard, 0, 0); // workers applied, none confirmed: the order opens
        EmpMyProjectsFragments projects = (EmpMyProjectsFragments) tab(dashboard);
        // The dashboard starts the order screen for a result; the test builds that activity from
        // the recorded intent and later hands its result back.
        ShadowActivity.IntentForResult asked = shadowOf(dashboard).getNextStartedActivityForResult();
        MatchedWorkersConfirmActivity order = Robolectric.buildActivity(MatchedWorkersConfirmActivity.class, asked.intent).setup().get();
        TestSupport.waitFor("the matched workers", () -> ((RecyclerView) order.findViewById(R.id.skill_workers_rv)).getAdapter() != null);
        // ₹1350 is two karigars at 500 plus one helper at 350, the pay-scale maxima.
        assertEquals("₹1350", text(order, R.id.txt_order_amount));
        // Names are shown masked; the first two karigar applicants and the helper are matched,
        // leaving the third karigar out.
        assertEquals("[Loader-Karigar(2) A*** K**** B*** K****, Loader-Helper(1) D** K****]", matched(order));

        // Once editing starts, the edit button reads reset, so a second tap undoes any
        // replacement.
        order.findViewById(R.id.btn_edit).performClick();
        idle();
        assertEquals(order.getString(R.string.reset), text(order, R.id.btn_edit));
        // Swaps the second matched karigar for the third applicant, who is the first similar
        // worker offered.
        replace(order, 0, 1, "C***** K****");
        assertEquals("₹1350", text(order, R.id.txt_order_amount)); // the total of both skills
        order.findViewById(R.id.btn_edit).performClick(); // reset: the best applicants again
        TestSupport.waitFor("the order reset", () -> matched(order).contains("B*** K****"));

        // Edits again and repeats the same swap, this time keeping it for the confirmation.
        order.findViewById(R.id.btn_edit).performClick();
        idle();
        replace(order, 0, 1, "C***** K****");
        order.findViewById(R.id.btn_confirm_all).performClick();
        DialogFragment notified = waitForFragment(order, "WorkerNotifiedDialogFrag");
        // Going on to the pickup from the notified dialog finishes the order screen and leaves its
        // result to deliver.
        notified.getView().findViewById(R.id.btn_worker_pickup).performClick();
        assertTrue(order.isFinishing());
        // The server now holds the swapped-in karigar instead of the second one, with names
        // unmasked.
        assertEquals("Amit Kumar, Chetan Kumar, Dev Kumar", String.join(", ", confirmedWorkers(godown)));

        // Delivers the order's result to the dashboard, which replaces the projects tab with the
        // pickup tab.
        shadowOf(dashboard).receiveResult(asked.intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        idle();
        assertFalse(projects.isAdded());
        WorkerPickupDetailsFragment pickup = (WorkerPickupDetailsFragment) tab(dashboard);
        // The pickup list loads after a server call, so the test waits for all three confirmed
        // workers.
        TestSupport.waitFor("the pickup list", () -> workers(pickup).size() == 3);
        assertEquals("[Amit Kumar, Chetan Kumar, Dev Kumar]", workers(pickup).toString());
    }

    @Test
    public void aWorkerWhoIsHereIsCheckedInByHisQrAndHisIAmHereScreenSeesIt() {
        String godown = project("Godown loading", "1", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4");
        // The worker's own status "1" is set before his job screen is opened.
        confirm(apply(amit, godown));
        status(amit, "1", "worker", "");
        // the worker, at the naka, says "I am here" on his phone: his code as text and QR
        TestSupport.logIn(amit);
        // The job screen gets the committed job as the server returns it, parsed into the app's
        // model.
        Intent open = new Intent(app, CommitedJobContactActivity.class)
                .putExtra("selected-commited-job-child", new Gson().fromJson(job(amit), CommitedJobModel.class));
        CommitedJobContactActivity phone = Robolectric.buildActivity(CommitedJobContactActivity.class, open).setup().get();
        idle();
        phone.findViewById(R.id.img_imHere).performClick();
        locate(phone);
        DialogFragment iAmHere = waitForFragment(phone, "IAmHereDialogFull");
        // The code shown to the worker is kept; the employer's scan below sends it with the BH_
        // prefix.
        String code = text(iAmHere.getView(), R.id.txt_yourRating);

        // Switches back to the employer before the dashboard is built, so it opens on the
        // employer's data.
        TestSupport.logIn(employer);
        EmployerDashboardActivity dashboard = dashboard();
        WorkerPickupDetailsFragment pickup = pickupTab(dashboard, "Godown loading");
        assertEquals(app.getString(R.string.worker_pickup, app.getString(R.string.today)), text(pickup.getView(), R.id.txt_your_order));
        // One naka group holding the single confirmed worker.
        assertEquals("Dadar Naka (1)", text(row(pickup.getView().findViewById(R.id.pickup_workers_rv), 0), R.id.txt_header_label));
        // For a worker who has arrived the pickup asks the arrived question, and yes opens the
        // check-in task.
        EmployerTaskActivity task = openTask(dashboard, pickup, 0, app.getString(R.string.worker_arrived_alert));
        // The camera is granted in advance, so the scan button goes straight to the scanner; the
        // rules test answers the request instead.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        task.findViewById(R.id.btn_scan_qr_code).performClick();
        // A QR made of BH_ and the code is accepted; the rules test shows the bare code refused.
        scanned(task, "BH_" + code);
        locate(task); // the first check-in asks for the location, then goes on
        TestSupport.waitFor("the worker verified", () -> dialogShowing(R.id.btn_ok));
        assertEquals(app.getString(R.string.qr_correct), text(dialogWith(R.id.alert_txt).findViewById(R.id.alert_txt)));
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertTrue(task.isFinishing());
        // The server records the check-in as checked_in_status "1".
        assertEquals("1", job(amit).get("checked_in_status").getAsString());

        TestSupport.logIn(amit); // the worker's screen, polling, sees the check-in
        // Advances the clock two seconds so the worker screen's delayed work runs before the wait
        // for the checked-in alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor("checked in", () -> alertTitled(app.getString(R.string.checked_in)) != null);
    }

    @Test
    public void aWorkerWhoCannotComeIsCancelledAndASimilarApplicantReplacesHim() {
        String godown = project("Godown loading", "1", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4"), bala = worker("Bala", "4"), chetan = worker("Chetan", "4");
        // Only the first application is confirmed; the other two remain applicants a replacement
        // can come from.
        String first = apply(amit, godown);
        apply(bala, godown);
        apply(chetan, godown);
        confirm(first);
        status(amit, "3", "worker", ""); // Amit can't come

        EmployerDashboardActivity dashboard = dashboard();
        WorkerPickupDetailsFragment pickup = pickupTab(dashboard, "Godown loading");
        // A worker who declined raises the denied question, and yes opens the task in replacement
        // mode.
        EmployerTaskActivity task = openTask(dashboard, pickup, 0, app.getString(R.string.worker_denied_alert));
        // The similar worker comes from the server, so the test waits until a name ending in the
        // shared surname is shown.
        TestSupport.waitFor("a similar worker", () -> text(task, R.id.txt_worker_name).endsWith("Kumar"));
        List<String> similar = Arrays.asList("Bala Kumar", "Chetan Kumar");
        assertTrue(text(task, R.id.txt_worker_name), similar.contains(text(task, R.id.txt_worker_name)));
        // The replacement keeps the job's 500 daily pay, the karigar maximum.
        assertEquals("500", text(task, R.id.work_pay_amt_txt));
        // Search again asks for another similar worker; the wait is for the searchWorker fragment
        // to be gone, and either remaining applicant may be chosen.
        task.findViewById(R.id.btn_search_again).performClick();
        idle();
        TestSupport.waitFor("another search", () -> find(task, "searchWorker") == null);
        String chosen = text(task, R.id.txt_worker_name);
        assertTrue(chosen, similar.contains(chosen));
        task.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor("the replacement confirmed", task::isFinishing);
        // Only the replacement is left among the confirmed workers; the declined one no longer
        // appears.
        assertEquals("[" + chosen + "]", confirmedWorkers(godown).toString());

        shown.pause().resume(); // back on the pickup list: Amit is gone, the replacement is there
        TestSupport.waitFor("the new list", () -> workers(pickup).equals(List.of(chosen)));
    }

    @Test
    public void aCheckedInWorkerIsPaidAndRatedAndTheLastDayOffersTheReorder() {
        String godown = project("Godown loading", "1", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4");
        confirm(apply(amit, godown));
        checkIn(amit);

        EmployerDashboardActivity dashboard = dashboard();
        WorkerPickupDetailsFragment pickup = pickupTab(dashboard, "Godown loading");
        // For a checked-in worker the pickup asks the do_you_want_to question; yes leads to the
        // payment alert, and the server then shows payment_status "1".
        decide(pickup, 0, app.getString(R.string.do_you_want_to));
        TestSupport.waitFor("the payment", () -> alertTitled(app.getString(R.string.payment)) != null);
        assertEquals("1", job(amit).get("payment_status").getAsString());
        // Closing the payment alert opens the rating dialog.
        alertTitled(app.getString(R.string.payment)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DialogFragment rate = find(dashboard, "RateWorkFragDialog");
        // 4, 5 and 3 stars average 4.0, the rating expected on the project row after submitting.
        stars(rate, 4, 5, 3);
        rate.getView().findViewById(R.id.Img_btn_yes).performClick();
        // Submitting closes the rating dialog, and the re-order fragment then appears.
        TestSupport.waitFor("the re-order offer", () -> find(dashboard, "WorkerMakeOrderkFragment") != null);
        assertFalse(rate.isAdded());
        JsonObject paid = TestSupport.projectRow(employer, godown).getAsJsonArray("accepted_worker_list").get(0).getAsJsonObject();
        assertEquals("Amit Kumar 4.0", paid.get("worker_name").getAsString() + " " + paid.get("worker_avg_rating").getAsString());
    }

    @Test
    public void thePickupTabWithoutAProjectOffersOnlyTheProjectsInProgress() {
        // One project today and one next week; only the first counts as in progress and appears in
        // the picker.
        project("Godown loading", "1", String.format(KARIGAR, 1));
        project("Shed next week", "4", String.format(KARIGAR, 1));
        EmployerDashboardActivity dashboard = dashboard();
        // With no project picked yet, the pickup action opens the in-progress picker before any
        // pickup tab.
        dashboard.findViewById(R.id.action_call).performClick();
        idle();
        DialogFragment picker = find(dashboard, "InProgressProjectDialog");
        TestSupport.waitFor("the projects in progress", () -> ((RecyclerView) picker.getView().findViewById(R.id.my_project_rv)).getAdapter() != null);
        RecyclerView list = picker.getView().findViewById(R.id.my_project_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Godown loading", text(row(list, 0), R.id.txt_my_project_name));
        // Backing out of the picker leaves the my-projects tab in place.
        picker.getView().findViewById(R.id.back_btn_layout).performClick();
        idle();
        assertTrue(tab(dashboard) instanceof EmpMyProjectsFragments);
    }

    // ---- the rules and error paths

    @Test
    public void aWrongCodeOrAQrWithoutThePrefixChecksNoOneInAndTheTypedCodeDoes() {
        String godown = project("Godown loading", "1", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4");
        confirm(apply(amit, godown));
        // The worker's statuses "1" then "2" are set so that tapping him asks the arrived
        // question.
        status(amit, "1", "worker", "");
        status(amit, "2", "worker", "");
        EmployerDashboardActivity dashboard = dashboard();
        EmployerTaskActivity task = openTask(dashboard, pickupTab(dashboard, "Godown loading"), 0, app.getString(R.string.worker_arrived_alert));

        ((EditText) task.findViewById(R.id.edit_code)).setText("WRONG1");
        // A code that is not the worker's is refused with a toast; this first check-in also asks
        // for the location, answered next.
        task.findViewById(R.id.btn_code_confirm).performClick();
        locate(task);
        TestSupport.waitFor("the refusal", () -> "The code does not match this worker".equals(ShadowToast.getTextOfLatestToast()));

        task.findViewById(R.id.btn_scan_qr_code).performClick(); // asks for the camera; granted, the scanner opens
        // The camera is not yet granted, so the task requests it; the test grants it and replays
        // the result as the system would.
        ShadowActivity.PermissionsRequest ask = shadowOf(task).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.CAMERA + "]", Arrays.toString(ask.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        task.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        scanned(task, job(amit).get("unique_code").getAsString()); // the worker's code, but not as the app's QR
        // Without the BH_ prefix the scan is treated as a wrong QR, and checked_in_status stays
        // "0".
        assertEquals(app.getString(R.string.qr_incorrect), text(dialogWith(R.id.alert_txt).findViewById(R.id.alert_txt)));
        dialogWith(R.id.alert_txt).findViewById(R.id.btn_back).performClick();
        assertEquals("0", job(amit).get("checked_in_status").getAsString());

        ((EditText) task.findViewById(R.id.edit_code)).setText(job(amit).get("unique_code").getAsString().toLowerCase());
        // The code typed in lower case is still expected to check the worker in.
        task.findViewById(R.id.btn_code_confirm).performClick();
        TestSupport.waitFor("the worker verified", () -> dialogShowing(R.id.btn_ok));
        assertEquals(app.getString(R.string.worker_verified), text(dialogWith(R.id.txt_my_projects).findViewById(R.id.txt_my_projects)));
        assertEquals("1", job(amit).get("checked_in_status").getAsString());
    }

    @Test
    public void aRatingWithACategoryLeftAtZeroIsNotTaken() {
        String godown = project("Godown loading", "1", String.format(KARIGAR, 1));
        UserDetails amit = worker("Amit", "4");
        confirm(apply(amit, godown));
        checkIn(amit);
        EmployerDashboardActivity dashboard = dashboard();
        decide(pickupTab(dashboard, "Godown loading"), 0, app.getString(R.string.do_you_want_to));
        TestSupport.waitFor("the payment", () -> alertTitled(app.getString(R.string.payment)) != null);
        alertTitled(app.getString(R.string.payment)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DialogFragment rate = find(dashboard, "RateWorkFragDialog");
        stars(rate, 4, 5, 0); // Behaviour not rated
        rate.getView().findViewById(R.id.Img_btn_yes).performClick();
        // Advances a second so the toast naming the unrated category shows; the dialog stays open
        // and the saved rating is still 0.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Please Rate ( Behaviour,)", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isAdded());
        assertEquals("0.0", TestSupport.projectRow(employer, godown).getAsJsonArray("accepted_worker_list").get(0).getAsJsonObject().get("worker_avg_rating").getAsString());
        // Stars 4, 5 and 2 average 11 / 3 = 3.67, expected as 3.7 on the project row.
        stars(rate, 4, 5, 2);
        // Submitting through the other button also takes the rating and closes the dialog.
        rate.getView().findViewById(R.id.Img_btn_no).performClick();
        TestSupport.waitFor("the rating taken", () -> !rate.isAdded());
        assertEquals("3.7", TestSupport.projectRow(employer, godown).getAsJsonArray("accepted_worker_list").get(0).getAsJsonObject().get("worker_avg_rating").getAsString());
    }

    // ---- helpers: the screens

    /** The dashboard as the splash opens it for an employer with a project, its location given. */
    private EmployerDashboardActivity dashboard() {
        // Starts from the launcher intent through the splash, as a real launch does, then builds
        // the dashboard from the intent the splash records.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Drops intents recorded by earlier steps, so the next one read is the splash's own.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Moves the clock three seconds so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the dashboard", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EmployerDashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // Kept in shown for the tests that pause and resume the dashboard.
        shown = Robolectric.buildActivity(EmployerDashboardActivity.class, next[0]).setup();
        EmployerDashboardActivity dashboard = shown.get();
        // The dashboard asks for the location when it opens; answering lets the projects load.
        locate(dashboard);
        TestSupport.waitFor("my projects", () -> {
            RecyclerView list = dashboard.findViewById(R.id.my_project_rv);
            return list != null && list.getAdapter() != null;
        });
        return dashboard;
    }

    /** Answers the location screen the host (or one of its fragments) opened: permission held, a fix comes. */
    private void locate(Activity host) {
        // Polls the host's for-result starts until one targets the location screen; any other
        // start popped while polling is discarded.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        TestSupport.waitFor("the location screen", () -> (asked[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && asked[0].intent.getComponent().getClassName().equals(LocationPermissionActivity.class.getName()));
        // Both location permissions are granted before the screen is built, so it can go straight
        // to listening for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, asked[0].intent).setup().get();
        LocationManager manager = app.getSystemService(LocationManager.class);
        // A fix is sent from both the network and GPS providers, so the screen gets one whichever
        // it listens to.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(19.02);
            fix.setLongitude(72.84);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        TestSupport.waitFor("the location", screen::isFinishing);
        // The screen's result goes back to the host as the system would deliver it, which also
        // reaches a fragment that asked through it.
        shadowOf(host).receiveResult(asked[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Taps a project of a group in my projects. */
    private void tapProject(EmployerDashboardActivity dashboard, int group, int project) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the groups open
        // Projects sit in a nested list inside each group row; group and project are adapter
        // positions.
        RecyclerView projects = row(dashboard.findViewById(R.id.my_project_rv), group).findViewById(R.id.child_recycle_view);
        row(projects, project).findViewById(R.id.my_project_item_child_layout).performClick();
        idle();
    }

    /** The pickup tab, its project chosen from the in-progress ones, its workers loaded. */
    private WorkerPickupDetailsFragment pickupTab(EmployerDashboardActivity dashboard, String project) {
        dashboard.findViewById(R.id.action_call).performClick();
        idle();
        DialogFragment picker = find(dashboard, "InProgressProjectDialog");
        TestSupport.waitFor("the projects in progress", () -> ((RecyclerView) picker.getView().findViewById(R.id.my_project_rv)).getAdapter() != null);
        // Takes the first in-progress project and checks its name, so the test fails if another
        // project comes first.
        View item = row(picker.getView().findViewById(R.id.my_project_rv), 0);
        assertEquals(project, text(item, R.id.txt_my_project_name));
        item.findViewById(R.id.my_project_item_child_layout).performClick();
        WorkerPickupDetailsFragment pickup = (WorkerPickupDetailsFragment) tab(dashboard);
        // Waits until the pickup list shows at least one worker name.
        TestSupport.waitFor("the workers", () -> !workers(pickup).isEmpty());
        return pickup;
    }

    /** Taps a worker of the first naka and answers the question with its first button. */
    private void decide(WorkerPickupDetailsFragment pickup, int worker, String question) {
        // Lets the nested lists lay out before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView workers = row(pickup.getView().findViewById(R.id.pickup_workers_rv), 0).findViewById(R.id.child_recycle_view);
        row(workers, worker).findViewById(R.id.child_item_view).performClick();
        // The tap shows an alert; its message must be the expected question before yes is pressed.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The task screen (check-in or replacement) the pickup opens for a worker. */
    private EmployerTaskActivity openTask(EmployerDashboardActivity dashboard, WorkerPickupDetailsFragment pickup, int worker, String question) {
        decide(pickup, worker, question);
        Intent[] next = new Intent[1];
        // The pickup starts the task through the dashboard; the test waits for that intent and
        // builds the task activity from it.
        TestSupport.waitFor("the task", () -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(EmployerTaskActivity.class.getName()));
        EmployerTaskActivity task = Robolectric.buildActivity(EmployerTaskActivity.class, next[0]).setup().get();
        idle();
        return task;
    }

    /** The QR scanner the check-in opened returns these contents. */
    private void scanned(EmployerTaskActivity task, String contents) {
        ShadowActivity.IntentForResult scan = shadowOf(task).getNextStartedActivityForResult();
        // The check-in starts the zxing scan intent for a result; the contents go back under
        // SCAN_RESULT with RESULT_OK.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(task).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        idle();
    }

    /** Replaces a matched worker of a skill group with the similar worker shown first. */
    private void replace(MatchedWorkersConfirmActivity order, int group, int worker, String expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView workers = row(order.findViewById(R.id.skill_workers_rv), group).findViewById(R.id.child_recycle_view);
        // Tapping a matched worker opens the choose dialog, which lists similar applicants.
        row(workers, worker).findViewById(R.id.child_item_view).performClick();
        idle();
        DialogFragment choose = find(order, "ChooseWorkersDialogFrag");
        TestSupport.waitFor("the similar workers", () -> ((RecyclerView) choose.getView().findViewById(R.id.selected_worker_rv)).getAdapter() != null);
        View similar = row(choose.getView().findViewById(R.id.selected_worker_rv), 0);
        assertEquals(expected, text(similar, R.id.txt_worker_name));
        similar.findViewById(R.id.child_item_view).performClick();
        // Picking one asks for confirmation, answered yes; submit then applies the swap, and the
        // wait ends once the name shows in the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        choose.getView().findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("the worker replaced", () -> matched(order).contains(expected));
    }

    /** The matched workers on the order screen: "skill-role(n) name name, ...". */
    private static String matched(MatchedWorkersConfirmActivity order) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView groups = order.findViewById(R.id.skill_workers_rv);
        List<String> out = new ArrayList<>();
        // Returns an empty string while the list has no adapter, so a polling caller sees no match
        // yet and keeps waiting.
        if (groups.getAdapter() == null) {
            return "";
        }
        // Each skill group gives its header then each worker name, e.g. "Loader-Karigar(2) A***
        // K**** B*** K****", and List.toString brackets the groups.
        for (int g = 0; g < groups.getAdapter().getItemCount(); g++) {
            View group = row(groups, g);
            StringBuilder s = new StringBuilder(text(group, R.id.txt_header_label));
            RecyclerView workers = group.findViewById(R.id.child_recycle_view);
            for (int w = 0; w < workers.getAdapter().getItemCount(); w++) {
                s.append(' ').append(text(row(workers, w), R.id.txt_worker_name));
            }
            out.add(s.toString());
        }
        return out.toString();
    }

    /** The names on the pickup list, naka by naka. */
    private static List<String> workers(WorkerPickupDetailsFragment pickup) {
        idle();
        List<String> out = new ArrayList<>();
        RecyclerView nakas = pickup.getView().findViewById(R.id.pickup_workers_rv);
        // An empty list while the adapter is missing lets waitFor keep polling.
        if (nakas.getAdapter() == null) {
            return out;
        }
        // Moves the clock a second so the nested worker lists lay out before their counts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int n = 0; n < nakas.getAdapter().getItemCount(); n++) {
            RecyclerView workers = row(nakas, n).findViewById(R.id.child_recycle_view);
            for (int w = 0; w < workers.getAdapter().getItemCount(); w++) {
                out.add(text(row(workers, w), R.id.txt_worker_name));
            }
        }
        return out;
    }

    /** Sets the stars of the rating categories in the rating dialog, as a finger does. */
    private static void stars(DialogFragment rate, float... stars) {
        RecyclerView list = rate.getView().findViewById(R.id.rating_list_rv);
        for (int i = 0; i < stars.length; i++) {
            // A zero leaves that category's bar untouched; on a fresh dialog it stays unrated,
            // which the rating test relies on.
            if (stars[i] > 0) {
                ((RatingBar) row(list, i).findViewById(R.id.rating_bar)).setRating(stars[i]);
            }
        }
    }

    /**
     * The fragment now in the dashboard's content container, read after pending transactions have
     * run.
     */
    private static Fragment tab(EmployerDashboardActivity dashboard) {
        idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    /** A fragment of the activity by its tag, at any depth. */
    private static DialogFragment find(FragmentActivity host, String tag) {
        // Idles first so fragment transactions committed by the last tap have run.
        idle();
        return (DialogFragment) find(host.getSupportFragmentManager(), tag);
    }

    /**
     * Depth-first: the tag in this manager, else each fragment's child managers in order, stopping
     * at the first hit; null when none holds it.
     */
    private static Fragment find(FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        for (int i = 0; found == null && i < fm.getFragments().size(); i++) {
            found = find(fm.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    private static DialogFragment waitForFragment(FragmentActivity host, String tag) {
        // Also needs the view, since a dialog fragment that has been added but not yet created has
        // none.
        TestSupport.waitFor(tag, () -> find(host, tag) != null && find(host, tag).getView() != null);
        return find(host, tag);
    }

    /**
     * True only when a showing dialog holds the view and that view is visible; a present but
     * hidden view counts as not shown.
     */
    private static boolean dialogShowing(int id) {
        Dialog d = dialogWith(id);
        return d != null && d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The last dialog showing that holds this view. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each showing dialog that holds the view replaces the earlier pick, so the last in
            // shown order wins; null when none holds it.
            found = d.isShowing() && d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    private static AlertDialog alertTitled(String title) {
        // Returns the first showing alert whose title matches, or null, which waitFor callers
        // treat as not yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The row, scrolled into view as the user does. */
    private static View row(RecyclerView list, int row) {
        idle();
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid
        // out; the idles around it let layout run.
        list.scrollToPosition(row);
        idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View view) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs only the main-looper tasks due now without moving the clock; delayed work needs
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers: the server (the workers' side and the setup, through its own calls)

    /** A project of the employer, today ("1") or next week ("4"), wanting loaders at Dadar Naka; returns its id. */
    private String project(String name, String availability, String workers) {
        // A fixed body: a 1200 budget, a location, sub-skill 201 workers of the given roles, one
        // availability, and the same city and naka ids that worker() gives each worker, so the
        // search can match them.
        JsonObject p = new Gson().fromJson("{\"category_id\":\"2\",\"manager_name\":\"Ravi\",\"manager_mobile_no\":\"9123456780\","
                + "\"maximum_budget\":\"1200\",\"latitude\":\"19.0\",\"longitude\":\"72.8\","
                + "\"priorities\":[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"}],"
                + "\"select_number_of_workers\":[{\"id\":\"201\",\"workers\":[" + workers + "]}],"
                + "\"availabilities\":[{\"id\":\"" + availability + "\"}],\"pick_up_points\":[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]}",
                JsonObject.class);
        p.addProperty("projects_name", name);
        p.addProperty("user_id", employer.getUserId());
        // Posts with the employer's token and reads the new id from data.projects_id.
        String id = TestSupport.post(employer.getToken(), "add-manager-project", p).getAsJsonObject("data").get("projects_id").getAsString();
        // Reloads the employer after each project and logs in again, so the app and later posts
        // use the updated details.
        employer = new Gson().fromJson(TestSupport.call("get-user-details", "user_id", employer.getUserId()).get("user_details"), UserDetails.class);
        TestSupport.logIn(employer);
        return id;
    }

    /** A worker loading (role "4" karigar, "5" helper), available today at Dadar Naka. */
    private UserDetails worker(String name, String role) {
        // Each worker takes the next mobile number from the counter.
        UserDetails w = TestSupport.registeredUser("worker", String.valueOf(mobile++), name);
        // Sub-skill 201 with the given role, availability "1" and the naka, the same values
        // project() posts, so search-jobs can offer the project.
        TestSupport.call("set-worker-skills", "user_id", w.getUserId(), "skills", "[{\"sub_skill_id\":\"201\",\"role_id\":\"" + role + "\"}]");
        TestSupport.call("set-availability", "user_id", w.getUserId(), "availabilities", "[{\"id\":\"1\"}]");
        TestSupport.call("set-nakas", "user_id", w.getUserId(), "pick_up_points", "[{\"cities_id\":\"2\",\"nakas_id\":[\"21\"]}]");
        return w;
    }

    /** The worker applies to the job of the project the search offers; returns the application's id. */
    private String apply(UserDetails w, String projectId) {
        // Walks each group of the search result for this project's job, then applies with the
        // skill type, wages, naka and availability the search gave; throws if the worker is not
        // offered it.
        for (JsonElement g : TestSupport.call("search-jobs", "user_id", w.getUserId()).getAsJsonArray("data")) {
            for (JsonElement j : g.getAsJsonObject().getAsJsonArray("jobs_list")) {
                JsonObject job = j.getAsJsonObject();
                if (job.get("id").getAsString().equals(projectId)) {
                    return TestSupport.call("apply-job", "user_id", w.getUserId(), "project_id", projectId,
                            "project_skill_type_id", job.get("project_skill_type_id").getAsString(), "wages", job.get("daily_wages").getAsString(),
                            "naka_id", job.get("naka_id").getAsString(), "availability_id", job.get("availability_id").getAsString())
                            .get("id").getAsString();
                }
            }
        }
        throw new AssertionError("no job of project " + projectId + " for " + w.getFirstName());
    }

    private void confirm(String... applications) {
        JsonObject body = new JsonObject();
        // Confirms all the given applications in one post as the employer, without the order
        // screen.
        body.add("worker_applied_job_id", new Gson().toJsonTree(applications));
        TestSupport.post(employer.getToken(), "confirm-matched-worker", body);
    }

    /** The worker's committed job of today. */
    private static JsonObject job(UserDetails w) {
        // The first job of the first group; in these tests each worker has one committed job.
        return TestSupport.call("get-commited-job-list", "user_id", w.getUserId()).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("job_list").get(0).getAsJsonObject();
    }

    /**
     * Updates the worker's committed job: type is the status code, by names who acts, and code is
     * sent as qr_code.
     */
    private static void status(UserDetails w, String type, String by, String code) {
        JsonObject job = job(w);
        TestSupport.call("update-commited-job-status", "project_id", job.get("project_id").getAsString(), "worker_job_applied_id",
                job.get("id").getAsString(), "type", type, "performed_by", by, "qr_code", code);
    }

    /** The worker arrives and the employer checks him in with his code. */
    private static void checkIn(UserDetails w) {
        // Status "2" from the worker, then "4" from the employee with the worker's unique code.
        status(w, "2", "worker", "");
        status(w, "4", "employee", job(w).get("unique_code").getAsString());
    }

    /** The employer rates the worker's work: stars for punctuality, quality, behaviour. */
    private static void rate(UserDetails w, int... stars) {
        // One entry per star count, title ids counting from "1" in the given order, so 4, 5, 3
        // sets the first three titles.
        JsonArray rating = new JsonArray();
        for (int i = 0; i < stars.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("title_id", String.valueOf(i + 1));
            r.addProperty("number_of_star", String.valueOf(stars[i]));
            rating.add(r);
        }
        TestSupport.call("set-worker-employer-rating", "job_applied_by_worker_id", job(w).get("id").getAsString(),
                "type", "employee", "is_prefer", "1", "rating", rating.toString());
    }

    /** The names of the workers confirmed for the project and not cancelled, as the project list has them. */
    private List<String> confirmedWorkers(String projectId) {
        // Pending names first, then accepted ones, each list in the server's order.
        List<String> out = new ArrayList<>();
        JsonObject row = TestSupport.projectRow(employer, projectId);
        for (String list : new String[]{"pending_worker_list", "accepted_worker_list"}) {
            row.getAsJsonArray(list).forEach(w -> out.add(w.getAsJsonObject().get("worker_name").getAsString()));
        }
        return out;
    }


}
