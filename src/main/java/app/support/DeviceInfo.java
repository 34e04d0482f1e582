/*
 * Takes a snapshot of display metrics and of this app's version and ApplicationInfo when the
 * object is built, and getInstance builds it only once. Package lookups go through two static
 * per-package caches, each guarded by synchronizing on its own map. Both lookups use a
 * PackageManager taken from the first context seen and reused from then on. Screen values are not
 * refreshed later, so a rotation or display change after construction is not reflected here.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public String androidIdKey;
    public int screenWidth;
    public int screenHeight;
    public float densityDpi;
    public float density;
    public float scaledDensity;

    public int orientation;
    public String versionName;
    public int versionCode;

    public DisplayMetrics displayMetrics;
    /**
     * Static, so each construction overwrites the value shared by all instances.
     */
    public static ApplicationInfo appInfo;

    public static DeviceInfo instance;
    public static PackageManager packageManager;

    /**
     * 获得设备信息
     *
     * @param context
     * @return DeviceInfo对象
     */
    public static DeviceInfo getInstance(Context context) {
        // Only the first context passed in is used; later calls return the same snapshot whatever
        // context they pass.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public DeviceInfo(Context context) {
        init(context);
    }

    private void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        androidIdKey = "android_id";
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        // Orientation comes from pixel sizes, not from the configuration: 1080x1920 gives
        // portrait, 1920x1080 gives landscape, and a square screen counts as portrait.
        orientation = (screenHeight >= screenWidth) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        PackageInfo packageInfo = getPackageInfo2(context, context.getPackageName());
        // If the lookup fails, versionName stays null and versionCode stays 0.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        appInfo = getApplicationInfo2(context, context.getPackageName());
    }

    public static final Map appInfoCache = new HashMap();

    public static ApplicationInfo getApplicationInfo2(Context context, String pkg) {
        ApplicationInfo applicationInfo = null;
        synchronized (appInfoCache) {
            // A hit returns at once, even a cached null; failed lookups are never stored, so a
            // missing package is queried again on every call.
            if (appInfoCache.containsKey(pkg)) {
                return (ApplicationInfo) appInfoCache.get(pkg);
            }
            try {
                PackageManager manager = getPackageManager(context);
                // GET_META_DATA makes the manifest metaData bundle available on the result.
                applicationInfo = manager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                appInfoCache.put(pkg, applicationInfo);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
        }
        return applicationInfo;
    }

    public static final Map packageInfoCache = new HashMap();

    public static PackageInfo getPackageInfo2(Context context, String pkg) {
        PackageInfo packageInfo = null;
        synchronized (packageInfoCache) {
            // Same caching rules as the ApplicationInfo cache: only successful lookups are stored.
            if (packageInfoCache.containsKey(pkg)) {
                return (PackageInfo) packageInfoCache.get(pkg);
            }
            try {
                PackageManager manager = getPackageManager(context);
                packageInfo = manager.getPackageInfo(pkg, 0);
                packageInfoCache.put(pkg, packageInfo);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
        }
        return packageInfo;
    }

    public static PackageManager getPackageManager(Context context) {
        if (packageManager == null) {
            // Kept in a static field, so the first context's manager serves all later callers.
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }
}
