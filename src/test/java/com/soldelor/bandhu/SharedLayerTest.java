/*
 * Exercises the layer every screen depends on, under Robolectric. One test sends the config
 * request through the app's own Retrofit client to the server that TestSupport starts, checks the
 * reply with ResponseValidator and reads it back through a fresh SessionManager. The other tests
 * call the static helpers in ResponseValidator, Constants, Tools, DateManager and CommonMethods
 * directly with fixed input. Replies from getClient arrive on the main looper, so the config test
 * has to drive the paused looper with TestSupport.waitFor instead of blocking.
 */
package com.soldelor.bandhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.DateManager;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The layer every screen rests on: the config call through the app's own client, the session, and the shared rules. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configIsFetchedFromTheServerAndKeptInTheSession() {
        // Resetting the server first means the reply is built without anything that earlier tests
        // stored there.
        TestSupport.freshServer();
        JsonObject params = new JsonObject();
        params.addProperty("language_code", "en");
        // The callback records the body text, the read exception or the failure, so every outcome
        // makes the value non-null, ends the wait, and ends up in the assertion message.
        AtomicReference<String> body = new AtomicReference<>();
        // getClient posts its callbacks through a main-looper Handler, so onResponse runs only
        // when waitFor idles that looper.
        APIClient.getClient().create(APIInterface.class)
                .getConfigdetails(APIClient.getNoAuthRequestHeader(context), params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // On an unsuccessful HTTP status Retrofit leaves body() null, so the
                            // NullPointerException is caught below and its text becomes the
                            // recorded body.
                            body.set(response.body().string());
                        } catch (Exception e) {
                            body.set(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        body.set(t.toString());
                    }
                });
        TestSupport.waitFor("the config reply", () -> body.get() != null);

        // The body is the assertion message, so a refused reply prints what the server sent.
        assertTrue(body.get(), ResponseValidator.getInstance().IsValid(context, body.get(), false));
        JsonObject reply = new Gson().fromJson(body.get(), JsonObject.class);
        // Only the "data" object becomes ConfigResponseDetails, and it is written through one
        // SessionManager and read through a new one, so the checks cover the stored copy rather
        // than the object in hand.
        new SessionManager<>(context).setConfigDetails(
                new Gson().fromJson(reply.get("data").toString(), ConfigResponseDetails.class));

        ConfigResponseDetails stored = new SessionManager<>(context).getConfigDetails();
        // The checks go into the nested lists (the first skill's sub-skills, the first city's
        // nakas) and require both role codes to resolve to an id.
        assertFalse(stored.getSkills().isEmpty());
        assertFalse(stored.getSkills().get(0).getSubSkills().isEmpty());
        assertFalse(stored.getCities().get(0).getNakas().isEmpty());
        assertNotNull(Constants.getRoleIDFromCode(stored.getRoles(), "karigar"));
        assertNotNull(Constants.getRoleIDFromCode(stored.getRoles(), "helper"));
    }

    @Test
    public void responseValidatorAcceptsOnlySuccessTrue() {
        ResponseValidator validator = ResponseValidator.getInstance();
        // A JSON boolean true and the string "true" both count as success; false, truncated JSON
        // and an empty string all give false, the truncated one without an exception escaping
        // IsValid.
        assertTrue(validator.IsValid(context, "{\"success\":true,\"message\":\"\"}", false));
        assertTrue(validator.IsValid(context, "{\"success\":\"true\"}", false));
        assertFalse(validator.IsValid(context, "{\"success\":false,\"message\":\"no\"}", true));
        assertFalse(validator.IsValid(context, "{\"success\":", false));
        assertFalse(validator.IsValid(context, "", false));
    }

    @Test
    public void roleIdIsFoundByCodeName() {
        ArrayList<Role> roles = new Gson().fromJson(
                "[{\"id\":\"4\",\"code_name\":\"karigar\"},{\"id\":\"5\",\"code_name\":\"helper\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<Role>>() { }.getType());
        // The match ignores case, so "HELPER" finds code_name "helper" and returns id "5"; an
        // unknown code and a null list both return null instead of throwing.
        assertEquals("5", Constants.getRoleIDFromCode(roles, "HELPER"));
        assertNull(Constants.getRoleIDFromCode(roles, "contractor"));
        assertNull(Constants.getRoleIDFromCode(null, "karigar"));
    }

    @Test
    public void availabilityRangesGiveEveryDayAndTheLastWorkingDay() throws Exception {
        // Three ranges: 30 Jan to 1 Feb spans three days, 10 to 9 Feb ends before it starts and
        // adds none, and 5 Mar on its own adds one, which gives four dates with 1 Feb at index 2.
        ArrayList<Availability> ranges = new Gson().fromJson(
                "[{\"start_date\":\"2024-01-30 00:00:00\",\"end_date\":\"2024-02-01 00:00:00\"},"
                        + "{\"start_date\":\"2024-02-10 00:00:00\",\"end_date\":\"2024-02-09 00:00:00\"},"
                        + "{\"start_date\":\"2024-03-05 00:00:00\",\"end_date\":\"2024-03-05 00:00:00\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<Availability>>() { }.getType());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<Date> dates = Tools.getDatesArrayList(ranges);
        assertEquals(4, dates.size());
        assertEquals("2024-02-01", day.format(dates.get(2)));

        SessionManager<?> session = new SessionManager<>(context);
        // The saved day is 5 Mar, which is both the end of the last range and the latest date
        // overall; it is read back through the session.
        Tools.saveLastWorkingDay(session, ranges);
        assertEquals("2024-03-05", day.format(session.getLastAvilabilityDate()));
    }

    @Test
    public void workerNamesAreMaskedButForTheirInitials() {
        // Each word keeps its first letter and the rest become asterisks, so a six-letter word
        // gives one letter and five stars, and the leading and doubled spaces collapse into a
        // single separator; a one-letter name comes back unchanged.
        assertEquals("R***** K****", Tools.getHiddenName(" Ramesh  Kumar"));
        assertEquals("A", Tools.getHiddenName("A"));
    }

    @Test
    public void adulthoodStartsOnTheEighteenthBirthday() {
        // A birthday exactly eighteen years ago today counts as adult, and moving it one day later
        // leaves the person a day short.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -18);
        assertTrue(DateManager.isAbove18(birthday));
        birthday.add(Calendar.DATE, 1);
        assertFalse(DateManager.isAbove18(birthday));
    }

    @Test
    public void aProgressClosedWithItsScreenDoesNotHideTheNextOne() {
        // The first dialog is dismissed without going through CommonMethods, as happens when its
        // screen goes away; the test then checks that hideProgress followed by a new showProgress
        // still leaves the newest dialog showing.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMethods.showProgress(screen);
        ShadowDialog.getLatestDialog().dismiss();
        CommonMethods.hideProgress();
        CommonMethods.showProgress(screen);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Hides it again so no dialog is left open for the next test.
        CommonMethods.hideProgress();
    }
}
