/*
 * One worker category in the roster response. It pairs the category and image strings with the
 * RosterDetailsRoleDetailsItem roles parsed from role_details.
 */
package com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkerDetailsItem{

	@SerializedName("role_details")
	private List<RosterDetailsRoleDetailsItem> roleDetails;

	@SerializedName("category")
	private String category;

	@SerializedName("image")
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRoleDetails(List<RosterDetailsRoleDetailsItem> roleDetails){
		this.roleDetails = roleDetails;
	}

	public List<RosterDetailsRoleDetailsItem> getRoleDetails(){
		return roleDetails;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public String getCategory(){
		return category;
	}

	/**
	 * The text form leaves out image, so logged output does not show it.
	 */
	@Override
 	public String toString(){
		return 
			"WorkerDetailsItem{" + 
			"role_details = '" + roleDetails + '\'' + 
			",category = '" + category + '\'' + 
			"}";
		}
}
