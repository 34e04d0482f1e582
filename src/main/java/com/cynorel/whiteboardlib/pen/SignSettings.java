/*
 * Static helpers that keep a first-launch flag in the private "sp_sign_setting" preferences file,
 * reporting true until setFirstLaunch stores otherwise, and hold the default ink color.
 */
package com.cynorel.whiteboardlib.pen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public abstract class SignSettings {
    public static int defaultColor = Color.parseColor("#0c53ab");
    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences("sp_sign_setting", Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sp = getSharePreferences(context);
        return sp.getBoolean("isFirst", true);
    }

    public static void setFirstLaunch(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharePreferences(context).edit();
        editor.putBoolean("isFirst", value);
        // apply writes to disk in the background, while isFirstLaunch sees the new value at once.
        editor.apply();
    }
}
