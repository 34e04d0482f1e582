/*
 * Sets up the app when its process starts: it keeps a static instance, runs shared initialization,
 * then registers activity foreground tracking.
 */
package com.ralrolor.last.core;

import android.app.Application;

import init.AppInitializer;
import api.connection.ForegroundTracker;

public class LastApplication extends Application {
    public static LastApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.init(this);
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
    }
}
