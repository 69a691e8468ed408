/*
 * Pairs an int cities_id with nakas_id, which Gson reads from a JSON array of string arrays; a
 * missing cities_id yields 0 and a missing nakas_id yields null.
 */
package com.soldelor.bandhu.Contractor.models.ConfirmDataOfWorker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickupPointsItem {

	@SerializedName("nakas_id")
	private List<List<String>> nakasId;

	@SerializedName("cities_id")
	private int citiesId;

	public void setNakasId(List<List<String>> nakasId){
		this.nakasId = nakasId;
	}

	public List<List<String>> getNakasId(){
		return nakasId;
	}

	public void setCitiesId(int citiesId){
		this.citiesId = citiesId;
	}

	public int getCitiesId(){
		return citiesId;
	}

	@Override
 	public String toString(){
		return 
			"PickupPointsItem{" + 
			"nakas_id = '" + nakasId + '\'' + 
			",cities_id = '" + citiesId + '\'' + 
			"}";
		}
}
