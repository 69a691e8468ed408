/*
 * Callback that receives a chosen Calendar date along with an integer code.
 */
package com.soldelor.bandhu.Interfaces;

import java.util.Calendar;

public interface DateDialogCallBacker {
    void getDate(Calendar date, int userdetails);

}
