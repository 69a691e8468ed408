/*
 * Kinds of dialog: message, confirm, policy and yes/no.
 */
package com.soldelor.bandhu.Interfaces;

import java.io.Serializable;

public enum DialogTypes implements Serializable {
    MessageDialog , Confirm , Policy , YesNo
}
