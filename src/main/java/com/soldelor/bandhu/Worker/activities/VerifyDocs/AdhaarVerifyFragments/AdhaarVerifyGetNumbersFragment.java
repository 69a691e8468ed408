/*
 * Collects an Aadhaar number and captcha text in two fields and shows a captcha image whose URL
 * comes from the fragment arguments. The arguments bundle becomes the working bundle, and the
 * communicator and identifier are read from it. After every edit to either field, the fragment
 * reports to the host through the communicator whether the entry is complete. A complete report
 * also writes the number and captcha into that same bundle.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.R;

public class AdhaarVerifyGetNumbersFragment extends Fragment {

    private View view;
    Context context;
    /**
     * getData replaces this with the arguments bundle, so the values put here are written into the
     * arguments object itself and go back to the host unchanged in identity.
     */
    Bundle bundle = new Bundle();
    String SelfIdentifier;

    /**
     * Read as a Serializable from the "fragmentCommunicator" argument. InitSubmitOnHome calls it
     * on every text change, so it must be set before any listener fires.
     */
    FragmentActivityCommunicator communicator;
    AppCompatEditText edit_adhaar, edit_captcha;
    AppCompatImageView captcha_img;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adhaar_verify_get_numbers, container, false);
    }

    public static Fragment instance(Bundle data) {
        AdhaarVerifyGetNumbersFragment withoutChoiceFragment = new AdhaarVerifyGetNumbersFragment();
        withoutChoiceFragment.setArguments(data);
        return withoutChoiceFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        // getData must run first because setData reads the bundle and the listeners use the
        // communicator. initViews must run before initListeners and setData, which use the found
        // views.
        getData();
        initViews();
        initVariables();
        initListeners();
        setData();
    }

    private void setData() {
        // The image comes from "captcha_url"; InitSubmitOnHome keeps the typed captcha under
        // "captcha_value", so a recreated view still loads the image.
        String data = bundle.getString("captcha_url");
        // A missing or empty URL skips the load and leaves the image view as the layout defines
        // it.
        if (data != null && !data.equalsIgnoreCase("")) {
            Glide.with(context).load(data).into(captcha_img);
        }

    }

    private void initViews() {
        edit_captcha = (AppCompatEditText) view.findViewById(R.id.edit_captcha);
        captcha_img = (AppCompatImageView) view.findViewById(R.id.captcha_img);
        edit_adhaar = (AppCompatEditText) view.findViewById(R.id.edit_aadhar);
    }

    private void initListeners() {
        edit_captcha.addTextChangedListener(textWatcher);
        edit_adhaar.addTextChangedListener(textWatcher);
    }

    // Reports to the host whether a 12-digit number and a captcha have been entered
    private void InitSubmitOnHome() {
        // The test length > 11 accepts twelve or more characters and does not check for digits.
        // For example, 12 characters with captcha "a" reports true, while 11 characters reports
        // false whatever the captcha holds.
        if (edit_adhaar.getText() != null && edit_adhaar.getText().toString().length() > 11 && edit_captcha.getText() != null && edit_captcha.getText().toString().length() > 0) {
            bundle.putString("aadhar_number", edit_adhaar.getText().toString());
            bundle.putString("captcha_value", edit_captcha.getText().toString());
            communicator.WhatFragmentSaid(bundle, SelfIdentifier, true);
        } else {
            // A later failing edit reports false even after an earlier true. The bundle still
            // holds the number and captcha from the last true report, because nothing removes
            // them.
            communicator.WhatFragmentSaid(bundle, SelfIdentifier, false);
        }
    }

    /**
     * Both fields share this watcher. Only afterTextChanged acts, so the check runs once per edit,
     * whichever field changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            InitSubmitOnHome();
        }
    };

    /**
     * Without arguments the bundle stays empty and communicator stays null. Callers are expected
     * to build the fragment through instance with a bundle that holds "fragmentCommunicator" and
     * "identifier".
     */
    private void getData() {
        Bundle args = getArguments();
        if (args != null) {
            bundle = args;
            communicator = (FragmentActivityCommunicator) args.getSerializable("fragmentCommunicator");
            SelfIdentifier = args.getString("identifier");
        }
    }

    private void initVariables() {
    }
}
