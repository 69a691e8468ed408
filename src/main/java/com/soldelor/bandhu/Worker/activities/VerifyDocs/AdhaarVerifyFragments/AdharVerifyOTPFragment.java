/*
 * Takes a share code and an OTP in two OtpTextView boxes and passes them to the host. The OTP box
 * starts disabled and is enabled only when the share code box completes with at least three
 * characters. The Next button appears once the OTP box completes. A tap on Next rechecks both
 * lengths before onNextClick adds "otp" and "share_code" to the arguments bundle and reports true
 * through the communicator.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.R;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

public class AdharVerifyOTPFragment extends Fragment implements View.OnClickListener {

    View view;
    Context context;
    /**
     * getData replaces this with the arguments bundle, so onNextClick writes into the arguments
     * that the host supplied.
     */
    Bundle bundle = new Bundle();

    AppCompatButton btn_next;
    OtpTextView otp_otp, otp_share_code;

    FragmentActivityCommunicator communicator;
    String SelfIdentifier;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adhar_verify_o_t_p, container, false);
    }

    public static Fragment instance(Bundle data) {
        AdharVerifyOTPFragment adharVerifyOTPFragment = new AdharVerifyOTPFragment();
        adharVerifyOTPFragment.setArguments(data);
        return adharVerifyOTPFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        this.view = view;
        getData();
        initViews();
        initVariables();
        initListeners();
    }

    /**
     * Without arguments, communicator stays null and onNextClick has nothing to report to, so the
     * fragment must be built through instance with "fragmentCommunicator" and "identifier" set.
     */
    private void getData() {
        Bundle data = getArguments();
        if (data != null) {
            bundle = data;
            communicator = (FragmentActivityCommunicator) data.getSerializable("fragmentCommunicator");
            SelfIdentifier = data.getString("identifier");
        }
    }

    private void initViews() {
        btn_next = (AppCompatButton) view.findViewById(R.id.btn_next);
        otp_share_code = (OtpTextView) view.findViewById(R.id.otp_share_code);
        otp_otp = (OtpTextView) view.findViewById(R.id.otp_otp);
        // Starting the OTP box inactive and unfocusable keeps input in the share code box until
        // its listener turns the OTP box on.
        otp_otp.setActivated(false);
        otp_otp.setFocusable(false);
    }

    private void initListeners() {
        btn_next.setOnClickListener(this);
        // The OTP field is enabled only once the share code is complete
        otp_share_code.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String otp) {
                // onOTPComplete fires when the share code box is filled. A four-character code
                // such as "1234" passes the >= 3 test, activates the OTP box and moves focus to
                // it.
                if (otp.length() >= 3) {
                    otp_otp.setActivated(true);
                    otp_otp.setFocusable(true);
                    otp_otp.requestFocus();
                } else {
                    otp_otp.setActivated(false);
                    otp_otp.setFocusable(false);
                }
            }
        });
        otp_otp.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                // The button is never hidden again here, so onClick repeats the length checks
                // rather than trusting its visibility.
                btn_next.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The OTP is checked before the share code, so when both are short only the OTP
                // box shows an error. For example, a six-character OTP with a two-character share
                // code fails the second check and flags only the share code.
                if (otp_otp.getOTP().length() >= 5) {
                    if (otp_share_code.getOTP().length() >= 3) {
                        onNextClick();
                    } else {
                        otp_share_code.showError();
                    }
                } else {
                    otp_otp.showError();
                }
                break;
        }
    }

    private void onNextClick() {
        bundle.putString("otp", otp_otp.getOTP());
        bundle.putString("share_code", otp_share_code.getOTP());
        // This fragment only ever reports true, and only after both length checks in onClick have
        // passed.
        communicator.WhatFragmentSaid(bundle, SelfIdentifier,true);
    }

    private void initVariables() {

    }
}
