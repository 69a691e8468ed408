package com.soldelor.bandhu.Worker.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.fragment.ChooseRoleFrag;
import com.soldelor.bandhu.Worker.fragment.SetWorkerSkillsTabFragment;
import com.soldelor.bandhu.Worker.model.SelectedSkills;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.util.ArrayList;

/**
 * Step one of the worker profile: the skills (SetWorkerSkillsTabFragment), then a role for each
 * chosen skill (ChooseRoleFrag).
 * Extras: "for_edit" opens it to edit the worker's own skills (EDIT_MODE, cancel and save);
 * without it the worker sets up a profile and moves forward (ADD_MODE); the onboarding and NGO
 * extras are read by WorkerProfileStepActivity.
 */
public class SetWorkerProfileStepOneActivity extends WorkerProfileStepActivity {

    /**
     * Step ids for ProfileStepOneFragSwitch.
     */
    public static final int SET_SKILLS = 0, CHOOSE_ROLE = 1;

    /**
     * The skills chosen so far: the saved ones when the screen opens, then the list the skills step
     * hands over, whose roles ChooseRoleFrag fills in place.
     */
    private ArrayList<SelectedSkills> oldList;

    public boolean isNGOFlow() {
        return NGOFlow;
    }

    public ArrayList<SelectedSkills> getOldList() {
        return oldList;
    }

    public void SetUpdatedList(ArrayList<SelectedSkills> updatedList) {
        // Replaces the held list, so later getOldList calls return this one.
        oldList = updatedList;
    }

    @Override
    protected void startStep() {
        // The mode must be set before setWorkerButtonModes receives it below.
        if (getIntent().hasExtra("for_edit"))
            currentMode = CommonConstants.EDIT_MODE;
        // A contractor starts from the onboarded worker's skills, never from the session's own
        // profile.
        if (ONBOARD) {
            // oldList stays null when the onboarded worker has no skills, so the empty-list
            // fallback below applies.
            if (workerSummary != null && workerSummary.getSkills() != null)
                oldList = workerSummary.getSkills();
        } else {
            WorkerProfileDetail profileDetail = new SessionManager(this).getWorkerProfileDetails();
            if (profileDetail != null && profileDetail.getSkills() != null)
                oldList = profileDetail.getSkills();
        }
        // Keeps the list non-null for the fragments, for example for a first-time worker with no
        // saved profile.
        if (oldList == null)
            oldList = new ArrayList<>();
        setWorkerButtonModes(currentMode);
        ProfileStepOneFragSwitch(SET_SKILLS);
    }

    /**
     * Every step is added to the back stack, so back from the roles returns to the skills.
     */
    public void ProfileStepOneFragSwitch(int step) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (step) {
            case SET_SKILLS:
                // Both fragments get an empty Bundle; the skill list is kept on this activity, not
                // in their arguments.
                transaction.replace(R.id.container, SetWorkerSkillsTabFragment.newInstance(new Bundle()), "SetWorkerSkillsTabFragment");
                transaction.addToBackStack("SetWorkerSkillsTabFragment");
                break;
            case CHOOSE_ROLE:
                transaction.replace(R.id.container, ChooseRoleFrag.newInstance(new Bundle()), "ChooseRoleFrag");
                transaction.addToBackStack("ChooseRoleFrag");
                break;
        }
        transaction.commit();
    }
}
