package com.soldelor.bandhu.Worker.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Worker.fragment.AddNakasFrag;
import com.soldelor.bandhu.Worker.fragment.ChooseAvailabilityFrag;

/**
 * Step two of the worker profile: the availability (ChooseAvailabilityFrag), then the pickup
 * points (AddNakasFrag).
 * Extras: "for_edit" 1 edits the availability and 2 the nakas (EDIT_MODE, cancel and save);
 * without it the worker moves forward through both steps (ADD_MODE). "for_add_naka" 2 starts on
 * the nakas. The onboarding and NGO extras are read by WorkerProfileStepActivity.
 */
public class SetWorkerProfileStepTwoActivity extends WorkerProfileStepActivity {

    /**
     * Step ids for profileStepTwoFragSwitch.
     */
    public static final int SET_AVAILABILITY = 1, SET_NAKAS = 2;

    public boolean isNGOFLOW() {
        return NGOFlow;
    }

    @Override
    protected void startStep() {
        // Availability is the first step unless one of the extras below points at the nakas.
        int firstStep = SET_AVAILABILITY;
        int forEdit = getIntent().getIntExtra("for_edit", 0);
        if (forEdit != 0) {
            currentMode = CommonConstants.EDIT_MODE;
            // Any non-zero for_edit switches to EDIT_MODE. Only the value 2 (SET_NAKAS) changes
            // the first step, so any other value edits the availability.
            if (forEdit == SET_NAKAS)
                firstStep = SET_NAKAS;
        }
        // This is checked after for_edit, so it moves the first step to the nakas in either mode.
        if (getIntent().getIntExtra("for_add_naka", 0) == SET_NAKAS)
            firstStep = SET_NAKAS;
        // This must run after currentMode is settled above. Otherwise the buttons would show the
        // wrong pair.
        setWorkerButtonModes(currentMode);
        profileStepTwoFragSwitch(firstStep);
    }

    /**
     * Every step is added to the back stack, so back from the nakas returns to the availability.
     */
    public void profileStepTwoFragSwitch(int step) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An unknown step id still commits an empty transaction, which leaves the current step in
        // place.
        switch (step) {
            case SET_AVAILABILITY:
                transaction.replace(R.id.container, ChooseAvailabilityFrag.newInstance(new Bundle()), "ChooseAvailabilityFrag");
                transaction.addToBackStack("ChooseAvailabilityFrag");
                break;
            case SET_NAKAS:
                transaction.replace(R.id.container, AddNakasFrag.newInstance(new Bundle()), "AddNakasFrag");
                transaction.addToBackStack("AddNakasFrag");
                break;
        }
        transaction.commit();
    }
}
