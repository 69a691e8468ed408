/*
 * First step of the add-project flow: the employer names the project and picks its category from
 * the skills in the session's stored config. onCreateView binds the views, registers a
 * forward-button handler and fills a two-column grid of category tiles. Tapping a tile records the
 * chosen id in project_type_id, swaps the tile images and reveals the activity's forward button.
 * On a forward press, isDataValid checks both inputs; only then are the name and category id
 * written to the activity's project and the manager step opened.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.AddProjectTypeAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.ProjectDetailsMain;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class NameAndSetProjectCategFrag extends BaseFragment {
    RecyclerView add_project_rv;
    EditText edit_project_name;
    String name_project;
    String project_name;
    String project_type_id;
    private View rootView;
    SessionManager sessionManager;
    List<Skill> skillArrayList = new ArrayList<>();

    public static NameAndSetProjectCategFrag newInstance(Bundle bundle) {
        NameAndSetProjectCategFrag nameAndSetProjectCategFrag = new NameAndSetProjectCategFrag();
        Bundle args = bundle;
        nameAndSetProjectCategFrag.setArguments(args);
        return nameAndSetProjectCategFrag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.name_project_fragment, container, false);
        this.rootView = inflate;
        initializeView(inflate);
        displayProjectCategories();
        return this.rootView;
    }

    private void initializeView(View v) {
        // Only a first visit starts a fresh project; coming back to this step keeps it.
        if (project_type_id == null) ((AddProjectMain) getActivity()).setNewProject(new ProjectDetailsMain());
        this.sessionManager = new SessionManager(getActivity());
        edit_project_name = v.findViewById(R.id.edit_project_name);
        add_project_rv = v.findViewById(R.id.add_project_rv);
        ((AddProjectMain) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            public void onButtonClicked() {
                // The name and category id are written only after validation, but the chosen Skill
                // object is already stored on the project when its tile is tapped.
                if (isDataValid()) {
                    ((AddProjectMain) getActivity()).getNewProject().setProjectsName(name_project);

                    ((AddProjectMain) getActivity()).getNewProject().setCategoryId(project_type_id);
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.ADD_PROJECT_MANAGER);
                }
            }
        });
    }


    private boolean isDataValid() {
        boolean isValid = true;
        // The name is not trimmed, so a name made only of spaces counts as filled and is stored
        // with its spaces.
        if (!TextUtils.isEmpty(edit_project_name.getText().toString())) {
            name_project = edit_project_name.getText().toString();
        } else {
            isValid = false;
            edit_project_name.setError("add project name");
        }

        if (TextUtils.isEmpty(project_type_id)) {
            isValid = false;
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar snackbar = Snackbar.make(this.rootView, "Select Category", -1);
            snackbar.show();
        }

        return isValid;
    }

    private void displayProjectCategories() {
        // This is normally already set by initializeView, which runs first in onCreateView; the
        // check keeps the method usable on its own.
        if (this.sessionManager == null) {
            this.sessionManager = new SessionManager(getActivity());
        }
        ArrayList arrayList = null;
        // Without config details, arrayList stays null, which sends control to the toast branch
        // below and leaves the grid empty.
        if (this.sessionManager.getConfigDetails() != null) {
            arrayList = this.sessionManager.getConfigDetails().getSkills();
        }
        this.skillArrayList = arrayList;
        if (this.skillArrayList != null) {
            // Two columns, orientation 1 (vertical), not reversed.
            this.add_project_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
            AddProjectTypeAdapter addProjectTypeAdapter = new AddProjectTypeAdapter(getActivity(), this.skillArrayList);
            addProjectTypeAdapter.setOnItemClickLisner(new OnAdapteritemClickListiner() {
                public void OnItemClicked(Bundle bundle) {
                    Tools.hideSoftKeyboard(getActivity());
                    Skill project = bundle.getParcelable("selected_project");
                    // findViewHolderForAdapterPosition returns null for rows that are not
                    // currently laid out; the tapped tile is on screen, and the old tile is
                    // redrawn here only when it is laid out.
                    AddProjectTypeAdapter.SkillViewHolder selectedViewHolder = (AddProjectTypeAdapter.SkillViewHolder) add_project_rv.findViewHolderForAdapterPosition(bundle.getInt("selected_position"));
                    Glide.with(getActivity()).load(project.getSelectedImage()).apply(new RequestOptions().placeholder(R.drawable.selected_placeholder).error(R.drawable.selected_placeholder)).into(selectedViewHolder.img_construction);
                    // The previous tile is reset to its unselected image only when there was a
                    // previous choice (-1 means none) and it differs from the tapped tile. Tapping
                    // the same tile again leaves it selected.
                    if (!(bundle.getInt("oldPosition") == -1 || bundle.getInt("oldPosition") == bundle.getInt("selected_position"))) {
                        Skill old_project = bundle.getParcelable("old_position");
                        AddProjectTypeAdapter.SkillViewHolder holder = (AddProjectTypeAdapter.SkillViewHolder) add_project_rv.findViewHolderForAdapterPosition(bundle.getInt("oldPosition"));
                        if (holder != null) {
                            Glide.with(getActivity()).load(old_project.getImage()).apply(new RequestOptions().placeholder(R.drawable.unselected_placeholder).error(R.drawable.unselected_placeholder)).into(holder.img_construction);
                        }
                    }
                    ((AddProjectMain) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
                    // The id is stored as text, so a Skill id of 7 becomes "7". isDataValid treats
                    // a null or empty value as no category chosen.
                    project_type_id = String.valueOf(project.getId());
                    ((AddProjectMain) getActivity()).getNewProject().setSelectedCatBundle(project);
                }
            });
            this.add_project_rv.setAdapter(addProjectTypeAdapter);
        } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getActivity(), "Application config error: unable to retrive Project Category", 0).show();
        }
        Tools.hideSoftKeyboard(getActivity());
    }


}
