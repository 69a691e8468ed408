/*
 * Shows four identity document cards and highlights the one that is selected. Only cards added by
 * getAllowedList respond to taps, and that is just Aadhaar. Continue opens a confirmation dialog
 * with fixed Aadhaar text. A yes answer starts AdhaarActivity for a result, and a returned result
 * is passed to this activity's caller before it finishes. Each Selected method highlights its own
 * card and resets the other three, so exactly one card looks selected after any of them runs.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StepOneDocsSelectionActivity extends AppCompatActivity implements View.OnClickListener, DialogCommunicator {

    AppCompatImageView img_back;
    AppCompatButton btnContinue;
    ConstraintLayout constrain_adhar, constrain_driving, constrain_pan, constrain_voter;
    AppCompatTextView txt_adhar, txt_adhar_info, txt_driving, txt_driving_info, txt_pan, txt_pan_info, txt_voter, txt_voter_info;

    LinearLayoutCompat linear_adhar, linear_driving, linear_pan, linear_voter;
    /**
     * Request code passed to the dialog and checked in WhatDialogSaid, so answers from other
     * dialogs are ignored.
     */
    final int ConfirmToProceedIdentifier = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_one_docs_selection);
        initViews();
        // getAllowedList must come after initViews, because it adds the found views, and before
        // initListeners, which attaches a listener to each card in the list.
        getAllowedList();
        initVariables();
        initListeners();
        // Aadhaar is the highlighted card when the screen opens.
        AdhaarSelected();
    }

    /**
     * This field initializer runs before onCreate, so the list exists when getAllowedList fills
     * it.
     */
    List<ConstraintLayout> constraintLayouts = new ArrayList<>();

    // Only the document types added here respond to clicks
    private void getAllowedList() {
        // A card is wired to onClick only by being added here. The other cards already have cases
        // in onClick.
        constraintLayouts.add(constrain_adhar);
    }

    private void initListeners() {
        for (ConstraintLayout constraintLayout : constraintLayouts) {
            constraintLayout.setOnClickListener(this);
        }
        img_back.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    private void initViews() {
        constrain_adhar = (ConstraintLayout) findViewById(R.id.constrain_adhar);
        constrain_driving = (ConstraintLayout) findViewById(R.id.constrain_driving);
        constrain_pan = (ConstraintLayout) findViewById(R.id.constrain_pan);
        constrain_voter = (ConstraintLayout) findViewById(R.id.constrain_voter);
        txt_adhar_info = (AppCompatTextView) findViewById(R.id.txt_adhar_info);
        txt_driving_info = (AppCompatTextView) findViewById(R.id.txt_driving_info);
        txt_pan_info = (AppCompatTextView) findViewById(R.id.txt_pan_info);
        txt_voter_info = (AppCompatTextView) findViewById(R.id.txt_voter_info);
        txt_adhar = (AppCompatTextView) findViewById(R.id.txt_adhar);
        txt_driving = (AppCompatTextView) findViewById(R.id.txt_driving);
        txt_pan = (AppCompatTextView) findViewById(R.id.txt_pan);
        txt_voter = (AppCompatTextView) findViewById(R.id.txt_voter);
        linear_adhar = (LinearLayoutCompat) findViewById(R.id.linear_adhar);
        linear_driving = (LinearLayoutCompat) findViewById(R.id.linear_driving);
        linear_pan = (LinearLayoutCompat) findViewById(R.id.linear_pan);
        linear_voter = (LinearLayoutCompat) findViewById(R.id.linear_voter);
        img_back = (AppCompatImageView) findViewById(R.id.img_back);
        btnContinue = (AppCompatButton) findViewById(R.id.btn_action_yes);
    }

    /**
     * Highlights the Aadhaar card with a blue title, black info text and the selected background,
     * then resets the other three cards.
     */
    void AdhaarSelected() {
        txt_adhar.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue)));
        txt_adhar_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        txt_adhar_info.setTextAppearance(this, R.style.verify_selected);
        linear_adhar.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke_selected));
        DrivingNoSelected();
        PanNoSelected();
        VoteNoSelected();
    }

    /**
     * Restores the unselected colours, background and text style. The other three NoSelected
     * methods do the same for their own cards.
     */
    void AdhaarNotSelected() {
        txt_adhar.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.common_google_signin_btn_text_light)));
        txt_adhar_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.calendar_text_active)));
        linear_adhar.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke));
        txt_adhar_info.setTextAppearance(this, R.style.verify_raw);
    }

    /**
     * Follows the same pattern as AdhaarSelected: highlight this card, then reset every other one.
     */
    void DrivingSelected() {
        txt_driving.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue)));
        txt_driving_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        txt_driving_info.setTextAppearance(this, R.style.verify_selected);
        linear_driving.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke_selected));
        PanNoSelected();
        VoteNoSelected();
        AdhaarNotSelected();
    }

    void DrivingNoSelected() {
        txt_driving.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.common_google_signin_btn_text_light)));
        txt_driving_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.calendar_text_active)));
        linear_driving.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke));
        txt_driving_info.setTextAppearance(this, R.style.verify_raw);
    }

    void PanSelected() {
        txt_pan.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue)));
        txt_pan_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        txt_pan_info.setTextAppearance(this, R.style.verify_selected);
        linear_pan.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke_selected));
        DrivingNoSelected();
        VoteNoSelected();
        AdhaarNotSelected();
    }

    void PanNoSelected() {
        txt_pan.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.common_google_signin_btn_text_light)));
        txt_pan_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.calendar_text_active)));
        linear_pan.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke));
        txt_pan_info.setTextAppearance(this, R.style.verify_raw);
    }

    void VoteSelected() {
        txt_voter.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sky_blue)));
        txt_voter_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        linear_voter.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke_selected));
        txt_voter_info.setTextAppearance(this, R.style.verify_selected);
        DrivingNoSelected();
        PanNoSelected();
        AdhaarNotSelected();
    }

    void VoteNoSelected() {
        txt_voter.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.common_google_signin_btn_text_light)));
        txt_voter_info.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.calendar_text_active)));
        linear_voter.setBackground(getResources().getDrawable(R.drawable.rounded_back_with_stroke));
        txt_voter_info.setTextAppearance(this, R.style.verify_raw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constrain_adhar:
                AdhaarSelected();
                break;
            case R.id.constrain_driving:
                DrivingSelected();
                break;
            case R.id.constrain_pan:
                PanSelected();
                break;
            case R.id.constrain_voter:
                VoteSelected();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            // The dialog content is fixed to Aadhaar, so the selected card does not change what is
            // shown or which activity starts next.
            case R.id.btn_action_yes:
                BandhuDialogProvider.getInstance().initDialog(this, getDataForDialog(), this, ConfirmToProceedIdentifier);
                break;

        }
    }

    /**
     * Builds the dialog arguments under the CommonConstants keys: a Policy-type dialog with title,
     * message, extra message, yes and no labels and the Aadhaar image resource.
     */
    private Bundle getDataForDialog() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getResources().getString(R.string.auth_lbl));
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.Policy);
        bundle.putString(CommonConstants.DialogTypesConstants.msg, getResources().getString(R.string.type_adhaar));
        bundle.putString(CommonConstants.DialogTypesConstants.extraMsg, getResources().getString(R.string.aadhar_info_msg));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getResources().getString(R.string.continue_text));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, getResources().getString(R.string.back));
        bundle.putInt(CommonConstants.DialogTypesConstants.resource_img, R.drawable.adhar_img);
        return bundle;
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean isYes, int requestCode) {
        // A "no" answer, or a yes from a dialog with another request code, does nothing and leaves
        // this screen open.
        if (isYes && requestCode == ConfirmToProceedIdentifier) {
            Intent intent = new Intent(this, AdhaarActivity.class);
            // BackFromVerifyDocs must match the check in onActivityResult for the result to be
            // passed back.
            startActivityForResult(intent, CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is not passed on and leaves this activity open. resultCode is
        // not consulted.
        if (data != null && requestCode == CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs) {
            // Sends the result on with BackFromVerifyDocs as the result code, so the caller sees
            // the same value.
            setResult(CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs, data);
            // Finishing after setResult returns the data to this activity's caller and removes
            // this screen from the back stack.
            finish();
        }
    }

    private void initVariables() {

    }
}
