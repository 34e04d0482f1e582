/*
 * Resolves color resources through the given context: getColor2 looks up a single color int
 * against the context's current theme, and getColorStateList returns the stateful color list.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

public abstract class ColorHelper {

    public static int getColor2(Context context, int color) {
        Resources resources;
        Resources.Theme theme;
        resources = context.getResources();
        theme = context.getTheme();
        return resources.getColor(color, theme);
    }

    public static ColorStateList getColorStateList(Context context, int color) {
        return context.getColorStateList(color);
    }
}
