/*
 * Callback through which a dialog returns its data, a success flag and its identifier.
 */
package com.soldelor.bandhu.Interfaces;

import java.io.Serializable;

public interface DialogCommunicator {
    void WhatDialogSaid(Serializable data, boolean isSuccess, int identifier);
}
