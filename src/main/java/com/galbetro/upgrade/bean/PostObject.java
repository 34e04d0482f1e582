/*
 * Mutable pair of a perms string and an integer version code. Both are set in the constructor and
 * can be replaced through setters, and nothing else is done with them here.
 */
package com.galbetro.upgrade.bean;

public class PostObject {
    String perms;
    int versionCode;

    public PostObject(String perms, int versionCode) {
        this.perms = perms;
        this.versionCode = versionCode;
    }

    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
