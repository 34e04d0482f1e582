/*
 * Keeps a static list of open activities so they can all be closed at once. Duplicates are
 * allowed, and finishAll empties the list after finishing every entry not already finishing.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityStack {

    public static List activities = new ArrayList();

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Object o : activities) {
            Activity a = (Activity) o;
            if (!a.isFinishing()) {
                a.finish();
            }
        }

        activities.clear();
    }

    public static void remove(Activity a) {
        activities.remove(a);
    }

}
