/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Account calls: sign up, log in by mobile and OTP, e-mail and password, profile photo, spoken
 * languages, completing the registration, push token, location and the user's details.
 */
final class AccountCalls {

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BandhuServer server;

    AccountCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("verify-user-mobile-number", this::verifyMobileNumber);
        server.on("sign-up", this::signUp);
        server.on("request-otp", this::requestOtp);
        server.on("verify-otp", this::verifyOtp);
        server.on("store-fcm-token", this::storeFcmToken);
        server.on("continue-sign-up", this::continueSignUp);
        server.on("user-profile", this::userProfile);
        server.on("mark-complete-registration", this::markCompleteRegistration);
        server.on("set-language", this::setLanguage);
        server.on("set-location", this::setLocation);
        server.on("get-user-details", this::userDetails);
        server.on("edit-user-details", this::editUserDetails);
    }

    private Store store() {
        return server.store();
    }

    // ---- sign up and log in

    /**
     * verify-user-mobile-number {mobile_no, role_code_name, role_id, latitude, longitude, is_sign_up}.
     * Log in (is_sign_up 0): the profiles of that role on the number -> data {is_single, users_data};
     * with one profile its OTP is sent at once. Sign up (is_sign_up 1): as sign-up.
     */
    private Reply verifyMobileNumber(Request r) {
        if (r.integer("is_sign_up", 0) == 1) {
            return signUp(r);
        }
        String mobile = mobile(r);
        String role = roleCode(r);
        List<User> profiles = store().usersByMobile(mobile, role);
        if (profiles.isEmpty()) {
            List<User> others = store().usersByMobile(mobile, null);
            if (others.isEmpty()) {
                throw new Reply.Failure("This number is not registered. Please sign up first.");
            }
            throw new Reply.Failure("This number is registered as " + roleName(others.get(0).userType, r.language())
                    + ", not as " + roleName(role, r.language()) + ".");
        }
        JsonArray usersData = new JsonArray();
        for (User u : profiles) {
            usersData.add(u.profile(roleName(u.userType, r.language())));
        }
        if (profiles.size() == 1) {
            User u = profiles.get(0);
            setLocation(u, r);
            store().sendOtp(u);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_single", profiles.size() == 1 ? "1" : "0");
        data.add("users_data", usersData);
        return Reply.ok(profiles.size() == 1 ? "OTP sent to +91 " + mobile : "Choose a profile", data);
    }

    /**
     * sign-up {first_name, last_name, mobile_no, role_id, role_code_name, company_name?,
     * contractor_id?, referral_code?, language_code} -> data RegisterResponse {user_id, mobile_no,
     * user_type} (+ is_single, users_data). The OTP is sent, except when a contractor registers a
     * worker in person (contractor_id). A number holds one profile per role; a contractor may add
     * another worker profile on a shared number. A referral code links the user to that contractor.
     */
    private Reply signUp(Request r) {
        String mobile = mobile(r);
        String role = roleCode(r);
        boolean signUpForm = r.endpoint.equals("sign-up");
        if (signUpForm && (r.text("first_name").isEmpty() || r.text("last_name").isEmpty())) {
            throw new Reply.Failure("Please enter your first and last name");
        }
        User contractor = null;
        String contractorId = r.str("contractor_id");
        if (contractorId != null && !contractorId.trim().isEmpty()) {
            contractor = store().user(contractorId);
            if (contractor == null || !contractor.userType.equals("contractor")) {
                throw new Reply.Failure("Unknown contractor");
            }
            if (!role.equals("worker")) {
                throw new Reply.Failure("A contractor can register workers only");
            }
        }
        User referrer = null;
        String referral = r.text("referral_code");
        if (contractor == null && !referral.isEmpty()) {
            referrer = store().userByCode(referral);
            if (referrer == null || !referrer.userType.equals("contractor")) {
                throw new Reply.Failure("Invalid referral code");
            }
        }
        User user = null;
        for (User u : store().usersByMobile(mobile, role)) {
            if (contractor == null) {
                if (u.registrationCompleted || u.registeredInPerson) {
                    throw new Reply.Failure("This number is already registered as " + roleName(role, r.language())
                            + ". Please log in.");
                }
                user = u; // an unfinished sign-up is taken up again
            } else if (!u.registrationCompleted && u.registeredInPerson && contractor.userId().equals(u.contractorId)
                    && u.firstName.equalsIgnoreCase(r.text("first_name")) && u.lastName.equalsIgnoreCase(r.text("last_name"))) {
                user = u; // the same person sent again
            }
        }
        if (user == null) {
            JsonObject roleObj = server.reference().role(role, "en");
            user = store().addUser(mobile, role, roleObj.get("id").getAsString());
            user.joiningDate = LocalDateTime.now().format(DATE_TIME);
            if (contractor != null) {
                user.contractorId = contractor.userId();
                user.registeredInPerson = true;
            }
        }
        if (referrer != null) {
            user.contractorId = referrer.userId();
        }
        if (signUpForm) {
            user.firstName = r.text("first_name");
            user.lastName = r.text("last_name");
            user.companyName = r.text("company_name");
        }
        if (r.has("language_code")) {
            user.languageCode = r.language();
        }
        setLocation(user, r);
        if (contractor == null) {
            store().sendOtp(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.userId());
        data.addProperty("mobile_no", user.mobileNo);
        data.addProperty("user_type", user.userType);
        data.addProperty("is_single", "1");
        JsonArray usersData = new JsonArray();
        usersData.add(user.profile(roleName(user.userType, r.language())));
        data.add("users_data", usersData);
        return Reply.ok(contractor == null ? "OTP sent to +91 " + mobile : "Worker registered", data);
    }

    /** request-otp {user_id, longitude, latitude} -> a new OTP is sent to the user's number. */
    private Reply requestOtp(Request r) {
        User u = user(r);
        setLocation(u, r);
        store().sendOtp(u);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.userId());
        data.addProperty("mobile_no", u.mobileNo);
        return Reply.ok("OTP sent to +91 " + u.mobileNo, data);
    }

    /**
     * verify-otp {user_id, otp, language_code, longitude, latitude} -> data UserDetails with
     * is_registration_completed and the access token.
     */
    private Reply verifyOtp(Request r) {
        User u = user(r);
        String otp = r.text("otp");
        if (otp.isEmpty()) {
            throw new Reply.Failure("Please enter the OTP");
        }
        if (!store().checkOtp(u, otp)) {
            throw new Reply.Failure("Invalid OTP. Please try again.");
        }
        u.mobileVerified = true;
        u.languageCode = r.language();
        setLocation(u, r);
        store().tokenFor(u);
        return Reply.ok("OTP verified", details(u, r));
    }

    /** store-fcm-token {user_id, language_code, device_id, fcm_token} with the user's access token. */
    private Reply storeFcmToken(Request r) {
        User u = user(r);
        if (store().userByToken(r.accessToken()) != u) {
            throw new Reply.Failure("Please log in again");
        }
        u.fcmToken = r.text("fcm_token");
        u.deviceId = r.text("device_id");
        if (r.has("language_code")) {
            u.languageCode = r.language();
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.userId());
        data.addProperty("device_id", u.deviceId);
        data.addProperty("fcm_token", u.fcmToken);
        return Reply.ok("Token stored", data);
    }

    // ---- completing the registration

    /** continue-sign-up {user_id, email, password} -> data UserDetails. */
    private Reply continueSignUp(Request r) {
        User u = verifiedUser(r);
        String email = r.text("email");
        String password = r.text("password");
        if (!EMAIL.matcher(email).matches()) {
            throw new Reply.Failure("Please enter a valid email address");
        }
        if (password.length() < 6) {
            throw new Reply.Failure("The password must have at least 6 characters");
        }
        for (User other : store().allUsers()) {
            if (other != u && other.email.equalsIgnoreCase(email)) {
                throw new Reply.Failure("This email address is already registered");
            }
        }
        u.email = email;
        u.password = password;
        return Reply.ok("Account details saved", details(u, r));
    }

    /** user-profile multipart {user_id, picture (file)} -> data UserDetails with the new image URL. */
    private Reply userProfile(Request r) {
        User u = user(r);
        Request.FilePart picture = r.files.get("picture");
        if (picture == null || picture.bytes.length == 0) {
            throw new Reply.Failure("Please choose a photo");
        }
        String path = store().addUpload("profile_" + u.id, picture.fileName, picture.contentType, picture.bytes);
        u.image = BandhuServer.HOST_URL + path;
        return Reply.ok("Profile photo saved", details(u, r));
    }

    /** mark-complete-registration {user_id, is_registration_completed} -> data UserDetails with token. */
    private Reply markCompleteRegistration(Request r) {
        User u = verifiedUser(r);
        boolean complete = r.integer("is_registration_completed", 0) == 1;
        if (complete && !u.userType.equals("worker") && u.email.isEmpty()) {
            throw new Reply.Failure("Please add your email and password first");
        }
        u.registrationCompleted = complete;
        store().tokenFor(u);
        return Reply.ok(complete ? "Registration completed" : "Registration reopened", details(u, r));
    }

    /** set-language {user_id, language_ids[]} -> data UserDetails. */
    private Reply setLanguage(Request r) {
        User u = user(r);
        JsonArray ids = r.array("language_ids");
        if (ids.size() == 0) {
            throw new Reply.Failure("Please choose at least one language");
        }
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : ids) {
            String id = e.getAsString().trim();
            if (server.reference().byId("languages", id, "en") == null) {
                throw new Reply.Failure("Unknown language: " + id);
            }
            if (!chosen.contains(id)) {
                chosen.add(id);
            }
        }
        u.spokenLanguageIds.clear();
        u.spokenLanguageIds.addAll(chosen);
        return Reply.ok("Languages saved", details(u, r));
    }

    /**
     * edit-user-details {user_id, first_name, last_name, language_code} with the access token of the
     * user or of the contractor who registered the user -> data UserDetails.
     */
    private Reply editUserDetails(Request r) {
        User u = user(r);
        User caller = store().userByToken(r.accessToken());
        if (caller == null) {
            throw new Reply.Failure("Please log in again");
        }
        if (caller != u && !caller.userId().equals(u.contractorId)) {
            throw new Reply.Failure("You cannot edit this profile");
        }
        String first = r.text("first_name");
        String last = r.text("last_name");
        if (first.isEmpty() || last.isEmpty()) {
            throw new Reply.Failure("Please enter your first and last name");
        }
        u.firstName = first;
        u.lastName = last;
        return Reply.ok("Details saved", details(u, r));
    }

    /** set-location {longitude, latitude, user_id}. */
    private Reply setLocation(Request r) {
        User u = user(r);
        if (r.text("latitude").isEmpty() || r.text("longitude").isEmpty()) {
            throw new Reply.Failure("latitude and longitude are required");
        }
        setLocation(u, r);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.userId());
        data.addProperty("latitude", u.latitude);
        data.addProperty("longitude", u.longitude);
        return Reply.ok("Location saved", data);
    }

    /**
     * get-user-details {user_id, language_code} -> data {user_details, states[], district[], taluka[]}:
     * the user and the state list, the districts of the user's state and the talukas of the user's
     * district, each with is_selected.
     */
    private Reply userDetails(Request r) {
        User u = user(r);
        String lang = r.language();
        JsonObject d = details(u, r);
        d.addProperty("has_worker_add_properties", u.workerAddedProperties ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("user_details", d);
        data.add("states", selectable(server.reference().list("states", lang), null, null, u.stateId));
        data.add("district", selectable(server.reference().list("districts", lang), "state_id", u.stateId, u.districtId));
        data.add("taluka", selectable(server.reference().list("talukas", lang), "district_id", u.districtId, u.talukaId));
        return Reply.ok("User details", data);
    }

    /** Items {id, name, is_selected} of a list, only those whose parentKey is parentId when given. */
    private static JsonArray selectable(JsonArray items, String parentKey, String parentId, String selectedId) {
        JsonArray out = new JsonArray();
        if (parentKey != null && (parentId == null || parentId.isEmpty())) {
            return out;
        }
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (parentKey != null && !o.get(parentKey).getAsString().equals(parentId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", o.get("id"));
            item.add("name", o.get("name"));
            item.addProperty("is_selected", o.get("id").getAsString().equals(selectedId));
            out.add(item);
        }
        return out;
    }

    // ---- helpers

    private JsonObject details(User u, Request r) {
        return u.details(roleName(u.userType, r.language()));
    }

    private String roleName(String codeName, String lang) {
        JsonObject role = server.reference().role(codeName, lang);
        return role == null ? codeName : role.get("name").getAsString();
    }

    private String mobile(Request r) {
        String mobile = r.text("mobile_no").replace(" ", "");
        if (mobile.startsWith("+91")) {
            mobile = mobile.substring(3);
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Reply.Failure("Please enter a valid 10 digit mobile number");
        }
        return mobile;
    }

    /** The role a user signs up or logs in as, from role_code_name (or user_type, or role_id). */
    private String roleCode(Request r) {
        String code = r.has("role_code_name") ? r.text("role_code_name") : r.text("user_type");
        if (code.isEmpty() && r.has("role_id")) {
            JsonObject role = server.reference().byId("roles", r.text("role_id"), "en");
            code = role == null ? "" : role.get("code_name").getAsString();
        }
        code = code.toLowerCase();
        if (!server.reference().isUserRole(code)) {
            throw new Reply.Failure("Please choose a role: worker, employer or contractor");
        }
        return code;
    }

    private User user(Request r) {
        String id = r.str("user_id");
        if (id == null || id.trim().isEmpty()) {
            throw new Reply.Failure("user_id is required");
        }
        User u = store().user(id);
        if (u == null) {
            throw new Reply.Failure("No user with id " + id.trim());
        }
        return u;
    }

    private User verifiedUser(Request r) {
        User u = user(r);
        if (!u.mobileVerified) {
            throw new Reply.Failure("Please verify your mobile number first");
        }
        return u;
    }

    private static void setLocation(User u, Request r) {
        String lat = r.text("latitude");
        String lng = r.text("longitude");
        if (!lat.isEmpty() && !lng.isEmpty()) {
            u.latitude = lat;
            u.longitude = lng;
        }
    }
}
