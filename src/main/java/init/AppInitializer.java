package init;

import android.app.Application;

import app.core.UpdateManager;
import audio.XSManager;

/**
 * One-time start-up work of the application, run from LastApplication.onCreate.
 */
public class AppInitializer {

    public static void init(Application application) {
        UpdateManager.getInstant().init(application);
        // Binds the panel vendor's data service (connect does nothing on other devices).
        XSManager.getInstance().connect(application);
    }
}
