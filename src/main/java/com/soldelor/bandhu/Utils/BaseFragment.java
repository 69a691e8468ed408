/*
 * Base fragment that calls BandhuApp.writeLogs on start and on stop, and shows or hides the one
 * shared CommonMethods progress spinner for subclasses.
 */
package com.soldelor.bandhu.Utils;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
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

    @Override
    public void onStop() {
        super.onStop();
        BandhuApp.writeLogs();
    }
}
