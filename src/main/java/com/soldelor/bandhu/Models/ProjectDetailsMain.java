/*
 * Collects a project's details for Gson to map to and from JSON and for passing between Android
 * components as a Parcel. These are name, category, manager contact, budget, coordinates,
 * availabilities, priorities, per-skill worker counts and pickup points. selectedCatBundle has no
 * @SerializedName or @Expose, so Gson skips it only when built to exclude unexposed fields and
 * otherwise uses its field name. The parcel carries every field, selectedCatBundle included.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectDetailsMain implements Parcelable {


    @SerializedName("priorities")
    @Expose
    private ArrayList<WorkerPrioritiesModel> priorities = null;


    @SerializedName("select_number_of_workers")
    @Expose
    private ArrayList<SubSkillCategoryWorkers> selectNumberOfWorkers = null;

    @SerializedName("pick_up_points")
    @Expose
    private ArrayList<PickupPoint> pickUpPoints = null;

    @SerializedName("user_id")
    @Expose
    private String user_id;


    private Skill selectedCatBundle;//this variable is for Maintaining the SelectedValues from Dropdowns
    @SerializedName("projects_name")
    @Expose
    private String projectsName;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("manager_name")
    @Expose
    private String managerName;
    @SerializedName("manager_mobile_no")
    @Expose
    private String managerMobileNo;
    /**
     * Budget and coordinates are kept as strings, so any arithmetic needs parsing first and must
     * cope with null or non-numeric text.
     */
    @SerializedName("maximum_budget")
    @Expose
    private String maximumBudget;
    /**
     * The Java field availability maps to the JSON key availabilities.
     */
    @SerializedName("availabilities")
    @Expose
    private ArrayList<Availability> availability;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;

    /**
     * Lets callers build an empty project and fill it step by step through setters; all fields
     * start null.
     */
    public ProjectDetailsMain() {

    }

    /**
     * The read order is user_id, selectedCatBundle, four strings, priorities, worker counts,
     * budget, availabilities, pickup points, longitude and latitude. This differs from the
     * declaration order but must equal writeToParcel's order exactly, or every later read is
     * shifted.
     */
    protected ProjectDetailsMain(Parcel in) {
        user_id = in.readString();
        // Uses Skill's class loader to find its CREATOR, and returns null when null was written.
        selectedCatBundle = in.readParcelable(Skill.class.getClassLoader());
        projectsName = in.readString();
        categoryId = in.readString();
        managerName = in.readString();
        managerMobileNo = in.readString();
        priorities = in.createTypedArrayList(WorkerPrioritiesModel.CREATOR);
        selectNumberOfWorkers = in.createTypedArrayList(SubSkillCategoryWorkers.CREATOR);
        maximumBudget = in.readString();
        availability = in.createTypedArrayList(Availability.CREATOR);
        // Each PickupPoint is rebuilt through its own CREATOR, which reads the city ID and the
        // nakas list.
        pickUpPoints = in.createTypedArrayList(PickupPoint.CREATOR);
        longitude = in.readString();
        latitude = in.readString();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public static final Creator<ProjectDetailsMain> CREATOR = new Creator<ProjectDetailsMain>() {
        @Override
        public ProjectDetailsMain createFromParcel(Parcel in) {
            return new ProjectDetailsMain(in);
        }

        @Override
        public ProjectDetailsMain[] newArray(int size) {
            return new ProjectDetailsMain[size];
        }
    };

    public String getProjectsName() {
        return projectsName;
    }

    public void setProjectsName(String projectsName) {
        this.projectsName = projectsName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerMobileNo() {
        return managerMobileNo;
    }

    public void setManagerMobileNo(String managerMobileNo) {
        this.managerMobileNo = managerMobileNo;
    }

    public String getMaximumBudget() {
        return maximumBudget;
    }

    public void setMaximumBudget(String maximumBudget) {
        this.maximumBudget = maximumBudget;
    }

    public Skill getSelectedCatBundle() {
        return selectedCatBundle;
    }

    public void setSelectedCatBundle(Skill selectedCatBundle) {
        this.selectedCatBundle = selectedCatBundle;
    }

    public ArrayList<SubSkillCategoryWorkers> getSelectNumberOfWorkers() {
        return selectNumberOfWorkers;
    }

    public void setSelectNumberOfWorkers(ArrayList<SubSkillCategoryWorkers> selectNumberOfWorkers) {
        this.selectNumberOfWorkers = selectNumberOfWorkers;
    }

    public ArrayList<Availability> getAvailability() {
        return availability;
    }

    public void setAvailability(ArrayList<Availability> availability) {
        this.availability = availability;
    }

    public ArrayList<WorkerPrioritiesModel> getPriorities() {
        return priorities;
    }

    public void setPriorities(ArrayList<WorkerPrioritiesModel> priorities) {
        this.priorities = priorities;
    }

    public ArrayList<PickupPoint> getPickUpPoints() {
        return pickUpPoints;
    }

    public void setPickUpPoints(ArrayList<PickupPoint> pickUpPoints) {
        this.pickUpPoints = pickUpPoints;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        // writeParcelable records the Skill's class name ahead of its data, which readParcelable
        // needs in order to rebuild it; a null selection is written as a null marker.
        dest.writeParcelable(selectedCatBundle, flags);
        dest.writeString(projectsName);
        dest.writeString(categoryId);
        dest.writeString(managerName);
        dest.writeString(managerMobileNo);
        dest.writeTypedList(priorities);
        dest.writeTypedList(selectNumberOfWorkers);
        dest.writeString(maximumBudget);
        dest.writeTypedList(availability);
        dest.writeTypedList(pickUpPoints);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }

    /**
     * Returns 0 because no file descriptors are among the flattened fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
