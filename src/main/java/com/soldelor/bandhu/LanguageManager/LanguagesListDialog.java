package com.soldelor.bandhu.LanguageManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.LanguageManager.LanguageProviderAdapters.LanguageAdapter;
import com.soldelor.bandhu.LanguageManager.LanguesModel.LanguageModel;
import com.soldelor.bandhu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared dialog; it also relays the adapter's callback to the caller.
 */
public class LanguagesListDialog implements DialogCommunicator {

    //Initialize the class
    private static final LanguagesListDialog languagesList = new LanguagesListDialog();
    //Dialog To show all languages
    Dialog dialog;

    int Identifier;
    DialogCommunicator dialogCommunicator;

    RecyclerView language_list;

    //List of Languages
    List<LanguageModel> languages = new ArrayList<>();


    //Constructor
    public LanguagesListDialog() {
        dialog = null;
    }

    /**
     *
     * @return INstance to refer from other
     */
    public static LanguagesListDialog getInstance() {
        return languagesList;
    }

    /**
     *
     * @param context Current context
     */
    public void showLanguages(Context context, DialogCommunicator communicator, int requestCode) {
        // Guards against opening a second dialog while one is shown; later calls, with their
        // communicator and request code, are dropped until Dismiss or the owning activity is destroyed.
        Activity owner = dialog != null ? dialog.getOwnerActivity() : null;
        if (owner != null && owner.isDestroyed()) {
            dialog = null;
            languages = new ArrayList<>();
            dialogCommunicator = null;
        }
        if (dialog == null) {
            dialogCommunicator = communicator;
            Identifier = requestCode;
            languages = LanguagesListProvider.getInstance().getLanguages(context);
            // Init must run first: initVariables looks up the list inside the dialog it creates.
            Init(context);
            initVariables();
            SetDataToLanguageList(context);
        }
    }


    /**
     *
     * @param context Getting Current Context to initiate language list
     */
    private void SetDataToLanguageList(Context context) {
        language_list.setLayoutManager(new LinearLayoutManager(context));
        language_list.setAdapter(new LanguageAdapter(languages, context, this, Identifier));
    }

    private void initVariables() {
        language_list = dialog.findViewById(R.id.recycler_languages);
    }

    /**
     * Creating and showing the dialog
     */
    void Init(Context context) {
        dialog = new Dialog(context);
        // new Dialog(context) leaves the owner unset; showLanguages reads it to drop the dialog of
        // a destroyed activity.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.setContentView(R.layout.language_list_dialog_ui);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or outside touch goes through Dismiss so the dialog field resets and
        // the next showLanguages call works.
        dialog.setOnCancelListener(dialog -> Dismiss());
        if (!dialog.isShowing()) {

            dialog.show();
        }
    }

    /**
     *
     * @param o Return the Dialog Result to update listener to change data
     * @param isSuccess Result of the Action Done
     * @param identifier identify which dialog has thrown the callback
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean isSuccess, int identifier) {
        // Success is always reported as true, whatever the adapter passed.
        dialogCommunicator.WhatDialogSaid(data, true, identifier);
        // The caller is notified before the state is cleared, since Dismiss nulls the
        // communicator.
        Dismiss();
    }

    /**
     * Dismissing the Dialog
     */
    void Dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Resetting to null is what lets showLanguages open the dialog again.
            dialog = null;
            languages = new ArrayList<>();
            dialogCommunicator = null;
        }
    }
}
