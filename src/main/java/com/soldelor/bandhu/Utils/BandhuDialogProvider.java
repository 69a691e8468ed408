/*
 * Singleton that shows one styled dialog at a time and reports the user's yes or no back through
 * DialogCommunicator, with the caller's identifier. initDialog reads the DialogTypes value and
 * texts from the bundle, builds and shows the Dialog, looks up its views, fills them, then wires
 * listeners. These steps must run in that order because each uses fields the previous one set.
 * Yes, no, close and cancel all end in DismissDialog, which drops the dialog, context, bundle and
 * communicator so the next initDialog builds anew.
 */
package com.soldelor.bandhu.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.R;

import java.util.Objects;

public class BandhuDialogProvider {


    private static final BandhuDialogProvider provider = new BandhuDialogProvider();
    private static final String TAG = "BandhuDialogProvider";
    Context context;
    Dialog dialog = null;
    DialogCommunicator communicator;
    AppCompatButton BtnYes = null, BtnNo = null;
    /**
     * Passed back unchanged in every WhatDialogSaid call, so the caller can tell which of its
     * dialogs answered.
     */
    int Identifier;
    DialogTypes types = null;
    Bundle bundle;
    /**
     * Any of these may be null because each layout holds only some of the ids, so every use checks
     * for null first.
     */
    AppCompatTextView txt_title, txt_dialog_msg, txt_yes, txt_no, txt_extra_msg;
    AppCompatImageView imgClose, img_pic, img_yes, img_no;
    LinearLayoutCompat linear_yes, linear_no;

    public static BandhuDialogProvider getInstance() {
        return provider;
    }

    public void initDialog(Context context, Bundle bundle, DialogCommunicator communicator, int identifier) {
        // A dialog left open by a destroyed activity can't show again, so a new one is built.
        if (this.context instanceof Activity && ((Activity) this.context).isDestroyed()) {
            dialog = null;
        }
        // bundle must be non-null here, since it is read directly for the dialog type.
        if (dialog == null) {
            this.context = context;
            Identifier = identifier;
            this.bundle = bundle;
            this.communicator = communicator;
            types = (DialogTypes) bundle.getSerializable(CommonConstants.DialogTypesConstants.Dialogs);
            init();
            initCommonViews();
            setDataToCommonViews();
            initVariables();
            initListeners();
        } else {
            // While a dialog is still held, the new arguments are ignored: the dialog is only
            // reshown, and the answer goes to the earlier communicator and identifier.
            if (!dialog.isShowing())
                dialog.show();

            Log.d(TAG, "initDialog: dialog not null" + dialog);
        }
    }

    private void setDataToCommonViews() {
        if (txt_title != null && bundle.containsKey(CommonConstants.DialogTypesConstants.title)) {
            txt_title.setText(bundle.getString(CommonConstants.DialogTypesConstants.title));
        }
        if (txt_dialog_msg != null && bundle.containsKey(CommonConstants.DialogTypesConstants.msg)) {
            txt_dialog_msg.setText(bundle.getString(CommonConstants.DialogTypesConstants.msg));
        }
        // The same yesBtnMsg and noBtnMsg keys label both the button-style and the text-style
        // yes/no views, whichever the layout has.
        if (BtnYes != null && bundle.containsKey(CommonConstants.DialogTypesConstants.yesBtnMsg)) {
            BtnYes.setText(bundle.getString(CommonConstants.DialogTypesConstants.yesBtnMsg));
        }

        if (BtnNo != null && bundle.containsKey(CommonConstants.DialogTypesConstants.noBtnMsg)) {
            BtnNo.setText(bundle.getString(CommonConstants.DialogTypesConstants.noBtnMsg));
        }

        if (txt_no != null && bundle.containsKey(CommonConstants.DialogTypesConstants.noBtnMsg)) {
            txt_no.setText(bundle.getString(CommonConstants.DialogTypesConstants.noBtnMsg));
        }

        if (txt_yes != null && bundle.containsKey(CommonConstants.DialogTypesConstants.yesBtnMsg)) {
            txt_yes.setText(bundle.getString(CommonConstants.DialogTypesConstants.yesBtnMsg));
        }

        if (txt_extra_msg != null && bundle.containsKey(CommonConstants.DialogTypesConstants.extraMsg)) {
            txt_extra_msg.setText(bundle.getString(CommonConstants.DialogTypesConstants.extraMsg));
        }

        if (img_yes != null && bundle.containsKey(CommonConstants.DialogTypesConstants.yes_img)) {
            // The bundle stores drawable resource ids as ints, and Glide is given the resolved
            // Drawable.
            Glide.with(context).load(context.getResources().getDrawable(bundle.getInt(CommonConstants.DialogTypesConstants.yes_img))).into(img_yes);
        }

        if (img_no != null && bundle.containsKey(CommonConstants.DialogTypesConstants.no_img)) {
            Glide.with(context).load(context.getResources().getDrawable(bundle.getInt(CommonConstants.DialogTypesConstants.no_img))).into(img_no);
        }

        // A resource id wins over url_img when both are present; with neither, the image view is
        // hidden instead of left empty.
        if (img_pic != null && bundle.containsKey(CommonConstants.DialogTypesConstants.resource_img)) {
            Glide.with(context).load(context.getResources().getDrawable(bundle.getInt(CommonConstants.DialogTypesConstants.resource_img))).into(img_pic);
        } else if (img_pic != null && bundle.containsKey(CommonConstants.DialogTypesConstants.url_img)) {
            Glide.with(context).load(bundle.getString(CommonConstants.DialogTypesConstants.url_img)).into(img_pic);
        } else {
            if (img_pic != null) img_pic.setVisibility(View.GONE);
        }

    }


