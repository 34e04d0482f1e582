package com.cynorel.whiteboardlib.bean;

/** The billing status of a device looked up by its code; -1 means the device is not registered. */
public class DeviceStatusByDeviceCodeBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
