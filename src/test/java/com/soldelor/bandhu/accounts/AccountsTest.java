/*
 * Robolectric tests drive the account screens end to end against a test server: the landing screen
 * and its language choice, sign-up for each role, log-in by OTP, the location screen, the settings
 * pages and log-out, and input that gets refused. setUp gives each test a fresh BandhuServer and a
 * SessionManager bound to the application. The assertions read back both the session and the
 * server's user record, fetched through TestSupport.call. The private helpers at the bottom act as
 * the user: they build each activity that a click starts, type and click by view id, and pass a
 * started-for-result screen's result back to its host. Asynchronous steps are guarded by
 * TestSupport.waitFor conditions, and each location request opened along the way is answered by
 * locate before the flow moves on.
 */
package com.soldelor.bandhu.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Activities.AskLoginOrSignUpActivity;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Activities.NGOFlow.NgoORBandhuRegActivity;
import com.soldelor.bandhu.Contractor.activities.WelcomeContractorActivity;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.HelpFullDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerLogoutDialog;
import com.soldelor.bandhu.Employer.activities.WelcomeEmployerActivity;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Fragment.AddEditProfileImgFragment;
import com.soldelor.bandhu.Fragment.AddMoreDetailsFragment;
import com.soldelor.bandhu.Fragment.ChooseYourAccountFragment;
import com.soldelor.bandhu.Fragment.ContinueSignUpFragment;
import com.soldelor.bandhu.Fragment.LoginFragment;
import com.soldelor.bandhu.Fragment.OTPValidationFragment;
import com.soldelor.bandhu.Fragment.SignUpFragment;
import com.soldelor.bandhu.Fragment.WelcomeBackFragment;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.TestSupport;
import com.soldelor.bandhu.Utils.LocalHelper;
import com.soldelor.bandhu.Utils.SelectImageActivity;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Utils.location.LocationSettingIntructionsActivity;
import com.soldelor.bandhu.Worker.activities.WelcomeWorkerActivity;
import com.soldelor.bandhu.server.BandhuServer;

