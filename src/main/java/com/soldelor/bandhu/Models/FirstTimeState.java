/*
 * Holds eleven Boolean flags that Gson maps from JSON keys such as skill, schedule, nakas, history
 * and call_log, each read and written through its own getter and setter. The flags are boxed
 * Booleans, so a key missing from the JSON leaves its flag null rather than false, and unboxing
 * that null in a condition throws NullPointerException. No logic links one flag to another.
 */
package com.soldelor.bandhu.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstTimeState {
    @SerializedName("skill")
    @Expose
    private Boolean skill;
    @SerializedName("schedule")
    @Expose
    private Boolean schedule;
    @SerializedName("nakas")
    @Expose
    private Boolean nakas;
    @SerializedName("history")
    @Expose
    private Boolean history;
    @SerializedName("order_worker_edit")
    @Expose
    private Boolean order_worker_edit;
    @SerializedName("order_worker_reset")
    @Expose
    private Boolean order_worker_reset;
    /**
     * The JSON key must match the server's spelling exactly, commited_job, or the flag stays null
     * after parsing.
     */
    @SerializedName("commited_job")
    @Expose
    private Boolean commited_job;
    @SerializedName("commited_job_contact")
    @Expose
    private Boolean commited_job_contact;
    @SerializedName("contractor_profile")
    @Expose
    private Boolean contractor_profile;
    @SerializedName("call_log")
    @Expose
    private Boolean call_log;
    @SerializedName("choose_onboard")
    @Expose
    private Boolean choose_onboard;

    /**
     * Returns null when the key was absent; Boolean.TRUE.equals(getSkill()) treats null as false
     * without risking an unboxing exception.
     */
    public Boolean getSkill() {
        return skill;
    }

    public void setSkill(Boolean skill) {
        this.skill = skill;
    }

    public Boolean getSchedule() {
        return schedule;
    }

    public void setSchedule(Boolean schedule) {
        this.schedule = schedule;
    }

    public Boolean getNakas() {
        return nakas;
    }

    public void setNakas(Boolean nakas) {
        this.nakas = nakas;
    }

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
    }

    public Boolean getOrder_worker_edit() {
        return order_worker_edit;
    }

    public void setOrder_worker_edit(Boolean order_worker_edit) {
        this.order_worker_edit = order_worker_edit;
    }

    public Boolean getOrder_worker_reset() {
        return order_worker_reset;
    }

    public void setOrder_worker_reset(Boolean order_worker_reset) {
        this.order_worker_reset = order_worker_reset;
    }

    public Boolean getCommited_job() {
        return commited_job;
    }

    public void setCommited_job(Boolean commited_job) {
        this.commited_job = commited_job;
    }

    public Boolean getCommited_job_contact() {
        return commited_job_contact;
    }

    public void setCommited_job_contact(Boolean commited_job_contact) {
        this.commited_job_contact = commited_job_contact;
    }

    public Boolean getContractor_profile() {
        return contractor_profile;
    }

    public void setContractor_profile(Boolean contractor_profile) {
        this.contractor_profile = contractor_profile;
    }

    public Boolean getCall_log() {
        return call_log;
    }

    public void setCall_log(Boolean call_log) {
        this.call_log = call_log;
    }

    public Boolean getChoose_onboard() {
        return choose_onboard;
    }

    public void setChoose_onboard(Boolean choose_onboard) {
        this.choose_onboard = choose_onboard;
    }

}
