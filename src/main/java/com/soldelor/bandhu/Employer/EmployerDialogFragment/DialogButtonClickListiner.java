/*
 * Callback contract that hands a dialog's button result back as a Bundle.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;

public interface DialogButtonClickListiner {
    void onDialogButtonClick(Bundle bundle);
}
