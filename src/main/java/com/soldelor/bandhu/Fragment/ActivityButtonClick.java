/*
 * Single no-argument callback for passing a button press to a listener.
 */
package com.soldelor.bandhu.Fragment;

public interface ActivityButtonClick {
    void onButtonClicked();
}
