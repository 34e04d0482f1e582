/*
 * Contract for a lifecycle host that stores LifecycleCallback objects by tag, starts activities
 * for a result and exposes its attached Activity.
 */
package api.connection;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public interface ActivityHost extends LifecycleFragment {
    void addCallback(String tag, LifecycleCallback callback);
    LifecycleCallback getCallback(String tag, Class clazz);
    void startActivityForResult(Intent intent, int requestCode);
    Activity getLifecycleActivity();
}
