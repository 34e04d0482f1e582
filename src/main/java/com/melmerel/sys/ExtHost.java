/*
 * Integer codes 0 to 3 naming an external host connection kind.
 */
package com.melmerel.sys;

public class ExtHost {
    public static final int NONE = 0;
    public static final int SOCKET_OPS = 1;
    public static final int USB_TYPE_B = 2;
    public static final int USB_TYPE_C = 3;
}
