/*
 * Shows the worker's selected skills, read from the session profile, in a RecyclerView.
 * initComponent runs from onCreateView: it shows the help dialog on the first visit, hooks the
 * dashboard's help button, wires the edit button and prepares the list. onResume runs afterwards
 * and on every return, rebuilding the adapter from the session. Tapping a skill opens
 * WorkerBlankProfileDialog with that row's bundle, and the edit button opens
 * SetWorkerProfileStepOneActivity.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;
import com.soldelor.bandhu.Worker.DialogFrgment.WorkerBlankProfileDialog;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.adapter.AdapterProfileSkill;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;

public class ProfileSkillFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    private AdapterProfileSkill mAdapter;
    RecyclerView recyclerView;
    private ImageButton edit_skill_btn;
    SessionManager sessionManager;
    FirstTimeState firstTimeState;
    boolean stateIsFirstTime;
    /**
     * Starts empty and is replaced in onResume only by a non-null, non-empty skill list from the
     * session.
     */
    ArrayList<SelectedSkills> getSkilList=new ArrayList<>();

    public static ProfileSkillFragment newInstance()
    {
        Bundle arguments = new Bundle();
        ProfileSkillFragment fragment = new ProfileSkillFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_skill, container, false);

        initComponent();
        return rootView;
    }

    private void initComponent()
    {
        sessionManager = new SessionManager(getActivity());
        firstTimeState = sessionManager.getIsFirstTimeState();
        // A false skill flag opens the help dialog now. The dialog's listener sets the flag to
        // true and saves it.
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getSkill();

        if(stateIsFirstTime == false){
            showInfDialog();
        }

        ((WorkerDashboardActivity)getActivity()).setHelpNavigationBarClick(new ActivityButtonClick()
        {
            @Override
            public void onButtonClicked()
            {
                showInfDialog();
            }
        });

        rootView.findViewById(R.id.edit_skill_btn).setOnClickListener(this);
        // recyclerView must be assigned here, because onResume runs after onCreateView and uses it
        // directly.
        recyclerView =rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showInfDialog()
    {
        Tools.showInfDialogobox(getActivity(), getString(R.string.skills), getString(R.string.skills_view), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimeState.setSkill(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        recyclerView.setNestedScrollingEnabled(false);
        // When the session list is null or empty, getSkilList keeps its earlier contents instead
        // of being cleared.
        if(sessionManager.getWorkerProfileDetails().getSkills() != null && sessionManager.getWorkerProfileDetails().getSkills().isEmpty() == false)
            getSkilList=sessionManager.getWorkerProfileDetails().getSkills();
        // A new adapter is built on each resume, so skills saved in the edit activity appear when
        // this fragment resumes.
        mAdapter = new AdapterProfileSkill(getActivity(), getSkilList, new OnAdapteritemClickListiner() {
            @Override
            public void OnItemClicked(Bundle mBundle) {
                // The tapped row's bundle goes straight to the dialog. The listener is set right
                // after show, and any button click dismisses the dialog while the data callback
                // does nothing.
                WorkerBlankProfileDialog mWorkerBlankProfileDialog = WorkerBlankProfileDialog.newInstance(mBundle);
                mWorkerBlankProfileDialog.show(getFragmentManager(),"WorkerBlankProfileDialog");
                mWorkerBlankProfileDialog.setDialogClickListiner(new CommonDialogButtonClickListiner() {
                    @Override
                    public void onDialogButtonClicked(int mButton_id) {
                        mWorkerBlankProfileDialog.dismiss();
                    }

                    @Override
                    public void onDialogButtonClickedwithData(Bundle mBundle) {

                    }
                });
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.edit_skill_btn:
                Intent intent=new Intent(getActivity(), SetWorkerProfileStepOneActivity.class);
                intent.putExtra("for_edit","Edit");
                startActivity(intent);
                break;
        }
    }
}
