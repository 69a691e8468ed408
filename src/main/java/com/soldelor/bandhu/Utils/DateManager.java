package com.soldelor.bandhu.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dates relative to today, each as a new Calendar at the current time of day.
 */
public class DateManager {

    /**
     * Today 18 years ago, the latest birth date allowed.
     */
    public static Calendar getDateBefore18Years() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day. On 29 February the limit becomes 28 February 18 years back,
        // because that year is never a leap year.
        calendar.add(Calendar.YEAR, -18);
        return calendar;
    }

    /**
     * Tomorrow.
     */
    public static Calendar getPost1_Date() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * 365 days from today.
     */
    public static Calendar getPost365_Date() {
        Calendar calendar = Calendar.getInstance();
        // Counts 365 days, not one year. Across a 29 February it lands one day before the same
        // date next year.
        calendar.add(Calendar.DATE, 365);
        return calendar;
    }

    public static String getPost_1_DateInString(SimpleDateFormat format) {
        return getDateInString(getPost1_Date(), format);
    }

    public static String getDateInString(Calendar calendar, SimpleDateFormat format) {
        // A SimpleDateFormat must not be shared by threads calling this at the same time.
        return format.format(calendar.getTime());
    }

    /**
     * True when the birth date is on or before the same day 18 years ago; the time of day is not
     * compared.
     */
    public static boolean isAbove18(Calendar dateOfBirth) {
        Calendar limit = getDateBefore18Years();
        // Year, then month, then day are compared in turn, so a birth time later on the limit day
        // still passes.
        if (dateOfBirth.get(Calendar.YEAR) != limit.get(Calendar.YEAR)) {
            return dateOfBirth.get(Calendar.YEAR) < limit.get(Calendar.YEAR);
        }
        if (dateOfBirth.get(Calendar.MONTH) != limit.get(Calendar.MONTH)) {
            return dateOfBirth.get(Calendar.MONTH) < limit.get(Calendar.MONTH);
        }
        // The same day counts: someone born exactly 18 years ago today gives true.
        return dateOfBirth.get(Calendar.DAY_OF_MONTH) <= limit.get(Calendar.DAY_OF_MONTH);
    }
}
