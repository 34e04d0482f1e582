/*
 * Brings a LifecycleCallback up to the state its LifecycleHolder has already reached by calling
 * its lifecycle methods in order, passing onCreate the Bundle saved under this task's key.
 */
package api.connection;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleRestoreTask implements Runnable {
    public final LifecycleHolder holder;
    public final String key;
    public final LifecycleCallback callback;

    public LifecycleRestoreTask(LifecycleHolder holder, LifecycleCallback callback, String key) {
        this.holder = holder;
        this.callback = callback;
        this.key = key;
    }

    /**
     * Each check is cumulative and rereads the state, so a holder at state 4 drives onCreate,
     * onStart, onResume, then onStop, while state 0 triggers no call.
     */
    public final void run() {
        if (LifecycleHolder.getState(this.holder) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            // Falls back to null when nothing was saved for the holder or the key is absent.
            Bundle bundle = LifecycleHolder.getSavedBundle(this.holder) != null ? LifecycleHolder.getSavedBundle(this.holder).getBundle(this.key) : null;
            lifecycleCallback.onCreate(bundle);
        }
        if (LifecycleHolder.getState(this.holder) >= 2) {
            this.callback.onStart();
        }
        if (LifecycleHolder.getState(this.holder) >= 3) {
            this.callback.onResume();
        }
        if (LifecycleHolder.getState(this.holder) >= 4) {
            this.callback.onStop();
        }
        if (LifecycleHolder.getState(this.holder) >= 5) {
            this.callback.onDestroy();
        }
    }

}
