/*
 * Wraps one boolean flag, which is false until set.
 */
package com.cynorel.whiteboardlib.bean;

public class BillSwitchBean {

    private boolean billSwitch;

    public boolean isBillSwitch() {
        return billSwitch;
    }

    public void setBillSwitch(boolean billSwitch) {
        this.billSwitch = billSwitch;
    }
}
