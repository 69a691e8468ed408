/*
 * A Gson-mapped, Parcelable group that pairs a heading with a list of ProjectDetailChildModel
 * rows; the JSON key title fills the field called name. Parceling writes the heading and then
 * every row, and each row writes its own pending and accepted worker lists, so one call carries
 * the whole three-level tree. The reading constructor must mirror that string-then-list order.
 */
package com.soldelor.bandhu.Employer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectparentData implements Parcelable {
    @SerializedName("title")
    @Expose
    String name;
    @SerializedName("project_list")
    @Expose
    ArrayList<ProjectDetailChildModel> projectList = new ArrayList<>();

    public final static Creator<ProjectparentData> CREATOR = new Creator<ProjectparentData>() {
        @SuppressWarnings({"unchecked"})
        public ProjectparentData createFromParcel(Parcel in) {
            return new ProjectparentData(in);
        }

        public ProjectparentData[] newArray(int size) {
            return (new ProjectparentData[size]);
        }
    };

    protected ProjectparentData(Parcel in) {
        this.name = in.readString();
        this.projectList = in.createTypedArrayList(ProjectDetailChildModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(projectList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ProjectDetailChildModel> getProjectList() {
        return projectList;
    }

    public void setProjectList(ArrayList<ProjectDetailChildModel> projectList) {
        this.projectList = projectList;
    }
}