    private void initListeners() {
        if (BtnYes != null)
            BtnYes.setOnClickListener(YesClickListener);

        if (BtnNo != null)
            BtnNo.setOnClickListener(NoClickListener);

        if (imgClose != null)
            imgClose.setOnClickListener(closeListener);

        // The row containers get the same listeners as the buttons, so layouts that use linear_yes
        // and linear_no behave the same.
        if (linear_yes != null)
            linear_yes.setOnClickListener(YesClickListener);

        if (linear_no != null)
            linear_no.setOnClickListener(NoClickListener);
    }

    /**
     * Cancelling by back press or outside tap counts as a "no" answer.
     */
    DialogInterface.OnCancelListener listener = dialog -> {
        DismissWithNo();
    };

    View.OnClickListener closeListener = view -> DismissWithNo();

    View.OnClickListener YesClickListener = view -> OnYesClicked();

    View.OnClickListener NoClickListener = view -> OnNoClicked();

    private void OnYesClicked() {
        // Only these four types report a click; a null type or any other value leaves the dialog
        // open and reports nothing.
        if (types != null) {
            switch (types) {

                case Confirm:
                case YesNo:
                case MessageDialog:
                case Policy:
                    // The communicator is called before DismissDialog because that method sets it
                    // to null.
                    communicator.WhatDialogSaid(null, true, Identifier);
                    DismissDialog();
                    break;
            }
        }
    }

    private void OnNoClicked() {
        if (types != null) {
            switch (types) {

                case Confirm:
                case YesNo:
                case MessageDialog:
                case Policy:
                    communicator.WhatDialogSaid(null, false, Identifier);
                    DismissDialog();
                    break;
            }
        }
    }

    private void DismissWithNo() {
        communicator.WhatDialogSaid(null, false, Identifier);
        DismissDialog();
    }

    private void initCommonViews() {
        // These lookups need the content view that init set; an id absent from the chosen layout
        // yields null.
        BtnYes = dialog.findViewById(R.id.btn_action_yes);
        imgClose = dialog.findViewById(R.id.img_msgclose);
        txt_title = dialog.findViewById(R.id.txt_title);
        txt_dialog_msg = dialog.findViewById(R.id.txt_dialog_msg);
        BtnNo = dialog.findViewById(R.id.btn_action_no);
        img_pic = dialog.findViewById(R.id.img_pic);
        txt_extra_msg = dialog.findViewById(R.id.txt_extra_msg);
        linear_yes = dialog.findViewById(R.id.linear_yes);
        linear_no = dialog.findViewById(R.id.linear_no);
        txt_yes = dialog.findViewById(R.id.txt_yes);
        txt_no = dialog.findViewById(R.id.txt_no);
        img_yes = dialog.findViewById(R.id.img_yes);
        img_no = dialog.findViewById(R.id.img_no);
    }


    private void init() {

        // Policy uses a full-screen theme, and every other type gets the default dialog style.
        if (types != null && types == DialogTypes.Policy) {
            dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        } else {
            dialog = new Dialog(context);
        }
        // getView reads types, so types must be set before this call, as initDialog does.
        dialog.setContentView(getView());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(listener);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        else
            Log.d(TAG, "init: isShowing " + dialog.isShowing());
    }

    private void initVariables() {
    }

    private int getView() {
        if (types != null) {
            switch (types) {
                case Confirm:
                    return R.layout.dialog_ui_confirm;

                case YesNo:
                    return R.layout.dialog_yes_no_dialog;

                case Policy:
                    return R.layout.dialog_ui_accpet_policies;

                case MessageDialog:
                default:
                    // MessageDialog, any unlisted type and a null type all use the message layout.
                    return R.layout.dilog_ui_message;
            }
        } else {
            return R.layout.dilog_ui_message;
        }


    }


    public void DismissDialog() {
        // Calling this when no dialog is held does nothing.
        if (dialog != null) {
            dialog.dismiss();
            communicator = null;
            context = null;
            bundle = null;
            dialog = null;
        }
    }
}
