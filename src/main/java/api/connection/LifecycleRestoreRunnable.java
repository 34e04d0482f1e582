/*
 * Replays lifecycle callbacks on a LifecycleCallback so it catches up with the state its
 * LifecycleHolder has already reached, giving it its own saved Bundle entry on create.
 */
package api.connection;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleRestoreRunnable implements Runnable {
    public final LifecycleHolder holder;
    public final String key;
    public final LifecycleCallback callback;

    public LifecycleRestoreRunnable(LifecycleHolder holder, LifecycleCallback callback, String key) {
        this.holder = holder;
        this.callback = callback;
        this.key = key;
    }

    /**
     * The state is reread before each step and the thresholds are cumulative, so state 3 yields
     * onCreate, onStart, onResume in that order, and state 0 yields nothing.
     */
    public final void run() {
        if (LifecycleHolder.getState(this.holder) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            // Null when the holder has no saved bundle or that bundle has no entry under this key.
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
