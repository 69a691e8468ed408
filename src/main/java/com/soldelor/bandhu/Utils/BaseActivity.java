/*
 * Base screen that asks BandhuApp to dump logs whenever it starts or stops, and passes progress
 * display on to CommonMethods.
 */
package com.soldelor.bandhu.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onStart() {
        super.onStart();

        BandhuApp.writeLogs();
    }

    public void showProgress() {
        CommonMethods.showProgress(this);
    }

    public void hideProgress() {
        CommonMethods.hideProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BandhuApp.writeLogs();
    }
}
