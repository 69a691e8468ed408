package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Checks the {"success", "message", "data"} envelope of a server reply.
 */
public class ResponseValidator {

    private static final String TAG = "ResponseValidator";
    /**
     * One shared instance. It holds no state between calls.
     */
    private static final ResponseValidator validator = new ResponseValidator();

    public static ResponseValidator getInstance() {
        return validator;
    }

    /**
     * True only when the reply parses and its "success" is true (as a boolean or the text
     * "true"). With showMessage the reply's "message" is toasted whatever the outcome.
     */
    public boolean IsValid(Context context, String response, boolean showMessage) {
        try {
            // An empty reply gives null. Text that is not a JSON object throws and ends in false.
            JsonObject object = new Gson().fromJson(response, JsonObject.class);
            if (object == null) {
                return false;
            }
            // getAsString reads both true and "true", case-insensitive. 1 or "1" does not count as
            // success.
            boolean success = object.has("success") && object.get("success").isJsonPrimitive()
                    && object.get("success").getAsString().equalsIgnoreCase("true");
            JsonElement message = object.get("message");
            if (showMessage && message != null && message.isJsonPrimitive()
                    && CommonConstants.HasData(message.getAsString())) {
                // Toast needs a thread with a Looper, so call with showMessage from the main
                // thread.
                Toast.makeText(context, message.getAsString(), Toast.LENGTH_SHORT).show();
            }
            return success;
        } catch (Exception e) {
            Log.d(TAG, "IsValid: " + e.getMessage());
            return false;
        }
    }
}
