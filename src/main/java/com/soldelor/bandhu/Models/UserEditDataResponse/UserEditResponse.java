package com.soldelor.bandhu.Models.UserEditDataResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of get-user-details: the profile with the state, district and taluka lists in "data".
 */
public class UserEditResponse{

	/**
	 * Null when the reply has no "data", so callers of getData must check for null.
	 */
	@SerializedName("data")
	private UserEditData data;

	public UserEditData getData(){
		return data;
	}
}
