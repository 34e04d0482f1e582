package com.melmerel.sys;

/**
 * pick up hdmi in extent ports
 */
public final class HdmiInExtPort {
    /**
     * These values differ from HdmiType.HdmiInPort, where the Type-C input is 4.
     */
    public static final int HDMI = 1;
    public static final int TYPE_C = 2;
}
