/*
 * Gets one location fix, first asking for location permission if neither fine nor coarse is held.
 * Once latitude and longitude are stored in SessionManager, it returns to the caller with result
 * code 645. The stored coordinates are cleared on create, so getLocationCoordinates treats
 * non-empty values as success. It is entered from onStart, the button, the permission callbacks,
 * the last-known lookup, location updates and delayed retries. Each attempt goes through
 * initGettingLocation, which picks a provider and then either uses the last known network fix or
 * registers for updates and schedules a retry; after three attempts without a fix the round stops
 * and the button is re-enabled.
 */
package com.soldelor.bandhu.Utils.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;

/**
 * The activity is its own location listener and dialog callback, so removeUpdates(this) drops the
 * updates registered by any earlier attempt.
 */
public class LocationPermissionActivity extends BaseActivity implements OnGettingLocationCoordinates, LocationListener, DialogCommunicator {

    private static final String TAG="LocationPermission";
    Context context;
    SessionManager sessionManager;
    LinearLayoutCompat btn_req;
    AppCompatImageView img_back;
    ConstraintLayout constraint_progress;
    AppCompatTextView prog_msg;
    /**
     * Request key read from the launching intent's permission_key extra and echoed back in the
     * result intent; it stays 0 when the extra is absent.
     */
    int Identifier;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    public final int locationRequestIdentifier = 283;


    /*****************************    Location   *****************************/
    Handler handler;
    private LocationManager locationManager;
    /**
     * Passed to requestLocationUpdates as the minimum distance in metres, and returned by
     * getNextLocation for every retry, so each attempt uses 1 m.
     */
    int minDistance=1;
    /**
     * Attempts made in the current round; it is reset by onStart and by a button press, and
     * compared against 3 in getLocationCoordinates.
     */
    int count=0;
    /**
     * Identifier handed to the dialog provider; WhatDialogSaid does not check the identifier it
     * receives.
     */
    private int initLocationIdentifier=1239;

