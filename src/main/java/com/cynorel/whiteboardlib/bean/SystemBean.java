/*
 * Holds four strings that describe the client and turns them into JSON with Gson.
 */
package com.cynorel.whiteboardlib.bean;

import com.google.gson.Gson;

public class SystemBean {
    private String clientType;
    private String loginType;
    private String systemType;
    private String versionNumber;

    /**
     * The argument order is loginType, versionNumber, systemType, clientType, which differs from
     * the field order. All four are Strings, so a mix-up still compiles.
     */
    public SystemBean(String loginType, String versionNumber, String systemType, String clientType) {
        this.clientType = clientType;
        this.loginType = loginType;
        this.systemType = systemType;
        this.versionNumber = versionNumber;
    }

    public String getClientType() {
        return clientType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Builds a new Gson on each call and serializes the private fields under their field names. By
     * Gson's default, null fields are left out of the output.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
