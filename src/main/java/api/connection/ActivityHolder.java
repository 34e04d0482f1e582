/*
 * Wraps one Activity and lets callers test it and cast it as either an Activity or a
 * FragmentActivity. Call isFragmentActivity before getFragmentActivity, because the cast fails for
 * a plain Activity.
 */
package api.connection;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.client.Preconditions;

public class ActivityHolder {
    /**
     * Stored as Object, so the instanceof checks below decide which view of it is valid.
     */
    public final Object activity;

    public ActivityHolder(Activity activity) {
        Preconditions.checkNotNullWithMessage(activity, "Activity must not be null");
        this.activity = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.activity;
    }

    public final FragmentActivity getFragmentActivity() {
        return (FragmentActivity) this.activity;
    }

    public final boolean isActivity() {
        return this.activity instanceof Activity;
    }

    public final boolean isFragmentActivity() {
        return this.activity instanceof FragmentActivity;
    }
}
