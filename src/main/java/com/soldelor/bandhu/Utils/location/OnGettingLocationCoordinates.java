/*
 * Callback with a single no-argument method; LocationPermissionActivity implements it by
 * re-running its coordinate check.
 */
package com.soldelor.bandhu.Utils.location;

public interface OnGettingLocationCoordinates {
    void gotCoordinates();
}
