/*
 * Carries one skill entry decoded by Gson, mixing int identifiers, plain strings and ratings kept
 * as strings; the setters and getters store and return values unchanged, and toString quotes every
 * field under its JSON key.
 */
package com.soldelor.bandhu.Contractor.models.ConfirmDataOfWorker;

import com.google.gson.annotations.SerializedName;

public class SkillsItem {

	/**
	 * Missing int keys such as sub_skill_id and role_id decode to 0, which cannot be told apart
	 * from an explicit 0 sent by the server.
	 */
	@SerializedName("sub_skill_id")
	private int subSkillId;

	@SerializedName("image")
	private String image;

	@SerializedName("role")
	private String role;

	@SerializedName("role_id")
	private int roleId;

	@SerializedName("name")
	private String name;

	/**
	 * Typed as Object so Gson accepts any JSON shape here: under its default mapping a number
	 * arrives as a Double, a string as a String, an object as a map and JSON null as null, so
	 * callers must check the runtime type before using it.
	 */
	@SerializedName("skill_id")
	private Object skillId;

	@SerializedName("average_rating")
	private String averageRating;

	@SerializedName("priority_rating")
	private String priorityRating;

	public void setSubSkillId(int subSkillId){
		this.subSkillId = subSkillId;
	}

	public int getSubSkillId(){
		return subSkillId;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setRole(String role){
		this.role = role;
	}

	public String getRole(){
		return role;
	}

	public void setRoleId(int roleId){
		this.roleId = roleId;
	}

	public int getRoleId(){
		return roleId;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setSkillId(Object skillId){
		this.skillId = skillId;
	}

	public Object getSkillId(){
		return skillId;
	}

	public void setAverageRating(String averageRating){
		this.averageRating = averageRating;
	}

	public String getAverageRating(){
		return averageRating;
	}

	public void setPriorityRating(String priorityRating){
		this.priorityRating = priorityRating;
	}

	public String getPriorityRating(){
		return priorityRating;
	}

	@Override
 	public String toString(){
		return 
			"SkillsItem{" + 
			"sub_skill_id = '" + subSkillId + '\'' + 
			",image = '" + image + '\'' + 
			",role = '" + role + '\'' + 
			",role_id = '" + roleId + '\'' + 
			",name = '" + name + '\'' + 
			",skill_id = '" + skillId + '\'' + 
			",average_rating = '" + averageRating + '\'' + 
			",priority_rating = '" + priorityRating + '\'' + 
			"}";
		}
}
