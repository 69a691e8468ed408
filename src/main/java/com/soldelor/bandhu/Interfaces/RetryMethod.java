/*
 * Two no-argument callbacks, MethodToInit and MethodToClose, for an implementer to supply.
 */
package com.soldelor.bandhu.Interfaces;

public interface RetryMethod {

    void MethodToInit();
    void MethodToClose();
}
