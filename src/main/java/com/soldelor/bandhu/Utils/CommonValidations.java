package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.R;

/**
 * Shared dialogs for failed calls and checks on form fields.
 */
public class CommonValidations {

    /**
     * Asks to retry after finding no network; the answer comes back as
     * WhatDialogSaid(null, true for retry, identifier).
     */
    public static void NoInternetDialog(Context context, DialogCommunicator communicator, int identifier) {
        // YesNo gives the retry and cancel buttons. The identifier lets a caller with several
        // dialogs tell the answers apart.
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.YesNo);
        bundle.putString(CommonConstants.DialogTypesConstants.title, context.getResources().getString(R.string.no_network_found));
        bundle.putString(CommonConstants.DialogTypesConstants.msg, context.getResources().getString(R.string.utils_no_internet_msg));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, context.getResources().getString(R.string.utils_retry));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, context.getResources().getString(R.string.cancel));
        // Texts are read from the given context, so they follow that context's locale, for example
        // one returned by LocalHelper.setLocale.
        BandhuDialogProvider.getInstance().initDialog(context, bundle, communicator, identifier);
    }

    /**
     * Asks to retry after a failed call; the answer comes back as
     * WhatDialogSaid(null, true for retry, identifier).
     */
    public static void RetryDialog(Context context, DialogCommunicator communicator, int identifier) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.YesNo);
        bundle.putString(CommonConstants.DialogTypesConstants.title, context.getResources().getString(R.string.something_went_wrong));
        bundle.putString(CommonConstants.DialogTypesConstants.msg, context.getResources().getString(R.string.utils_retry_msg));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, context.getResources().getString(R.string.utils_retry));
        bundle.putString(CommonConstants.DialogTypesConstants.noBtnMsg, context.getResources().getString(R.string.cancel));
        BandhuDialogProvider.getInstance().initDialog(context, bundle, communicator, identifier);
    }

    /**
     * Whitespace-only text still counts as data, as in CommonConstants.HasData.
     */
    public static boolean HasData(EditText editText) {
        // The getText null check comes first. equalsIgnoreCase("") rejects only the empty string,
        // so "  " passes.
        return editText.getText() != null && !editText.getText().toString().equalsIgnoreCase("");
    }

    /**
     * The field's text, or "" when it is empty.
     */
    public static String GetOrEmpty(EditText editText) {
        // The text is not trimmed: " 5 " comes back with its spaces.
        if (HasData(editText)) {
            return editText.getText().toString();
        }
        return "";
    }

    /**
     * The field's text, or "0" when it is empty.
     */
    public static String GetOrZero(EditText editText) {
        // An empty field gives "0", so numeric fields never come back as "". The text itself is
        // not checked to be a number, so "abc" comes back as it is.
        if (HasData(editText)) {
            return editText.getText().toString();
        }
        return "0";
    }

    /**
     * Applies the same emptiness rule as HasData(EditText), but to a plain String.
     */
    public static boolean IsStringHasData(String value) {
        return CommonConstants.HasData(value);
    }
}
