/*
 * Wraps a titled group of ProjectDetailChildModel rows for the thoughtbot expandable RecyclerView,
 * whose ExpandableGroup keeps the title and items passed to super. The name and projectList fields
 * are separate Gson-mapped copies: getProjectList returns projectList, not the group's items, and
 * the two-argument constructor leaves projectList empty and name null.
 */
package com.soldelor.bandhu.Employer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class ProjectParentModel extends ExpandableGroup<ProjectDetailChildModel> {

    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("project_list")
    @Expose
    ArrayList<ProjectDetailChildModel> projectList = new ArrayList<>();

    public ProjectParentModel(String title, ArrayList<ProjectDetailChildModel> items) {
        super(title, items);
    }

    public ProjectParentModel(String title, List<ProjectDetailChildModel> items, String name, ArrayList<ProjectDetailChildModel> projectList) {
        super(title, items);
        this.name = name;
        this.projectList = projectList;
    }

    public List<ProjectDetailChildModel> getProjectList() {
        return projectList;
    }

    public void setProjectList(ArrayList<ProjectDetailChildModel> projectList) {
        this.projectList = projectList;
    }

}
