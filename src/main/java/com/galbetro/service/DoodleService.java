/*
 * Shows a full-screen DoodleFloatingView above other apps when started with an intent and removes
 * it when destroyed. onCreate obtains the WindowManager and posts the notification, and
 * onStartCommand calls addFloatingView. floatingView also serves as the flag for an attached view,
 * so repeated starts add at most one view.
 */
package com.galbetro.service;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.DoodleFloatingView;

public class DoodleService extends Service {
    public WindowManager windowManager;
    public DoodleFloatingView floatingView;

    /**
     * Re-creating a channel with an existing id keeps the single doodle_channel, so building this
     * on every onCreate does not add channels.
     */
    public final Notification createNotification() {
        // 创建通知渠道（仅Android 8.0+需要）
        NotificationChannel channel = new NotificationChannel(
                "doodle_channel",
                "涂鸦服务",
                NotificationManager.IMPORTANCE_LOW
        );
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        // 创建通知
        return new NotificationCompat.Builder(this, "doodle_channel")
                .setContentText("涂鸦服务运行中")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_LOW)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Promotion happens here because BootReceiver starts this service with
        // startForegroundService; id 1001 differs from the id 1 used by ConnectFubanService.
        startForeground(1001, createNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动浮窗逻辑
        if (intent != null) {
            addFloatingView();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除悬浮窗，释放资源
        removeFloatingView();
    }

    // 添加悬浮窗
    public final void addFloatingView() {
        if (floatingView != null) {
            // 浮窗已存在，不需要重复创建
            return;
        }
        // 检查是否有悬浮窗权限
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            stopSelf(); // 无权限则停止服务
            return;
        }

        // 设置 LayoutParams
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        // Not focusable keeps key input with the app underneath, and not touch modal lets touches
        // outside this window pass through.
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        try {
            floatingView = new DoodleFloatingView(this, windowManager, layoutParams);
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset after a failed add so the next start tries again instead of treating a
            // half-built view as attached.
            floatingView = null;
        }
    }

    // 移除悬浮窗
    public void removeFloatingView() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            // Clearing the field lets a later addFloatingView build a new view.
            floatingView = null;
        }
    }
}
