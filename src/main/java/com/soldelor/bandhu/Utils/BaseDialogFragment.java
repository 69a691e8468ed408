/*
 * Dialog fragment that asks BandhuApp to dump logs on start and stop; progress shows against the
 * host activity, which getActivity returns as null when detached.
 */
package com.soldelor.bandhu.Utils;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    public void onStart() {
        super.onStart();
        BandhuApp.writeLogs();
    }

    public void showProgress() {
        CommonMethods.showProgress(getActivity());
    }

    public void hideProgress() {
        CommonMethods.hideProgress();
    }

    public void onStop() {
        super.onStop();
        BandhuApp.writeLogs();
    }
}
