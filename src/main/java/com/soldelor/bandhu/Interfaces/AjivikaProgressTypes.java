/*
 * States an item's progress can take: in progress, completed, disabled or enabled.
 */
package com.soldelor.bandhu.Interfaces;

import java.io.Serializable;

public enum AjivikaProgressTypes implements Serializable {
    inprogress,completed,disabled,enabled
}
