/*
 * Describes one user account: Gson fills each field from the JSON key named in its
 * @SerializedName, and the accessors expose those values unchanged. Four values are ints (id and
 * the three has_/is_ fields); all others, dates and company numbers included, are plain text.
 * toString lists every field under its JSON key, so the printed form matches the wire names rather
 * than the Java names.
 */
package com.soldelor.bandhu.Contractor.models.ConfirmDataOfWorker;

import com.google.gson.annotations.SerializedName;

public class UserDetails{

	@SerializedName("image")
	private String image;

	/**
	 * Stored exactly as received; no parsing or validation occurs, so the date format is whatever
	 * the server returns.
	 */
	@SerializedName("joining_date")
	private String joiningDate;

	@SerializedName("company_tin_no")
	private String companyTinNo;

	/**
	 * An absent key leaves 0 here, the same as an explicit 0; a JSON string such as "1" still
	 * decodes through Gson's number handling, but non-numeric text makes Gson throw a
	 * JsonSyntaxException for the whole response.
	 */
	@SerializedName("has_worker_add_properties")
	private int hasWorkerAddProperties;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("has_employer_added_project")
	private int hasEmployerAddedProject;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("is_registration_completed")
	private int isRegistrationCompleted;

	@SerializedName("user_role_name")
	private String userRoleName;

	@SerializedName("home_town")
	private String homeTown;

	@SerializedName("user_type")
	private String userType;

	@SerializedName("company_gst_no")
	private String companyGstNo;

	@SerializedName("company_name")
	private String companyName;

	/**
	 * name is independent of firstName and lastName; nothing here combines or keeps them in step,
	 * so setting one leaves the others unchanged.
	 */
	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private int id;

	@SerializedName("state")
	private String state;

	@SerializedName("first_name")
	private String firstName;

	/**
	 * Held as text like the other identifiers, with no length or format rule applied.
	 */
	@SerializedName("unique_code")
	private String uniqueCode;

	@SerializedName("email")
	private String email;

	/**
	 * Setters do no validation or trimming; null and empty strings are stored as given and later
	 * print as 'null' or '' in toString.
	 */
	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setJoiningDate(String joiningDate){
		this.joiningDate = joiningDate;
	}

	public String getJoiningDate(){
		return joiningDate;
	}

	public void setCompanyTinNo(String companyTinNo){
		this.companyTinNo = companyTinNo;
	}

	public String getCompanyTinNo(){
		return companyTinNo;
	}

	public void setHasWorkerAddProperties(int hasWorkerAddProperties){
		this.hasWorkerAddProperties = hasWorkerAddProperties;
	}

	public int getHasWorkerAddProperties(){
		return hasWorkerAddProperties;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public void setHasEmployerAddedProject(int hasEmployerAddedProject){
		this.hasEmployerAddedProject = hasEmployerAddedProject;
	}

	public int getHasEmployerAddedProject(){
		return hasEmployerAddedProject;
	}

	public void setLastName(String lastName){
		this.lastName = lastName;
	}

	public String getLastName(){
		return lastName;
	}

	public void setIsRegistrationCompleted(int isRegistrationCompleted){
		this.isRegistrationCompleted = isRegistrationCompleted;
	}

	public int getIsRegistrationCompleted(){
		return isRegistrationCompleted;
	}

	public void setUserRoleName(String userRoleName){
		this.userRoleName = userRoleName;
	}

	public String getUserRoleName(){
		return userRoleName;
	}

	public void setHomeTown(String homeTown){
		this.homeTown = homeTown;
	}

	public String getHomeTown(){
		return homeTown;
	}

	public void setUserType(String userType){
		this.userType = userType;
	}

	public String getUserType(){
		return userType;
	}

	public void setCompanyGstNo(String companyGstNo){
		this.companyGstNo = companyGstNo;
	}

	public String getCompanyGstNo(){
		return companyGstNo;
	}

	public void setCompanyName(String companyName){
		this.companyName = companyName;
	}

	public String getCompanyName(){
		return companyName;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setState(String state){
		this.state = state;
	}

	public String getState(){
		return state;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public String getFirstName(){
		return firstName;
	}

	public void setUniqueCode(String uniqueCode){
		this.uniqueCode = uniqueCode;
	}

	public String getUniqueCode(){
		return uniqueCode;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	@Override
 	public String toString(){
		// Each value is wrapped in single quotes, so a null string prints as 'null' and an int as
		// its digits, for example id 7 gives ,id = '7'.
		return 
			"UserDetails{" + 
			"image = '" + image + '\'' + 
			",joining_date = '" + joiningDate + '\'' + 
			",company_tin_no = '" + companyTinNo + '\'' + 
			",has_worker_add_properties = '" + hasWorkerAddProperties + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",has_employer_added_project = '" + hasEmployerAddedProject + '\'' + 
			",last_name = '" + lastName + '\'' + 
			",is_registration_completed = '" + isRegistrationCompleted + '\'' + 
			",user_role_name = '" + userRoleName + '\'' + 
			",home_town = '" + homeTown + '\'' + 
			",user_type = '" + userType + '\'' + 
			",company_gst_no = '" + companyGstNo + '\'' + 
			",company_name = '" + companyName + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",state = '" + state + '\'' + 
			",first_name = '" + firstName + '\'' + 
			",unique_code = '" + uniqueCode + '\'' + 
			",email = '" + email + '\'' + 
			"}";
		}
}
