/*
 * Shows the new project's worker priorities as a drag-to-reorder list and saves the chosen order
 * when the employer goes forward. The starting order comes from the employer's saved preferences
 * when they hold a non-empty list, otherwise from the session config. Drags go through an
 * ItemTouchHelper attached to WorkerPrioritiesAdapter, which reports each reorder into
 * updatedPrioriyList. Going forward copies the adapter's list onto the activity's project, writes
 * it into the saved preferences when they exist, and switches to the worker count step.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.WorkerPrioritiesAdapter;
import com.soldelor.bandhu.Employer.models.EmployerPreferenceModel;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.WorkerPrioritiesModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be AddProjectMain, because both lifecycle methods and the forward click
 * cast getActivity() to it.
 */
public class SetWorkPriorityFrag extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private String projectName;
    private Skill selectedProjectCat;
    private WorkerPrioritiesAdapter mAdapter;
    private RecyclerView recycle_list_view;
    private ItemTouchHelper mItemTouchHelper;
    EmployerPreferenceModel preferenceModel;
    /**
     * Stays null until the adapter reports its first reorder; updateSettingsData checks this to
     * choose which list to save.
     */
    public List<WorkerPrioritiesModel> updatedPrioriyList;
    ArrayList<WorkerPrioritiesModel> orderArrayList;
    SessionManager sessionManager;

    String rating;

    public static SetWorkPriorityFrag newInstance(Bundle args) {
        SetWorkPriorityFrag fragment = new SetWorkPriorityFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        // May be null, in which case the forward click still sets the project's priorities but
        // skips saving preferences.
        preferenceModel = sessionManager.getEmpModel();
        if (((AddProjectMain) getActivity()).getNewProject() != null && ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle() != null) {
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.work_priority_fragment, container, false);
        initializeView(rootView);
        setupShuffelRecycleList();
        ((AddProjectMain) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * @param view To initialize whole UI
     */
    private void initializeView(View view) {
        // The header is filled only when both the category and a non-empty project name are
        // present.
        if (selectedProjectCat != null && !TextUtils.isEmpty(projectName)) {
            ImageView categoryIcon = view.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(categoryIcon);
            TextView heading = view.findViewById(R.id.txt_name_your_project);
            heading.setText(projectName);
        }
        ((AddProjectMain) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // getValidatedData must run first, since it rebuilds orderArrayList from the
                // adapter before updateSettingsData and setPriorities read it.
                if (getValidatedData()) {
                    if(preferenceModel != null){
                        updateSettingsData();
                    }
                    ((AddProjectMain) getActivity()).getNewProject().setPriorities(orderArrayList);
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.WORKER_COUNT_SELECT);
                }
            }
        });
    }

    /**
     * Always returns true; its real job is replacing orderArrayList with a fresh copy of the
     * adapter's current order.
     */
    private boolean getValidatedData() {
        orderArrayList = new ArrayList<>();
        orderArrayList.addAll(mAdapter.getPriorityList());
        return true;
    }


    private void setupShuffelRecycleList() {
        recycle_list_view = (RecyclerView) rootView.findViewById(R.id.recycle_list_view);
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A saved preference list that is null or empty falls back to the config's default
        // priorities.
        if(preferenceModel != null && preferenceModel.getPriorities() != null && !preferenceModel.getPriorities().isEmpty()){
            orderArrayList = preferenceModel.getPriorities();
        }else {
            orderArrayList = sessionManager.getConfigDetails().getPriorities();
        }
        // The drag callback uses mItemTouchHelper, which is assigned only further below; this
        // works because drags start from user touches after setup has finished.
        mAdapter = new WorkerPrioritiesAdapter(orderArrayList, getActivity(), new SimpleItemTouchHelperCallback.OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                Log.d("onNoteListChanged", "" + viewHolder);
                mItemTouchHelper.startDrag(viewHolder);
            }
        }, new SimpleItemTouchHelperCallback.OnPriorityListChangedListener() {
            @Override
            public void onNoteListChanged(List<WorkerPrioritiesModel> priorityList) {
                // Keeps the adapter's reordered list so updateSettingsData can save the order the
                // employer dragged into place.
                updatedPrioriyList = priorityList;
                Log.d("onNoteListChanged", "" + priorityList);
            }
        });
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycle_list_view);
        recycle_list_view.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void updateSettingsData() {
        if (preferenceModel != null) {
            // Saves the last reported reorder when there is one, otherwise the copy made by
            // getValidatedData.
            if(updatedPrioriyList != null){
                // The cast requires the adapter to report its order as an ArrayList.
                preferenceModel.settPriorities((ArrayList<WorkerPrioritiesModel>) updatedPrioriyList);
            }else {
                preferenceModel.settPriorities(orderArrayList);
            }

            if(rating != null){
                preferenceModel.setMiniRating(Float.valueOf(rating));
            }
            // The updated model is written back through SessionManager, so the next project starts
            // from this order.
            sessionManager.setEmpModel(preferenceModel);
        }
    }

}
