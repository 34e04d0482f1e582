/*
 * Holds six text fields that describe the context of a feedback submission: business type, user,
 * app version, system type, firmware and system version. They are filled either all at once by the
 * six-argument constructor or one at a time after the no-argument constructor.
 */
package com.cynorel.whiteboardlib.bean;

public class FeedBackBean {
    private String bizType;
    private String userId;
    private String versionNumber;
    private String systemType;
    private String firmware;
    private String systemVersion;

    /**
     * Arguments are stored by position with no checks. All six are Strings, so two swapped
     * arguments still compile. The order is bizType, userId, versionNumber, systemType, firmware,
     * systemVersion.
     */
    public FeedBackBean(String bizType, String userId, String versionNumber, String systemType, String firmware, String systemVersion) {
        this.bizType = bizType;
        this.userId = userId;
        this.versionNumber = versionNumber;
        this.systemType = systemType;
        this.firmware = firmware;
        this.systemVersion = systemVersion;
    }
    /**
     * Leaves every field null until its setter is called.
     */
    public FeedBackBean() {}

    public String getBizType() {
        return bizType;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
