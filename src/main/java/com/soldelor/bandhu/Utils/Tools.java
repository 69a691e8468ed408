package com.soldelor.bandhu.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Small helpers shared by many screens: dialogs, keyboard, calls, sharing, QR codes and
 * availability dates.
 */
public class Tools {

    private static final String TAG = "Tools";
    private static final int QR_SIZE = 500;

    /**
     * A saved wage as a number, or the fallback (a config bound) when nothing is saved.
     */
    public static float savedOrDefault(String saved, String fallback) {
        // Blank or whitespace-only text counts as nothing saved, so ("  ", "500") gives 500.0.
        // Text that is not a number, the fallback included, throws NumberFormatException.
        if (saved == null || saved.trim().isEmpty()) {
            return Float.parseFloat(fallback);
        }
        return Float.parseFloat(saved.trim());
    }

    /**
     * True when the collection is not null and has at least one item.
     */
    public static boolean notNullAndEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * An information dialog with one OK button, which closes it and then runs the listener.
     * Only cancelable set to true lets Back or a tap outside close it without running the
     * listener; false and null keep it open until OK.
     */
    public static void showInfDialogobox(Context context, String title, String msg, Boolean cancelable, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(Boolean.TRUE.equals(cancelable))
                .setPositiveButton(context.getString(R.string.utils_ok), null)
                .create();
        dialog.show();
        // getButton is null until the dialog is shown, so the click handler is replaced after
        // show(). The dialog is dismissed before the listener runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    /**
     * A question with a positive and, when negativeText is not null, a negative button; the
     * listener gets DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showDecisionDialogobox(Context context, String msg, String positiveText, String negativeText,
                                              DialogInterface.OnClickListener listener, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        AlertDialog dialog = builder.create();
        // A touch outside only closes a dialog that is also cancelable.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.show();
    }

    public static void showDialogOK(Context context, String msg, String positiveText, String negativeText,
                                    DialogInterface.OnClickListener listener, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .create()
                .show();
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details screen expects a "package:" Uri with the app's package name.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still gives a window token to hide the keyboard
            // from.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every day of every availability, from start_date to end_date inclusive, keeping the
     * start's time of day. For example, 2024-01-30 to 2024-02-01 gives three dates.
     */
    public static ArrayList<Date> getDatesArrayList(ArrayList<Availability> availabilities) {
        ArrayList<Date> datesArray = new ArrayList<>();
        for (Availability availability : availabilities) {
            datesArray.addAll(getDates(availability.getStart_date(), availability.getEnd_date()));
        }
        return datesArray;
    }

    /**
     * Inclusive day list from start to end ("yyyy-MM-dd HH:mm:ss"); empty if the end's day is
     * before the start.
     */
    private static ArrayList<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<>();
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Parsing
        // uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = sdf.parse(dateString1);
            date2 = sdf.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Moves the end to the last millisecond of its day, so that day is included whatever the
        // times. From 2024-01-30 10:00 to 2024-02-01 08:00, February 1 at 10:00 would otherwise
        // fall after the end and be dropped.
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);

        // Each added date keeps the start's time of day.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Stores the latest day of the availabilities as the last availability date; when they give
     * no dates the saved date is left as it was.
     */
    public static void saveLastWorkingDay(SessionManager sessionManager, ArrayList<Availability> availability) {
        ArrayList<Date> dates = getDatesArrayList(availability);
        if (dates != null && dates.size() > 0) {
            // Overlapping availabilities can repeat a day; max is unaffected by that.
            Date date = Collections.max(dates);
            Log.d("HighestDate", "" + date);
            sessionManager.setLastAvilabilityDate(date);
        }
    }

    /**
     * Keeps the first letter of each word and stars out the rest, for example "Ramesh Kumar"
     * becomes "R***** K****".
     */
    public static String getHiddenName(String name) {
        StringBuilder hidden = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            // This happens only when the trimmed name is empty, where split gives one empty word;
            // the result is then "".
            if (word.isEmpty()) {
                continue;
            }
            if (hidden.length() > 0) {
                hidden.append(' ');
            }
            hidden.append(word.charAt(0));
            for (int i = 1; i < word.length(); i++) {
                hidden.append('*');
            }
        }
        return hidden.toString();
    }

    /**
     * Draws the text as a QR code into the image view.
     */
    public static void generateQRcode(ImageView imageView, String text) {
        try {
            // The code is 500 by 500 pixels. Empty text makes the encoder throw
            // IllegalArgumentException, and either failure leaves the image view unchanged.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            Log.d(TAG, "generateQRcode: " + e.getMessage());
        }
    }

    /**
     * Offers the referral code with the app's store link to any app that shares text.
     */
    public static void shareApp(Context context, String referralCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text resource takes the referral code and the package name as its format
        // arguments.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.utils_share_text, referralCode, context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.utils_share_title)));
    }

    /**
     * Calls the number straight away when the phone permission is granted, else opens the
     * dialer with it.
     */
    public static void makeCall(Context context, String phone) {
        // ACTION_CALL without CALL_PHONE throws SecurityException, so the dialer, which needs no
        // permission, is used instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else {
            openPhoneCallDialer(context, phone);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void openPhoneCallDialer(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
