/*
 * Holds shared string constants: key names for config, user details and the upload URL, a logging
 * tag, user-facing error and status messages, and the rupee sign.
 */
package com.soldelor.bandhu.Utils;

public class CommanMessage {


    public static final String CONFIG_DETAILS = "config_details";
    public static final String USER_details = "userDetails";

    public static final String UPLOAD_URL = "upload_url";
    public static final String TAG = "Bandhu**";

    public static final String SOMETHINGS_WENT_WRONG = "Somethings Went Wrong";
    public static final String Rs = "₹";
    public static final String PLEASE_CHECK_INTERNET_CONNECTION = "Please check internet connection";

    public static final String LANGUAGE_CHANGED_SUCCESSFULLY = "Language Changed Successfully";

}
