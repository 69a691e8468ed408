/*
 * Gives the app its own subclass of the barcode scanner library's capture screen.
 */
package com.soldelor.bandhu.Employer.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {}
