package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;

/**
 * Callback from the worker dialogs to their parent, either with a click number or with a bundle of
 * data.
 */
public interface CommonDialogButtonClickListiner {

    // for click event
    void onDialogButtonClicked(int click_number);

    // for click event with data
    void onDialogButtonClickedwithData(Bundle bundle);
}
