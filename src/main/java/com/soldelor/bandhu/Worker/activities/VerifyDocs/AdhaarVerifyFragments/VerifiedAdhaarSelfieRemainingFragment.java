/*
 * Shows a one-button screen and reports back to the host activity when the button is tapped. The
 * arguments passed to instance supply the communicator and the identifier. getData reads them
 * before the views are wired, so a click always finds them set. The report always carries a result
 * of true, along with the received arguments.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.R;

public class VerifiedAdhaarSelfieRemainingFragment extends Fragment implements View.OnClickListener {

    public static Fragment instance(Bundle bundle) {
        VerifiedAdhaarSelfieRemainingFragment fragment = new VerifiedAdhaarSelfieRemainingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    AppCompatButton btn_next;
    View view;
    Context context;
    /**
     * Stays empty until getData replaces it with the arguments, and is sent back unchanged on
     * next.
     */
    Bundle bundle = new Bundle();
    FragmentActivityCommunicator communicator;
    String SelfIdentifier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verified_adhhar_selfie_remainig, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        // getData must run before the listeners are attached so that communicator and
        // SelfIdentifier are set before any click.
        getData();
        initViews();
        initVariables();
        initListeners();
    }

    private void initListeners() {
        btn_next.setOnClickListener(this);
    }

    private void initViews() {
        btn_next = view.findViewById(R.id.btn_next);
    }

    private void initVariables() {

    }

    private void getData() {
        Bundle bund = this.getArguments();
        if (bund != null) {
            bundle = bund;
            communicator = (FragmentActivityCommunicator) bund.getSerializable("fragmentCommunicator");
            SelfIdentifier = bund.getString("identifier");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                onNextClicked();
                break;

        }

    }

    private void onNextClicked() {
        // The result flag is fixed at true, unlike SuccessErrorVerifyFragment, which forwards the
        // id_Status flag it was given.
        communicator.WhatFragmentSaid(bundle, SelfIdentifier, true);
    }
}
