/*
 * Lets a contractor pick how to onboard workers: share a referral code in a dialog, or register a
 * worker in person through WorkerRegistration. The host must be ContractorDashboardActivity, whose
 * help button, bottom navigation and question-mark handler the fragment sets. A one-time info
 * dialog opens automatically until the user confirms it. Confirming stores a flag in the session's
 * first-time state, and the question-mark button can reopen the dialog at any time.
 */
package com.soldelor.bandhu.Contractor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Contractor.DialogFragments.ReferWorkersFragmentDialog;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.WorkerRegistration;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Utils.Tools;

public class ChooseOnboardingMethodFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    Fragment fragment = null;
    private Button share_referral_code, onboard_in_person;
    private Context context;
    private String TAG = "ChooseOnboardingMethodFragment";
    private SessionManager sessionManager;
    private boolean stateIsFirstTime;
    private FirstTimeState firstTimeState;

    /**
     * Returns an instance with an empty arguments bundle; the fragment reads no arguments.
     */
    public static ChooseOnboardingMethodFragment newInstance() {
        Bundle args = new Bundle();
        ChooseOnboardingMethodFragment fragment = new ChooseOnboardingMethodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ContractorDashboardActivity) getActivity()).getHelp_button().setImageDrawable(getResources().getDrawable(R.drawable.help_button_red));

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_onboarding_method, container, false);
        // Captured here so onViewCreated can skip setup when the fragment has no activity.
        context = getActivity();
        TaskHandler.switchLanguage(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager<>(getActivity());
        Log.d(TAG, "onViewCreated:context is NULL " + context);
        // Without a context, no views are wired and no dialog is shown.
        if (context == null) return;
        initilizeView();
    }

    private void initilizeView() {
        sessionManager = new SessionManager<>(getActivity());
        firstTimeState = sessionManager.getIsFirstTimeState();
        // A false choose-onboard flag means the user has not yet confirmed the info dialog, so it
        // is shown again on each visit.
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getChoose_onboard();
        if (!stateIsFirstTime) {
            showInfDialog();
        }
        share_referral_code = (Button) rootView.findViewById(R.id.share_referral_code);
        share_referral_code.setOnClickListener(this);

        onboard_in_person = (Button) rootView.findViewById(R.id.onboard_in_person);
        onboard_in_person.setOnClickListener(this);
        // Shows the dashboard's bottom navigation and points its question-mark button at this
        // screen's info dialog. This replaces whatever handler the previous screen installed.
        if (getActivity() != null) {
            ((ContractorDashboardActivity) getActivity()).navigation_Bottom_layout.setVisibility(View.VISIBLE);
            ((ContractorDashboardActivity) getActivity()).setQuestionMarkNavigationBarClick(new ActivityButtonClick() {
                @Override
                public void onButtonClicked() {
                    try {
                        showInfDialog();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    private void showInfDialog() {
        // Only the dialog's click listener sets the flag and persists the whole state object, so
        // later visits skip the automatic popup.
        Tools.showInfDialogobox(getActivity(), getString(R.string.choose_onboard), getString(R.string.choose_onboard_view), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstTimeState.setChoose_onboard(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_referral_code:
                showReferralDialog();
                break;
            case R.id.onboard_in_person:
                // Starts the registration activity with no extras, so it opens in add mode.
                startActivity(new Intent(getActivity(), WorkerRegistration.class));
                break;
        }
    }

    void showReferralDialog() {
        ReferWorkersFragmentDialog fragmentDialog = ReferWorkersFragmentDialog.newInstance();
        // Shown through the fragment manager under the tag "dialog".
        fragmentDialog.show(getFragmentManager(), "dialog");
    }


}
