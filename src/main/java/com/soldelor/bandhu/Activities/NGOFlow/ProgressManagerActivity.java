/*
 * Hosts the Ajivika NGO questionnaire one fragment at a time in fragment_holder, starting from
 * DocsUserHasFragment. Fragments move the flow forward by calling replace with a bundle that names
 * the next AjivikaFragmentList entry, and that bundle is kept and handed to every fragment built
 * afterwards. Back does not pop the fragment back stack; it jumps to a fixed earlier screen for
 * the fragment on display and, from the first screen, asks for confirmation. Confirming returns
 * RESULT_OK and closes the activity.
 */
package com.soldelor.bandhu.Activities.NGOFlow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Activities.NGOFlow.Fragments.CurrentResidenceFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.DocsUserHasFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExisitingJobContractWageDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExisitingJobOnRollDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.ExistingJobFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.HaveExstingJobFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.MoreDetailsFragment;
import com.soldelor.bandhu.Activities.NGOFlow.Fragments.UserSelectedAadharFragment;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;

public class ProgressManagerActivity extends AppCompatActivity implements ReplaceFragment, DialogCommunicator {
    private static final String TAG = "ProgressManagerActivity";
    /**
     * The container view id that showFragment fills.
     */
    int containerId = R.id.fragment_holder;
    /**
     * Names the screen to show next. It is set to DocsUserHasFragment at creation and rewritten by
     * onBackPressed just before it calls showFragment.
     */
    AjivikaFragmentList fragmentList;
    /**
     * Shared state passed to each fragment factory. Each replace call swaps in its own bundle, so
     * values one fragment puts there reach the fragments built after it.
     */
    Bundle bundle;
    SessionManager sessionManager;
    AppCompatImageView img_forward, img_back;
    /**
     * Tags the exit confirmation so WhatDialogSaid can recognise its answer.
     */
    private final int exitConfirmIdentifier = 8725;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_manager);

        initVariables();
        // initVariables must run first, because showFragment reads both fragmentList and bundle.
        showFragment(fragmentList);
    }

    private void showFragment(AjivikaFragmentList fragmentList) {
        Fragment fragment;
        // Any entry without its own case, DocsUserHasFragment included, falls to the default and
        // shows the documents screen.
        switch (fragmentList) {
            case ExisitingJobDetailsOnPayRoll:
                fragment = getExisingJobDetailsOnPayRollFragment();
                break;

            case ExisitingJobDetailsOnWagesOrContract:
                fragment = getExisingJobDetailsWagesOrContractFragment();
                break;

            case ExistingJobFragment:
                fragment = getExisingJobFragment();
                break;

            case DoYouHaveExistingJobFragment:
                fragment = getDoYouHaveExisitingJob();
                break;

            case CurrentResidenceFragment:
                fragment = getCurrentResidenceFragment();
                break;

            case MoreDetailsFragment:
                fragment = getMoreDetailsFragment();
                break;

            case UserSelectedAdhaarFragment:
                fragment = getUserSelectedAdhaarFragment();
                break;

            default:
                fragment = getDocUserHasFragment();
        }


        // Each transition replaces the container's fragment and records a back-stack entry named
        // after the fragment class. Because onBackPressed is overridden, back follows its own
        // mapping rather than popping these entries.
        getSupportFragmentManager().beginTransaction()
                .replace(this.containerId, fragment)
                .addToBackStack(fragment.getClass().toString()).commit();
    }

    private Fragment getExisingJobDetailsWagesOrContractFragment() {
        return ExisitingJobContractWageDetailsFragment.getFragment(bundle, this);
    }


    private Fragment getExisingJobDetailsOnPayRollFragment() {
        return ExisitingJobOnRollDetailsFragment.getFragment(bundle, this);
    }

    private Fragment getExisingJobFragment() {
        return ExistingJobFragment.getFragment(bundle, this);
    }

    private Fragment getCurrentResidenceFragment() {
        return CurrentResidenceFragment.getFragment(bundle, this);
    }


    private Fragment getDoYouHaveExisitingJob() {
        return HaveExstingJobFragment.getFragment(bundle, this);
    }

    private Fragment getMoreDetailsFragment() {
        return MoreDetailsFragment.getFragment(bundle, this);
    }

    private Fragment getDocUserHasFragment() {
        return DocsUserHasFragment.getFragment(bundle, this);
    }

    private Fragment getUserSelectedAdhaarFragment() {
        return UserSelectedAadharFragment.getFragment(bundle, this);
    }

    private void initVariables() {
        //Init Bundle
        bundle = new Bundle();

        //put first fragment as initial fragment
        fragmentList = AjivikaFragmentList.DocsUserHasFragment;

        //Set Session Manager
        sessionManager = new SessionManager(ProgressManagerActivity.this);
    }

    @Override
    public void replace(Bundle bundle) {
        // A bundle without ReplaceFragmentKey, or with a null value under it, still becomes the
        // stored bundle but shows nothing new.
        this.bundle = bundle;
        if (bundle.containsKey(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey)) {
            AjivikaFragmentList fragmentList = (AjivikaFragmentList) this.bundle.getSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey);
            if (fragmentList != null) {
                showFragment(fragmentList);
                // The key is removed after the transition so that the stored bundle, which later
                // factory calls such as those from onBackPressed reuse, carries no stale target.
                this.bundle.remove(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment, back always asks for confirmation to leave the flow.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            // The last fragment the manager lists is taken as the one on screen.
            int lastIndex = getSupportFragmentManager().getFragments().size() - 1;
            Fragment fragment = getSupportFragmentManager().getFragments().get(lastIndex);
            // Example: on CurrentResidenceFragment, back shows HaveExstingJobFragment. Back again
            // shows DocsUserHasFragment, and back once more falls to the else branch and asks to
            // leave.
            if (fragment instanceof UserSelectedAadharFragment) {
                fragmentList = AjivikaFragmentList.DocsUserHasFragment;
            } else if (fragment instanceof MoreDetailsFragment) {
                fragmentList = AjivikaFragmentList.DocsUserHasFragment;
            } else if (fragment instanceof HaveExstingJobFragment) {
                fragmentList = AjivikaFragmentList.DocsUserHasFragment;
            } else if (fragment instanceof ExisitingJobContractWageDetailsFragment || fragment instanceof ExisitingJobOnRollDetailsFragment || fragment instanceof ExistingJobFragment || fragment instanceof CurrentResidenceFragment) {
                fragmentList = AjivikaFragmentList.DoYouHaveExistingJobFragment;
            } else {
                //exit flow, ask users
                ExistConfirmationDialog();
                return;
            }
            showFragment(fragmentList);

        } else {
            //exit flow, ask users
            ExistConfirmationDialog();
        }
    }

    private void ExistConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getString(R.string.exiting_from_ngo_flow_title));
        bundle.putString(CommonConstants.DialogTypesConstants.msg, getString(R.string.exiting_from_ngo_flow_msg));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getString(R.string.txt_leave));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, getString(R.string.txt_stay));
        // A Confirm dialog with Leave as yes and Stay as no; its answer comes back in
        // WhatDialogSaid under exitConfirmIdentifier.
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.Confirm);

        // Any dialog the provider already holds is dismissed before the confirmation is built.
        BandhuDialogProvider.getInstance().DismissDialog();
        BandhuDialogProvider.getInstance().initDialog(this, bundle, this, exitConfirmIdentifier);
    }

    @Override
    public void WhatDialogSaid(Serializable dialogType, boolean status, int dialogIdentifier) {
        switch (dialogIdentifier){
            case exitConfirmIdentifier:
                // Only Leave ends the activity, with RESULT_OK; Stay leaves the current fragment
                // in place.
                if(status){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
