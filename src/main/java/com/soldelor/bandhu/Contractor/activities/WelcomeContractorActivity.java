/*
 * A screen with two buttons. Start stores the contractor-profile flag in the session and opens the
 * dashboard as the only activity of a fresh task. Back closes just this screen without storing the
 * flag.
 */
package com.soldelor.bandhu.Contractor.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.SessionManager;

/**
 * Landing screen for a contractor whose profile is not set up yet. Continuing marks the contractor
 * profile as set, so the splash opens the dashboard from then on.
 */
public class WelcomeContractorActivity extends BaseActivity implements View.OnClickListener {
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_contractor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        sessionManager = new SessionManager(this);
        initializeView();
    }

    private void initializeView() {
        findViewById(R.id.btn_start_onboarding).setOnClickListener(this);
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_onboarding:
                sessionManager.setContactorProf(true);
                Intent intent = new Intent(this, ContractorDashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the task, so back on
                // the dashboard cannot return to this screen or to those before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.back_btn_layout:
                // The flag stays unset, so this screen will be shown again.
                finish();
                break;
        }
    }
}
