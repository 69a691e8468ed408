/*
 * A single shared instance builds and shows one non-cancelable dialog from keys in a Bundle. The
 * dialog either reports progress through three steps of a registration flow or switches to a
 * finish view. showDialog does nothing while a dialog is open; otherwise it stores the caller's
 * activity, context, identifier, listener and bundle, then creates the dialog, finds its views,
 * fills them from the bundle and wires the buttons. Dismiss closes the dialog and clears the
 * dialog and bundle fields, so the next showDialog builds a new one. The continue button dismisses
 * the dialog and then reports back through the stored listener with the stored identifier.
 */
package com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Interfaces.AjivikaProgressTypes;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;

import java.util.Objects;

public class AjivikaProgressDialog {

    /**
     * The one instance returned by instance(). Its fields outlive each showing: Dismiss clears
     * only the dialog and the bundle, so the activity, context and listener from the last
     * showDialog stay referenced.
     */
    private static final AjivikaProgressDialog ajivikaProgressDialog = new AjivikaProgressDialog();
    /**
     * Passed back to the listener when continue is pressed, so a caller using several dialogs can
     * tell which one answered.
     */
    int Identifier;
    /**
     * Null means no dialog is open. showDialog checks it to refuse a second dialog, and Dismiss
     * resets it.
     */
    Dialog dialog = null;
    Activity activity;
    Context context;
    AppCompatTextView txt_title, txt_sub_title, txt_desc;
    AppCompatButton btn_continue, btn_no;
    // step 3
    AppCompatTextView txt_current_location, txt_current_job;
    AppCompatImageView img_current_location, img_current_job;
    LinearLayout linear_step3_desc;

    // statuses
    AppCompatTextView txt_home_desc, txt_profile_desc, txt_worker_desc;
    AppCompatImageView img_home, img_profile, img_worker;
    Bundle bundle = null;
    DialogCommunicator dialogCommunicator = null;

    // finish
    LinearLayoutCompat linear_steps, linear_finish;
    AppCompatImageView img_ngo;
    AppCompatTextView finish_sub_text, finish_title_sub_text;


    /**
     * Every caller gets the same object, so there is only one dialog slot for the whole app.
     */
    public static AjivikaProgressDialog instance() {
        return ajivikaProgressDialog;
    }

    /**
     * A call made while a dialog is showing is ignored entirely, including its new bundle and
     * listener. The activity's decor view should already be laid out, because its width sets the
     * dialog's minimum width.
     */
    public void showDialog(Activity activity, Context context, int Identifier, DialogCommunicator listener, Bundle bundle) {
        if (dialog == null) {
            this.context = context;
            this.activity = activity;
            this.Identifier = Identifier;
            this.dialogCommunicator = listener;
            this.bundle = bundle;


            // Order matters: initDialog creates the dialog that initViews searches, setData writes
            // into those views, and initListeners needs both the buttons and the stored listener.
            initDialog();
            initViews();
            initVariables();
            setData();
            initListeners();
        }
    }

