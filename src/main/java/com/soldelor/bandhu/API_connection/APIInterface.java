/*
 * Declares the server's REST endpoints for Retrofit, grouped as start and accounts, worker,
 * employer, contractor, generic and sign-up calls. Each method call returns a new Call that is run
 * with enqueue or execute. Its header map, usually from APIClient.getNoAuthRequestHeader or
 * getAuthRequestHeader, goes out as request headers. Relative paths resolve against
 * APIClient.BASE_URL. Calls typed Call<ResponseBody> hand back the raw body for the caller to
 * parse. Calls typed Call<String> take their endpoint at call time and need an instance from
 * APIClient.stringGetClient, whose scalars converter returns the body as text.
 */
package com.soldelor.bandhu.API_connection;

import com.google.gson.JsonObject;
import com.soldelor.bandhu.Employer.models.ConfirmRequest;
import com.soldelor.bandhu.Employer.models.EmployerPreferenceModel;
import com.soldelor.bandhu.Models.LanguangeRequest;
import com.soldelor.bandhu.Models.ProjectDetailsMain;
import com.soldelor.bandhu.Worker.model.ApplyJobRequest;
import com.soldelor.bandhu.Worker.model.SearchRequest;
import com.soldelor.bandhu.Worker.model.UndoAppliedRequest;
import com.soldelor.bandhu.Worker.model.UpdateJobStatusRequest;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRatingRequest;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIInterface {

    // Start and accounts

    @POST("get-config-details")
    Call<ResponseBody> getConfigdetails(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * A GET sends language_code as a URL query parameter, and Retrofit leaves out a null value, so
     * a null code sends no parameter at all.
     */
    @GET("get-roles")
    Call<ResponseBody> getRoles(@HeaderMap Map<String, String> headers, @Query("language_code") String languageCode);

    @FormUrlEncoded
    @POST("verify-user-mobile-number")
    Call<ResponseBody> verifyUsermobileNumber(@HeaderMap Map<String, String> headers,
                                              @Field("mobile_no") String mobileNo,
                                              @Field("role_code_name") String roleCodeName,
                                              @Field("role_id") String roleId,
                                              @Field("latitude") String latitude,
                                              @Field("longitude") String longitude,
                                              @Field("is_sign_up") int isSignUp);

    /**
     * Here the coordinates come longitude first, while verifyUsermobileNumber takes latitude
     * first, so callers must match each method's own order.
     */
    @FormUrlEncoded
    @POST("request-otp")
    Call<ResponseBody> requestOTP(@HeaderMap Map<String, String> headers,
                                  @Field("user_id") String userId,
                                  @Field("longitude") String longitude,
                                  @Field("latitude") String latitude);

    /**
     * All five fields are strings, so two swapped arguments still compile; the order is user, otp,
     * language, longitude, latitude.
     */
    @FormUrlEncoded
    @POST("verify-otp")
    Call<ResponseBody> verifyOtp(@HeaderMap Map<String, String> headers,
                                 @Field("user_id") String userId,
                                 @Field("otp") String otp,
                                 @Field("language_code") String languageCode,
                                 @Field("longitude") String longitude,
                                 @Field("latitude") String latitude);

    /**
     * JSON-body calls like this one take a Gson JsonObject built by the caller, whose properties
     * go out as they are, with no fixed field list on this side.
     */
    @POST("store-fcm-token")
    Call<ResponseBody> storeFCMtoken(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @FormUrlEncoded
    @POST("continue-sign-up")
    Call<ResponseBody> continueSignUp(@HeaderMap Map<String, String> headers,
                                      @Field("user_id") String userId,
                                      @Field("email") String email,
                                      @Field("password") String password);

    /**
     * user_id is a named part whose RequestBody carries its own content type. Each
     * MultipartBody.Part in media already holds its name and file name, so the list needs no part
     * name.
     */
    @Multipart
    @POST("user-profile")
    Call<ResponseBody> userProfile(@HeaderMap Map<String, String> headers,
                                   @Part("user_id") RequestBody userId,
                                   @Part List<MultipartBody.Part> media);

    /**
     * The int goes out as decimal text, so 1 gives is_registration_completed=1.
     */
    @FormUrlEncoded
    @POST("mark-complete-registration")
    Call<ResponseBody> MarkCompleteRegistartion(@HeaderMap Map<String, String> headers,
                                                @Field("user_id") String userId,
                                                @Field("is_registration_completed") int isRegistrationCompleted);

    @POST("get-language")
    Call<ResponseBody> getLanguage(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("set-language")
    Call<ResponseBody> setLanguage(@HeaderMap Map<String, String> headers, @Body LanguangeRequest request);

    // Worker

    @POST("get-worker-pre-set-properties")
    Call<ResponseBody> getWorkerPreSetProperties(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-commited-job-list")
    Call<ResponseBody> getCommitedJobList(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-worker-job-history")
    Call<ResponseBody> getWorkerJobHistory(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * setAvailability, setNakas and setWorkerSkills share WorkerAddEditRequest as their body. By
     * default Gson skips null fields, so each call sends only what its caller filled.
     */
    @POST("set-availability")
    Call<ResponseBody> setAvailability(@HeaderMap Map<String, String> headers, @Body WorkerAddEditRequest request);

    @POST("set-nakas")
    Call<ResponseBody> setNakas(@HeaderMap Map<String, String> headers, @Body WorkerAddEditRequest request);

    @POST("set-worker-skills")
    Call<ResponseBody> setWorkerSkills(@HeaderMap Map<String, String> headers, @Body WorkerAddEditRequest request);

    @POST("search-jobs")
    Call<ResponseBody> searchJobs(@HeaderMap Map<String, String> headers, @Body SearchRequest request);

    @POST("apply-job")
    Call<ResponseBody> applyJob(@HeaderMap Map<String, String> headers, @Body ApplyJobRequest request);

    @POST("undo-applied-job")
    Call<ResponseBody> undoAppliedJob(@HeaderMap Map<String, String> headers, @Body UndoAppliedRequest request);

    @POST("update-commited-job-status")
    Call<ResponseBody> updateCommitedJobStatus(@HeaderMap Map<String, String> headers, @Body UpdateJobStatusRequest request);

    @POST("set-worker-employer-rating")
    Call<ResponseBody> setWorkerEmployerRating(@HeaderMap Map<String, String> headers, @Body WorkerEmployerRatingRequest request);

    // Employer

    @POST("set-emp-pref")
    Call<ResponseBody> setEmpPref(@HeaderMap Map<String, String> headers, @Body EmployerPreferenceModel request);

    @POST("add-manager-project")
    Call<ResponseBody> addManagerProject(@HeaderMap Map<String, String> headers, @Body ProjectDetailsMain project);

    @POST("confirm-matched-worker")
    Call<ResponseBody> confirmMatchedWorker(@HeaderMap Map<String, String> headers, @Body ConfirmRequest request);

    @POST("get-employer-project-list")
    Call<ResponseBody> getEmployerProjectList(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-matched-worker-for-project")
    Call<ResponseBody> getMatchedWorkerForProject(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-naka-worker-by-project-id")
    Call<ResponseBody> getNakaWorkerByProjectId(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-project-details-by-project-id")
    Call<ResponseBody> getProjectDetailsByProjectId(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-similar-worker-list")
    Call<ResponseBody> getSimilarWorkerList(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("replace-single-worker")
    Call<ResponseBody> replaceSingleWorker(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("single-worker-selection")
    Call<ResponseBody> singleworkerSelection(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    // Contractor

    @POST("get-worker-for-contactor")
    Call<ResponseBody> get_worker_for_contactor(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("get-call-logs")
    Call<ResponseBody> getCallLogs(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("add-call-to-log")
    Call<ResponseBody> addCalltoLog(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    // Generic calls of GetData (the endpoint is passed in)

    @POST
    Call<String> getData(@Url String url, @HeaderMap Map<String, String> headers, @Body JsonObject body);

    @FormUrlEncoded
    @POST
    Call<String> getDataBodyInMap(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> map);

    @GET
    Call<String> getDataBodyInMapGetMethod(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * img carries its own part name and file. Each parts entry is sent as a part named by its key,
     * with the content type of its RequestBody.
     */
    @Multipart
    @POST
    Call<String> uploadImage(@Url String url, @HeaderMap Map<String, String> headers,
                             @Part MultipartBody.Part img, @PartMap Map<String, RequestBody> parts);

    // Sign-up form (Fragment/SignUpFragment, added by core-screens)

    @FormUrlEncoded
    @POST("sign-up")
    Call<ResponseBody> signUp(@HeaderMap Map<String, String> headers,
                              @Field("first_name") String firstName,
                              @Field("last_name") String lastName,
                              @Field("mobile_no") String mobileNo,
                              @Field("role_id") String roleId,
                              @Field("role_code_name") String roleCodeName,
                              @Field("company_name") String companyName,
                              @Field("contractor_id") String contractorId,
                              @Field("referral_code") String referralCode,
                              @Field("language_code") String languageCode);

    /**
     * Null arguments are dropped from the form, so the server gets only the fields given.
     */
    @FormUrlEncoded
    @POST("edit-user-details")
    Call<ResponseBody> editUserDetails(@HeaderMap Map<String, String> headers,
                                       @Field("user_id") String userId,
                                       @Field("first_name") String firstName,
                                       @Field("last_name") String lastName,
                                       @Field("language_code") String languageCode);

}
