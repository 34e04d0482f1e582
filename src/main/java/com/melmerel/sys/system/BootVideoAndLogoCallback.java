/*
 * Receives the boolean status reported for the operation identified by operationId.
 */
package com.melmerel.sys.system;

public interface BootVideoAndLogoCallback {
    void onBootVideoAndLogoResult(int operationId, boolean status);
}
