/*
 * Robolectric tests for the dashboard's add-worker tab against a server reset before each test.
 * setUp registers and logs in a contractor, puts the server's config into the session, builds the
 * dashboard and selects the add-worker tab, so every test starts there. The in-person test walks
 * one worker through registration, skills, availability and nakas to the summary: next takes each
 * started intent off the queue and checks its class, and open builds that activity. It ends by
 * checking the profile the server stored.
 */
package com.soldelor.bandhu.contractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Contractor.DialogFragments.ReferWorkersFragmentDialog;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.ContractorWorkSummaryActivity;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.WorkerRegistration;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Onboarding from the dashboard's add-worker tab: the referral code, and registering a worker in person. */
@RunWith(RobolectricTestRunner.class)
public class ContractorOnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UserDetails contractor;
    /**
     * Built fresh in setUp and already showing the add-worker tab.
     */
    private ContractorDashboardActivity dashboard;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        contractor = TestSupport.registeredUser("contractor", "9800000001", "Suresh");
        SessionManager<UserDetails> session = TestSupport.logIn(contractor);
        // the config the app's start fetched
        session.setConfigDetails(new Gson().fromJson(TestSupport.call("get-config-details", "language_code", "en"),
                ConfigResponseDetails.class));
        // Built only after the session holds both the logged-in contractor and the config.
        dashboard = Robolectric.buildActivity(ContractorDashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation_menu)).setSelectedItemId(R.id.add_worker);
        // Idling commits the tab's fragment so the share_referral_code and onboard_in_person views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for the next started intent and asserts its class, so an unexpected screen fails here
     * rather than later.
     */
    private Intent next(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; the idle afterwards runs work those callbacks
        // posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * An id of 0 clicks the whole row, otherwise the child view with that id. The idle before
     * makes sure the holders exist, and the idle after runs the click's effects.
     */
    private static void clickRow(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theReferralCodeIsShownAsTextAndQrAndShared() {
        dashboard.findViewById(R.id.share_referral_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = dashboard.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        // The refer dialog is shown through the tab fragment's parent manager under the tag
        // "dialog".
        DialogFragment refer = (DialogFragment) tab.getParentFragmentManager().findFragmentByTag("dialog");
        assertTrue(refer instanceof ReferWorkersFragmentDialog);
        View view = refer.getView();
        assertEquals(contractor.getUnique_code(), ((EditText) view.findViewById(R.id.edt_fname)).getText().toString());
        // The QR code is rendered as a bitmap drawable.
        assertTrue(((ImageView) view.findViewById(R.id.qr_image)).getDrawable() instanceof BitmapDrawable);

        view.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text contains the
        // referral code.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(contractor.getUnique_code()));
    }

    @Test
    public void aWorkerRegisteredInPersonGetsSkillsAvailabilityAndNakasAndEndsOnTheSummary() {
        dashboard.findViewById(R.id.onboard_in_person).performClick();
        WorkerRegistration registration = open(WorkerRegistration.class, next(WorkerRegistration.class)).get();
        ((EditText) registration.findViewById(R.id.edt_first_name)).setText("Ramesh");
        ((EditText) registration.findViewById(R.id.edt_last_name)).setText("Yadav");
        ((EditText) registration.findViewById(R.id.edt_mobile)).setText("9811111111");
        registration.findViewById(R.id.btn_sign_up).performClick();
        Intent stepOneIntent = next(SetWorkerProfileStepOneActivity.class);
        // The onBoardWorker extra carries the new worker's id through each step and into the
        // summary.
        String workerId = stepOneIntent.getStringExtra("onBoardWorker");
        assertNotNull(workerId);

        // skills: Mason as karigar
        SetWorkerProfileStepOneActivity stepOne = open(SetWorkerProfileStepOneActivity.class, stepOneIntent).get();
        clickRow(stepOne.findViewById(R.id.skills_rv), 0, R.id.add_skill_view);
        // The forward button is pressed twice, with posted work run in between, before step two is
        // expected to start.
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stepOne.findViewById(R.id.front_btn_layout).performClick();
        // availability: Tomorrow; nakas: Katraj Chowk in Pune
        SetWorkerProfileStepTwoActivity stepTwo = open(SetWorkerProfileStepTwoActivity.class, next(SetWorkerProfileStepTwoActivity.class)).get();
        // Position 1 of the availability list is the choice the summary later shows as Tomorrow.
        clickRow(stepTwo.findViewById(R.id.rv_choose_availability), 1, R.id.txt_availability);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();
        // The nakas list appears only after availability is submitted, so the test waits until the
        // view exists.
        TestSupport.waitFor("the nakas step", () -> stepTwo.findViewById(R.id.recycle_list_view) != null);
        RecyclerView cities = stepTwo.findViewById(R.id.recycle_list_view);
        // Clicking the whole first city row brings up its naka list; the second naka in that
        // nested list is then picked.
        clickRow(cities, 0, 0);
        clickRow(cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_naka_list_view), 1, R.id.layout_view);
        stepTwo.findViewById(R.id.front_btn_layout).performClick();

        Intent summaryIntent = next(ContractorWorkSummaryActivity.class);
        assertEquals(workerId, summaryIntent.getStringExtra("onBoardWorker"));
        ActivityController<ContractorWorkSummaryActivity> summary = open(ContractorWorkSummaryActivity.class, summaryIntent);
        // The mobile number is the last field awaited; after it, the other fields are checked
        // directly.
        TestSupport.waitFor("the summary", () -> text(summary.get(), R.id.txt_mobile_no).equals("9811111111"));
        assertEquals("Ramesh Yadav", text(summary.get(), R.id.txt_worker_name));
        assertEquals("Tomorrow", text(summary.get(), R.id.txt_availability));
        // The nakas field shows a count, here 1 for the single naka picked.
        assertEquals("1", text(summary.get(), R.id.txt_nakas));
        RecyclerView skills = summary.get().findViewById(R.id.recycler_skills);
        // Idling lets the skills adapter bind its rows before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mason", ((TextView) skills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_skill_name))
                .getText().toString());

        // edit: the worker's name, saved by the contractor
        summary.get().findViewById(R.id.btn_edit_summary).performClick();
        WorkerRegistration edit = open(WorkerRegistration.class, next(WorkerRegistration.class)).get();
        // The edit screen opens pre-filled with the worker's data.
        assertEquals("9811111111", ((EditText) edit.findViewById(R.id.edt_mobile)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_first_name)).setText("Rameshwar");
        edit.findViewById(R.id.btn_sign_up).performClick();
        TestSupport.waitFor("the edit to close", edit::isFinishing);
        // The summary is cycled as if the user came back to it from the edit screen, so the reload
        // expected below can show the new name.
        summary.pause().stop().restart().start().resume();
        TestSupport.waitFor("the edited summary", () -> text(summary.get(), R.id.txt_worker_name).equals("Rameshwar Yadav"));

        summary.get().findViewById(R.id.btn_done_summary).performClick();
        // Done returns to the dashboard.
        assertEquals(ContractorDashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JsonObject profile = TestSupport.call("get-worker-pre-set-properties", "user_id", workerId);
        // The server stored the skill from step one with the role Karigar.
        assertEquals("Karigar", profile.getAsJsonArray("skills").get(0).getAsJsonObject().get("role").getAsString());
    }
}
