/*
 * Hosts the floating windows: onCreate obtains the FloatingWindowManager, onStartCommand opens the
 * window named by the intent's tag extra when a nonzero layoutId is also present, and onDestroy
 * removes every window through the manager before dropping the reference.
 */
package com.cynorel.whiteboardlib.windows.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import window.FloatingWindowManager;

public class FloatingWindowService extends Service {

    public FloatingWindowManager floatingWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null; // 不支持绑定
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatingWindowManager = FloatingWindowManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingWindowManager != null) {
            floatingWindowManager.removeAllWindows(); // 销毁所有窗口
        }
        floatingWindowManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // 根据 Intent 参数打开指定窗口
            if (intent.hasExtra("tag")) {
                String tag = intent.getStringExtra("tag");
                // The layout id only gates whether a window is opened; its value is not passed on.
                int layoutId = intent.getIntExtra("layoutId", 0);
                if (layoutId != 0) {
                    floatingWindowManager.showWindowWithoutText(tag,false);
                }
            }
        }
        // After a restart the system may deliver a null intent, which the null check above skips.
        return START_STICKY; // 服务被杀死后系统会自动重启
    }
}
