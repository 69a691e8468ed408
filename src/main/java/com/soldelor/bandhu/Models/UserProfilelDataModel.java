/*
 * Binds a user profile from JSON through Gson, adding profile fields to whatever MessageResponse
 * carries. Every field is marked @Expose, so it is read and written even by a Gson instance that
 * skips unmarked fields. Fields whose JSON type is not fixed are declared as Object, so their
 * runtime type depends on the incoming value, and the Integer fields may be null. The class has
 * only getters and setters, each reading or replacing one field.
 */
package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfilelDataModel extends MessageResponse{

    /**
     * Integer rather than int, so a missing or null id stays null instead of becoming 0. Unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Declared as Object, like the other untyped fields below. Gson fills it with a String for
     * JSON text, a Double for a number, a Map for a nested object, a List for an array, or null.
     */
    @SerializedName("fathers_name")
    @Expose
    private Object fathersName;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    /**
     * Held as Object, so a date arrives as whatever JSON type is sent and no date parsing happens
     * here.
     */
    @SerializedName("dob")
    @Expose
    private Object dob;
    @SerializedName("email_id")
    @Expose
    private Object emailId;
    @SerializedName("home_town")
    @Expose
    private String homeTown;
    @SerializedName("states_id")
    @Expose
    private Object statesId;
    @SerializedName("icon_id")
    @Expose
    private Object iconId;
    @SerializedName("company_name")
    @Expose
    private Object companyName;
    @SerializedName("gst_no")
    @Expose
    private Object gstNo;
    @SerializedName("tin_no")
    @Expose
    private Object tinNo;
    /**
     * Unlike the Object fields, this is a String, so Gson hands a JSON number here over as its
     * text.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("otp_sent_time")
    @Expose
    private String otpSentTime;
    @SerializedName("verify_token")
    @Expose
    private Object verifyToken;
    @SerializedName("device_id")
    @Expose
    private Object deviceId;
    /**
     * Integer so that a missing value stays null; callers comparing it to a number need a null
     * check first.
     */
    @SerializedName("is_active")
    @Expose
    private Integer isActive;
    @SerializedName("added_by_users_id")
    @Expose
    private Object addedByUsersId;
    @SerializedName("added_by_referel_code")
    @Expose
    private Object addedByReferelCode;
    @SerializedName("referel_code")
    @Expose
    private Object referelCode;
    /**
     * Timestamps stay as the raw JSON strings, and this class does not parse them into dates.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the Object as Gson built it. Callers must check its runtime type, for example with
     * instanceof String, before casting.
     */
    public Object getFathersName() {
        return fathersName;
    }

    public void setFathersName(Object fathersName) {
        this.fathersName = fathersName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Object getDob() {
        return dob;
    }

    public void setDob(Object dob) {
        this.dob = dob;
    }

    public Object getEmailId() {
        return emailId;
    }

    public void setEmailId(Object emailId) {
        this.emailId = emailId;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    public Object getStatesId() {
        return statesId;
    }

    public void setStatesId(Object statesId) {
        this.statesId = statesId;
    }

    public Object getIconId() {
        return iconId;
    }

    public void setIconId(Object iconId) {
        this.iconId = iconId;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public Object getGstNo() {
        return gstNo;
    }

    public void setGstNo(Object gstNo) {
        this.gstNo = gstNo;
    }

    public Object getTinNo() {
        return tinNo;
    }

    public void setTinNo(Object tinNo) {
        this.tinNo = tinNo;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpSentTime() {
        return otpSentTime;
    }

    public void setOtpSentTime(String otpSentTime) {
        this.otpSentTime = otpSentTime;
    }

    public Object getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(Object verifyToken) {
        this.verifyToken = verifyToken;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * May return null, and auto-unboxing a null result into an int throws NullPointerException.
     */
    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Object getAddedByUsersId() {
        return addedByUsersId;
    }

    public void setAddedByUsersId(Object addedByUsersId) {
        this.addedByUsersId = addedByUsersId;
    }

    public Object getAddedByReferelCode() {
        return addedByReferelCode;
    }

    public void setAddedByReferelCode(Object addedByReferelCode) {
        this.addedByReferelCode = addedByReferelCode;
    }

    public Object getReferelCode() {
        return referelCode;
    }

    public void setReferelCode(Object referelCode) {
        this.referelCode = referelCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
