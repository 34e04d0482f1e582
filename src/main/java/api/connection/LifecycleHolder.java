/*
 * Relays the host activity's lifecycle events to LifecycleCallbacks stored by string key, so those
 * callbacks follow the activity without being fragments themselves. Each lifecycle method first
 * records the new state number and then forwards the event to every registered callback.
 * onSaveInstanceState and onCreate together keep each callback's saved bundle under its own key,
 * and a callback registered after creation is caught up later on the main thread instead of being
 * called directly.
 */
package api.connection;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;

import androidx.collection.ArrayMap;

/**
 * A headless fragment that hands its activity's lifecycle to the LifecycleCallbacks added under a
 * key. State: 0 new, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed. A callback added late
 * is brought up to the current state by LifecycleRestoreTask.
 */
public final class LifecycleHolder extends Fragment implements LifecycleFragment {
    /**
     * Collections.synchronizedMap makes single get, put and containsKey calls atomic across
     * threads; keys are callback tags and must be unique.
     */
    private final Map<String, LifecycleCallback> callbacks =
            Collections.synchronizedMap(new ArrayMap<String, LifecycleCallback>());
    private int state = 0;
    /**
     * The bundle passed to onCreate, null when the activity was created fresh rather than
     * restored.
     */
    private Bundle savedBundle;

    public static int getState(LifecycleHolder holder) {
        return holder.state;
    }

    public static Bundle getSavedBundle(LifecycleHolder holder) {
        return holder.savedBundle;
    }

    @Override
    public Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public <T extends LifecycleCallback> T getCallbackOrNull(String key, Class<T> type) {
        // Class.cast returns null for a missing key and throws ClassCastException when the stored
        // callback is not of the requested type.
        return type.cast(callbacks.get(key));
    }

    @Override
    public void addCallback(String key, LifecycleCallback callback) {
        // The duplicate check runs before the put, so an existing callback is never replaced.
        if (callbacks.containsKey(key)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + key + " already added to this fragment.");
        }
        callbacks.put(key, callback);
        // Once onCreate has run (state above 0), the new callback has missed that event, so a
        // LifecycleRestoreTask is posted to the main looper to replay it; before creation the
        // regular lifecycle calls reach it.
        if (state > 0) {
            new Handler(Looper.getMainLooper()).post(new LifecycleRestoreTask(this, callback, key));
        }
    }

    @Override
    public boolean isCreated() {
        return state > 0;
    }

    @Override
    public boolean isStarted() {
        return state >= 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        savedBundle = savedInstanceState;
        for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
            // Each callback gets the sub-bundle saved under its key by onSaveInstanceState, or
            // null when there is no saved state.
            entry.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        state = 2;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        state = 3;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every callback sees every result; matching the requestCode is left to the callback.
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
            // Each callback writes into a fresh bundle, stored in outState under the callback's
            // key so onCreate can hand it back to the same callback.
            Bundle bundle = new Bundle();
            entry.getValue().onSaveInstanceState(bundle);
            outState.putBundle(entry.getKey(), bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        state = 4;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        state = 5;
        for (LifecycleCallback callback : callbacks.values()) {
            callback.onDestroy();
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (LifecycleCallback callback : callbacks.values()) {
            callback.dump(prefix, fd, writer, args);
        }
    }
}
