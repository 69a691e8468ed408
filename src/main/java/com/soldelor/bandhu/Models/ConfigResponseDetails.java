/*
 * Carries a configuration payload that Gson maps from JSON keys such as states, cities, skills,
 * roles and pay_scale_range, plus help, terms and privacy link strings. The object can be passed
 * between Android components as a Parcel. The parcel holds seven typed lists followed by seven
 * strings. range, employer_rating_detail and worker_rating_detail are filled only by Gson and are
 * not part of the parcel, so an unparcelled copy holds them as null.
 */
package com.soldelor.bandhu.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.PackageScaleRangeModels.PackageScaleResponse;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRating;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponseDetails implements Parcelable {


    /**
     * List fields start as null and stay null when the JSON lacks their key, so callers must check
     * for null before iterating.
     */
    @SerializedName("states")
    @Expose
    private ArrayList<States> states = null;
    @SerializedName("cities")
    @Expose
    private ArrayList<City> cities = null;
    @SerializedName("availabilities")
    @Expose
    private ArrayList<Availability> availabilities = null;

    @SerializedName("pay_scale_range")
    @Expose
    private ArrayList<PackageScaleResponse> packageScaleResponses = null;

    @SerializedName("priorities")
    @Expose
    private ArrayList<WorkerPrioritiesModel> priorities = null;

    /**
     * A single Range object rather than a list, and it is set only by Gson or setRange.
     */
    @SerializedName("range")
    @Expose
    private Range range;
    @SerializedName("skills")
    @Expose
    private ArrayList<Skill> skills = null;
    @SerializedName("roles")
    @Expose
    private List<Role> roles = null;

    @SerializedName("employer_rating_detail")
    @Expose
    private ArrayList<WorkerEmployerRating> employer_rating_detail = null;
    @SerializedName("worker_rating_detail")
    @Expose
    private ArrayList<WorkerEmployerRating> worker_rating_detail = null;

    /**
     * The link strings have getters but no setters, so they are filled only by Gson or by the
     * Parcel constructor.
     */
    @SerializedName("help_worker_link")
    @Expose
    private String help_worker_link;
    @SerializedName("help_employer_link")
    @Expose
    private String help_employer_link;
    @SerializedName("help_contractor_link")
    @Expose
    private String help_contractor_link;
    @SerializedName("en_term_summary_link")
    @Expose
    private String en_term_summary_link;
    @SerializedName("hin_term_summary_link")
    @Expose
    private String hin_term_summary_link;

    @SerializedName("en_privacy_summary_link")
    @Expose
    private String en_privacy_summary_link;
    @SerializedName("hin_privacy_summary_link")
    @Expose
    private String hin_privacy_summary_link;


    /**
     * Reads the seven lists and then the seven strings, in the same order writeToParcel writes
     * them; a list written as null comes back null from createTypedArrayList, and a reordering on
     * either side shifts every later read.
     */
    protected ConfigResponseDetails(Parcel in) {
        states = in.createTypedArrayList(States.CREATOR);
        cities = in.createTypedArrayList(City.CREATOR);
        availabilities = in.createTypedArrayList(Availability.CREATOR);
        packageScaleResponses = in.createTypedArrayList(PackageScaleResponse.CREATOR);
        priorities = in.createTypedArrayList(WorkerPrioritiesModel.CREATOR);
        skills = in.createTypedArrayList(Skill.CREATOR);
        // createTypedArrayList returns an ArrayList, which fits the List-typed roles field.
        roles = in.createTypedArrayList(Role.CREATOR);
        help_worker_link = in.readString();
        help_employer_link = in.readString();
        help_contractor_link = in.readString();
        en_term_summary_link = in.readString();
        hin_term_summary_link = in.readString();
        en_privacy_summary_link = in.readString();
        hin_privacy_summary_link = in.readString();
    }

    /**
     * Must mirror the Parcel constructor field for field; each writeTypedList flattens its items
     * through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(states);
        dest.writeTypedList(cities);
        dest.writeTypedList(availabilities);
        dest.writeTypedList(packageScaleResponses);
        dest.writeTypedList(priorities);
        dest.writeTypedList(skills);
        dest.writeTypedList(roles);
        dest.writeString(help_worker_link);
        dest.writeString(help_employer_link);
        dest.writeString(help_contractor_link);
        dest.writeString(en_term_summary_link);
        dest.writeString(hin_term_summary_link);
        dest.writeString(en_privacy_summary_link);
        dest.writeString(hin_privacy_summary_link);
    }

    /**
     * Returns 0 because the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds this type from a Parcel through CREATOR; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<ConfigResponseDetails> CREATOR = new Creator<ConfigResponseDetails>() {
        @Override
        public ConfigResponseDetails createFromParcel(Parcel in) {
            return new ConfigResponseDetails(in);
        }

        @Override
        public ConfigResponseDetails[] newArray(int size) {
            return new ConfigResponseDetails[size];
        }
    };

    public ArrayList<PackageScaleResponse> getPackageScaleResponses() {
        return packageScaleResponses;
    }

    public void setPackageScaleResponses(ArrayList<PackageScaleResponse> packageScaleResponses) {
        this.packageScaleResponses = packageScaleResponses;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public ArrayList<States> getStates() {
        return states;
    }

    public void setStates(ArrayList<States> states) {
        this.states = states;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public ArrayList<Availability> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(ArrayList<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public ArrayList<WorkerPrioritiesModel> getPriorities() {
        return priorities;
    }

    public void setPriorities(ArrayList<WorkerPrioritiesModel> priorities) {
        this.priorities = priorities;
    }

    public ArrayList<Skill> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<Skill> skills) {
        this.skills = skills;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    /**
     * Returns the list bound to the JSON key worker_rating_detail, which setWorker_rating_detail
     * also writes.
     */
    public ArrayList<WorkerEmployerRating> getRatingForEmployer() {
        return worker_rating_detail;
    }

    public void setEmployer_rating_detail(ArrayList<WorkerEmployerRating> employer_rating_detail) {
        this.employer_rating_detail = employer_rating_detail;
    }

    /**
     * Returns the list bound to the JSON key employer_rating_detail, which
     * setEmployer_rating_detail also writes.
     */
    public ArrayList<WorkerEmployerRating> getRatingForWorker() {
        return employer_rating_detail;
    }

    public void setWorker_rating_detail(ArrayList<WorkerEmployerRating> worker_rating_detail) {
        this.worker_rating_detail = worker_rating_detail;
    }

    public String getHelp_worker_link() {
        return help_worker_link;
    }

    public String getHelp_employer_link() {
        return help_employer_link;
    }

    public String getHelp_contractor_link() {
        return help_contractor_link;
    }

    public String getEn_term_summary_link() {
        return en_term_summary_link;
    }

    public String getHin_term_summary_link() {
        return hin_term_summary_link;
    }

    public String getEn_privacy_summary_link() {
        return en_privacy_summary_link;
    }

    public String getHin_privacy_summary_link() {
        return hin_privacy_summary_link;
    }
}
