/*
 * Lets the employer set, per sub-skill and role, how many workers a project needs, as one step of
 * the AddProjectMain flow. onCreate pulls the current worker selection, project name and category
 * from the activity's project being built, and onCreateView then sets up the activity's shared
 * buttons and builds the list. The list adapter reports plus and minus taps to addSubListiner,
 * which updates seletedlist (the nested structure of sub-skills and roles) and the on-screen count
 * together. The activity's save button writes seletedlist back to the project and moves on to the
 * pay-scale step. onCreate must run before onCreateView, because the views read the fields it
 * sets.
 */
package com.soldelor.bandhu.Employer.fragments.EditProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.SelectSkillAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.SubSkill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;

public class EditWorkerCountFrag extends BaseFragment {
    private View rootView;
    private RecyclerView recycle_list_view;
    private SessionManager sessionManager;
    private Skill selectedProjectCat;
    private String projectName;
    /**
     * Nested selection with one SubSkillCategoryWorkers per chosen sub-skill, each holding one
     * WorkerRequirement per role. Entries built here always have a count above zero, because the
     * minus path removes a role at zero and removes a sub-skill once it has no roles left.
     */
    ArrayList<SubSkillCategoryWorkers> seletedlist = new ArrayList<>();
    /**
     * Bundle key, set to true in the bundle handed to the activity before it switches to the
     * pay-scale step.
     */
    public static final String IS_EDITED = "edited";

