/*
 * Values of the payload "code" field, which the messaging service compares ignoring case.
 */
package com.soldelor.bandhu.Notification;

public class NotiCodes {

    public static final String ADD_PROJECT = "BAN01";
    public static final String SINGLE_WORKER_SELECTED = "BAN02";
    /**
     * This code, JOBCANCEL_BYWORKER, WORKER_ARRIVED and WORKER_PAYMENT_CONFIRM are the four that
     * wake a registered NotificationCallBack.
     */
    public static final String ONTHEWAY = "BAN03";
    public static final String JOBCANCEL_BYWORKER = "BAN04";
    public static final String JOBCANCEL_BYEMPLOYER = "BAN05";
    public static final String WORKER_ARRIVED = "BAN06";
    public static final String EMPLOYER_PAID = "BAN07";
    public static final String WORKER_PAYMENT_CONFIRM = "BAN08";
    public static final String CHECKIN = "BAN09";
    public static final String WORKER_APPLYJOB = "BAN010";
    public static final String SYSTEM_REQUIREMENT_SATISFIED = "BAN012";
}
