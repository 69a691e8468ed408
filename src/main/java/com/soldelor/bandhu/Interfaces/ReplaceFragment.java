/*
 * Callback that takes a Bundle for a fragment replacement request.
 */
package com.soldelor.bandhu.Interfaces;

import android.os.Bundle;

public interface ReplaceFragment {
    void replace(Bundle bundle);
}
