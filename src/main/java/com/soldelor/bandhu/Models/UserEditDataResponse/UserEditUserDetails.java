/*
 * A plain Gson target for the profile in the get-user-details reply, read only after parsing; it
 * has no constructor, setters or parceling. A key missing from the JSON leaves its field at the
 * Java default: null for strings, 0 for ints and false for the boolean. Unlike UserDetails, the id
 * and the has_ flags are ints here. The worker flag is read from "has_worker_add_properties", not
 * "has_worker_added_properties".
 */
package com.soldelor.bandhu.Models.UserEditDataResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of the user in the get-user-details reply ("data.user_details"), copied into the
 * session's UserDetails. The has_ flags are ints (1 = set); is_aadhar_verified is a JSON boolean.
 */
public class UserEditUserDetails{

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("name")
	private String name;

	@SerializedName("gender")
	private String gender;

	@SerializedName("company_name")
	private String companyName;

	@SerializedName("company_gst_no")
	private String companyGstNo;

	@SerializedName("company_tin_no")
	private String companyTinNo;

	@SerializedName("state")
	private String state;

	@SerializedName("home_town")
	private String homeTown;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("image")
	private String image;

	/**
	 * Only this class has a field for fcm_token; UserDetails has no place for it.
	 */
	@SerializedName("fcm_token")
	private String fcmToken;

	@SerializedName("user_type")
	private String userType;

	@SerializedName("user_role_name")
	private String userRoleName;

	@SerializedName("unique_code")
	private String uniqueCode;

	/**
	 * An int that is 0 when absent, while UserDetails keeps the user id as a string under the key
	 * "user_id".
	 */
	@SerializedName("id")
	private int id;

	/**
	 * An int that is 0 when the key is missing, so a missing flag reads the same as an unset one.
	 */
	@SerializedName("has_employer_added_project")
	private int hasEmployerAddedProject;

	/**
	 * Spelled "add", not "added", so it binds only to this exact key.
	 */
	@SerializedName("has_worker_add_properties")
	private int hasWorkerAddProperties;

	/**
	 * Gson expects a JSON boolean here; an absent key leaves it false.
	 */
	@SerializedName("is_aadhar_verified")
	private boolean isAadharVerified;

	public String getFirstName(){
		return firstName;
	}

	public String getLastName(){
		return lastName;
	}

	public String getName(){
		return name;
	}

	public String getGender(){
		return gender;
	}

	public String getCompanyName(){
		return companyName;
	}

	public String getCompanyGstNo(){
		return companyGstNo;
	}

	public String getCompanyTinNo(){
		return companyTinNo;
	}

	public String getState(){
		return state;
	}

	public String getHomeTown(){
		return homeTown;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public String getImage(){
		return image;
	}

	public String getFcmToken(){
		return fcmToken;
	}

	public String getUserType(){
		return userType;
	}

	public String getUserRoleName(){
		return userRoleName;
	}

	public String getUniqueCode(){
		return uniqueCode;
	}

	public int getId(){
		return id;
	}

	public int getHasEmployerAddedProject(){
		return hasEmployerAddedProject;
	}

	public int getHasWorkerAddProperties(){
		return hasWorkerAddProperties;
	}

	/**
	 * The getter is named getIsAadharVerified, while UserDetails names its getter
	 * isAadharVerified.
	 */
	public boolean getIsAadharVerified(){
		return isAadharVerified;
	}
}
