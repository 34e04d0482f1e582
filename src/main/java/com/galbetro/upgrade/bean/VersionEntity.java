/*
 * Pairs a software type name with an integer version code. Both come from the constructor and can
 * be replaced through setters, with no validation: a null name or a negative code is stored as
 * given.
 */
package com.galbetro.upgrade.bean;

public class VersionEntity {
    String softwareTypeName;
    int versionCode;

    public VersionEntity(String softwareTypeName, int versionCode) {
        this.softwareTypeName = softwareTypeName;
        this.versionCode = versionCode;
    }

    public String getSoftwareTypeName() {
        return softwareTypeName;
    }

    public void setSoftwareTypeName(String softwareTypeName) {
        this.softwareTypeName = softwareTypeName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
