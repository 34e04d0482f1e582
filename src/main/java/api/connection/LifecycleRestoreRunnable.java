package api.connection;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;

/**
 * Replays, in order, the lifecycle steps a callback missed. The first step restores from the saved
 * bundle under key; each later step runs once the holder's state reaches its threshold.
 */
public final class LifecycleRestoreRunnable implements Runnable {
    public final zzb holder;
    public final String key;
    public final LifecycleCallback callback;

    public LifecycleRestoreRunnable(zzb holder, LifecycleCallback callback, String key) {
        this.holder = holder;
        this.callback = callback;
        this.key = key;
    }

    public final void run() {
        if (zzb.OooO0OO(this.holder) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            // With no saved bundle, the callback is restored with null.
            Bundle bundle = zzb.OooO0Oo(this.holder) != null ? zzb.OooO0Oo(this.holder).getBundle(this.key) : null;
            lifecycleCallback.OooO0o0(bundle);
        }
        if (zzb.OooO0OO(this.holder) >= 2) {
            this.callback.OooO();
        }
        if (zzb.OooO0OO(this.holder) >= 3) {
            this.callback.OooO0oO();
        }
        if (zzb.OooO0OO(this.holder) >= 4) {
            this.callback.OooOO0();
        }
        if (zzb.OooO0OO(this.holder) >= 5) {
            this.callback.OooO0o();
        }
    }

}
