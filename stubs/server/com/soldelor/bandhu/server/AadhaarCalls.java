/*
 * Stand-in of the app's REST server for tests and the start; not the real server. The identity
 * (Aadhaar) service in it is a plain stand-in too: captcha and OTP are made at random and logged.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Identity (Aadhaar) verification: a session with a captcha, an OTP to the number linked with the
 * Aadhaar, the selfie upload and the face check that marks the user verified. The identity calls
 * answer {"status", "message", ...} as the app's Aadhaar models read them; the upload answers the
 * usual envelope.
 */
final class AadhaarCalls {

    /** The credentials the app's AdharInceptor sends as Basic authentication. */
    private static final String BASIC_AUTH = "Basic " + Base64.getEncoder()
            .encodeToString("USERNAME_PLACEHOLDER:PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.ISO_8859_1));

    /** The identity service's memory: sessions, and the selfies uploaded by users. */
    static final class State {
        private final SecureRandom random = new SecureRandom();
        final Map<String, Session> sessions = new HashMap<>();
        /** User id by the URL of the selfie that user uploaded. */
        final Map<String, Integer> selfieOwner = new HashMap<>();
        /** The user each verified Aadhaar number belongs to. */
        final Map<String, Integer> verifiedBy = new HashMap<>();
        String lastCaptcha;
        final Map<String, String> lastOtpByAadhaar = new HashMap<>();
        private int nextSession = 1;

        String digits(int n) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(random.nextInt(10));
            }
            return sb.toString();
        }

