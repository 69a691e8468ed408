/*
 * One role inside a worker category of the roster response. Gson maps pay_scale, role, role_name
 * and number_of_employee_req onto fields that are read and written through simple accessors.
 */
package com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse;

import com.google.gson.annotations.SerializedName;

public class RosterDetailsRoleDetailsItem{

	/**
	 * Kept as a String, so any number parsing or formatting is left to the code that reads it.
	 */
	@SerializedName("pay_scale")
	private String payScale;

	@SerializedName("role")
	private String role;

	@SerializedName("role_name")
	private String role_name;

	/**
	 * Primitive int, so a missing count reads as 0.
	 */
	@SerializedName("number_of_employee_req")
	private int numberOfEmployeeReq;

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setPayScale(String payScale){
		this.payScale = payScale;
	}

	public String getPayScale(){
		return payScale;
	}

	public void setRole(String role){
		this.role = role;
	}

	public String getRole(){
		return role;
	}

	public void setNumberOfEmployeeReq(int numberOfEmployeeReq){
		this.numberOfEmployeeReq = numberOfEmployeeReq;
	}

	public int getNumberOfEmployeeReq(){
		return numberOfEmployeeReq;
	}

	@Override
	public String toString() {
		return "RosterDetailsRoleDetailsItem{" +
				"payScale='" + payScale + '\'' +
				", role='" + role + '\'' +
				", role_name='" + role_name + '\'' +
				", numberOfEmployeeReq=" + numberOfEmployeeReq +
				'}';
	}
}
