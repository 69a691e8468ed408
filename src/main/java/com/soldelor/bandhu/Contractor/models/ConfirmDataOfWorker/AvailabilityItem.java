/*
 * A Gson model of one availability entry: id, name and the two date strings, read through getters
 * only. toString prints each field under its JSON name.
 */
package com.soldelor.bandhu.Contractor.models.ConfirmDataOfWorker;

import com.google.gson.annotations.SerializedName;

/**
 * One availability entry of the worker; the dates are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class AvailabilityItem {

	/**
	 * Filled by Gson through reflection; the class has no setters or constructor of its own.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("start_date")
	private String startDate;

	@SerializedName("end_date")
	private String endDate;

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getStartDate(){
		return startDate;
	}

	public String getEndDate(){
		return endDate;
	}

	@Override
 	public String toString(){
		return 
			"AvailabilityItem{" + 
			"id = '" + id + '\'' + 
			",name = '" + name + '\'' + 
			",start_date = '" + startDate + '\'' + 
			",end_date = '" + endDate + '\'' + 
			"}";
		}
}
