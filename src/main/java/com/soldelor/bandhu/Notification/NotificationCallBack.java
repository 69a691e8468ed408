/*
 * Called on the main thread, with no arguments, when certain job-status messages arrive.
 */
package com.soldelor.bandhu.Notification;

public interface NotificationCallBack {

    void onNotificationReceived();
}
