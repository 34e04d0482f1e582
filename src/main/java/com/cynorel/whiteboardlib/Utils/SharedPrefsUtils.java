/*
 * Stores and reads simple settings in one private SharedPreferences file named by SP_NAME. The
 * file is reached through TheApplication.instance, which must already be set when any method here
 * runs. put chooses the typed setter from the value's runtime class, and each getter reads the
 * same file with a default supplied by the caller.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynorel.whiteboardlib.TheApplication;

/**
 * 用 Application Context 统一保存/取出应用配置
 */
public abstract class SharedPrefsUtils{

    private static final String SP_NAME = "com.one.voddemo"; // SharedPreferences 文件名

    public static void put(String key, Object value) {

        SharedPreferences sp = TheApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Any type not listed here, for example a Double 1.5, is stored as the string 1.5 and can
        // then only be read back with getString2. A null value matches no branch and throws at
        // toString.
        if (value instanceof String)      ed.putString (key, value.toString());
        else if (value instanceof Boolean) ed.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)   ed.putFloat  (key, Float.parseFloat(value.toString()));
        else if (value instanceof Integer) ed.putInt    (key, Integer.parseInt(value.toString()));
        else if (value instanceof Long)    ed.putLong   (key, Long.parseLong(value.toString()));
        else                               ed.putString (key, value.toString());
        // apply updates the in-memory values at once and writes the file in the background, so no
        // success result is returned.
        ed.apply();
    }
    public static boolean getBoolean2(String key, boolean def) {
        return TheApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }
    public static int getInt2(String key, int def) {
        return TheApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static String getString2(String key, String def) {
        return TheApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, def);
    }



    /** The name some callers use for {@link #getBoolean2(String, boolean)}. */
    public static boolean getBoolean(String key, boolean def) {
        return getBoolean2(key, def);
    }
}
