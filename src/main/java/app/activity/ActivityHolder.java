/*
 * Base for helpers that hold an activity weakly, so this reference alone never keeps it from
 * garbage collection.
 */
package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ActivityHolder
{
    public final WeakReference<Activity> activityRef;

    public ActivityHolder(Activity activity)
    {
        this.activityRef = new WeakReference<>(activity);
    }
}
