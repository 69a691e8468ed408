/*
 * Describes a job-status update for Gson JSON and Android parcels: project, applied job, type,
 * performer, QR code and optional coordinates. The five-argument constructor fills everything
 * except the coordinates, which must be set afterwards through setters. The empty constructor
 * leaves every field null. All seven fields are strings, so the parcel format is seven writeString
 * calls in a fixed order that the Parcel constructor mirrors.
 */
package com.soldelor.bandhu.Worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateJobStatusRequest implements Parcelable {

    @Expose
    @SerializedName("project_id")
    private String projectId;
    @Expose
    @SerializedName("worker_job_applied_id")
    private String workerJobAppliedId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("performed_by")
    private String performedBy;

    /**
     * Holds whatever string the caller passes. Nothing in this class validates it.
     */
    @Expose
    @SerializedName("qr_code")
    private String qrCode;

    /**
     * Longitude and latitude are not set by any constructor. They stay null unless setLongitude
     * and setLatitude are called before the request is sent.
     */
    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("latitude")
    private String latitude;


    /**
     * Reads seven strings in the same order writeToParcel writes them. Null strings round-trip as
     * null, because writeString and readString both accept null.
     */
    protected UpdateJobStatusRequest(Parcel in) {
        projectId = in.readString();
        workerJobAppliedId = in.readString();
        type = in.readString();
        performedBy = in.readString();
        qrCode = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    public static final Creator<UpdateJobStatusRequest> CREATOR = new Creator<UpdateJobStatusRequest>() {
        @Override
        public UpdateJobStatusRequest createFromParcel(Parcel in) {
            return new UpdateJobStatusRequest(in);
        }

        @Override
        public UpdateJobStatusRequest[] newArray(int size) {
            return new UpdateJobStatusRequest[size];
        }
    };

    /**
     * Leaves every field null, for callers that fill the request through setters.
     */
    public UpdateJobStatusRequest() {
    }

    /**
     * Sets five fields; longitude and latitude remain null until their setters run. For example,
     * passing values p, w, t, by and qr stores them in projectId through qrCode in that order.
     */
    public UpdateJobStatusRequest(String projectId, String workerJobAppliedId, String type, String performedBy, String qrCode) {
        this.projectId = projectId;
        this.workerJobAppliedId = workerJobAppliedId;
        this.type = type;
        this.performedBy = performedBy;
        this.qrCode = qrCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWorkerJobAppliedId() {
        return workerJobAppliedId;
    }

    public void setWorkerJobAppliedId(String workerJobAppliedId) {
        this.workerJobAppliedId = workerJobAppliedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPerformedBy() {
        return performedBy;
    }

    public void setPerformedBy(String performedBy) {
        this.performedBy = performedBy;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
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

    /**
     * Lists all seven fields, which is useful when logging a request. A null string field prints
     * as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "UpdateJobStatusRequest{" +
                "projectId='" + projectId + '\'' +
                ", workerJobAppliedId='" + workerJobAppliedId + '\'' +
                ", type='" + type + '\'' +
                ", performedBy='" + performedBy + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor's read order field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(workerJobAppliedId);
        dest.writeString(type);
        dest.writeString(performedBy);
        dest.writeString(qrCode);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}
