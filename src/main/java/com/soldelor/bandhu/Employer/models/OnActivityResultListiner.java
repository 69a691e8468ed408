/*
 * Callback for forwarding an activity result; the result id comes first and the request code
 * second.
 */
package com.soldelor.bandhu.Employer.models;

import android.content.Intent;

public interface OnActivityResultListiner {
    void onActivityResult(int resultID, int requestCode, Intent data);
}
