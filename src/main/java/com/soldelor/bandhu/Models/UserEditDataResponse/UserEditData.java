/*
 * Gson maps a JSON object with "user_details", "district", "taluka" and "states" keys onto these
 * fields. All three lists hold States items, and any key missing from the JSON leaves its field
 * null.
 */
package com.soldelor.bandhu.Models.UserEditDataResponse;

import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.States;

import java.util.List;

public class UserEditData {

	@SerializedName("district")
	private List<States> district;

	@SerializedName("taluka")
	private List<States> taluka;

	@SerializedName("user_details")
	private UserEditUserDetails userDetails;

	@SerializedName("states")
	private List<States> states;

	public void setUserDetails(UserEditUserDetails userDetails){
		this.userDetails = userDetails;
	}

	public UserEditUserDetails getUserDetails(){
		return userDetails;
	}

	public void setDistrict(List<States> stateList){
		this.district = stateList;
	}

	public List<States> getDistrict(){
		return district;
	}

	public void setTaluka(List<States> stateList){
		this.taluka = stateList;
	}

	public List<States> getTaluka(){
		return taluka;
	}

	public void setStates(List<States> stateList){
		this.states = stateList;
	}

	public List<States> getStates(){
		return states;
	}

	/**
	 * The label reads "Data" and puts user_details first, whatever order the fields are declared
	 * in; null fields print as "null".
	 */
	@Override
 	public String toString(){
		return 
			"Data{" + 
			"user_details = '" + userDetails + '\'' + 
			",district = '" + district + '\'' + 
			",taluka = '" + taluka + '\'' + 
			",states = '" + states + '\'' + 
			"}";
		}

	
}
