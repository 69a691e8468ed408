/*
 * Top level of a roster-details response as Gson reads it. worker_details becomes a list of
 * WorkerDetailsItem, and each of those holds its own list of RosterDetailsRoleDetailsItem. The
 * name, maximum_budget, naka and availability values sit beside that list. The accessors only
 * store and return values; nothing is validated or copied.
 */
package com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RosterDetailsData{

	@SerializedName("worker_details")
	private List<WorkerDetailsItem> workerDetails;

	@SerializedName("name")
	private String name;

	/**
	 * A primitive int, so an absent or null maximum_budget reads as 0 and can't be told apart from
	 * a real zero.
	 */
	@SerializedName("maximum_budget")
	private int maximumBudget;

	@SerializedName("naka")
	private String naka;

	@SerializedName("availability")
	private String availability;

	public void setWorkerDetails(List<WorkerDetailsItem> workerDetails){
		this.workerDetails = workerDetails;
	}

	public List<WorkerDetailsItem> getWorkerDetails(){
		return workerDetails;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setMaximumBudget(int maximumBudget){
		this.maximumBudget = maximumBudget;
	}

	public int getMaximumBudget(){
		return maximumBudget;
	}

	public void setNaka(String naka){
		this.naka = naka;
	}

	public String getNaka(){
		return naka;
	}

	public void setAvailability(String availability){
		this.availability = availability;
	}

	public String getAvailability(){
		return availability;
	}

	@Override
 	public String toString(){
		return 
			"Data{" + 
			"worker_details = '" + workerDetails + '\'' + 
			",name = '" + name + '\'' + 
			",maximum_budget = '" + maximumBudget + '\'' + 
			",naka = '" + naka + '\'' + 
			",availability = '" + availability + '\'' + 
			"}";
		}
}
