/*
 * Carries a job application as a Gson-serialised request body. Each field is sent under the
 * snake_case key named in its @SerializedName. All six values are strings that are set together
 * through the constructor, and getters and setters cover all of them except availability_id.
 */
package com.soldelor.bandhu.Worker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyJobRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    @SerializedName("project_skill_type_id")
    @Expose
    private String projectSkillTypeId;

    @SerializedName("wages")
    @Expose
    private String wages;

    @SerializedName("naka_id")
    @Expose
    private String naka_id;


    @SerializedName("availability_id")
    @Expose
    private String availability_id;
    /**
     * Every parameter is a String, so arguments passed in the wrong order compile without error
     * and are sent under the wrong keys. The order is user, project, project skill type, wages,
     * naka_id, availability_id.
     */
    public ApplyJobRequest(String userId, String projectId, String projectSkillTypeId, String wages,String naka_id,String availability_id) {
        this.userId = userId;
        this.projectId = projectId;
        this.projectSkillTypeId = projectSkillTypeId;
        this.wages = wages;
        this.naka_id=naka_id;
        this.availability_id=availability_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectSkillTypeId() {
        return projectSkillTypeId;
    }

    public void setProjectSkillTypeId(String projectSkillTypeId) {
        this.projectSkillTypeId = projectSkillTypeId;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }

    public String getNaka_id() {
        return naka_id;
    }

    public void setNaka_id(String naka_id) {
        this.naka_id = naka_id;
    }
}
