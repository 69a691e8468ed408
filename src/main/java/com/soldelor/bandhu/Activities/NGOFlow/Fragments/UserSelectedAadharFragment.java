package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.StepOneDocsSelectionActivity;

/**
 * Aadhaar step of the NGO flow. When the user picked the Aadhaar card among the documents held, it
 * offers to verify it now; otherwise it goes straight on to the personal details.
 */
public class UserSelectedAadharFragment extends Fragment implements View.OnClickListener {
    AppCompatImageView img_back, img_forward;
    AppCompatTextView txt_aadhar_status;
    View btn_verify_aadhar;
    Bundle bundle;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity.
     */
    ReplaceFragment fragmentReplace;
    Context context;
    View view;
    SessionManager sessionManager;

    public static UserSelectedAadharFragment getFragment(Bundle bundle, ReplaceFragment fragmentReplaceListner) {
        UserSelectedAadharFragment fragment = new UserSelectedAadharFragment();
        fragment.fragmentReplace = fragmentReplaceListner;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host is the replace callback, so a fragment that the system recreates reaches the live
     * activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReplaceFragment) {
            fragmentReplace = (ReplaceFragment) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_selected_aadhar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        sessionManager = new SessionManager(context);
        img_back = view.findViewById(R.id.img_back);
        img_forward = view.findViewById(R.id.img_forward);
        txt_aadhar_status = view.findViewById(R.id.txt_aadhar_status);
        btn_verify_aadhar = view.findViewById(R.id.btn_verify_aadhar);
        img_back.setOnClickListener(this);
        img_forward.setOnClickListener(this);
        btn_verify_aadhar.setOnClickListener(this);

        // Without an Aadhaar card among the documents there is nothing to verify here.
        if (!bundle.getBoolean(CommonConstants.AjivikaCommonConstants.AjivikaDocAdhaar, false)) {
            OnActivitiesForwardClicked();
            return;
        }
        UserDetails userDetails = sessionManager.getUserDetails();
        setVerified(userDetails != null && userDetails.isAadharVerified());
    }

    private void setVerified(boolean verified) {
        txt_aadhar_status.setText(verified ? R.string.aadhar_step_verified : R.string.aadhar_step_not_verified);
        btn_verify_aadhar.setVisibility(verified ? View.GONE : View.VISIBLE);
    }

    /**
     * Names the personal details fragment as the next screen.
     */
    public void OnActivitiesForwardClicked() {
        if (fragmentReplace == null)
            return;
        bundle.remove(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey);
        bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.MoreDetailsFragment);
        fragmentReplace.replace(bundle);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_forward:
                OnActivitiesForwardClicked();
                break;
            case R.id.btn_verify_aadhar:
                startActivityForResult(new Intent(context, StepOneDocsSelectionActivity.class), CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs);
                break;
        }
    }

    /**
     * A verified Aadhaar is kept in the session and the flow moves on; any other return leaves the
     * step open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs
                && data.getBooleanExtra(CommonConstants.AdharActivityConstants.IsMatched, false)) {
            UserDetails userDetails = sessionManager.getUserDetails();
            if (userDetails != null) {
                userDetails.setIfAadharVerified(true);
                sessionManager.setUserDetails(userDetails);
            }
            setVerified(true);
            OnActivitiesForwardClicked();
        }
    }
}