    private void setData() {
        // A null bundle leaves every view as the layout defined it. For each missing key its view
        // is hidden: title, subtitle and continue button become GONE, while the description
        // becomes INVISIBLE and so still takes up its space.
        if (bundle != null) {
            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaTitle)) {
                txt_title.setText(bundle.getString(CommonConstants.AjivikaProgressDialog.AjivikaTitle));
            } else {
                txt_title.setVisibility(View.GONE);
            }

            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle)) {
                txt_sub_title.setText(bundle.getString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle));
            } else {
                txt_sub_title.setVisibility(View.GONE);
            }

            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg)) {
                btn_continue.setText(bundle.getString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg));
            } else {
                btn_continue.setVisibility(View.GONE);
            }

            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaDescMsg)) {
                txt_desc.setVisibility(View.VISIBLE);
                txt_desc.setText(bundle.getString(CommonConstants.AjivikaProgressDialog.AjivikaDescMsg));
            } else {
                txt_desc.setVisibility(View.INVISIBLE);
            }
            // When this key is present and true, the description is reset to normal weight. When
            // it is false or absent, the layout's typeface stays.
            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaTextStyle)) {
                boolean bold = bundle.getBoolean(CommonConstants.AjivikaProgressDialog.AjivikaTextStyle, false);
                if (bold) {
                    txt_desc.setTypeface(null, Typeface.NORMAL);
                }
            }

            // Either step 3 image key hides the description, overriding the visibility set above.
            // The value is a drawable resource id, and Glide loads it into the matching image
            // view.
            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.Step3JobImage)) {
                txt_desc.setVisibility(View.GONE);
                int resId = bundle.getInt(CommonConstants.AjivikaCommonConstants.Step3JobImage);
                Drawable drawable = context.getResources().getDrawable(resId);
                Glide.with(context).load(drawable).into(img_current_job);
            }

            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.Step3LocationImage)) {
                txt_desc.setVisibility(View.GONE);
                int resId = bundle.getInt(CommonConstants.AjivikaCommonConstants.Step3LocationImage);
                Drawable drawable = context.getResources().getDrawable(resId);
                Glide.with(context).load(drawable).into(img_current_location);
            }

            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.Step3JobText)) {
                txt_current_job.setText(bundle.getString(CommonConstants.AjivikaCommonConstants.Step3JobText));
            }

            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.Step3LocationText)) {
                txt_current_location.setText(bundle.getString(CommonConstants.AjivikaCommonConstants.Step3LocationText));
            }
            // Each step key must map to a non-null AjivikaProgressTypes, otherwise requireNonNull
            // throws. Step 1 drives the profile views, step 2 the worker views and step 3 the home
            // views.
            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.AjivikaStep1)) {
                AjivikaProgressTypes step1 = (AjivikaProgressTypes) Objects.requireNonNull(bundle.getSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1));
                setTypeFace(txt_profile_desc, step1);
                UpdateStep(img_profile, step1, CommonConstants.AjivikaCommonConstants.AjivikaStep1);
            }
            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.AjivikaStep2)) {
                AjivikaProgressTypes step2 = (AjivikaProgressTypes) Objects.requireNonNull(bundle.getSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2));
                setTypeFace(txt_worker_desc, step2);
                UpdateStep(img_worker, step2, CommonConstants.AjivikaCommonConstants.AjivikaStep2);
            }
            if (bundle.containsKey(CommonConstants.AjivikaCommonConstants.AjivikaStep3)) {
                AjivikaProgressTypes step3 = (AjivikaProgressTypes) Objects.requireNonNull(bundle.getSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3));
                setTypeFace(txt_home_desc, step3);
                UpdateStep(img_home, step3, CommonConstants.AjivikaCommonConstants.AjivikaStep3);
            }
            // if is finish view
            if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaFinishView) && bundle.getBoolean(CommonConstants.AjivikaProgressDialog.AjivikaFinishView, false)) {

                // The finish view replaces the step list and hides the no button and the
                // description. Only the continue button is left, and only if its key was given.
                linear_steps.setVisibility(View.GONE);
                linear_finish.setVisibility(View.VISIBLE);
                btn_no.setVisibility(View.GONE);
                txt_desc.setVisibility(View.GONE);

                // With this key, true picks the return-to-app message and false the
                // no-existing-job message. Without the key, the layout's text stays.
                if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaExistingJob)) {
                    boolean ajivikaExistingJob = bundle.getBoolean(CommonConstants.AjivikaProgressDialog.AjivikaExistingJob, false);
                    if (ajivikaExistingJob) {
                        finish_sub_text.setText(R.string.txt_u_return_to_bandhu_app);
                    } else {
                        finish_sub_text.setText(R.string.txt_no_exisiting_job);
                    }
                }


                // The NGO name is passed to String.format with the eligibility string resource as
                // the pattern, so the resource's placeholders decide where the name appears.
                if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.NGO_NAME)) {
                    final String txt_eligible_ngo = context.getResources().getString(R.string.txt_eligible_ngo);
                    String ngoname = bundle.getString(CommonConstants.AjivikaProgressDialog.NGO_NAME);

                    finish_title_sub_text.setText(String.format(txt_eligible_ngo, ngoname));
                }


                // This key holds an image URL that Glide loads. If the load fails, the placeholder
                // drawable is shown instead.
                if (bundle.containsKey(CommonConstants.AjivikaProgressDialog.AjivikaNgoImage)) {
                    String image_url = bundle.getString(CommonConstants.AjivikaProgressDialog.AjivikaNgoImage);
                    Glide.with(context)
                            .load(image_url)
                            .apply(new RequestOptions().error(R.drawable.ic_image_holder))
                            .into(img_ngo);
                }


            } else {
                // When the finish flag is absent or false, the step list shows and the finish
                // panel stays hidden.
                linear_steps.setVisibility(View.VISIBLE);
                linear_finish.setVisibility(View.GONE);
            }


        }
    }

    /**
     * stepKey picks the drawable set, so the same progress value looks different for
     * each step. Resource lookup failures are only logged, leaving the image as it was.
     */
    private void UpdateStep(AppCompatImageView imageView, AjivikaProgressTypes progress, String stepKey) {
        // A stepKey that matches no constant falls through every branch and leaves the image
        // unchanged. Objects.equals is symmetric, so the swapped argument order in the step 1 test
        // gives the same result.
        try {
            if (Objects.equals(stepKey, CommonConstants.AjivikaCommonConstants.AjivikaStep3)) {
                Step_3(progress, imageView);
            } else if (Objects.equals(stepKey, CommonConstants.AjivikaCommonConstants.AjivikaStep2)) {
                Step_2(progress, imageView);
            } else if (Objects.equals(CommonConstants.AjivikaCommonConstants.AjivikaStep1, stepKey)) {
                Step_1(progress, imageView);
            }
        } catch (Resources.NotFoundException exception) {
            Log.d("UpdateStep", "UpdateStep: ");
        }

    }

    /**
     * Step 1 has no separate disabled drawable: disabled and enabled both show the enabled profile
     * bubble.
     */
    private void Step_1(AjivikaProgressTypes progress, AppCompatImageView imageView) throws Resources.NotFoundException {
        switch (progress) {
            case completed:

                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.profile_bubble_completed, null));
                break;
            case inprogress:

                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.profile_bubble_inprogress, null));
                break;
            case disabled:
            case enabled:
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.profile_bubble_enabled, null));
                break;

        }

    }

    /**
     * Unlike step 1, step 2 maps each of the four states to its own worker drawable.
     */
    private void Step_2(AjivikaProgressTypes progress, AppCompatImageView imageView) throws Resources.NotFoundException {
        switch (progress) {
            case completed:
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.worker_bubble_completed, null));
                break;
            case inprogress:
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.worker_bubble_inprogress, null));
                break;
            case disabled: {
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.worker__bubble_disabled, null));
                break;
            }
            case enabled: {
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.worker_bubble_enabled, null));
                break;
            }

        }

    }

    private void Step_3(AjivikaProgressTypes progress, AppCompatImageView imageView) throws Resources.NotFoundException {
        switch (progress) {
            case completed:

                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.home_bubble_completed, null));
                break;
            case inprogress: {
                // Only inprogress on step 3 reveals the row holding the current job and location.
                // The other states leave that row's visibility as the layout set it.
                linear_step3_desc.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.home_bubble_inprogress, null));
                break;
            }
            case disabled: {
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.home_bubble_disabled, null));
                break;
            }
            case enabled: {
                imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.home_bubble_enabled, null));
                break;
            }

        }

    }

    /**
     * Only inprogress turns the label bold, marking the active step. The other three states reset
     * it to normal, so a label that was bold in a previous showing does not stay bold.
     */
    private void setTypeFace(AppCompatTextView textView, AjivikaProgressTypes step) {
        switch (step) {

            case disabled:
            case enabled:
            case completed:
                textView.setTypeface(null, Typeface.NORMAL);
                break;
            case inprogress:
                textView.setTypeface(null, Typeface.BOLD);
                break;

        }
    }

    private void initListeners() {

        // Dismiss runs before the callback, so when the listener is called no dialog is open and
        // it may call showDialog again. The first callback argument is always null and the second
        // always true.
        btn_continue.setOnClickListener(view -> {
            Dismiss();
            dialogCommunicator.WhatDialogSaid(null, true, Identifier);

        });

        // The no button only closes the dialog; the listener is not told about it.
        btn_no.setOnClickListener(view -> Dismiss());


    }

    /**
     * Each id has to exist in the inflated layout. findViewById returns null for a missing id, and
     * setData would then fail when it uses that view.
     */
    private void initViews() {

        btn_continue = dialog.findViewById(R.id.btn_continue);
        btn_no = dialog.findViewById(R.id.btn_no);
        //step3
        linear_step3_desc = dialog.findViewById(R.id.linear_step3_desc);
        img_current_location = dialog.findViewById(R.id.img_current_location);
        img_current_job = dialog.findViewById(R.id.img_current_job);
        txt_current_location = dialog.findViewById(R.id.txt_current_location);
        txt_current_job = dialog.findViewById(R.id.txt_current_job);


        // STATUSES

        // txt

        txt_profile_desc = dialog.findViewById(R.id.txt_profile_desc);
        txt_worker_desc = dialog.findViewById(R.id.txt_worker_desc);
        txt_home_desc = dialog.findViewById(R.id.txt_home_desc);
        txt_desc = dialog.findViewById(R.id.txt_desc);
        txt_sub_title = dialog.findViewById(R.id.txt_sub_title);
        txt_title = dialog.findViewById(R.id.txt_title);


        //Images
        img_home = dialog.findViewById(R.id.img_home);
        img_worker = dialog.findViewById(R.id.img_worker);
        img_profile = dialog.findViewById(R.id.img_profile);


        linear_steps = dialog.findViewById(R.id.linear_steps);
        linear_finish = dialog.findViewById(R.id.linear_finish);
        img_ngo = dialog.findViewById(R.id.img_ngo);
        finish_sub_text = dialog.findViewById(R.id.finish_sub_text);
        finish_title_sub_text = dialog.findViewById(R.id.finish_title_sub_text);

    }

    private void initDialog() {
        dialog = new Dialog(context);
        // The activity's decor view is read only for its width. The minimum width is 90 percent of
        // it, truncated to an int; for example, 1080 px gives 972. An unlaid-out view has width 0,
        // which sets no minimum.
        View view = activity.getWindow().getDecorView();
        // creating view
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(context).inflate(R.layout.avijika_reg_progress_dialog_ui, null);

        // setting minimum width
        dialogView.setMinimumWidth((int) (view.getWidth() * 0.90));
        dialog.setContentView(dialogView);
        // Making the window's decor background transparent lets the layout's own background show
        // instead of the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().
                    getDecorView().
                    setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        // The back key and outside touches cannot close the dialog; only the buttons or an outside
        // call to Dismiss can. If a cancel does happen, the listener below routes it through
        // Dismiss so the fields are reset.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(dialogInterface -> {
            Dismiss();
        });

        dialog.show();
    }

    /**
     * With no dialog open this does nothing, so calling it twice is harmless. Clearing dialog is
     * what allows the next showDialog to build a new dialog.
     */
    public void Dismiss() {
        if (this.dialog != null) {
            dialog.dismiss();
            dialog = null;
            this.bundle = null;
        }
    }

    private void initVariables() {

    }

}
