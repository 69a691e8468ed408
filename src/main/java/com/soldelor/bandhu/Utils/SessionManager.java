/*
 * Keeps the session in one private SharedPreferences file that every instance opens by name, so
 * all SessionManager objects see the same values. Simple values go straight in under the key
 * constants. Objects go through getObject and putObject, which store Gson JSON and treat null as
 * removing the key. So an object getter returns null for an absent key, and several getters
 * replace that null with a default. Every setter writes with apply. logoutUser is the only method
 * that writes with commit, and it also clears the file and starts the landing screen.
 */
package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.soldelor.bandhu.Activities.AskLoginOrSignUpActivity;
import com.soldelor.bandhu.Employer.models.EmployerPreferenceModel;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Worker.model.SearchRequest;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.util.Date;

/**
 * Stores the logged-in user's session in SharedPreferences; objects are kept as Gson JSON, so
 * every getter returns a fresh copy that callers may change without touching the stored one.
 * The type parameter is not used by any member.
 */
public class SessionManager<T> {

    /**
     * Renaming this file or any key below leaves data already saved under the old name unreadable.
     */
    private static final String PREF_NAME = "BandhuSession";

    private static final String IS_LOGIN = "is_login";
    private static final String USER_ID = "user_id";
    private static final String USER_TOKEN = "user_token";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String REFERRAL_CODE_NAME = "referral_code_name";
    private static final String CURRENT_LANG = "current_lang";
    private static final String LOCALE = "locale";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String NGO_DETAILS = "ngo_details";
    private static final String WORKER_PROFILE_DETAILS = "worker_profile_details";
    private static final String WORKER_PROFILE_SET = "worker_profile_set";
    private static final String CONTRACTOR_PROFILE_SET = "contractor_profile_set";
    private static final String HAS_PROJECT_ADDED_BY_EMPLOYEE = "has_project_added_by_employee";
    private static final String FIRST_TIME_STATE = "first_time_state";
    private static final String LAST_AVAILABILITY_DATE = "last_availability_date";
    private static final String WANT_AVAILABILITY = "want_availability";
    private static final String EMP_MODEL = "emp_model";
    private static final String EMP_RATING = "emp_rating";
    private static final String SEARCH_REQUEST = "search_request";

    /**
     * API language code; Hindi is "hin" here while its locale is "hi".
     */
    private static final String DEFAULT_LANG = "en";
    /**
     * Used by getLocale and logoutUser, which keeps the locale across logout.
     */
    private static final String DEFAULT_LOCALE = "en";

