/*
 * A single-method listener that receives a boolean through a direct in-process call.
 */
package com.melmerel.sys.common;

public interface ScreenDownCallback {

    void onScreenDownChanged(boolean isScreenDown);
}
