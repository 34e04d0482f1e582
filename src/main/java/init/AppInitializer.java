package init;

import android.app.Application;

import app.core.UpdateManager;

/**
 * One-time start-up work of the application, run from LastApplication.onCreate.
 */
public class AppInitializer {

    public static void init(Application application) {
        UpdateManager.getInstant().init(application);
    }
}
