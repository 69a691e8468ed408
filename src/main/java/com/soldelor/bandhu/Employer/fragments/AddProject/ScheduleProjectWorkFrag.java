/*
 * Step of the add-project flow where the employer picks availability options taken from the
 * session's stored config. onCreate seeds the selection from the activity's project, or starts it
 * empty with the forward button hidden. onCreateView then loads the options, binds the views and
 * attaches a ChooseAvailabilityAdapter that holds both the options and the current selection. The
 * adapter reports changes through its listener, which replaces mSelectedAvailability. A forward
 * press saves that list on the project and opens the pickup-naka step, but only if the list is not
 * empty.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.Adapters.AvailabilityClickListiner;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.adapter.ChooseAvailabilityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleProjectWorkFrag extends BaseFragment {
    RecyclerView avail_project_rv;
    private ArrayList<Availability> mSelectedAvailability;
    private String projectName;
    private View rootView;
    private Skill selectedProjectCat;
    SessionManager sessionManager;
    TextView txt_project_type;
    List<Availability> availabilityList = new ArrayList();

    public static ScheduleProjectWorkFrag newInstance(Bundle bundle) {
        ScheduleProjectWorkFrag scheduleProjectWorkFrag = new ScheduleProjectWorkFrag();
        Bundle args = bundle;
        scheduleProjectWorkFrag.setArguments(args);
        return scheduleProjectWorkFrag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the project already holds an availability list, that same list object is reused and
        // the activity is set to add mode. Otherwise the selection starts empty and the forward
        // button stays hidden until the adapter reports a choice.
        if (((AddProjectMain) getActivity()).getNewProject() == null || ((AddProjectMain) getActivity()).getNewProject().getAvailability() == null) {
            this.mSelectedAvailability = new ArrayList();
            ((AddProjectMain) getActivity()).getForwordButton().setVisibility(View.GONE);
        } else {
            this.mSelectedAvailability = ((AddProjectMain) getActivity()).getNewProject().getAvailability();
            ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.ADD_MODE);
        }
        this.projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
        this.selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.schedule_work_fragment, container, false);
        // This must run before setAvailabilityAdapter, which builds the adapter from
        // availabilityList. initializeView must also come first, so that avail_project_rv is
        // found.
        getAvailDataFromConfig();
        initializeView(this.rootView);
        setAvailabilityAdapter();
        return this.rootView;
    }

    private void getAvailDataFromConfig() {
        this.sessionManager = new SessionManager(getActivity());
        this.availabilityList = this.sessionManager.getConfigDetails().getAvailabilities();
    }

    private void initializeView(View view) {
        if (this.selectedProjectCat != null) {
            Glide.with(getActivity()).load(this.selectedProjectCat.getImage()).into((ImageView) view.findViewById(R.id.category_Img_Icon));
        }
        if (!TextUtils.isEmpty(this.projectName)) {
            ((TextView) view.findViewById(R.id.txt_name_your_project)).setText(this.projectName);
        }
        this.avail_project_rv = view.findViewById(R.id.avail_project_rv);
        this.txt_project_type = view.findViewById(R.id.txt_project_type);
        ((AddProjectMain) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            public void onButtonClicked() {
                if (isDataValid()) {
                    ((AddProjectMain) getActivity()).getNewProject().setAvailability(mSelectedAvailability);
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.SETUP_PICKUP_NAKAS);
                }
            }
        });
    }

    private void setAvailabilityAdapter() {
        ChooseAvailabilityAdapter chooseAvailabilityAdapter = new ChooseAvailabilityAdapter(getActivity(), this.availabilityList, this.mSelectedAvailability);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        chooseAvailabilityAdapter.setOnItemClickLisner(new AvailabilityClickListiner() {
            // The list the adapter passes replaces the held selection outright; it is not merged.
            // The button is shown even if that list is empty, which leaves isDataValid to block an
            // empty selection.
            public void onAvilabilitySelected(ArrayList<Availability> skills) {
                mSelectedAvailability = skills;
                ((AddProjectMain) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
            }
        });
        this.avail_project_rv.setLayoutManager(layoutManager);
        this.avail_project_rv.setItemAnimator(new DefaultItemAnimator());
        this.avail_project_rv.setAdapter(chooseAvailabilityAdapter);
    }

    private boolean isDataValid() {
        boolean isValid = true;
        // Null and empty both mean nothing was chosen, and the snackbar tells the user why the
        // forward press did nothing.
        if (this.mSelectedAvailability == null || this.mSelectedAvailability.isEmpty()) {
            isValid = false;
            Snackbar.make(this.rootView, getString(R.string.select_availability),
                    Snackbar.LENGTH_SHORT).show();

        }
        return isValid;
    }
}
