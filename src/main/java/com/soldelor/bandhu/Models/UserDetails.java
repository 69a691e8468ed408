/*
 * Carries the user's profile and session values as Gson parses them and moves them between screens
 * as a Parcelable. The Parcel constructor reads twenty-three strings and then one byte, in exactly
 * the order writeToParcel writes them. Adding a field therefore means adding it at the same place
 * in both methods. Setters let code overwrite parsed values. Gender, the state, district and
 * taluka ids, the company fields and the role name have setters but no getters here. Joining date
 * and the registration flag have getters but no setters. Flags are kept as strings, while
 * is_aadhar_verified is a boolean.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server returns it after OTP, sign-up, photo and language steps, kept
 * in the session and passed between the sign-up screens. Flags such as is_registration_completed
 * and has_*_added_* are "1" when set. token is the access token sent with authorised calls.
 */
public class UserDetails implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * A separate value from first_name and last_name; nothing here derives it from them, so
     * setFirstName leaves name unchanged.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("home_town")
    @Expose
    private String homeTown;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Kept as a string, whereas States holds its id as an Integer, so comparing this with a list
     * entry needs a conversion.
     */
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("district_id")
    @Expose
    private String districtId;
    @SerializedName("taluka_id")
    @Expose
    private String talukaId;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_gst_no")
    @Expose
    private String companyGstNo;
    @SerializedName("company_tin_no")
    @Expose
    private String companyTinNo;
    @SerializedName("user_role_name")
    @Expose
    private String userRoleName;
    @SerializedName("joining_date")
    @Expose
    private String joiningDate;
    /**
     * Parceled like every other field, so it travels with the object whenever the object is passed
     * between screens.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Its accessors follow this underscore name (getUnique_code); UserEditUserDetails maps the
     * same key to uniqueCode.
     */
    @SerializedName("unique_code")
    @Expose
    private String unique_code;
    /**
     * There is no setter, so it changes only through parsing or unparceling.
     */
    @SerializedName("is_registration_completed")
    @Expose
    private String isRegistrationCompleted;
    @SerializedName("has_employer_added_project")
    @Expose
    private String has_employer_added_project;
    /**
     * The JSON key is "has_worker_added_properties", while UserEditUserDetails reads
     * "has_worker_add_properties" as an int, so copying from there means turning, for example, int
     * 1 into "1".
     */
    @SerializedName("has_worker_added_properties")
    @Expose
    private String has_worker_added_properties;
    /**
     * A JSON boolean here; it is parceled as byte 1 or 0 and read back as true for any non-zero
     * byte.
     */
    @SerializedName("is_aadhar_verified")
    @Expose
    private boolean is_aadhar_verified;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserDetails(Parcel in) {
        userId = in.readString();
        userType = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        name = in.readString();
        image = in.readString();
        mobileNo = in.readString();
        gender = in.readString();
        homeTown = in.readString();
        state = in.readString();
        stateId = in.readString();
        districtId = in.readString();
        talukaId = in.readString();
        companyName = in.readString();
        companyGstNo = in.readString();
        companyTinNo = in.readString();
        userRoleName = in.readString();
        joiningDate = in.readString();
        token = in.readString();
        unique_code = in.readString();
        isRegistrationCompleted = in.readString();
        has_employer_added_project = in.readString();
        has_worker_added_properties = in.readString();
        is_aadhar_verified = in.readByte() != 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild the user between screens.
     */
    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * There is no getter for gender in this class, so it can be set and parceled but not read back
     * through it.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The state, district and taluka ids are likewise write-only here.
     */
    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setTalukaId(String talukaId) {
        this.talukaId = talukaId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyGstNo(String companyGstNo) {
        this.companyGstNo = companyGstNo;
    }

    public void setCompanyTinNo(String companyTinNo) {
        this.companyTinNo = companyTinNo;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    /**
     * Returns the raw string, so callers compare text such as "1" rather than test a boolean.
     */
    public String getIsRegistrationCompleted() {
        return isRegistrationCompleted;
    }

    public String getHas_employer_added_project() {
        return has_employer_added_project;
    }

    public void setHas_employer_added_project(String has_employer_added_project) {
        this.has_employer_added_project = has_employer_added_project;
    }

    public String getHas_worker_added_properties() {
        return has_worker_added_properties;
    }

    public void setHas_worker_added_properties(String has_worker_added_properties) {
        this.has_worker_added_properties = has_worker_added_properties;
    }

    public boolean isAadharVerified() {
        return is_aadhar_verified;
    }

    /**
     * Writes the same field as setIfAadharVerified; either setter gives the same result.
     */
    public void setIs_aadhar_verified(boolean is_aadhar_verified) {
        this.is_aadhar_verified = is_aadhar_verified;
    }

    public void setIfAadharVerified(boolean is_aadhar_verified) {
        this.is_aadhar_verified = is_aadhar_verified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor field by field; because twenty-three of the values
        // are strings, a swap would not fail but would put one value in another's place.
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(mobileNo);
        dest.writeString(gender);
        dest.writeString(homeTown);
        dest.writeString(state);
        dest.writeString(stateId);
        dest.writeString(districtId);
        dest.writeString(talukaId);
        dest.writeString(companyName);
        dest.writeString(companyGstNo);
        dest.writeString(companyTinNo);
        dest.writeString(userRoleName);
        dest.writeString(joiningDate);
        dest.writeString(token);
        dest.writeString(unique_code);
        dest.writeString(isRegistrationCompleted);
        dest.writeString(has_employer_added_project);
        dest.writeString(has_worker_added_properties);
        dest.writeByte((byte) (is_aadhar_verified ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }
}
