/*
 * Serializable holder for one entry that is either an installed app (name, package and icon) or a
 * quick function given by a KeyAction, with isApp telling which and defaulting to true. The class
 * has only getters and setters.
 */
package com.galbetro.upgrade.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import app.core.KeyAction;

public class AppInfo implements Serializable {
    /**
     * app名称
     */
    String appName;
    /**
     * pkg
     */
    String packageName;//包名
    /**
     * icon
     */
    transient Drawable drawable;//图标
    /**
     * app:true
     * quickly function:false
     */
    boolean isApp = true;

    KeyAction quicklyFunction;//便捷功能

    /**
     * Starts at 0, and no code in this class reads or changes it apart from its own accessors.
     */
    int operateTag = 0;

    public String getAppName() {
        return appName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getOperateTag() {
        return operateTag;
    }

    public String getPackageName() {
        return packageName;
    }

    public KeyAction getQuicklyFunction() {
        return quicklyFunction;
    }

    public boolean isApp() {
        return isApp;
    }

    public void setApp(boolean app) {
        isApp = app;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The icon field is transient, so serialization skips it: a deserialized copy returns null
     * from getDrawable until this setter is called again.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setOperateTag(int operateTag) {
        this.operateTag = operateTag;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setQuicklyFunction(KeyAction quicklyFunction) {
        this.quicklyFunction = quicklyFunction;
    }
}
