/*
 * Pairs a display name with either a text value or an int value. Each constructor fills only one
 * of them, leaving the other null or 0.
 */
package com.cynorel.whiteboardlib.bean;

public class ParamInfo {
    public int value2;
    public String value;
    public String showName;

    public ParamInfo(String value, String showName) {
        this.showName = showName;
        this.value = value;
    }

    public ParamInfo(int value, String showName) {
        this.showName = showName;
        this.value2 = value;
    }
}
