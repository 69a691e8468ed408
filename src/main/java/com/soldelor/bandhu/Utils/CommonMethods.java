/*
 * Static UI helpers: one shared progress spinner that showProgress creates and hideProgress
 * dismisses, soft keyboard control, screen column and dp-to-pixel math, MIME type lookup from a
 * path's extension, and a null-or-empty check. The spinner reference is the only shared state, so
 * each show needs a matching hide.
 */
package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.kaopiz.kprogresshud.KProgressHUD;

public class CommonMethods {
    private static final String TAG = "CommonMethods";
    private static final String Loggg = CommonMethods.class.getName();
    /**
     * The single spinner shared by all callers. A non-null value means one was created and not yet
     * cleared.
     */
    private static KProgressHUD progress;

    public static void showProgress(Context context) {
        try {
            // Repeated calls do nothing until hideProgress clears the reference, so several show
            // calls in a row give one dialog.
            if (progress != null) {
                return;
            }
            progress = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        } catch (Exception e) {
            Log.d(TAG, "showProgress: ");
        }
    }

    public static void hideProgress() {
        try {
            // A dialog that is no longer showing (closed with its screen) is cleared too, so the
            // next showProgress shows a new one.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            Log.d(Loggg, e.getMessage());
        } finally {
            progress = null;
        }
    }

    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: it is shown if hidden and hidden if already shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!inputMethodManager.isActive()) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }


    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Example: 1080 px at density 3.0 is 360 dp. With 100 dp columns, 3.6 + 0.5 = 4.1, which
        // truncates to 4.
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Example: "dir/photo.jpg" gives the extension "jpg" and then image/jpeg. A path with no
     * extension gives an empty extension, and the lookup then returns null.
     */
    public static String getMimeTypeFromPath(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension != null
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                : null;
    }

    public static boolean IsEmpty(String value) {
        return value == null || value.equalsIgnoreCase("");
    }
}
