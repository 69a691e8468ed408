/*
 * Lets the employer change which availability options a project uses. onCreate takes the current
 * selection, name and category from the hosting AddProjectMain's project. onCreateView loads all
 * availability options from the session config, binds the views and builds a
 * ChooseAvailabilityAdapter with both lists. The adapter hands back the whole selection on each
 * change, and Save stores it on the project and goes back only if it is non-empty.
 */
package com.soldelor.bandhu.Employer.fragments.EditProject;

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

public class EditScheduleProjectWorkFrag extends BaseFragment implements View.OnClickListener {

    private View rootView;
    SessionManager sessionManager;
    RecyclerView avail_project_rv;
    /**
     * All options from the session config, replaced in getavailDataFromSharedPreference before the
     * adapter is built.
     */
    ArrayList<Availability> availabilityList = new ArrayList<>();

    /**
     * Current selection; it starts as the project's list or an empty one, and is replaced by
     * whatever list the adapter reports.
     */
    private ArrayList<Availability> mSelectedAvailability;
    private String projectName;
    private Skill selectedProjectCat;

    public static EditScheduleProjectWorkFrag newInstance(Bundle args) {
        EditScheduleProjectWorkFrag fragment = new EditScheduleProjectWorkFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The project fields are read only when the project and its availability are both
        // non-null; otherwise the selection starts empty and the title and image are skipped.
        if (((AddProjectMain) getActivity()).getNewProject() != null && ((AddProjectMain) getActivity()).getNewProject().getAvailability() != null) {
            mSelectedAvailability = ((AddProjectMain) getActivity()).getNewProject().getAvailability();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
        } else
            mSelectedAvailability = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_schedule_work_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.EDIT_MODE);

        // Options are loaded before setAvailabilityAdapter uses availabilityList, and
        // initializeView binds avail_project_rv before the adapter is attached to it.
        getavailDataFromSharedPreference();
        initializeView(rootView);

        setAvailabilityAdapter();
        return rootView;
    }

    private void getavailDataFromSharedPreference() {
        sessionManager=new SessionManager(getActivity());
        availabilityList=sessionManager.getConfigDetails().getAvailabilities();
    }

    private void initializeView(View rootView) {
        if (selectedProjectCat != null) {
            ImageView projectCatBackground = rootView.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(projectCatBackground);
        }
        if (!TextUtils.isEmpty(projectName)) {
            TextView txtProjectname = rootView.findViewById(R.id.txt_name_your_project);
            txtProjectname.setText(projectName);
        }
        avail_project_rv = (RecyclerView) rootView.findViewById(R.id.avail_project_rv);
        ((AddProjectMain) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // Unlike the pay scale and pickup screens, an empty selection keeps the user on
                // this screen with a Snackbar instead of going back.
                if (isDataValid()) {
                    ((AddProjectMain) getActivity()).getNewProject().setAvailability(mSelectedAvailability);
                    getActivity().onBackPressed();
                }
            }
        });

    }
    private void setAvailabilityAdapter() {
        ChooseAvailabilityAdapter adapter = new ChooseAvailabilityAdapter(getActivity(),availabilityList,mSelectedAvailability);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickLisner(new AvailabilityClickListiner() {
            @Override
            public void onAvilabilitySelected(ArrayList<Availability> selected) {
                // The reference is swapped, so Save writes the adapter's list rather than the one
                // from onCreate.
                mSelectedAvailability=selected;
            }
        });
        avail_project_rv.setLayoutManager(llm);
        avail_project_rv.setItemAnimator(new DefaultItemAnimator());
        avail_project_rv.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    /**
     * Valid only for a non-null, non-empty selection; the Snackbar for the empty case is shown
     * from here.
     */
    private boolean isDataValid() {
        boolean isValid = false;

        if (mSelectedAvailability != null && !mSelectedAvailability.isEmpty()) {
            isValid = true;
        } else
            Snackbar.make(rootView, getString(R.string.select_availability), Snackbar.LENGTH_SHORT).show();
        return isValid;
    }
}
