/*
 * Shows the welcome layout under a tinted status bar and sends both buttons to one click handler:
 * the set-profile button opens the first worker profile step and closes this screen, and the back
 * button only closes it.
 */
package com.soldelor.bandhu.Worker.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;

/**
 * Landing screen for a worker whose profile is not set up yet. Its only way forward is the
 * profile set-up, which starts with the skills.
 */
public class WelcomeWorkerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_worker);
        // Setting the status bar colour needs Lollipop or later, so older devices keep their
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        initializeView();
    }

    private void initializeView() {
        findViewById(R.id.btn_set_profile).setOnClickListener(this);
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_profile:
                startActivity(new Intent(this, SetWorkerProfileStepOneActivity.class));
                // Finishing here keeps this screen off the task, so backing out of the first
                // profile step does not bring it back.
                finish();
                break;
            case R.id.back_btn_layout:
                finish();
                break;
        }
    }
}
