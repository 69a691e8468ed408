/*
 * Hosts one fragment at a time in layout_fragment, chosen by the bottom navigation tab.
 * initializeView wires the help button and the navigation listener, then selects the home tab,
 * which triggers the first fragment load. A shown fragment registers its help action through
 * setQuestionMarkNavigationBarClick, and onClick calls it. onBackPressed looks at the fragment in
 * the container to choose between going home and the two-press exit.
 */
package com.soldelor.bandhu.Contractor.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soldelor.bandhu.Contractor.fragments.ChooseOnboardingMethodFragment;
import com.soldelor.bandhu.Contractor.fragments.ContractorCallFragment;
import com.soldelor.bandhu.Contractor.fragments.ContractorProfileFragment;
import com.soldelor.bandhu.Employer.fragments.SettingsFragment;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.TaskHandler;

/**
 * Contractor home: a bottom navigation over the onboarded-worker home, the onboarding choice, the
 * call log and the settings. The help button runs the callback of the fragment shown.
 */
public class ContractorDashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Set by the first back press on the home tab and cleared by a Runnable posted 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Registered by a fragment; null until one does. Nothing in this class clears it when the tab
     * changes.
     */
    ActivityButtonClick questionMarkNavigationBarClick;
    BottomNavigationView bottom_navigation_nav;
    public View navigation_Bottom_layout;
    private ImageView help_button;

    public BottomNavigationView getBottom_navigation_nav() {
        return bottom_navigation_nav;
    }

    public ImageView getHelp_button() {
        return help_button;
    }

    public void setQuestionMarkNavigationBarClick(ActivityButtonClick activityButtonClick) {
        questionMarkNavigationBarClick = activityButtonClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_dashboard);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        TaskHandler.switchLanguage(this);
        initializeView();
    }

    private void initializeView() {
        help_button = findViewById(R.id.help_button);
        help_button.setOnClickListener(this);
        navigation_Bottom_layout = findViewById(R.id.navigation_Bottom_layout);
        bottom_navigation_nav = findViewById(R.id.bottom_navigation_menu);
        bottom_navigation_nav.setOnNavigationItemSelectedListener(this);
        // Selecting the home tab runs onNavigationItemSelected, which loads the home fragment.
        bottom_navigation_nav.setSelectedItemId(R.id.action_home);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        TaskHandler.switchLanguage(ContractorDashboardActivity.this);
        Fragment fragment;
        // The default branch covers action_home and any other item id, loading
        // ContractorProfileFragment.
        switch (item.getItemId()) {
            case R.id.add_worker:
                fragment = ChooseOnboardingMethodFragment.newInstance();
                break;
            case R.id.action_call:
                fragment = ContractorCallFragment.newInstance();
                break;
            case R.id.action_menu:
                // SettingsFragment is given an empty bundle here.
                fragment = SettingsFragment.newInstance(new Bundle());
                break;
            default:
                fragment = ContractorProfileFragment.newInstance();
        }
        // replace drops the previous fragment and adds no back-stack entry, so the back key is
        // handled by onBackPressed rather than by popping earlier tabs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, fragment)
                .commit();
        // Returning true shows the tapped item as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_button:
                // With no registered callback this throws NullPointerException. That, like any
                // exception from the fragment's callback, ends in the toast.
                try {
                    questionMarkNavigationBarClick.onButtonClicked();
                } catch (Exception e) {
                    Toast.makeText(this, "no information available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Back on any other tab returns to the home tab. On the home tab a second press within 2000 ms
     * exits.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        // The home tab is recognised by the class of the fragment in the container, not by the
        // selected menu item.
        if (currentFrag instanceof ContractorProfileFragment) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_exit), Toast.LENGTH_SHORT).show();
            // The Handler is bound to the main looper, since onBackPressed runs on the main
            // thread. Example: presses 1500 ms apart exit; presses 2500 ms apart just show the
            // toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            // Selecting home runs onNavigationItemSelected, which loads ContractorProfileFragment;
            // the next back press then follows the exit logic.
            bottom_navigation_nav.setSelectedItemId(R.id.action_home);
        }
    }
}
