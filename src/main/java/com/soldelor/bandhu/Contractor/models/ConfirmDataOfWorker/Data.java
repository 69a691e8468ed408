/*
 * Groups the parts of one response: a UserDetails object plus lists of skills, availability and
 * pickup points, each filled by Gson from the matching JSON key. A key absent from the JSON leaves
 * its field null rather than an empty list, so the matching getter returns null.
 */
package com.soldelor.bandhu.Contractor.models.ConfirmDataOfWorker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

	@SerializedName("skills")
	private List<SkillsItem> skills;

	@SerializedName("user_details")
	private UserDetails userDetails;

	@SerializedName("availability")
	private List<AvailabilityItem> availability;

	@SerializedName("pickup_points")
	private List<PickupPointsItem> pickupPoints;

	public void setSkills(List<SkillsItem> skills){
		this.skills = skills;
	}

	public List<SkillsItem> getSkills(){
		return skills;
	}

	public void setUserDetails(UserDetails userDetails){
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails(){
		return userDetails;
	}

	public void setAvailability(List<AvailabilityItem> availability){
		this.availability = availability;
	}

	public List<AvailabilityItem> getAvailability(){
		return availability;
	}

	public void setPickupPoints(List<PickupPointsItem> pickupPoints){
		this.pickupPoints = pickupPoints;
	}

	public List<PickupPointsItem> getPickupPoints(){
		return pickupPoints;
	}

	@Override
 	public String toString(){
		// Each part is rendered through its own toString, so list output nests every element's
		// bracketed form; a null part prints as 'null' inside the quotes.
		return 
			"Data{" + 
			"skills = '" + skills + '\'' + 
			",user_details = '" + userDetails + '\'' + 
			",availability = '" + availability + '\'' + 
			",pickup_points = '" + pickupPoints + '\'' + 
			"}";
		}
}
