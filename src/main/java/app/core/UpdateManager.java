/*
 * Process-wide single instance that keeps the Application in a static field, starts the Aria
 * library with it, and runs version checks through a ComponentPresenter. getInstant creates the
 * instance lazily with double-checked locking on the class, which depends on the instance field
 * being volatile.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.galbetro.upgrade.ComponentPresenter;
import com.arialyy.aria.core.Aria;

public class UpdateManager {

    public static UpdateManager getInstant() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            //避免多例
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public ComponentPresenter presenter;
    public static volatile UpdateManager instance;


    public static Application application;


    public void init(Application application) {
        UpdateManager.application = application;
        Aria.init(application);
    }


    /**
     * 检测更新
     */
    public void checkUpdate(Context context, UpgradeCallback upgradeCallback) {
        // Each call builds a new presenter and replaces the previous one, so only the latest
        // check's callback is kept in this field.
        presenter = new ComponentPresenter(context);
        presenter.setCallback(upgradeCallback);
        presenter.onInit();
        // Automatic update is switched off before the version check starts, so checkVersion runs
        // with it already off.
        presenter.setAutoUpdate(false);
        presenter.checkVersion(context);
    }
}