    /**
     * Alternation flags read by initGettingLocation; onLocationChanged clears the flag of the
     * provider that delivered a fix.
     */
    private boolean hasTriedNetworkProvider = false;
    private boolean hasTriedGpsProvider = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_ui);
        getData();
        initVariables();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each visible start begins a fresh round, for example after coming back from the
        // instructions screen or from system settings.
        count=0;
        setData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending retry callbacks and location updates so nothing re-enters
        // getLocationCoordinates while the screen is hidden; onStart starts again later.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    private void getData()
    {
        if(getIntent().hasExtra("permission_key")){
            Identifier = getIntent().getIntExtra("permission_key",-1);
        }
    }

    private void initVariables() {
        context=LocationPermissionActivity.this;
        sessionManager=new SessionManager(context);
        // Clearing the stored coordinates makes getLocationCoordinates wait for a new fix instead
        // of finishing at once with an older value.
        sessionManager.setLongitude("");
        sessionManager.setLattitude("");
        // Retries are posted on the main looper, so they run on the UI thread alongside the view
        // changes in getLocationCoordinates.
        handler=new Handler(getMainLooper());

        btn_req = findViewById(R.id.btn_req);
        img_back = findViewById(R.id.img_back);
        prog_msg = findViewById(R.id.prog_msg);
        constraint_progress = findViewById(R.id.linear_progress);
        setClickAllowed(true);

        img_back.setOnClickListener(view -> onBackPressed());
    }

    private void setClickAllowed(boolean allowed)
    {
        if(allowed){
            // A press starts a new round of up to three attempts by resetting count.
            btn_req.setOnClickListener(view -> {
                count=0;
                getLocationCoordinates(getNextLocation());
            });
        }
        else
        {
            // Removing the listener prevents a second round from starting while an attempt is in
            // progress.
            btn_req.setOnClickListener(null);
        }
    }

    private int getNextLocation()
    {
        return minDistance;
    }

    private void setData() {
        // Without permission nothing starts here; a button press then leads to the explanation
        // dialog.
        if (!(requirePermission())) {
            getLocationCoordinates(minDistance);
        }
    }

    private Bundle getBundle()
    {
        // Arguments for the message dialog that explains the location request; the reply is
        // handled in WhatDialogSaid, which requests permissions only when said is true.
        Bundle bundle=new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title,getResources().getString(R.string.dialog_location_title));
        bundle.putString(CommonConstants.DialogTypesConstants.msg,getResources().getString(R.string.dialog_location_message));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg,getResources().getString(R.string.continue_text));
        bundle.putInt(CommonConstants.DialogTypesConstants.resource_img, R.drawable.dialog_no_location);
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.MessageDialog);

        return bundle;
    }

   private void getLocationCoordinates(int dist) {
        // Both session values empty means no fix yet; a stored value sends control to the success
        // branch at the end.
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {
            if (requirePermission()) {
                BandhuDialogProvider.getInstance().initDialog(this,getBundle(),this,initLocationIdentifier);
            } else {
                // With count at 0, 1 and 2, each call launches an attempt and shows retry numbers
                // 0, 1 and 2 before the increment; the fourth call, with count at 3, ends the
                // round with a toast.
                if(count<3){
                    setClickAllowed(false);
                    constraint_progress.setVisibility(View.VISIBLE);
                    prog_msg.setText(getResources().getString(R.string.retrying_val)+" " +count);
                    count=count+1;
                    initGettingLocation(dist);

                }
                else{
                    Toast.makeText(context, getResources().getString(R.string.tryagain_loc), Toast.LENGTH_SHORT).show();
                    // Stops the abandoned round's updates so a late fix no longer arrives after
                    // the failure message.
                    if (locationManager != null) locationManager.removeUpdates(this);
                    setClickAllowed(true);
                    constraint_progress.setVisibility(View.GONE);
                }



            }
        } else {
            // Success path: updates stop before finishing; the coordinates stay in SessionManager,
            // and only the request key travels in the result intent.
            locationManager.removeUpdates(this);
            Intent lat_long= new Intent();
            lat_long.putExtra("permission_key", Identifier);
            setResult(645, lat_long);
            finish();
        }
    }

    /**
     * Records which provider the latest attempt used, so onLocationChanged knows which alternation
     * flag to reset.
     */
    enum PROVIDER{
        GPS,
        NETWORK
    }
    private PROVIDER currentProvider;

    private void initGettingLocation(int dist) {
        // The manager is fetched again on every attempt; onStop and the failure path use the last
        // one stored.
        locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
        if (locationManager != null) {
            Log.d(TAG, "init: manager != null");
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Providers alternate: network first, then GPS on the next retry, then network again,
            // because each branch clears the other's flag. When only one provider is enabled it is
            // used on every retry. The settings screen opens only when neither provider is
            // enabled.
            if ((!hasTriedNetworkProvider || !gps_enabled) && network_enabled) {
                Log.d(TAG, "init:(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)  ");
                // A cached network fix ends the flow at once through getLastKnown, so no updates
                // are registered and no retry is posted.
                if (!getLastKnown(locationManager)) {
                    Log.d(TAG, "init: getLastKnown(manager)");
                    // Without permission the attempt returns before the provider flags change and
                    // without scheduling a retry.
                    if (!checkPermission()) return;
                    // Asks for updates at most every 1000 ms and dist metres. The timer below then
                    // re-enters getLocationCoordinates, which finishes if a fix has arrived or
                    // otherwise counts another attempt.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000, dist, (LocationListener) this);
                    handler.postDelayed(() -> {
                        // The retry is skipped once the activity has been destroyed, for example
                        // after it finished on success.
                        if(!isDestroyed()) getLocationCoordinates(getNextLocation());
                    }, 3000);
                }
                hasTriedNetworkProvider = true;
                hasTriedGpsProvider = false;
                currentProvider = PROVIDER.NETWORK;
            } else if ((!hasTriedGpsProvider || !network_enabled) && gps_enabled) {
                Log.d(TAG, "init:(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)  ");
                // The last-known lookup always queries the network provider, even on the GPS
                // branch.
                if (!getLastKnown(locationManager)) {
                    Log.d(TAG, "init: getLastKnown(manager)");
                    if (!checkPermission()) return;
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000, dist, (LocationListener) this);
                    // GPS retries come after 2000 ms instead of the 3000 ms used for the network
                    // provider.
                    handler.postDelayed(() -> {
                        if(!isDestroyed()) getLocationCoordinates(getNextLocation());
                    }, 2000);
                }
                hasTriedNetworkProvider = false;
                hasTriedGpsProvider = true;
                currentProvider = PROVIDER.GPS;
            } else {
                // Neither provider is enabled, so the round stops with the button enabled; when
                // the instructions screen closes, onStart begins a new round.
                startActivity(new Intent(this, LocationSettingIntructionsActivity.class));
                setClickAllowed(true);
                constraint_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when a cached network fix exists; it stores the fix and calls
     * getLocationCoordinates, which finishes the activity, before returning. Without fine or
     * coarse permission it returns false without querying.
     */
    private boolean getLastKnown(LocationManager locationManager) {
        Log.d(TAG, "getLastKnown: ");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "getLastKnown: PERMISSION_GRANTED ");
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                sessionManager.setLattitude(String.valueOf(location.getLatitude()));
                sessionManager.setLongitude(String.valueOf(location.getLongitude()));
                getLocationCoordinates(getNextLocation());
                return true;
            } else {
                Log.d(TAG, "getLastKnown: NETWORK_PROVIDER");
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationRequestIdentifier) {

            // A single grant of either fine or coarse is enough. The location attempt is started
            // once, below.
            boolean granted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (!granted) {
                Toast.makeText(context, getResources().getString(R.string.no_per_error), Toast.LENGTH_SHORT).show();
            }

        }

        // an interrupted request delivers no results
        if (requestCode == locationRequestIdentifier && grantResults.length > 0) {

            // If permission is now held, a round starts. Otherwise, if the system still allows
            // asking, the explanation dialog is shown again; once the user has chosen not to be
            // asked again, the settings dialog is offered instead.
            if (!requirePermission()) {
                getLocationCoordinates(minDistance);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(LocationPermissionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                BandhuDialogProvider.getInstance().initDialog(this,getBundle(),this,initLocationIdentifier);
            } else {

                Tools.showDialogOK(LocationPermissionActivity.this,
                        " Open settings for allowing the location permissions.",
                        "Settings", "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button opens the app settings; any other
                                // button does nothing here.
                                switch (i) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Tools.openSettings(LocationPermissionActivity.this);
                                        break;
                                }
                            }
                        }, false);
            }
        }
    }

    private boolean requirePermission()
    {
        // True only when both fine and coarse are denied, so holding either one counts as
        // permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void gotCoordinates() {
        // Re-runs the coordinate check, which finishes if a fix is stored and otherwise starts or
        // continues an attempt.
        getLocationCoordinates(minDistance);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.d(TAG, "onLocationChanged: ");
        if (location != null) {
            if (currentProvider == PROVIDER.NETWORK) {
                hasTriedNetworkProvider = false;
            }
            else if (currentProvider == PROVIDER.GPS) {
                hasTriedGpsProvider = false;
            }
            sessionManager.setLattitude(String.valueOf(location.getLatitude()));
            sessionManager.setLongitude(String.valueOf(location.getLongitude()));
            Log.d(TAG, "location!=null onLocationChanged: ");
            getLocationCoordinates(minDistance);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged: ");
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        Log.d(TAG, "onProviderEnabled: ");
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        Log.d(TAG, "onProviderDisabled: ");
    }

    @Override
    public void WhatDialogSaid(Serializable what, boolean said, int identifier) {


        // Requests both permissions with code 283 only after a positive answer. Below M nothing is
        // requested, because runtime permissions do not exist there.
        if (said) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestIdentifier);
            }
        }
    }

    private boolean checkPermission() {

        int result = 0;

            // Either fine or coarse permission alone lets the update request go ahead.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            } else {
                result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }

        return result == PackageManager.PERMISSION_GRANTED;
    }

}