    public static EditWorkerCountFrag newInstance(Bundle args) {
        EditWorkerCountFrag fragment = new EditWorkerCountFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be AddProjectMain, or the cast fails. Name and category are
        // read only when a worker list exists, so without one they stay null and initializeView
        // skips the icon and the title.
        if (((AddProjectMain) getActivity()).getNewProject() != null && ((AddProjectMain) getActivity()).getNewProject().getSelectNumberOfWorkers() != null) {
            seletedlist = ((AddProjectMain) getActivity()).getNewProject().getSelectNumberOfWorkers();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
        } else {
            seletedlist = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After inflating, the activity's shared buttons are put in edit mode and labelled Cancel
        // and Next. The save handler itself is attached in initializeView.
        rootView = inflater.inflate(R.layout.edit_worker_count_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.EDIT_MODE);
        ((AddProjectMain) getActivity()).getCancelButton().setText(getString(R.string.cancel));
        ((AddProjectMain) getActivity()).getSaveButton().setText(getString(R.string.next));
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView) {
        if (selectedProjectCat != null) {
            ImageView category_Img_Icon = (ImageView) rootView.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(category_Img_Icon);
        }
        if (!TextUtils.isEmpty(projectName)) {
            TextView txt_name_your_project = (TextView) rootView.findViewById(R.id.txt_name_your_project);
            txt_name_your_project.setText(projectName);
        }
        // Must be created before displaySkillsList and before any count tap, because both read the
        // stored config through it.
        sessionManager = new SessionManager(getActivity());
        displaySkillsList();
        ((AddProjectMain) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // An empty selection blocks the step with a snackbar. Otherwise the selection is
                // stored on the project, and mBundlePass is assigned with IS_EDITED before
                // EmpSwitchFragment is called, so the bundle is already in place when the
                // pay-scale step is shown.
                if (!seletedlist.isEmpty()) {
                    ((AddProjectMain) getActivity()).getNewProject().setSelectNumberOfWorkers(seletedlist);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IS_EDITED, true);

                    ((AddProjectMain) getActivity()).mBundlePass = bundle;
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.EDIT_PAY_SCALE);
                } else
                    Snackbar.make(rootView, getString(R.string.select_worker_count), Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The sub-skills of the project's category are listed. If the config is missing or either
     * list is empty, no adapter is set and the list stays blank.
     */
    private void displaySkillsList() {
        recycle_list_view = (RecyclerView) rootView.findViewById(R.id.recycle_list_view);
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_list_view.setItemAnimator(new DefaultItemAnimator());

        ConfigResponseDetails configDetails = sessionManager.getConfigDetails();
        // Index of the skill whose id equals the project's category id. If several match, the last
        // one wins; if none match, the index stays 0 and the first skill's sub-skills are shown.
        // For skill ids a, b, c and category b, category becomes 1.
        int category = 0;
        for (int i = 0; configDetails != null && i < configDetails.getSkills().size(); i++)
            if (configDetails.getSkills().get(i).getId().equals(((AddProjectMain) getActivity()).getNewProject().getCategoryId())) category = i;
        if (configDetails != null && !configDetails.getSkills().isEmpty() && !configDetails.getSkills().get(category).getSubSkills().isEmpty()) {
            ArrayList<SubSkill> skillList = configDetails.getSkills().get(category).getSubSkills();
            // The adapter receives seletedlist and addSubListiner. Taps on its plus and minus
            // views come back through the listener, carrying the tapped sub-skill, the role id and
            // the count view.
            SelectSkillAdapter skillAdapter = new SelectSkillAdapter(getActivity(), skillList, seletedlist, addSubListiner);
            recycle_list_view.setAdapter(skillAdapter);
        }
    }

    private addSubButtonClickListiner addSubListiner = new addSubButtonClickListiner() {
        @Override
        public void onButtoClicked(ImageView view, TextView txt_count_text, SubSkill subskillData, SubSkillCategoryWorkers workersReq, String role_id, Bundle mbundle) {
            WorkerRequirement workerRequirementObj;
            // Default pay scale for newly added roles: min comes from the config range, which must
            // be non-null and parse as an integer, and max is 50 above it. A range min of 300
            // gives a scale of 300 to 350. Roles that already exist keep their scale.
            int min = Integer.valueOf(sessionManager.getConfigDetails().getRange().getMin());
            int max=min+50;

            // The new count is derived from the displayed text, not from the stored requirement,
            // so the text view and seletedlist must stay in step. Non-numeric text throws a
            // NumberFormatException.
            if (view.getTag().equals(SelectSkillAdapter.TAG_ADD)) {
                int count = Integer.valueOf(txt_count_text.getText().toString()) + 1;
                if (count >= 1) {
                    if (!seletedlist.isEmpty()) {
                        boolean isfound = false;
                        boolean isSkillFound = false;
                        for (SubSkillCategoryWorkers workerData : seletedlist) {
                            // Sub-skill and role ids are compared case-insensitively. A matching
                            // role gets the new count, and a matched sub-skill that lacks this
                            // role gets a fresh requirement at the default scale.
                            if (workerData.getId().equalsIgnoreCase(subskillData.getId())) {
                                for (WorkerRequirement reques : workerData.getWorkers()) {
                                    if (reques.getRoleId().equalsIgnoreCase(role_id)) {
                                        reques.setNumberOfEmployeeRequired(String.valueOf(count));
                                        isfound = true;
                                    }
                                }
                                if (!isfound) {
                                    workerRequirementObj = new WorkerRequirement();
                                    workerRequirementObj.setRoleId(role_id);
                                    workerRequirementObj.setNumberOfEmployeeRequired(String.valueOf(count));
                                    workerRequirementObj.setMinPayScale(String.valueOf(min));
                                    workerRequirementObj.setMaxPayScale(String.valueOf(max));
                                    workerData.getWorkers().add(workerRequirementObj);
                                }
                                isSkillFound = true;
                            }
                        }
                        // When no entry exists yet for this sub-skill, a new one is appended
                        // holding a single requirement for this role. For example, a displayed 0
                        // plus one gives a stored count of 1.
                        if (!isSkillFound) {
                            SubSkillCategoryWorkers workerReq = new SubSkillCategoryWorkers();
                            workerReq.setId(subskillData.getId());
                            workerReq.setName(subskillData.getName());
                            workerReq.setImage(subskillData.getImage());
                            ArrayList<WorkerRequirement> workerReqArrayList = new ArrayList<>();
                            WorkerRequirement workerRequirement = new WorkerRequirement();
                            workerRequirement.setRoleId(role_id);
                            workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                            workerRequirement.setMinPayScale(String.valueOf(min));
                            workerRequirement.setMaxPayScale(String.valueOf(max));
                            workerReqArrayList.add(workerRequirement);
                            workerReq.setWorkers(workerReqArrayList);
                            seletedlist.add(workerReq);
                        }
                    } else {
                        // Same construction as the not-found case above, used while the selection
                        // is still empty.
                        SubSkillCategoryWorkers workerReq = new SubSkillCategoryWorkers();
                        workerReq.setId(subskillData.getId());
                        workerReq.setName(subskillData.getName());
                        workerReq.setImage(subskillData.getImage());
                        ArrayList<WorkerRequirement> workerRequirementArrayList = new ArrayList<>();
                        WorkerRequirement workerRequirement = new WorkerRequirement();
                        workerRequirement.setRoleId(role_id);
                        workerRequirement.setNumberOfEmployeeRequired(String.valueOf(count));
                        workerRequirement.setMinPayScale(String.valueOf(min));
                        workerRequirement.setMaxPayScale(String.valueOf(max));
                        workerRequirementArrayList.add(workerRequirement);
                        workerReq.setWorkers(workerRequirementArrayList);
                        seletedlist.add(workerReq);
                    }
                    // The text is updated only after the list, which keeps the displayed count
                    // equal to the stored one.
                    txt_count_text.setText(String.valueOf(count));
                }
            } else if (view.getTag().equals(SelectSkillAdapter.TAG_SUB)) {
                // Minus does nothing at zero, so displayed counts never go below zero.
                if (Integer.valueOf(txt_count_text.getText().toString()) > 0) {
                    int count = Integer.valueOf(txt_count_text.getText().toString()) - 1;
                    if (!seletedlist.isEmpty()) {
                        // Iterators are used so entries can be removed during the loop without a
                        // ConcurrentModificationException.
                        Iterator<SubSkillCategoryWorkers> iterator = seletedlist.iterator();
                        while (iterator.hasNext()) {
                            SubSkillCategoryWorkers workerData = iterator.next();
                            if (workerData.getId().equalsIgnoreCase(subskillData.getId())) {
                                Iterator<WorkerRequirement> iteratorReq = workerData.getWorkers().iterator();
                                while (iteratorReq.hasNext()) {
                                    WorkerRequirement reques = iteratorReq.next();
                                    if (reques.getRoleId().equalsIgnoreCase(role_id)) {
                                        // Reaching zero drops the role rather than keeping it at
                                        // 0. For example, a displayed 1 becomes 0 and the
                                        // requirement is removed.
                                        if (count == 0)
                                            iteratorReq.remove();
                                        else
                                            reques.setNumberOfEmployeeRequired(String.valueOf(count));
                                    }
                                }
                                // A sub-skill left without roles is dropped as well. Removing the
                                // last role can therefore empty seletedlist, and Next then shows
                                // the snackbar.
                                if (workerData.getWorkers().isEmpty()) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    txt_count_text.setText(String.valueOf(count));
                }
            }
        }
    };
}
