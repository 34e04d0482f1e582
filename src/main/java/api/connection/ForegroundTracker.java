/*
 * Process-wide singleton that tracks whether the app's UI is in the background and tells
 * registered listeners when that changes. Creating or resuming an activity moves it to the
 * foreground, and a UI-hidden trim-memory event moves it to the background. Each of these notifies
 * listeners only on an actual change, detected with compareAndSet. Before any lifecycle event,
 * checkInBackground can set the state once from the process's memory importance. initialize
 * registers with the Application once; the INSTANCE monitor guards that step and the listener
 * list.
 */
package api.connection;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import platform.NotificationConfig;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final ForegroundTracker INSTANCE = new ForegroundTracker();
    public final AtomicBoolean inBackground = new AtomicBoolean();
    /**
     * Set once any lifecycle event or the first memory-state probe has run. After that,
     * checkInBackground only reads inBackground.
     */
    public final AtomicBoolean initialCheckDone = new AtomicBoolean();
    public final ArrayList listeners = new ArrayList();
    /**
     * Guarded by INSTANCE; stops initialize from registering the callbacks twice.
     */
    public boolean registered = false;

    public static void initialize(Application application) {
        synchronized (INSTANCE) {
            if (!INSTANCE.registered) {
                application.registerActivityLifecycleCallbacks(INSTANCE);
                application.registerComponentCallbacks(INSTANCE);
                INSTANCE.registered = true;
            }
        }
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        synchronized (INSTANCE) {
            this.listeners.add(listener);
        }
    }

    public boolean isInBackground() {
        return this.inBackground.get();
    }

    public boolean checkInBackground(boolean defaultValue) {
        if (!this.initialCheckDone.get()) {
            if (!NotificationConfig.isEnabled()) {
                // With NotificationConfig disabled, the caller's default is returned and the probe
                // stays pending for a later call.
                return defaultValue;
            } else {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(info);
                // Importance above 100 (foreground) means the process is not in the foreground.
                if (!this.initialCheckDone.getAndSet(true) && info.importance > 100) {
                    this.inBackground.set(true);
                }
            }
        }
        return this.isInBackground();
    }

    public final void notifyListeners(boolean isInBackground) {
        // Listeners run while the INSTANCE lock is held. A listener that calls addListener on the
        // same thread re-enters the lock, which Java monitors allow.
        synchronized (INSTANCE) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((Listener) it.next()).onBackgroundChanged(isInBackground);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Listeners are notified only on a change from true to false, so repeated creations while
        // in the foreground send nothing.
        boolean wasInBackground = this.inBackground.compareAndSet(true, false);
        this.initialCheckDone.set(true);
        if (wasInBackground) {
            this.notifyListeners(false);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Same transition rule as onActivityCreated: a resume only notifies if the state was
        // background.
        boolean wasInBackground = this.inBackground.compareAndSet(true, false);
        this.initialCheckDone.set(true);
        if (wasInBackground) {
            this.notifyListeners(false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int level) {
        // 20 is TRIM_MEMORY_UI_HIDDEN: the app's UI went to the background.
        if (level == 20 && this.inBackground.compareAndSet(false, true)) {
            this.initialCheckDone.set(true);
            this.notifyListeners(true);
        }
    }

    public interface Listener {
        void onBackgroundChanged(boolean isInBackground);
    }
}
