/*
 * Shows the result of a document verification step and hands control back to the host activity.
 * The host builds it through instance with arguments holding a FragmentActivityCommunicator under
 * "fragmentCommunicator", an identifier under "identifier" and the result under "id_Status".
 * onViewCreated reads the arguments first, then finds views and wires clicks, and styles the
 * screen last, because styling needs both the flag and the views. On success the button continues
 * the flow. On failure it reopens document selection, and a skip link continues anyway.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.StepOneDocsSelectionActivity;

public class SuccessErrorVerifyFragment extends Fragment implements View.OnClickListener {

   /**
    * Stores the bundle as fragment arguments, which the framework keeps when the fragment is
    * recreated, instead of passing it through a constructor.
    */
   public static Fragment instance(Bundle bundle) {
           SuccessErrorVerifyFragment fragment = new SuccessErrorVerifyFragment();
           fragment.setArguments(bundle);
           return fragment;
       }

       AppCompatButton btn_next;
       AppCompatImageView  img_is_verified;
       AppCompatTextView  txt_skip;
       View view;
       Context context;
       /**
        * getData replaces this with the arguments; if none were given, it stays an empty Bundle.
        */
       Bundle bundle = new Bundle();
       boolean isVerified;
       FragmentActivityCommunicator communicator;
       String SelfIdentifier;

       /**
        * These values are stored as btn_next's view tag so onClick can tell which mode setData
        * chose.
        */
       final String RetryTag = "retry";
       final String ContinueTag = "continue";

       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           return inflater.inflate(R.layout.fragment_success_error_verify, container, false);
       }

    private void getData() {
        Bundle bund = this.getArguments();
        if (bund != null) {
            bundle = bund;
            communicator = (FragmentActivityCommunicator) bund.getSerializable("fragmentCommunicator");
            SelfIdentifier = bund.getString("identifier");
            // Defaults to false when the key is absent, so a missing result shows the retry
            // screen.
            isVerified = bund.getBoolean("id_Status", false);
        }
    }

       @Override
       public void onViewCreated(View view, Bundle savedInstanceState) {
           super.onViewCreated(view, savedInstanceState);
           context = view.getContext();
           this.view = view;
           getData();
           initViews();
           initVariables();
           initListeners();
           setData();
       }

    private void setData() {
           // Skips all styling once the host activity is destroyed, so no resources or image loads
           // are touched for a screen that is going away.
           if (!requireActivity().isDestroyed()) {
            if (isVerified) {
                btn_next.setText(getResources().getString(R.string.continue_text));
                txt_skip.setVisibility(View.GONE);
                btn_next.setTag(ContinueTag);
                btn_next.setBackground(getResources().getDrawable(R.drawable.btn_round));
                Glide.with(context).load(getResources().getDrawable(R.drawable.sucess_lite)).into(img_is_verified);
            } else {
                // The failure branch keeps the button's layout text and changes only its colour,
                // tag and image, and the skip link becomes the way to continue unverified.
                btn_next.setBackground(getResources().getDrawable(R.drawable.btn_round_dark_yellow));
                txt_skip.setVisibility(View.VISIBLE);
                btn_next.setTag(RetryTag);
                Glide.with(context).load(getResources().getDrawable(R.drawable.un_verified)).into(img_is_verified);
            }
        }
       }

       private void initViews() {
           btn_next = view.findViewById(R.id.btn_next);
           img_is_verified = view.findViewById(R.id.img_is_verified);
           txt_skip = view.findViewById(R.id.txt_skip);
       }

       private void initListeners() {
           btn_next.setOnClickListener(this);
           txt_skip.setOnClickListener(this);
       }

       private void initVariables() {

       }

       @Override
       public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Reads the tag set in setData: "continue" reports back, and any other tag opens
                // StepOneDocsSelectionActivity to pick documents again.
                if (btn_next.getTag().equals(ContinueTag)) {
                    onNextClick();
                } else {
                    startActivity(new Intent(context, StepOneDocsSelectionActivity.class));
                }
                break;
            case R.id.txt_skip:
                // Skip is visible only in the failure state, so this reports isVerified as false
                // and lets the host move on.
                onNextClick();
                break;
        }

       }

    private void onNextClick() {
        // Sends back the same arguments Bundle the fragment received, together with its identifier
        // and result, and assumes getData found a communicator.
        communicator.WhatFragmentSaid(bundle, SelfIdentifier, isVerified);
    }
   }
