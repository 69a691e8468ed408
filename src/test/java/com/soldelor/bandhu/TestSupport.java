package com.soldelor.bandhu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.server.BandhuServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the tests share: the stand-in server, and waiting on the paused main looper for replies. */
public final class TestSupport {

    /**
     * One client for every call, so its connections (and their TLS handshakes) are reused; made at
     * the first call, once the stand-in server has made the key that the client trusts.
     */
    private static OkHttpClient client;

    private TestSupport() {
    }

    /** The running stand-in server, emptied of what earlier tests stored. */
    public static BandhuServer freshServer() {
        BandhuServer server = BandhuServer.start();
        server.reset();
        return server;
    }

    /**
     * What the phone does at process start before the first screen: it creates the manifest's Firebase init
     * provider (Robolectric creates no content provider by itself); the app's statics start empty.
     */
    public static void startProcess() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soldelor.bandhu.firebaseinitprovider");
        // a new process holds no file provider roots (each test has its own directories) and no open dialog
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        BandhuDialogProvider.getInstance().DismissDialog();
    }

    /**
     * A user whose sign-up the server has completed (sign-up, OTP, email and password for non-workers,
     * registration marked complete), made through the server's own calls; returns the reply's UserDetails.
     */
    public static UserDetails registeredUser(String roleCode, String mobile, String firstName) {
        String userId = call("sign-up", "first_name", firstName, "last_name", "Kumar", "mobile_no", mobile,
                "role_code_name", roleCode, "language_code", "en").get("user_id").getAsString();
        call("verify-otp", "user_id", userId, "otp", BandhuServer.start().lastOtp(mobile), "language_code", "en");
        if (!roleCode.equals("worker")) {
            call("continue-sign-up", "user_id", userId, "email", firstName.toLowerCase() + mobile + "@example.com",
                    "password", "secret12");
        }
        return new Gson().fromJson(call("mark-complete-registration", "user_id", userId,
                "is_registration_completed", "1"), UserDetails.class);
    }

    /** The session of a logged-in user, as the welcome screen leaves it. */
    public static SessionManager<UserDetails> logIn(UserDetails user) {
        SessionManager<UserDetails> session = new SessionManager<>(RuntimeEnvironment.getApplication());
        session.setUserDetails(user);
        session.setUserID(user.getUserId());
        session.setUserToken(user.getToken());
        session.setLogin(true);
        return session;
    }

    /** A JSON call with a user's access token, as the app makes it; returns the whole reply, which must succeed. */
    public static JsonObject post(String token, String endpoint, JsonObject body) {
        return execute(endpoint, new Request.Builder().url(BandhuServer.HOST_URL + "/api/" + endpoint)
                .header("x-access-tokens", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build());
    }

    /** An employer's project as their project list has it. */
    public static JsonObject projectRow(UserDetails employer, String projectId) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", employer.getUserId());
        for (JsonElement g : post(employer.getToken(), "get-employer-project-list", body).getAsJsonArray("data")) {
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("project_list")) {
                if (p.getAsJsonObject().get("project_id").getAsString().equals(projectId)) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no project " + projectId);
    }

    /** Posts a form to the stand-in server (through the proxy setting, as the app does) and returns its data. */
    public static JsonObject call(String endpoint, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        JsonObject reply = execute(endpoint, new Request.Builder().url(BandhuServer.HOST_URL + "/api/" + endpoint)
                .post(form.build()).build());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
    }

    private static JsonObject execute(String endpoint, Request request) {
        if (client == null) {
            client = new OkHttpClient();
        }
        try (Response response = client.newCall(request).execute()) {
            JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (!reply.get("success").getAsBoolean()) {
                throw new AssertionError(endpoint + " refused: " + reply.get("message"));
            }
            return reply;
        } catch (IOException e) {
            throw new AssertionError(endpoint + " failed", e);
        }
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), failing after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
