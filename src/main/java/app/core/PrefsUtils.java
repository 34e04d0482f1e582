/*
 * Wraps the application's default SharedPreferences behind static getters and setters, opening the
 * store lazily on first use. Several getters are extra names for the same read with the same
 * default. Int, boolean and float writes use commit, which writes to disk before returning. String
 * writes use apply, which updates memory at once and writes to disk later.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * FileName: PrefsUtils
 * Description:SharedPreferences工具类
 */
public abstract class PrefsUtils {

    public static SharedPreferences preferences;

    /**
     * Needs UpdateManager.application set before the first read or write, since it supplies the
     * context that opens the store; the store is then kept for later calls.
     */
    public static SharedPreferences getInstance() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(UpdateManager.application);
        }
        return preferences;
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putInt(key, value);
        // The boolean that commit returns is dropped, so a failed write is not reported to the
        // caller.
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getInstance().getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getInstance().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getInstance().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getInstance().getInt(key, defaultValue);
    }

    // Other names callers use for the same reads.
    public static boolean getBoolean3(String key) {
        return getBoolean(key);
    }

    public static float getFloat2(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    public static int getInt3(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return getInstance().getString(key, defaultValue);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public static String getStringOrEmpty(String key) {
        return getInstance().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString(key, value);
        editor.apply();
    }


}
