/*
 * Mutable record of a USB drive's name, mount path, key, code, and a flag that selects the
 * authorization style. One constructor fills all of them, and each can later be changed through
 * its setter.
 */
package com.cynorel.whiteboardlib.bean;

import androidx.annotation.Keep;

public class USBDriveInfo {
    /**
     * usbName : 优盘
     * path : /storage/550F-0707
     */
    @Keep
    private String usbName;
    @Keep
    private String path;

    /**
     * key公钥
     */
    @Keep
    private String key;
    /**
     * false：老的U盘授权，true：新的U盘授权方式
     */
    @Keep
    private boolean isNewLogin;


    /**
     * 摄像头的唯一标识符
     */
    @Keep
    private String usbCode;
    /**
     * The argument order is usbName, path, key, usbCode, isNewLogin; the four Strings can be
     * swapped without a compile error.
     */
    public USBDriveInfo(String usbName, String path, String key, String usbCode, boolean isNewLogin) {
        this.usbName = usbName;
        this.path = path;
        this.key = key;
        this.usbCode = usbCode;
        this.isNewLogin = isNewLogin;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getUsbCode() {
        return usbCode;
    }

    public String getUsbName() {
        return usbName;
    }

    public boolean isNewLogin() {
        return isNewLogin;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNewLogin(boolean newLogin) {
        isNewLogin = newLogin;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUsbCode(String usbCode) {
        this.usbCode = usbCode;
    }

    public void setUsbName(String usbName) {
        this.usbName = usbName;
    }
}
