/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** One account (profile) kept by the stand-in server: a mobile number registered as one role. */
final class User {

    final int id;
    final String mobileNo;
    /** The role's code name: "worker", "employee" or "contractor". */
    final String userType;
    final String roleId;
    /** Referral / QR code of the user. */
    final String uniqueCode;
    /** Id of the contractor who onboarded this worker (in person or by referral code), or null. */
    String contractorId;
    /** Registered in person by the contractor (no OTP at sign-up). */
    boolean registeredInPerson;

    String firstName = "";
    String lastName = "";
    String email = "";
    String password = "";
    String image = "";
    String gender = "";
    String homeTown = "";
    String state = "";
    String stateId = "";
    String districtId = "";
    String talukaId = "";
    String companyName = "";
    String companyGstNo = "";
    String companyTinNo = "";
    String joiningDate = "";
    String latitude = "";
    String longitude = "";
    String languageCode = "en";
    String fcmToken = "";
    String deviceId = "";
    String token = "";

    boolean mobileVerified;
    boolean registrationCompleted;
    boolean aadharVerified;
    boolean employerAddedProject;
    boolean workerAddedProperties;
    final List<String> spokenLanguageIds = new ArrayList<>();

    User(int id, String mobileNo, String userType, String roleId, String uniqueCode) {
        this.id = id;
        this.mobileNo = mobileNo;
        this.userType = userType;
        this.roleId = roleId;
        this.uniqueCode = uniqueCode;
    }

    String userId() {
        return String.valueOf(id);
    }

    String name() {
        return (firstName + " " + lastName).trim();
    }

    /** The user as the app's UserDetails reads it; roleName is the role's name in the call's language. */
    JsonObject details(String roleName) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", userId());
        o.addProperty("user_type", userType);
        o.addProperty("role_id", roleId);
        o.addProperty("user_role_name", roleName);
        o.addProperty("first_name", firstName);
        o.addProperty("last_name", lastName);
        o.addProperty("name", name());
        o.addProperty("email", email);
        o.addProperty("image", image);
        o.addProperty("mobile_no", mobileNo);
        o.addProperty("gender", gender);
        o.addProperty("home_town", homeTown);
        o.addProperty("state", state);
        o.addProperty("state_id", stateId);
        o.addProperty("district_id", districtId);
        o.addProperty("taluka_id", talukaId);
        o.addProperty("company_name", companyName);
        o.addProperty("company_gst_no", companyGstNo);
        o.addProperty("company_tin_no", companyTinNo);
        o.addProperty("joining_date", joiningDate);
        o.addProperty("token", token);
        o.addProperty("unique_code", uniqueCode);
        o.addProperty("referral_code", uniqueCode);
        o.addProperty("fcm_token", fcmToken);
        o.addProperty("is_registration_completed", registrationCompleted ? "1" : "0");
        o.addProperty("has_employer_added_project", employerAddedProject ? "1" : "0");
        o.addProperty("has_worker_added_properties", workerAddedProperties ? "1" : "0");
        o.addProperty("is_aadhar_verified", aadharVerified);
        JsonArray languages = new JsonArray();
        spokenLanguageIds.forEach(languages::add);
        o.add("language_ids", languages);
        return o;
    }

    /** The user as one entry of a number's profiles (AssociatedProfile). */
    JsonObject profile(String roleName) {
        JsonObject o = new JsonObject();
        o.addProperty("id", userId());
        o.addProperty("mobile_no", mobileNo);
        o.addProperty("user_type", userType);
        o.addProperty("user_role_name", roleName);
        o.addProperty("name", name());
        o.addProperty("first_name", firstName);
        o.addProperty("last_name", lastName);
        o.addProperty("image", image);
        o.addProperty("is_registration_completed", registrationCompleted ? "1" : "0");
        return o;
    }
}
