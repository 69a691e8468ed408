/*
 * Serializable callback through which a fragment hands its activity a bundle, an identifier and a
 * success flag.
 */
package com.soldelor.bandhu.Interfaces;

import android.os.Bundle;

import java.io.Serializable;

public interface FragmentActivityCommunicator extends Serializable {
    void WhatFragmentSaid(Bundle data, String identifier, boolean issuccess);
}
