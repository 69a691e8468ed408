/*
 * Callback that hands the data for a clicked item to a listener, packed in a Bundle.
 */
package com.soldelor.bandhu.Models;

import android.os.Bundle;

public interface OnAdapteritemClickListiner {
    public void OnItemClicked(Bundle bundle);
}
