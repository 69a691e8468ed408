/*
 * Drives the Aadhaar verification screens under Robolectric against the server that TestSupport
 * runs. setUp registers and logs in a worker with the server's pre-set profile, and each test
 * builds its activities itself from the intents they fire, because Robolectric does not start
 * them. Helpers enter the number with the captcha the server last made, then the OTP, and wait on
 * the main looper for each step's views to appear or vanish. The full-path test passes results
 * back by hand from the Aadhaar screen to the document choice to the dashboard, parcelling each
 * one, and then checks the badge, the session flag and a fresh start.
 */
package com.soldelor.bandhu.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarActivity;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.StepOneDocsSelectionActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import in.aabhasjindal.otptextview.OtpTextView;

/** Identity (Aadhaar) verification with a selfie, started from the worker's profile tab. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarVerificationTest {

    /**
     * The twelve-digit number every test enters; the server's last OTP is looked up by it.
     */
    private static final String AADHAAR = "234567890123";
    private final Application app = RuntimeEnvironment.getApplication();
    private BandhuServer server;

    @Before
    public void setUp() {
        // Order matters: the server is reset before the worker registers, and startProcess clears
        // the file provider roots and any dialog an earlier test left before a screen opens.
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        // The worker's session also gets the server's pre-set properties, so the dashboard has a
        // profile to show.
        UserDetails worker = TestSupport.registeredUser("worker", "9876500011", "Ramesh");
        // as the profile set-up leaves the session
        TestSupport.logIn(worker).setWorkerProfileDetails(new Gson().fromJson(
                TestSupport.call("get-worker-pre-set-properties", "user_id", worker.getUserId()), WorkerProfileDetail.class));
    }

    private Intent next(String what) {
        // getNextStartedActivity consumes the intent it returns, so each call yields a new start;
        // the one-element array lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes in the showing dialog of this title. */
    private void answerYes(int title) {
        // Dismissed dialogs stay in getShownDialogs, so both isShowing and the title text must
        // match; if none does, the test fails and names the title.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.txt_title);
            if (d.isShowing() && t != null && t.getText().toString().equals(app.getString(title))) {
                d.findViewById(R.id.btn_action_yes).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no dialog " + app.getString(title));
    }

    /** The finished screen's result as its caller receives it: parcelled by the system. */
    private static Intent delivered(Activity finished) {
        // Only a finishing screen has delivered its result.
        assertTrue(finished.isFinishing());
        Parcel p = Parcel.obtain();
        try {
            // Writing the result to a Parcel and reading it back gives the caller a copy rebuilt
            // only from what the intent parcels, not the same object; setDataPosition(0) rewinds
            // before reading, and the finally recycles the parcel even if reading throws.
            shadowOf(finished).getResultIntent().writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    private static AdhaarActivity openAadhaar(Intent intent) {
        AdhaarActivity aadhaar = Robolectric.buildActivity(AdhaarActivity.class, intent).setup().get();
        // edit_aadhar may not exist right after setup; the wait idles the main looper until it
        // does.
        TestSupport.waitFor("the number and captcha step", () -> aadhaar.findViewById(R.id.edit_aadhar) != null);
        return aadhaar;
    }

    private static void enterNumber(Activity aadhaar, String number, String captcha) {
        ((EditText) aadhaar.findViewById(R.id.edit_aadhar)).setText(number);
        ((EditText) aadhaar.findViewById(R.id.edit_captcha)).setText(captcha);
    }

    private static void enterOtp(Activity aadhaar, String otp) {
        ((OtpTextView) aadhaar.findViewById(R.id.otp_share_code)).setOTP("4821");
        ((OtpTextView) aadhaar.findViewById(R.id.otp_otp)).setOTP(otp);
        click(aadhaar, R.id.btn_next);
    }

    /** Number and captcha, then the OTP, up to the selfie step. */
    private void toTheSelfie(AdhaarActivity aadhaar) {
        // The server keeps the last captcha it made, so this entry matches the one currently
        // shown.
        enterNumber(aadhaar, AADHAAR, server.lastCaptcha());
        click(aadhaar, R.id.btn_action_yes);
        TestSupport.waitFor("the OTP step", () -> aadhaar.findViewById(R.id.otp_otp) != null);
        enterOtp(aadhaar, server.lastAadhaarOtp(AADHAAR));
        // The OTP view going away marks the move to the selfie step, after which btn_next goes on.
        TestSupport.waitFor("the selfie remaining step", () -> aadhaar.findViewById(R.id.otp_otp) == null);
        click(aadhaar, R.id.btn_next);
    }

    private static int badge(Activity dashboard) {
        ImageView badge = dashboard.findViewById(R.id.img_verifcation_status);
        // Returns the resource id the drawable was created from, or 0 when there is none, so waits
        // can compare it with R.drawable ids.
        return badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWorkerVerifiesTheAadhaarWithASelfieFromTheProfileTab() throws Exception {
        ActivityController<WorkerDashboardActivity> home = Robolectric.buildActivity(WorkerDashboardActivity.class).setup();
        WorkerDashboardActivity dashboard = home.get();
        // Drops any starts made during dashboard setup, so next() sees only the one that the tap
        // causes.
        shadowOf(app).clearNextStartedActivities();
        TestSupport.waitFor("the not verified badge", () -> badge(dashboard) == R.drawable.ic_not_verified);
        click(dashboard, R.id.frame_verify_docs);
        answerYes(R.string.verify_identity);
        Intent toDocs = next("the document choice");
        // The dashboard is stopped as when the next screen covers it, and later it is restarted,
        // given its result, then resumed, in the order the system uses.
        home.pause().stop();
        StepOneDocsSelectionActivity docs = Robolectric.buildActivity(StepOneDocsSelectionActivity.class, toDocs).setup().get();
        click(docs, R.id.btn_action_yes);
        answerYes(R.string.auth_lbl);
        Intent toAadhaar = next("the Aadhaar screen");
        AdhaarActivity aadhaar = openAadhaar(toAadhaar);
        toTheSelfie(aadhaar);

        click(aadhaar, R.id.btn_nxt);
        Intent camera = next("the camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where the app's file provider URI points
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written under external storage with the URI's last path segment as its name,
        // so a real 64x64 JPEG exists when RESULT_OK comes back.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(aadhaar).receiveResult(camera, Activity.RESULT_OK, null);
        click(aadhaar, R.id.btn_nxt);
        // The second tap sends the selfie, and the match screen, with its own title, appears once
        // the reply arrives.
        TestSupport.waitFor("the verified screen", () -> aadhaar.findViewById(R.id.img_is_verified) != null);
        assertEquals(app.getString(R.string.match_lbl), ((TextView) aadhaar.findViewById(R.id.txt_header)).getText().toString());
        click(aadhaar, R.id.btn_next);

        // receiveResult takes the intent that started the screen, so the caller can match its
        // request code, along with the code and parcelled data the finished screen set.
        shadowOf(docs).receiveResult(toAadhaar, shadowOf(aadhaar).getResultCode(), delivered(aadhaar));
        home.restart();
        shadowOf(dashboard).receiveResult(toDocs, shadowOf(docs).getResultCode(), delivered(docs));
        home.resume();
        TestSupport.waitFor("the verified badge", () -> badge(dashboard) == R.drawable.ic_verify_success);
        answerYes(R.string.congo_lbl);
        // The flag is polled rather than asserted once, because saving it may still be queued on
        // the main looper after the dialog's answer.
        TestSupport.waitFor("the verified flag saved", () -> new SessionManager<>(app).getUserDetails().isAadharVerified());
        // once verified, the entry opens nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(dashboard, R.id.frame_verify_docs);
        // An unchanged dialog count shows that the tap opened nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // the next start shows the verified badge from the server's reply
        home.pause().stop().destroy();
        // A new dashboard built from the same session and server.
        WorkerDashboardActivity restarted = Robolectric.buildActivity(WorkerDashboardActivity.class).setup().get();
        TestSupport.waitFor("the verified badge after a restart", () -> badge(restarted) == R.drawable.ic_verify_success);
    }

    @Test
    public void aShortNumberAWrongCaptchaAndAWrongOtpOnlyAskAgain() {
        AdhaarActivity aadhaar = openAadhaar(new Intent(app, AdhaarActivity.class));
        View send = aadhaar.findViewById(R.id.btn_action_yes);
        String captcha = server.lastCaptcha();
        // One digit short, eleven digits, keeps the send button hidden.
        enterNumber(aadhaar, AADHAAR.substring(1), captcha);
        assertEquals(View.GONE, send.getVisibility());

        // Appending a digit makes the captcha wrong while the number is now complete.
        enterNumber(aadhaar, AADHAAR, captcha + "7");
        // the step's view made again (as on a rotation) shows the captcha image again
        FragmentManager steps = aadhaar.getSupportFragmentManager();
        // The last fragment in the manager is the current step, and detaching and reattaching it
        // rebuilds its view.
        Fragment step = steps.getFragments().get(steps.getFragments().size() - 1);
        steps.beginTransaction().detach(step).commitNow();
        steps.beginTransaction().attach(step).commitNow();
        TestSupport.waitFor("the captcha image", () -> ((ImageView) aadhaar.findViewById(R.id.captcha_img)).getDrawable() instanceof BitmapDrawable);
        click(aadhaar, R.id.btn_action_yes);
        // After the refusal the send button is hidden and the captcha field is cleared; the server
        // makes a new captcha, so lastCaptcha is read again.
        TestSupport.waitFor("the captcha refused", () -> "The captcha does not match. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, send.getVisibility());
        assertEquals("", ((EditText) aadhaar.findViewById(R.id.edit_captcha)).getText().toString());
        enterNumber(aadhaar, AADHAAR, server.lastCaptcha());
        click(aadhaar, R.id.btn_action_yes);
        TestSupport.waitFor("the OTP step", () -> aadhaar.findViewById(R.id.otp_otp) != null);

        String otp = server.lastAadhaarOtp(AADHAAR);
        // Only the sixth character changes, '0' to '1' and anything else to '0', so the entered
        // OTP always differs from the real one.
        enterOtp(aadhaar, otp.substring(0, 5) + (otp.charAt(5) == '0' ? '1' : '0'));
        TestSupport.waitFor("the OTP refused", () -> "Invalid OTP. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP clears its field before the correct one is entered.
        assertEquals("", ((OtpTextView) aadhaar.findViewById(R.id.otp_otp)).getOTP());
        enterOtp(aadhaar, otp);
        TestSupport.waitFor("the selfie remaining step", () -> aadhaar.findViewById(R.id.otp_otp) == null);
    }

    @Test
    public void aSelfieCancelledInTheCameraIsTakenAgainAtTheNextTap() {
        AdhaarActivity aadhaar = openAadhaar(new Intent(app, AdhaarActivity.class));
        toTheSelfie(aadhaar);

        click(aadhaar, R.id.btn_nxt);
        Intent camera = next("the camera");
        // A cancelled camera returns no picture, so the next tap must launch the camera again
        // rather than move on.
        shadowOf(aadhaar).receiveResult(camera, Activity.RESULT_CANCELED, null);
        click(aadhaar, R.id.btn_nxt);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next("the camera again").getAction());
    }
}
