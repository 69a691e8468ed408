/*
 * Shows an animated tutorial on turning on location, with a button that opens the system location
 * source settings. LocationPermissionActivity opens this screen when neither provider is enabled.
 * In onStart it closes itself once the network provider is enabled, which returns the user to the
 * permission screen, whose onStart begins a new round.
 */
package com.soldelor.bandhu.Utils.location;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.R;

public class LocationSettingIntructionsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LocationSetting";
    AppCompatImageView gif_loader, img_back;
    AppCompatButton card_to_settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_setting_intructions);

        initViews();
        initVariables();
        initListeners();
        loadInitialData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LocationManager locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
        if (locationManager != null) {
            Log.d(TAG, "init: manager != null");
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (network_enabled) {
                // Only the network provider is checked; with GPS alone enabled this screen stays
                // open.
                finish();
            }

        }

    }

    private void loadInitialData() {
        // Glide plays the tutorial animation from a raw resource into gif_loader.
        Glide.with(this).load(R.raw.location_tutorial_gif)
                .into(gif_loader);
    }

    private void initListeners() {
        card_to_settings.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initVariables() {

    }

    private void initViews() {
        gif_loader = findViewById(R.id.gif_loader);
        card_to_settings = findViewById(R.id.card_to_settings);
        img_back = findViewById(R.id.img_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.card_to_settings:
                // Finishing before launching settings means that leaving settings returns to the
                // screen underneath, not to this one.
                finish();
                Log.d(TAG, "onClick: ");
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;

            case R.id.img_back:
                super.onBackPressed();
                break;

        }
    }
}
