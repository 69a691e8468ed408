/*
 * Holds one call-log entry decoded by Gson: each private field takes the JSON value whose key its
 * @SerializedName gives, and the getters and setters read and replace those values with no checks
 * or conversion.
 */
package com.soldelor.bandhu.Contractor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallLogModel {

    @Expose
    @SerializedName("worker_id")
    private String worker_id;

    @Expose
    @SerializedName("worker_first_name")
    private String worker_first_name;

    @Expose
    @SerializedName("worker_last_name")
    private String worker_last_name;

    @Expose
    @SerializedName("mobile_no")
    private String mobile_no;

    /**
     * Kept as raw text: no date parsing happens here, so whatever format arrives is passed through
     * unchanged, and a missing key leaves the field null.
     */
    @Expose
    @SerializedName("call_date_time")
    private String call_date_time;

    @Expose
    @SerializedName("worker_profile_image")
    private String worker_profile_image;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getWorker_first_name() {
        return worker_first_name;
    }

    public void setWorker_first_name(String worker_first_name) {
        this.worker_first_name = worker_first_name;
    }

    public String getWorker_last_name() {
        return worker_last_name;
    }

    public void setWorker_last_name(String worker_last_name) {
        this.worker_last_name = worker_last_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getCall_date_time() {
        return call_date_time;
    }

    public void setCall_date_time(String call_date_time) {
        this.call_date_time = call_date_time;
    }

    public String getWorker_profile_image() {
        return worker_profile_image;
    }

    public void setWorker_profile_image(String worker_profile_image) {
        this.worker_profile_image = worker_profile_image;
    }
}