        /** A new captcha for the session (each one is good for one try), logged, and a picture of it. */
        void newCaptcha(Session s, Store store) {
            s.captcha = digits(5);
            s.captchaUrl = BandhuServer.HOST_URL + store.addUpload("captcha_" + s.id, "captcha.png", "image/png", Png.text(s.captcha));
            lastCaptcha = s.captcha;
            BandhuServer.log("identity service: captcha of session " + s.id + " is " + s.captcha);
        }
    }

    static final class Session {
        final String id;
        final String token;
        String captcha = "";
        String captchaUrl = "";
        String aadhaarNumber = "";
        String otp = "";
        boolean otpVerified;
        String photoUrl = "";

        Session(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    private final BandhuServer server;

    AadhaarCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("get-captcha", this::getCaptcha);
        server.on("getotp", this::getOtp);
        server.on("getverify", this::getVerify);
        server.on("add-user-selfi-image", this::addSelfie);
        server.on("verifyface", this::verifyFace);
    }

    private State state() {
        return server.store().aadhaar;
    }

    /** get-captcha (GET, Basic authentication) -> {status, captcha_url, session_id, token}: a new session. */
    private Reply getCaptcha(Request r) {
        String auth = r.headers.getFirst("Authorization");
        if (auth == null || !auth.trim().equals(BASIC_AUTH)) {
            throw new Reply.Failure(401, "Unauthorized");
        }
        State st = state();
        Session s = new Session("S" + (st.nextSession++) + st.digits(6), st.digits(16));
        st.sessions.put(s.id, s);
        st.newCaptcha(s, server.store());
        JsonObject o = answer(true, "Enter your Aadhaar number and the captcha");
        o.addProperty("captcha_url", s.captchaUrl);
        o.addProperty("session_id", s.id);
        o.addProperty("token", s.token);
        return Reply.plain(o);
    }

    /**
     * getotp {session_id, aadhar_number, captcha_value} with the session's x-access-tokens ->
     * {status, message}; the OTP goes to the number linked with the Aadhaar. A failed try answers
     * status false with a new captcha_url.
     */
    private Reply getOtp(Request r) {
        Session s = session(r);
        String captcha = r.text("captcha_value");
        String number = r.text("aadhar_number").replace(" ", "");
        // Any 12 digits that do not start with 0 or 1 pass here. A real Aadhaar number's last
        // digit is also a Verhoeff check digit, which this stub does not test.
        String wrong = !captcha.equalsIgnoreCase(s.captcha) ? "The captcha does not match. Please try again."
                : !number.matches("[2-9][0-9]{11}") ? "Please enter a valid 12-digit Aadhaar number." : null;
        if (wrong != null) {
            state().newCaptcha(s, server.store());
            JsonObject o = answer(false, wrong);
            o.addProperty("captcha_url", s.captchaUrl);
            return Reply.plain(o);
        }
        s.captcha = "";
        s.aadhaarNumber = number;
        s.otp = state().digits(6);
        s.otpVerified = false;
        state().lastOtpByAadhaar.put(number, s.otp);
        String masked = "XXXX XXXX " + number.substring(8);
        BandhuServer.log("identity service: OTP to the mobile linked with Aadhaar " + masked + " is " + s.otp);
        return Reply.plain(answer(true, "OTP sent to the mobile number linked with Aadhaar " + masked));
    }

    /**
     * getverify {session_id, otp, share_code} with the session's x-access-tokens -> {status, message,
     * aadhar_photo_url}: the OTP sent for the session and a 4-digit share code.
     */
    private Reply getVerify(Request r) {
        Session s = session(r);
        if (s.otp.isEmpty()) {
            return Reply.plain(answer(false, "Please ask for an OTP first."));
        }
        if (!r.text("share_code").matches("[0-9]{4}")) {
            return Reply.plain(answer(false, "Please enter a 4-digit share code."));
        }
        if (!r.text("otp").equals(s.otp)) {
            return Reply.plain(answer(false, "Invalid OTP. Please try again."));
        }
        s.otp = "";
        s.otpVerified = true;
        s.photoUrl = BandhuServer.HOST_URL + "/images/aadhaar_photo_" + s.id + ".png";
        JsonObject o = answer(true, "Aadhaar details verified");
        o.addProperty("aadhar_photo_url", s.photoUrl);
        return Reply.plain(o);
    }

    /** add-user-selfi-image multipart {user_id, selfi_image (file)} -> data {user_id, selfie_url}. */
    private Reply addSelfie(Request r) {
        User u = server.store().user(r.str("user_id"));
        if (u == null) {
            throw new Reply.Failure("No such user");
        }
        Request.FilePart selfie = r.files.get("selfi_image");
        if (selfie == null || selfie.bytes.length == 0) {
            throw new Reply.Failure("Please take your selfie");
        }
        String url = BandhuServer.HOST_URL + server.store().addUpload("selfie_" + u.id, selfie.fileName,
                selfie.contentType, selfie.bytes);
        state().selfieOwner.put(url, u.id);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.userId());
        data.addProperty("selfie_url", url);
        return Reply.ok("Selfie saved", data);
    }

    /**
     * verifyface {session_id, aadhar_photo_url, selfie_url} with the session's x-access-tokens ->
     * {status, message, result}: status false while the session's Aadhaar is not verified or the
     * selfie is unknown; result false when the Aadhaar is verified for another user already, else
     * the selfie's user is verified.
     */
    private Reply verifyFace(Request r) {
        Session s = session(r);
        Integer owner = state().selfieOwner.get(r.text("selfie_url"));
        if (!s.otpVerified || !s.photoUrl.equals(r.text("aadhar_photo_url"))) {
            return Reply.plain(answer(false, "Please verify your Aadhaar first."));
        }
        if (owner == null) {
            return Reply.plain(answer(false, "Please take your selfie again."));
        }
        Integer holder = state().verifiedBy.get(s.aadhaarNumber);
        boolean match = holder == null || holder.equals(owner);
        if (match) {
            state().verifiedBy.put(s.aadhaarNumber, owner);
            server.store().user(String.valueOf(owner)).aadharVerified = true;
        }
        JsonObject o = answer(true, match ? "Your identity is verified" : "This Aadhaar is verified for another account");
        o.addProperty("result", match);
        return Reply.plain(o);
    }

    private Session session(Request r) {
        Session s = state().sessions.get(r.text("session_id"));
        if (s == null || !s.token.equals(r.accessToken())) {
            throw new Reply.Failure(401, "Session expired. Please start again.");
        }
        return s;
    }

    private static JsonObject answer(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
