/*
 * Holds display data for one worker in a pickup list, filled through its constructors or setters;
 * unlike the other models here, it has no Gson annotations. As a Parcelable it writes five strings
 * first, then a presence byte with an optional float for the rating, then the double payscale, and
 * the reading constructor consumes the same sequence.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkerPickupDetailsChildModel implements Parcelable {

    String worker_type;
    String skill_type;
    String profile;
    String name;
    String place;
    /**
     * Boxed so that it can be null, which is why parceling needs a presence byte; payscale is a
     * primitive and is always written.
     */
    Float rating;
    double payscale;

    public WorkerPickupDetailsChildModel(String worker_type, String skill_type, String profile, String name, String place, Float rating, double payscale) {
        this.worker_type = worker_type;
        this.skill_type = skill_type;
        this.profile = profile;
        this.name = name;
        this.place = place;
        this.rating = rating;
        this.payscale = payscale;
    }

    /**
     * Sets only name: the other strings and rating stay null and payscale is 0.0, so parceling
     * writes flag 0x00 and no float for the rating.
     */
    public WorkerPickupDetailsChildModel(String name) {
        this.name = name;
    }

    public final static Creator<WorkerPickupDetailsChildModel> CREATOR = new Creator<WorkerPickupDetailsChildModel>() {
        @SuppressWarnings({"unchecked"})
        public WorkerPickupDetailsChildModel createFromParcel(Parcel in) {
            return new WorkerPickupDetailsChildModel(in);
        }

        public WorkerPickupDetailsChildModel[] newArray(int size) {
            return (new WorkerPickupDetailsChildModel[size]);
        }

    };

    protected WorkerPickupDetailsChildModel(Parcel in) {
        this.worker_type = in.readString();
        this.skill_type = in.readString();
        this.profile = in.readString();
        this.name = in.readString();
        this.place = in.readString();
        // Any nonzero flag counts as present. For example, rating 4.5f is written as 0x01 then
        // 4.5, so this reads the byte, sees 0x01 and reads 4.5. A null rating wrote only 0x00, so
        // no float is read and the next bytes are payscale.
        this.rating = in.readByte() == 0x00 ? null : in.readFloat();
        this.payscale = in.readDouble();
    }

    public String getWorker_type() {
        return worker_type;
    }

    public void setWorker_type(String worker_type) {
        this.worker_type = worker_type;
    }

    public String getSkill_type() {
        return skill_type;
    }

    public void setSkill_type(String skill_type) {
        this.skill_type = skill_type;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public double getPayscale() {
        return payscale;
    }

    public void setPayscale(double payscale) {
        this.payscale = payscale;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worker_type);
        dest.writeString(skill_type);
        dest.writeString(profile);
        dest.writeString(name);
        dest.writeString(place);
        // Presence flag for the nullable rating, matching the reading constructor
        if (rating == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeFloat(rating);
        }
        dest.writeDouble(payscale);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
