/*
 * Holds one application's details as a mutable bean filled through setters: label, icon, package
 * and class names, launch intent, versions, flags, sizes and process id. Three nested comparators
 * order lists of these objects. One puts entries without the FLAG_SYSTEM bit in appFlag ahead of
 * those with it. The other two sort by dataSize or by size, largest first. Each comparator reads
 * both arguments directly, so a null element in a sorted list throws NullPointerException.
 */
package com.melmerel.sys.common;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class SystemAppInfo {
    /**
     * app的名称
     */
    private String appLabel;
    /**
     * app的图标
     */
    private Drawable appIcon = null;
    /**
     * app的apk文件名
     */
    private String apkName;
    /**
     * app的包名
     */
    private String pkgName;
    /**
     * app的启动intent
     */
    private Intent intent;
    /**
     * app的对应的class名称
     */
    private String className;

    private String versionName;

    private int versionCode;

    /**
     * app的安装位置，内置或可卸载安装
     */
    private int appFlag;

    private int pid;

    /**
     * app是否被选中标志，对一些功能需要选中多个app一起操作，如多文件remove
     */
    private boolean flag = false;

    private long size; // app占用flash大小
    private String appSize;
    private ApplicationInfo applicationInfo;
    private long dataSize; // app占用内存大小

    public SystemAppInfo() {
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appName) {
        this.appLabel = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable icon) {
        this.appIcon = icon;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * getFlag and isFlag return the same field, so either accessor gives the selection state.
     */
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * The nested comparators test this value against ApplicationInfo.FLAG_SYSTEM, so it should
     * hold ApplicationInfo flag bits for that ordering to work.
     */
    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    @Override
    public String toString() {
        // Includes label, package, apk name, selection flag, appFlag, class name and data size.
        // Icon, intent, versions, size, appSize and pid are left out.
        return getClass().getName() + "@" + "Lable " + appLabel + "," + "PackageName "
                + pkgName + "," + "ApkName " + apkName + "," + "Flag " + flag + "appflag "
                + appFlag + "className " + className + "datssize " + dataSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Sorts apps without the system bit ahead of system apps and reports two apps of the same kind
     * as equal, so a stable sort keeps their earlier order. For example, if appInfo1 is not a
     * system app and appInfo2 is, i is nonzero and j is zero. That returns -1, placing appInfo1
     * first.
     */
    public static class SystemAppInfoComparator implements Comparator<SystemAppInfo> {

        @Override
        public int compare(SystemAppInfo appInfo1, SystemAppInfo appInfo2) {
            int i, j;
            i = appInfo2.getAppFlag() & ApplicationInfo.FLAG_SYSTEM;
            j = appInfo1.getAppFlag() & ApplicationInfo.FLAG_SYSTEM;
            if (i != 0 && j != 0) {
                return 0;
            } else if (i != 0) {
                return -1;
            } else if (j != 0) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    /**
     * Sorts on the dataSize field. Equal sizes give 0, and Long.compare avoids the overflow that
     * subtracting two longs could cause.
     */
    public static class SystemAppInfoSizeComparator implements Comparator<SystemAppInfo> {

        @Override
        public int compare(SystemAppInfo appInfo1, SystemAppInfo appInfo2) {
            long i, j;
            i = appInfo2.getDataSize();
            j = appInfo1.getDataSize();
            // The swapped operands put larger data sizes first. For example, dataSize 300 against
            // 100 compares 100 with 300, giving a negative result and placing the 300 app ahead.
            return Long.compare(i, j);

        }
    }

    /**
     * Same ordering as the data-size comparator, but on the size field, which setSize fills
     * independently of dataSize.
     */
    public static class SystemAppSizeComparator implements Comparator<SystemAppInfo> {

        @Override
        public int compare(SystemAppInfo appInfo1, SystemAppInfo appInfo2) {
            long i, j;
            i = appInfo2.getSize();
            j = appInfo1.getSize();
            // Same swapped comparison on flash size, so larger sizes come first. For example, 50
            // against 80 compares 80 with 50, giving a positive result and placing the 80 app ahead.
            return Long.compare(i, j);

        }
    }
}