    private final Context context;
    private final SharedPreferences pref;
    /**
     * Used only by getObject and putObject, and by the default search request.
     */
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        // The context is kept so that logoutUser can start an activity.
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set sees the new value.
        pref.edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    /**
     * Clears the session, keeping only the chosen app language, and opens the landing screen as
     * a new task, so callers need do nothing after it.
     */
    public void logoutUser() {
        // Read before clearing, because clear removes these values too.
        String lang = getCurrentLang();
        String locale = getLocale();
        // SharedPreferences runs clear before the puts in the same editor whatever the call order,
        // so the language survives. commit writes to disk before returning, so the cleared session
        // is stored before the landing screen opens.
        pref.edit().clear().putString(CURRENT_LANG, lang).putString(LOCALE, locale).commit();

        Intent intent = new Intent(context, AskLoginOrSignUpActivity.class);
        // NEW_TASK is needed when the context is not an Activity. CLEAR_TASK removes the existing
        // screens, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Null while nobody is logged in.
     */
    public UserDetails getUserDetails() {
        return getObject(CommanMessage.USER_details, UserDetails.class);
    }

    public void setUserDetails(UserDetails userDetails) {
        putObject(CommanMessage.USER_details, userDetails);
    }

    /**
     * Null until the first config fetch succeeds.
     */
    public ConfigResponseDetails getConfigDetails() {
        return getObject(CommanMessage.CONFIG_DETAILS, ConfigResponseDetails.class);
    }

    public void setConfigDetails(ConfigResponseDetails configDetails) {
        putObject(CommanMessage.CONFIG_DETAILS, configDetails);
    }

    public NGOConfigResponse getNGODetails() {
        return getObject(NGO_DETAILS, NGOConfigResponse.class);
    }

    public void setNGODetails(NGOConfigResponse ngoDetails) {
        putObject(NGO_DETAILS, ngoDetails);
    }

    public WorkerProfileDetail getWorkerProfileDetails() {
        return getObject(WORKER_PROFILE_DETAILS, WorkerProfileDetail.class);
    }

    public void setWorkerProfileDetails(WorkerProfileDetail workerProfileDetails) {
        putObject(WORKER_PROFILE_DETAILS, workerProfileDetails);
    }

    public boolean getWorkerProfileSet() {
        return pref.getBoolean(WORKER_PROFILE_SET, false);
    }

    public void setWorkerProfile(boolean isSet) {
        pref.edit().putBoolean(WORKER_PROFILE_SET, isSet).apply();
    }

    public boolean getContactorProf() {
        return pref.getBoolean(CONTRACTOR_PROFILE_SET, false);
    }

    /**
     * Set by the contractor's welcome screen once the contractor goes on to the dashboard.
     */
    public void setContactorProf(boolean isSet) {
        pref.edit().putBoolean(CONTRACTOR_PROFILE_SET, isSet).apply();
    }

    public boolean getHasProjectAddedByEmployee() {
        return pref.getBoolean(HAS_PROJECT_ADDED_BY_EMPLOYEE, false);
    }

    public void setHasProjectAddedByEmployee(boolean hasProject) {
        pref.edit().putBoolean(HAS_PROJECT_ADDED_BY_EMPLOYEE, hasProject).apply();
    }

    public String getCurrentLang() {
        return pref.getString(CURRENT_LANG, DEFAULT_LANG);
    }

    public void setCurrentLang(String lang) {
        pref.edit().putString(CURRENT_LANG, lang).apply();
    }

    public String getLocale() {
        return pref.getString(LOCALE, DEFAULT_LOCALE);
    }

    public void setLocale(String locale) {
        pref.edit().putString(LOCALE, locale).apply();
    }

    /**
     * "" while the location is unknown.
     */
    public String getLattitude() {
        return pref.getString(LATITUDE, "");
    }

    public void setLattitude(String latitude) {
        pref.edit().putString(LATITUDE, latitude).apply();
    }

    public String getLongitude() {
        return pref.getString(LONGITUDE, "");
    }

    public void setLongitude(String longitude) {
        pref.edit().putString(LONGITUDE, longitude).apply();
    }

    public String getFcmToken() {
        return pref.getString(FCM_TOKEN, "");
    }

    public void setFcmToken(String fcmToken) {
        pref.edit().putString(FCM_TOKEN, fcmToken).apply();
    }

    /**
     * Access token sent in the auth header; "" before login.
     */
    public String getUserToken() {
        return pref.getString(USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        pref.edit().putString(USER_TOKEN, token).apply();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    public void setUserID(String userId) {
        pref.edit().putString(USER_ID, userId).apply();
    }

    public void setReferralCodeName(String referralCodeName) {
        pref.edit().putString(REFERRAL_CODE_NAME, referralCodeName).apply();
    }

    /**
     * Never null, and every flag is false until its help dialog has been seen.
     */
    public FirstTimeState getIsFirstTimeState() {
        // Stored JSON can lack any of the flags, because Gson leaves out null fields by default.
        // Each missing Boolean is set to false here, but only in the returned copy, not in
        // storage.
        FirstTimeState state = getObject(FIRST_TIME_STATE, FirstTimeState.class);
        if (state == null) {
            state = new FirstTimeState();
        }
        if (state.getSkill() == null) state.setSkill(false);
        if (state.getSchedule() == null) state.setSchedule(false);
        if (state.getNakas() == null) state.setNakas(false);
        if (state.getHistory() == null) state.setHistory(false);
        if (state.getOrder_worker_edit() == null) state.setOrder_worker_edit(false);
        if (state.getOrder_worker_reset() == null) state.setOrder_worker_reset(false);
        if (state.getCommited_job() == null) state.setCommited_job(false);
        if (state.getCommited_job_contact() == null) state.setCommited_job_contact(false);
        if (state.getContractor_profile() == null) state.setContractor_profile(false);
        if (state.getCall_log() == null) state.setCall_log(false);
        if (state.getChoose_onboard() == null) state.setChoose_onboard(false);
        return state;
    }

    public void setIsFirstTimeState(FirstTimeState firstTimeState) {
        putObject(FIRST_TIME_STATE, firstTimeState);
    }

    /**
     * Null until a worker's availability has been saved.
     */
    public Date getLastAvilabilityDate() {
        // Checked first because getLong's default of 0 would otherwise give the 1970 epoch date
        // instead of null.
        if (!pref.contains(LAST_AVAILABILITY_DATE)) {
            return null;
        }
        return new Date(pref.getLong(LAST_AVAILABILITY_DATE, 0));
    }

    public void setLastAvilabilityDate(Date date) {
        if (date == null) {
            // Null removes the key, so the getter returns null again.
            pref.edit().remove(LAST_AVAILABILITY_DATE).apply();
        } else {
            pref.edit().putLong(LAST_AVAILABILITY_DATE, date.getTime()).apply();
        }
    }

    public boolean isWantAvailability() {
        // Defaults to true, so availability is asked for until it is turned off.
        return pref.getBoolean(WANT_AVAILABILITY, true);
    }

    public void setWantAvailability(boolean wantAvailability) {
        pref.edit().putBoolean(WANT_AVAILABILITY, wantAvailability).apply();
    }

    /**
     * Never null: before the employer saves preferences it has minimum rating 0 and no
     * priorities.
     */
    public EmployerPreferenceModel getEmpModel() {
        EmployerPreferenceModel model = getObject(EMP_MODEL, EmployerPreferenceModel.class);
        if (model == null) {
            // Built from the stored user id, a rating of 0f and null priorities. It is returned
            // but not saved.
            model = new EmployerPreferenceModel(getUserId(), 0f, null);
        }
        return model;
    }

    public void setEmpModel(EmployerPreferenceModel empModel) {
        putObject(EMP_MODEL, empModel);
    }

    public String getEmpRating() {
        return pref.getString(EMP_RATING, "");
    }

    public void setEmpRating(String rating) {
        pref.edit().putString(EMP_RATING, rating).apply();
    }

    /**
     * Never null: before the worker sorts or filters, jobs are sorted by "0" with minimum rating 0.
     */
    public SearchRequest getSavedSearchRequest() {
        SearchRequest request = getObject(SEARCH_REQUEST, SearchRequest.class);
        if (request == null) {
            // Parsed from a JSON literal, so only sort_by and mini_rating are set from it. This
            // default is not saved.
            request = gson.fromJson("{\"sort_by\":\"0\",\"mini_rating\":0}", SearchRequest.class);
        }
        return request;
    }

    public void saveSearchRequest(SearchRequest request) {
        putObject(SEARCH_REQUEST, request);
    }

    private <O> O getObject(String key, Class<O> type) {
        // The null default tells an absent key apart from stored text.
        String json = pref.getString(key, null);
        if (json == null) {
            return null;
        }
        // Stored text that is not valid JSON for the type makes Gson throw a JsonSyntaxException,
        // which reaches the caller.
        return gson.fromJson(json, type);
    }

    private void putObject(String key, Object object) {
        if (object == null) {
            // Null removes the key instead of storing text, so a later getObject returns null.
            pref.edit().remove(key).apply();
        } else {
            pref.edit().putString(key, gson.toJson(object)).apply();
        }
    }
}