import in.aabhasjindal.otptextview.OtpTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Accounts: landing and language, sign up, log in, location, settings, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Fine and coarse location, in this order, serve as the permissions granted to the app, the
     * array the screen is expected to request, and the permission names handed to
     * onRequestPermissionsResult alongside the grant or deny results.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The Robolectric application context, used for system services, permission grants, the
     * started-activity queue and file directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned fresh in setUp; the tests read the OTP it last sent to a number through lastOtp.
     */
    private BandhuServer server;
    /**
     * A session over the same application context the screens use, so the test reads the config,
     * locale, coordinates, token and user details they stored.
     */
    private SessionManager<UserDetails> session;

    /**
     * Each test begins with a new server and a session object built afterwards, so values written
     * by an earlier test do not carry over through these fields.
     */
    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        TestSupport.startProcess();
        session = new SessionManager<>(app);
    }

    // ---- the jobs

    @Test
    public void choosingALanguageRelabelsTheLandingAndRefetchesTheConfigInIt() {
        // landing() returns only once a config is stored, so the English skill name can be checked
        // right away.
        AskLoginOrSignUpActivity landing = landing();
        assertEquals("Construction", session.getConfigDetails().getSkills().get(0).getName());

        // Picking a language sets off a config fetch in that language; the wait ends once the
        // first skill's name comes back in Hindi.
        chooseLanguage(landing, "हिंदी");
        TestSupport.waitFor("the Hindi config", () -> session.getConfigDetails().getSkills().get(0).getName().equals("निर्माण"));
        // The session keeps two codes for one choice: the language code sent to the server and the
        // Android locale tag.
        assertEquals("hin", session.getCurrentLang());
        assertEquals("hi", session.getLocale());
        assertEquals("हिंदी", text(landing, R.id.language_text));
        // The expected button label is read through the context that LocalHelper.setLocale returns
        // for "hi", so the test does not hard-code the translated sign-up text.
        assertEquals(LocalHelper.setLocale(app, "hi").getString(R.string.sign_up), text(landing, R.id.btn_sign_up));

        // Switching back proves the change works both ways: the config returns to the English
        // skill name and the locale to "en".
        chooseLanguage(landing, "English");
        TestSupport.waitFor("the English config", () -> session.getConfigDetails().getSkills().get(0).getName().equals("Construction"));
        assertEquals("en", session.getLocale());
        assertEquals("English", text(landing, R.id.language_text));
    }

    @Test
    public void aWorkerSignsUpWithPhotoAndLanguagesAndChoosesBandhu() throws IOException {
        LoginSignUpMain main = start(R.id.btn_sign_up);
        chooseRole(main, "Worker");
        // A null company leaves the company field untouched, since only the email sign-up path
        // fills it.
        signUpForm(main, "Sita", "9800000001", null);
        // The verified OTP leaves the new user's id in the session, which is later used to fetch
        // the server's record.
        String userId = verifyOtp(main, "9800000001");

        // false picks the photo from the gallery rather than the camera.
        photoStep(main, false);
        AddMoreDetailsFragment languages = shown(main, AddMoreDetailsFragment.class);
        // Languages are chosen by tapping their rows in the fragment's RecyclerView, found by
        // their visible names.
        RecyclerView list = languages.getView().findViewById(R.id.language_recyleView);
        row(list, "Hindi").performClick();
        row(list, "Marathi").performClick();
        click(main, R.id.btn_next);

        // The languages step opens the NGO-or-Bandhu screen for a result; the test builds that
        // screen from the same intent and taps the Bandhu card.
        ShadowActivity.IntentForResult ngo = nextForResult(main, NgoORBandhuRegActivity.class);
        Activity choice = Robolectric.buildActivity(NgoORBandhuRegActivity.class, ngo.intent).setup().get();
        choice.findViewById(R.id.card_go_bandu).performClick();
        // The choice screen's result code and data are handed back to the sign-up host as if it
        // had returned, which moves the flow to the welcome screen.
        shadowOf(main).receiveResult(ngo.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        welcome(main, "Sita!", WelcomeWorkerActivity.class);

        JsonObject user = TestSupport.call("get-user-details", "user_id", userId, "language_code", "en")
                .getAsJsonObject("user_details");
        // Server-side checks: registration marked complete, the two tapped languages stored as a
        // JSON array of id strings, and a profile image path under the uploads folder.
        assertEquals("1", user.get("is_registration_completed").getAsString());
        assertEquals("[\"1\",\"3\"]", user.get("language_ids").toString());
        assertTrue(user.get("image").getAsString().contains("/uploads/profile_"));
        assertTrue(session.isLoggedIn());
        // The session token must equal the one the server holds for that user id.
        assertEquals(user.get("token").getAsString(), session.getUserToken());
    }

    @Test
    public void anEmployerAndAContractorSignUpWithEmailPasswordAndPhoto() throws IOException {
        // The employer path takes its photo with the camera and the contractor path picks one from
        // the gallery, so both branches of pickPhoto are covered.
        signUpWithEmail("Employer", "9800000002", true, WelcomeEmployerActivity.class);
        signUpWithEmail("Contractor", "9800000003", false, WelcomeContractorActivity.class);
    }

    /**
     * Runs one full email sign-up for the given role label, then checks the welcome screen opens
     * next and that the server stored the email, company and photo.
     */
    private void signUpWithEmail(String role, String mobile, boolean camera, Class<? extends Activity> next) throws IOException {
        LoginSignUpMain main = start(R.id.btn_sign_up);
        chooseRole(main, role);
        signUpForm(main, "Asha", mobile, "Asha Builders");
        String userId = verifyOtp(main, mobile);
        // Only after the OTP do email roles reach ContinueSignUpFragment; the worker path goes
        // straight to the photo.
        shown(main, ContinueSignUpFragment.class);
        // The email embeds the mobile number so the two sign-ups in one test use different
        // addresses, e.g. "asha9800000002@…" and "asha9800000003@…".
        type(main, R.id.edt_email, "asha" + mobile + "@example.com");
        type(main, R.id.edt_password, "secret12");
        type(main, R.id.edt_confirm_password, "secret12");
        click(main, R.id.btn_continue);
        photoStep(main, camera);
        welcome(main, "Asha!", next);

        JsonObject user = TestSupport.call("get-user-details", "user_id", userId, "language_code", "en")
                .getAsJsonObject("user_details");
        assertEquals("1", user.get("is_registration_completed").getAsString());
        assertEquals("asha" + mobile + "@example.com", user.get("email").getAsString());
        assertEquals("Asha Builders", user.get("company_name").getAsString());
        assertTrue(user.get("image").getAsString().contains("/uploads/profile_"));
    }

    @Test
    public void aRegisteredUserLogsInWithAResentOtp() {
        // The server role code for an employer is "employee", while the role list shows
        // "Employer".
        UserDetails employer = TestSupport.registeredUser("employee", "9800000004", "Ravi");
        LoginSignUpMain main = start(R.id.btn_log_in);
        chooseRole(main, "Employer");
        shown(main, LoginFragment.class);
        type(main, R.id.edt_mobile, "9800000004");
        // Sending the OTP opens the location screen for a result; locate answers it before the OTP
        // fragment appears.
        click(main, R.id.login_btn_send_otp);
        locate(main);

        OTPValidationFragment otp = shown(main, OTPValidationFragment.class);
        // The number is shown with a "+91 " prefix.
        assertEquals("+91 9800000004", text(main, R.id.txt_phone_number));
        OtpTextView digits = otp.getView().findViewById(R.id.otp_view);
        // The current OTP is typed in first so that the resend can be seen to clear the field.
        digits.setOTP(server.lastOtp("9800000004"));
        click(main, R.id.resend);
        // Resending opens the location screen again, which needs its own answer.
        locate(main);
        TestSupport.waitFor("the resent OTP", () -> digits.getOTP().isEmpty());
        // verifyOtp reads the server's latest OTP, the resent one; since the earlier locate stored
        // coordinates, it skips the location step here.
        verifyOtp(main, "9800000004");
        welcome(main, "Ravi!", WelcomeEmployerActivity.class);
        // The session now holds the existing user's id and token rather than a new account.
        assertEquals(employer.getUserId(), session.getUserDetails().getUserId());
        assertEquals(employer.getToken(), session.getUserToken());
    }

    @Test
    public void onANumberWithSeveralProfilesTheChosenOneGoesOnToTheOtp() {
        // Two users share one number: one registered here as a worker, the other created at 203 as
        // a worker under a contractor id, so log-in on that number finds two profiles.
        TestSupport.registeredUser("worker", "9800000005", "Mohan");
        UserDetails contractor = TestSupport.registeredUser("contractor", "9800000006", "Kiran");
        String gopal = TestSupport.call("sign-up", "first_name", "Gopal", "last_name", "Yadav", "mobile_no", "9800000005",
                "role_code_name", "worker", "contractor_id", contractor.getUserId(), "language_code", "en")
                .get("user_id").getAsString();
        LoginSignUpMain main = start(R.id.btn_log_in);
        chooseRole(main, "Worker");
        shown(main, LoginFragment.class);
        type(main, R.id.edt_mobile, "9800000005");
        click(main, R.id.login_btn_send_otp);
        locate(main);

        ChooseYourAccountFragment choose = shown(main, ChooseYourAccountFragment.class);
        // The info line is the resource format filled with the count of profiles, 2 here.
        assertEquals(String.format(main.getString(R.string.choose_a_profile_info), 2), text(main, R.id.txt_choose_info));
        RecyclerView profiles = choose.getView().findViewById(R.id.profile_listRv);
        // The first profile's row is only looked up; the lookup fails unless it is listed, and no
        // click is made.
        row(profiles, "Mohan Kumar");
        row(profiles, "Gopal Yadav").performClick();
        // Choosing a profile opens the location screen again before the OTP fragment.
        locate(main);
        // The id left in the session after the OTP must be the chosen profile's id, not the other
        // one on the number.
        assertEquals(gopal, verifyOtp(main, "9800000005"));
        // registered in person by the contractor, he completes his sign-up with the photo
        shown(main, AddEditProfileImgFragment.class);
    }

    /**
     * The permission flow with both providers on: explain dialog, grant, then a fix; the screen
     * stores the coordinates and finishes.
     */
    @Test
    public void theLocationIsStoredOnceGrantedAndAFixComes() {
        providers(true);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class,
                new Intent(app, LocationPermissionActivity.class).putExtra("permission_key", 837)).setup().get();
        askPermission(screen);
        // The grant is recorded on the app before the callback is invoked by hand with the
        // screen's own request code, since the test drives the result directly.
        shadowOf(app).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(screen.locationRequestIdentifier, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fix goes out only after the grant, so the screen, now listening, receives it.
        fix(12.9716, 77.5946);
        TestSupport.waitFor("the location result", screen::isFinishing);
        // Coordinates are stored in the session as decimal strings.
        assertEquals("12.9716", session.getLattitude());
        assertEquals("77.5946", session.getLongitude());
        // The screen finishes with result code 645, the value this test expects on success.
        assertEquals(645, shadowOf(screen).getResultCode());
        assertEquals(837, shadowOf(screen).getResultIntent().getIntExtra("permission_key", -1));
    }

    /**
     * Starts with permission held and only the network provider on, so the screen goes straight to
     * asking for a fix with no dialog.
     */
    @Test
    public void withGpsOffATimedOutAttemptIsRetriedOnTheNetwork() {
        shadowOf(app).grantPermissions(LOCATION);
        providers(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        // Advancing the main looper three seconds lets the first attempt time out; the screen
        // opens no other activity and shows the retry message with the count, e.g. "<retrying
        // text> 1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.retrying_val) + " 1", text(screen, R.id.prog_msg));
        // The fix sent now reaches the retry on the network provider and ends the screen with the
        // stored latitude.
        fix(12.9716, 77.5946);
        TestSupport.waitFor("the location result", screen::isFinishing);
        assertEquals("12.9716", session.getLattitude());
        assertEquals(645, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettingsAndLocationOffToTheInstructions() {
        // No permission granted here, so askPermission's explain dialog is what comes up.
        LocationPermissionActivity refused = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        askPermission(refused);
        refused.onRequestPermissionsResult(refused.locationRequestIdentifier, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A refusal shows a toast and an alert dialog whose positive button opens this app's
        // details page in the system settings.
        assertEquals(refused.getString(R.string.no_per_error), ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(refused).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The screen stays open after sending the user to settings.
        assertFalse(refused.isFinishing());

        shadowOf(app).grantPermissions(LOCATION);
        // With permission held but both providers off, building the screen starts the instructions
        // activity at once.
        providers(false);
        LocationPermissionActivity off = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        Intent instructions = shadowOf(off).getNextStartedActivity();
        assertEquals(LocationSettingIntructionsActivity.class.getName(), instructions.getComponent().getClassName());
        Activity tutorial = Robolectric.buildActivity(LocationSettingIntructionsActivity.class, instructions).setup().get();
        // The instructions screen's card opens the system location settings.
        tutorial.findViewById(R.id.card_to_settings).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tutorial).getNextStartedActivity().getAction());
        // Neither case stores any coordinates or finishes the screen.
        assertEquals("", session.getLattitude());
        assertFalse(off.isFinishing());
    }

    /** No permission yet: the button explains why the location is needed and Continue asks for it. */
    private static void askPermission(LocationPermissionActivity screen) {
        // Fails if any dialog was already shown before the button, so the next lookup gets the new
        // one.
        assertNull(ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.btn_req).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_location_title), ((TextView) explain.findViewById(R.id.txt_title)).getText().toString());
        explain.findViewById(R.id.btn_action_yes).performClick();
        // The request must name the same two permissions in the same order as LOCATION.
        assertArrayEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void everyRoleSeesAndEditsItsProfileReadsHelpAndPoliciesAndLogsOut() throws IOException {
        // The English config is fetched once straight from the server and parsed with Gson, then
        // reused as the source of the expected help, privacy and terms links.
        ConfigResponseDetails config = new Gson().fromJson(TestSupport.call("get-config-details", "language_code", "en"), ConfigResponseDetails.class);
        // Each entry is a server role code, a mobile number and a first name; the loop runs the
        // same checks for all three roles.
        String[][] roles = {{"worker", "9800000011", "Lakshmi"}, {"employee", "9800000012", "Vikram"}, {"contractor", "9800000013", "Imran"}};
        for (String[] role : roles) {
            UserDetails user = TestSupport.registeredUser(role[0], role[1], role[2]);
            TestSupport.logIn(user);
            // The config is stored after TestSupport.logIn on each pass, so the fragment reads the
            // same config the expected links come from.
            session.setConfigDetails(config);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // commitNow adds the fragment synchronously, so it is the only fragment in the list
            // right after.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
            SettingsFragment settings = (SettingsFragment) host.getSupportFragmentManager().getFragments().get(0);

            // profile: name, phone, photo; the name edited through the sign-up form, the photo uploaded with it
            click(host, R.id.profile);
            // Idling lets the profile view open before its fields are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(role[2] + " Kumar", text(host, R.id.tv_name));
            assertEquals(role[1], text(host, R.id.tv_phone_no));
            // Picking from the gallery in the profile view uploads the photo together with the
            // edited details.
            pickPhoto(host, host.findViewById(R.id.editImage), false);
            click(host, R.id.edit_bandhu_details);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(role[2], text(host, R.id.edt_first_name));
            // The mobile number cannot be edited from the profile, only shown.
            assertFalse(host.findViewById(R.id.edt_mobile).isEnabled());
            type(host, R.id.edt_first_name, role[2] + "ji");
            // The toast count is taken before saving; waiting for it to rise makes the next check
            // read the save's toast and not an older one.
            int toasts = ShadowToast.shownToastCount();
            click(host, R.id.btn_sign_up);
            TestSupport.waitFor("the saved profile", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(host.getString(R.string.core_details_saved), ShadowToast.getTextOfLatestToast());
            JsonObject saved = TestSupport.call("get-user-details", "user_id", user.getUserId(), "language_code", "en").getAsJsonObject("user_details");
            assertEquals(role[2] + "ji", saved.get("first_name").getAsString());
            assertTrue(saved.get("image").getAsString().contains("/uploads/profile_"));
            // The session updates too: its full name ends in the new first name and its image
            // matches the server's.
            assertEquals(role[2] + "ji Kumar", session.getUserDetails().getName());
            assertEquals(saved.get("image").getAsString(), session.getUserDetails().getImage());

            // help (not for contractors), privacy and terms: the config's links
            String help = role[0].equals("worker") ? config.getHelp_worker_link() : config.getHelp_employer_link();
            // Contractors get no help row at all; workers use the worker link and employers the
            // employer link.
            if (role[0].equals("contractor")) {
                assertEquals(View.GONE, host.findViewById(R.id.help).getVisibility());
            } else {
                // The help URL is the config link with the user id and "en" appended as query
                // parameters.
                assertEquals(help + "?user_id=" + user.getUserId() + "&language_code=en", page(settings, R.id.help, R.string.help));
            }
            // Privacy and terms load the English summary links from the config, whatever the role.
            assertEquals(config.getEn_privacy_summary_link(), page(settings, R.id.privacy_policy, R.string.privacy_policy));
            assertEquals(config.getEn_term_summary_link(), page(settings, R.id.terms_and_services, R.string.terms_of_service));

            // log out: the session is cleared and the landing screen opens
            click(host, R.id.logout);
            shadowOf(Looper.getMainLooper()).idle();
            // The log-out dialog is a child fragment of the settings fragment, found by its tag.
            WorkerLogoutDialog logout = (WorkerLogoutDialog) settings.getChildFragmentManager().findFragmentByTag("WorkerLogoutDialog");
            logout.getView().findViewById(R.id.log_out).performClick();
            // Logging out clears both the login flag and the stored user details.
            assertFalse(session.isLoggedIn());
            assertNull(session.getUserDetails());
            Intent landing = shadowOf(app).getNextStartedActivity();
            assertEquals(AskLoginOrSignUpActivity.class.getName(), landing.getComponent().getClassName());
            // The landing screen starts in a new, cleared task, exactly those two flags and no
            // others.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        }
    }

    /** Opens a page of the settings: its heading and the URL its web view loads, then closes it. */
    private static String page(SettingsFragment settings, int row, int heading) {
        // Tapping a settings row shows a HelpFullDialog; its heading and the web view's last
        // loaded URL are read, then it is closed.
        settings.getView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HelpFullDialog page = (HelpFullDialog) settings.getChildFragmentManager().findFragmentByTag("HelpFullDialog");
        assertEquals(settings.getString(heading), ((TextView) page.getView().findViewById(R.id.heading)).getText().toString());
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        page.getView().findViewById(R.id.img_cancel).performClick();
        // The idle runs the dismissal before the next page looks up a dialog by the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    // ---- harmless mistakes

    @Test
    public void anEmptyOrShortMobileNumberIsRefused() {
        LoginSignUpMain signUp = start(R.id.btn_sign_up);
        chooseRole(signUp, "Worker");
        // A five-digit number fails the form's own check: an error on the mobile field, with the
        // sign-up form kept.
        signUpForm(signUp, "Sita", "98765", null);
        assertEquals(signUp.getString(R.string.core_enter_valid_mobile), ((EditText) signUp.findViewById(R.id.edt_mobile)).getError().toString());
        assertTrue(current(signUp) instanceof SignUpFragment);

        LoginSignUpMain logIn = start(R.id.btn_log_in);
        chooseRole(logIn, "Worker");
        shown(logIn, LoginFragment.class);
        // An empty number is caught locally with an unquoted toast and nothing sent.
        click(logIn, R.id.login_btn_send_otp);
        assertEquals("Please enter valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        type(logIn, R.id.edt_mobile, "98765");
        click(logIn, R.id.login_btn_send_otp);
        // A short number passes the local check, goes through the location step, and is refused by
        // the server.
        locate(logIn);
        // The server's refusal arrives wrapped in double quotes, unlike the local toast at 374.
        TestSupport.waitFor("the refusal", () -> "\"Please enter a valid 10 digit mobile number\"".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(logIn) instanceof LoginFragment);
    }

    @Test
    public void aWrongOtpIsRefusedAndTheButtonOffersAResend() {
        LoginSignUpMain main = start(R.id.btn_sign_up);
        chooseRole(main, "Worker");
        signUpForm(main, "Sita", "9800000021", null);
        OTPValidationFragment otp = shown(main, OTPValidationFragment.class);
        String sent = server.lastOtp("9800000021");
        ((OtpTextView) otp.getView().findViewById(R.id.otp_view)).setOTP(sent.equals("0000") ? "1111" : "0000");
        click(main, R.id.btn_verify_otp);
        locate(main);
        // A wrong code sets the incorrect status text, shows the server's quoted message, and
        // turns the verify button into a resend button.
        TestSupport.waitFor("the refusal", () -> main.getString(R.string.Incorrect_state).equals(text(main, R.id.statusText)));
        assertEquals("\"Invalid OTP. Please try again.\"", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.Resend_otp_btn_txt), text(main, R.id.btn_verify_otp));
        assertTrue(current(main) instanceof OTPValidationFragment);
    }

    @Test
    public void aBadEmailOrMismatchedPasswordsStayOnTheForm() {
        LoginSignUpMain main = start(R.id.btn_sign_up);
        chooseRole(main, "Employer");
        signUpForm(main, "Asha", "9800000022", null);
        String userId = verifyOtp(main, "9800000022");
        shown(main, ContinueSignUpFragment.class);
        // An address without a dot after the domain and passwords that differ fail both checks in
        // one click.
        type(main, R.id.edt_email, "asha@example");
        type(main, R.id.edt_password, "secret12");
        type(main, R.id.edt_confirm_password, "secret21");
        click(main, R.id.btn_continue);
        assertEquals(main.getString(R.string.enter_valid_email), ((EditText) main.findViewById(R.id.edt_email)).getError().toString());
        assertEquals(main.getString(R.string.pass_missmatch), ((EditText) main.findViewById(R.id.edt_confirm_password)).getError().toString());
        // After idling, the form is still shown and the server still holds no email for this user.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof ContinueSignUpFragment);
        assertEquals("", TestSupport.call("get-user-details", "user_id", userId, "language_code", "en")
                .getAsJsonObject("user_details").get("email").getAsString());
    }

    @Test
    public void withoutNetworkTheRetryDialogFetchesTheConfigOnceOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The real network info is kept so it can be put back at 427.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the landing screen shows a retry dialog and stores no config.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AskLoginOrSignUpActivity landing = Robolectric.buildActivity(AskLoginOrSignUpActivity.class).setup().get();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(landing.getString(R.string.no_network_found), ((TextView) retry.findViewById(R.id.txt_title)).getText().toString());
        assertNull(session.getConfigDetails());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once back online, the dialog's yes button fetches the config and closes the dialog.
        retry.findViewById(R.id.linear_yes).performClick();
        TestSupport.waitFor("the config", () -> session.getConfigDetails() != null);
        assertFalse(retry.isShowing());
    }

    // ---- driving the screens

    /** The landing screen with the config stored. */
    private AskLoginOrSignUpActivity landing() {
        // Building the landing screen fetches the config, and the helper returns only once it is
        // stored.
        AskLoginOrSignUpActivity landing = Robolectric.buildActivity(AskLoginOrSignUpActivity.class).setup().get();
        TestSupport.waitFor("the config", () -> session.getConfigDetails() != null);
        return landing;
    }

    /**
     * Opens the language dialog from the label, taps the row with the given name, and requires the
     * dialog to close.
     */
    private void chooseLanguage(AskLoginOrSignUpActivity landing, String name) {
        landing.findViewById(R.id.language_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.recycler_languages), name).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Sign up or log in from the landing screen: the host of the account screens it opens. */
    private LoginSignUpMain start(int button) {
        // The intent the landing button started is used to build LoginSignUpMain, so the host
        // opens with sign-up or log-in as the button chose.
        AskLoginOrSignUpActivity landing = landing();
        landing.findViewById(button).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginSignUpMain.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginSignUpMain.class, next).setup().get();
    }

    private void chooseRole(LoginSignUpMain main, String role) {
        // Roles are rows in a list, matched by their shown label such as "Worker" or "Employer".
        row(main.findViewById(R.id.user_listRv), role).performClick();
    }

    /**
     * Fills the sign-up form after it appears; the last name is always "Devi", and the company is
     * typed only when one is given.
     */
    private void signUpForm(LoginSignUpMain main, String firstName, String mobile, String company) {
        shown(main, SignUpFragment.class);
        type(main, R.id.edt_first_name, firstName);
        type(main, R.id.edt_last_name, "Devi");
        type(main, R.id.edt_mobile, mobile);
        if (company != null) {
            type(main, R.id.edt_company_name, company);
        }
        click(main, R.id.btn_sign_up);
    }

    /** Enters the OTP the server sent to the number, verifies it (after the location) and continues; returns the user id. */
    private String verifyOtp(LoginSignUpMain main, String mobile) {
        // Waits for the server to have sent an OTP to this number before typing it into the OTP
        // view.
        OTPValidationFragment otp = shown(main, OTPValidationFragment.class);
        TestSupport.waitFor("the OTP", () -> server.lastOtp(mobile) != null);
        ((OtpTextView) otp.getView().findViewById(R.id.otp_view)).setOTP(server.lastOtp(mobile));
        // If coordinates are already stored, the verify click is taken to open no location screen,
        // so locate runs only when none are stored.
        boolean located = !session.getLattitude().isEmpty();
        click(main, R.id.btn_verify_otp);
        if (!located) {
            locate(main);
        }
        // A good code turns the button's text into the continue text; the second click on the same
        // button moves past the OTP fragment.
        TestSupport.waitFor("the verified OTP", () -> main.getString(R.string.Continue_otp_btn_txt).equals(text(main, R.id.btn_verify_otp)));
        click(main, R.id.btn_verify_otp);
        TestSupport.waitFor("the next screen", () -> !(current(main) instanceof OTPValidationFragment));
        // Returns the user id the session holds once verification is done.
        return session.getUserId();
    }

    /** Answers the location screen the last screen opened: permission held, a fix comes. */
    private void locate(Activity host) {
        // Takes the location request the host started, grants permission, turns both providers on,
        // then builds the screen from that same intent.
        ShadowActivity.IntentForResult request = nextForResult(host, LocationPermissionActivity.class);
        shadowOf(app).grantPermissions(LOCATION);
        providers(true);
        LocationPermissionActivity screen = Robolectric.buildActivity(LocationPermissionActivity.class, request.intent).setup().get();
        // A fixed fix is sent after the screen exists; once it finishes, its result code and data
        // go back to the host as if it had returned.
        fix(19.0760, 72.8777);
        TestSupport.waitFor("the location result", screen::isFinishing);
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Location on (both providers) or off, as in the phone's settings. */
    private void providers(boolean on) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void fix(double latitude, double longitude) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The same coordinates are sent on both providers so whichever one the screen listens to
        // gets a fix.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // Each fix carries the current wall-clock time.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Chooses a photo through SelectImageActivity opened by the button, from the camera or the gallery, the host giving the picture. */
    private void pickPhoto(Activity host, View button, boolean camera) throws IOException {
        // The button is expected to start SelectImageActivity for a result, which is built from
        // that intent.
        button.performClick();
        ShadowActivity.IntentForResult request = nextForResult(host, SelectImageActivity.class);
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, request.intent).setup().get();
        File picture;
        if (camera) {
            // The camera path needs the CAMERA permission; tapping take-photo should start a
            // capture for a result.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            select.findViewById(R.id.btn_take_photo).performClick();
            ShadowActivity.IntentForResult shot = shadowOf(select).getNextStartedActivityForResult();
            // The file the button created in the app's external pictures folder is taken as the
            // last one listed, and image bytes are written into it.
            File[] taken = select.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
            picture = taken[taken.length - 1];
            writePng(picture);
            // The capture returns RESULT_OK with no data, the picture being already in the file.
            shadowOf(select).receiveResult(shot.intent, Activity.RESULT_OK, null);
        } else {
            select.findViewById(R.id.btn_choose_gallery).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
            // The gallery path must ask with ACTION_GET_CONTENT; the reply is a file URI to an
            // image written into the cache folder.
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            picture = new File(app.getCacheDir(), "gallery.png");
            writePng(picture);
            shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Choosing ends SelectImageActivity; its result is passed back to the host that opened it.
        assertTrue(select.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The photo step of sign-up: a photo chosen, its preview shown, then Next. */
    private void photoStep(LoginSignUpMain main, boolean camera) throws IOException {
        // Picks a photo through the fragment's choose button and waits for the next button to
        // become visible, the sign of a preview, before tapping it.
        shown(main, AddEditProfileImgFragment.class);
        pickPhoto(main, main.findViewById(R.id.choose_photo), camera);
        TestSupport.waitFor("the photo preview", () -> main.findViewById(R.id.btn_profile_next).getVisibility() == View.VISIBLE);
        click(main, R.id.btn_profile_next);
    }

    /**
     * Writes a fixed Base64-encoded image payload into the file, replacing any contents, so the
     * app has real image bytes to load and upload.
     */
    private static void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(android.util.Base64.decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        }
    }

    /** The welcome screen greets the user and "Go to my profile" opens the given screen. */
    private void welcome(LoginSignUpMain main, String greeting, Class<? extends Activity> next) {
        // The greeting is the first name followed by "!", and the profile button must start the
        // given role's screen.
        shown(main, WelcomeBackFragment.class);
        assertEquals(greeting, text(main, R.id.txt_welcome_name));
        click(main, R.id.go_to_my_profile);
        assertEquals(next.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until the host's latest started-for-result intent targets the given class, then takes
     * it off the queue.
     */
    private ShadowActivity.IntentForResult nextForResult(Activity host, Class<? extends Activity> screen) {
        TestSupport.waitFor(screen.getSimpleName(), () -> {
            // peek leaves the entry in place while the condition is checked; only get at 573
            // removes it.
            ShadowActivity.IntentForResult last = shadowOf(host).peekNextStartedActivityForResult();
            // A null component means an implicit intent, which cannot be the screen named here.
            return last != null && last.intent.getComponent() != null
                    && last.intent.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private static Fragment current(LoginSignUpMain main) {
        // The fragment in the host's container is the screen on show.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(LoginSignUpMain main, Class<T> type) {
        // Both the class and a created view are required, since callers call getView right after.
        TestSupport.waitFor(type.getSimpleName(), () -> type.isInstance(current(main)) && current(main).getView() != null);
        return (T) current(main);
    }

    /** The row of a list that shows the text (waiting for it to be laid out). */
    private static View row(RecyclerView list, String text) {
        // A one-element array carries the match out of the lambda, which cannot assign a local.
        View[] found = new View[1];
        TestSupport.waitFor("a row \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (shows(child, text)) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        // Returns the tappable view within the matched row, or null if none is found.
        return clickable(found[0]);
    }

    /** The view of a row that takes the tap: the row itself or the first clickable view in it. */
    private static View clickable(View view) {
        // A view counts when it has a click listener or is a CompoundButton such as a checkbox;
        // otherwise its children are searched depth-first and the first match wins.
        if (view.hasOnClickListeners() || view instanceof android.widget.CompoundButton) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View c = clickable(((ViewGroup) view).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * True when the view or any view below it is a TextView whose whole text equals the string; a
     * partial match does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text directly, with no keystrokes; the id must be an EditText on the screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // Clicks the view with that id; the id must be present on the screen.
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's current text as a plain string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
