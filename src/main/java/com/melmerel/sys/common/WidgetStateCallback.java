/*
 * A single-method listener that takes an int type and a boolean open state through a direct call.
 */
package com.melmerel.sys.common;

public interface WidgetStateCallback {

    void onStateChanged(int type, boolean isOpen);

}
