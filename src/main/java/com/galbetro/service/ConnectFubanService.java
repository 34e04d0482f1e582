/*
 * Keeps a foreground service running that listens to the UsbDeviceClient singleton and turns two
 * of its events into window actions. onCreate posts the ongoing notification and promotes the
 * service. onStartCommand registers one listener per service instance and, while the client is
 * disconnected, schedules a client start five seconds later. The onStart and onStop callbacks
 * first require an active touch source, then act on the shared static windowState to open the main
 * screen, relaunch the app process or show the home screen; the other callbacks are empty.
 */
package com.galbetro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garvolor.secondary.SecondaryInterface;
import com.garvolor.secondary.UsbDeviceClient;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.ClickDebounce;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;

import anchorView.Router;
import device.DeviceSettings;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ConnectFubanService extends Service {
    public String channelId = getClass().getName();
    /**
     * Process-wide and volatile so a value written on one thread is seen by the listener
     * callbacks; -1, 0 and 1 pick branches in onStart and onStop, and other values do nothing.
     */
    public static volatile int windowState=-1;
    private SecondaryInterface.SecondaryListener secondaryListener;
    @Override
    public IBinder onBind(Intent intent) {
        // 不提供绑定
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // 创建通道
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId,getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Connected device service for whiteboard");
        notificationManager.createNotificationChannel(channel);

        // 构建前台服务通知
        Notification notification = new Notification.Builder(getApplicationContext(),channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Connected device service running")
                .setSmallIcon(android.R.drawable.ic_menu_info_details)
                .setOngoing(true)
                .build();

        // Must run soon after startForegroundService, which BootReceiver uses; the id is nonzero
        // as startForeground requires.
        startForeground(1, notification);

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every start, so this check keeps the singleton client from
        // collecting a duplicate listener each time the service is started again.
        if (secondaryListener == null) {
        secondaryListener = new SecondaryInterface.SecondaryListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onStateChanged(UsbDeviceClient.DeviceData deviceData) {
            }

            @Override
            public void onDataReceived() {
            }

            @Override
            public void onStart() {
                // Cleared before the early returns, so toolFlag ends false whether or not anything
                // else happens.
                DeviceSettings.toolFlag=false;
                if(!DeviceHelper.isTouchSourceActive(TheApplication.getTheApplication())){
                    Log.e("TAGGGGG", "click1key: 不在安卓");
                    return;
                }
                if(DeviceSettings.eraserFlag) {
                    return;
                }
                if(!ClickDebounce.isRepeatClick(-999)) {
                    // With windowState -1 the launch activity starts as a new task, clearing
                    // activities above it, and System.exit then ends the current process; with 0
                    // the router opens /app/MainActivity.
                    if(windowState==-1) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launchIntent);
                        System.exit(0);
                    }else if(windowState==0) {
                        Router.getInstance().build("/app/MainActivity").navigation();
                    }
                }
            }

            @Override
            public void onStop() {
                Log.e("TAGGGG", "click1key窗口切换: "+windowState);
                if(!DeviceHelper.isTouchSourceActive(TheApplication.getTheApplication())){
                    Log.e("TAGGGGG", "click1key: 不在安卓");
                    return;
                }
                if(!ClickDebounce.isRepeatClick(-99)) {
                    if(windowState==0) {
                        // Unlike onStart, the eraser check guards only the main-screen branch; the
                        // home-screen branch for windowState 1 runs regardless.
                        if(DeviceSettings.eraserFlag) {
                            return;
                        }
                        EventLogUtils.recordEvent("usbservice.Usb","打开白板");
                        Router.getInstance().build("/app/MainActivity").navigation();
                    }else if(windowState==1) {
                        EventLogUtils.recordEvent("usbservice.Usb","窗口切换");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // The application context is not an activity, so NEW_TASK is required to
                        // start the home screen from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        TheApplication.getTheApplication().startActivity(intent);
                    }
                }
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onAttached() {

            }

            @Override
            public void onDetached() {
            }


            @Override
            public void onPacket(UsbDeviceClient.DeviceData deviceData) {

            }

            @Override
            public void onFlush() {
            }

            @Override
            public void onReset() {
            }
        };
        UsbDeviceClient.getInstance().addListener(secondaryListener);
        }
        EventLogUtils.recordEvent("com.garvolor.usbservice.Usb","service_start");
        // The timer waits 5000 ms off the main thread, then calls start() on the main thread; each
        // start while disconnected schedules its own call, so quick repeated starts give repeated
        // start() calls.
        if(!UsbDeviceClient.getInstance().isConnected()){
            Single.timer(5000,TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            UsbDeviceClient.getInstance().start();
                        }
                    });
        }
        // Returns the default Service result, START_STICKY for current target levels, so the
        // system recreates the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

}
