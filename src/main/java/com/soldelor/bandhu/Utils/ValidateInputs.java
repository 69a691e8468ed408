/*
 * Returns true only for a non-empty string that matches Android's built-in email address pattern.
 */
package com.soldelor.bandhu.Utils;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidateInputs {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
