/*
 * Static device helpers: screen metrics and dp conversion, memory and network checks, app launch,
 * locale switching, input-source detection and touch-size calibration. configureTouchHeights
 * writes five height thresholds, and for some devices touchLevel, to PrefsUtils. It first uses the
 * panel type from DeviceSettings, then any attached USB touch device, so values for a matching
 * device overwrite the panel ones. isTouchSourceActive turns getCurrentSourceType's id into a yes
 * or no, with a different expected id for each panel type. The two touch-throttle methods share
 * static timestamps and are synchronized.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.garvolor.secondary.FuChuangInputOutput;
import com.garvolor.secondary.UsbDeviceClient;
import com.garvolor.secondary.CustomerView;
import com.melmerel.sys.SysCtrlClient;
import com.melmerel.sys.system.SystemManager;
import com.cynorel.whiteboardlib.R;

import app.core.PrefsUtils;
import audio.XSManager;
import device.DeviceSettings;
import usb.UsbUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DeviceHelper {

    public static long lastTouchTime = 0;
    public static int lastTouchKey;
    public static long lastSwipeTime = 0;

    public static boolean isLowRamDevice2(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.isLowRamDevice();
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest. 10 dp at density 1.5 gives 15.5, which
        // becomes 15.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns -1 when the panel type is neither kind, or when the main-thread query fails.
     */
    public static int getCurrentSourceType(Context context){
        if (DeviceSettings.isInteractivePanel()){
            return XSManager.getInstance().getSignalStrength();
        }
        // The query is posted to the main thread and this thread blocks on the latch until it
        // finishes. The method must therefore not be called on the main thread itself, because the
        // posted runnable could never run while await blocks.
        if (DeviceSettings.isDroidlogicT982()){
            // 使用 CountDownLatch 进行同步
            CountDownLatch latch = new CountDownLatch(1);
            AtomicInteger result = new AtomicInteger(-1); // 默认值为 -1

            // 创建一个 Handler 来运行在主线程
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SysCtrlClient client = new SysCtrlClient();
                        // 获取当前信号源类型
                        int sourceType = client.getCurSigSrcUiPortId(context);
                        result.set(sourceType); // 将结果存储到 AtomicInteger 中
                    } catch (Exception e) {
                        Log.e("TAGgg", "getCurrentSourceType: "+e );
                    } finally {
                        // countDown runs in finally, so the waiting thread is released even when
                        // the query throws, and it then reads the default -1.
                        latch.countDown(); // 完成任务，计数器减 1
                    }
                }
            });

            try {
                // 等待主线程返回结果
                latch.await(); // 阻塞直到计数器为 0
            } catch (InterruptedException e) {
                // On interrupt the caller returns whatever result holds at that moment, usually
                // -1.
                Thread.currentThread().interrupt(); // 重新设置当前线程的中断状态
            }

            return result.get(); // 返回结果
        }
        return -1;
    }

    /**
     * Expects source id 15 on an interactive panel and 20 on a T982 panel. Every other case and
     * any exception give false.
     */
    public static boolean isTouchSourceActive(Context context) {
        try {
            int sourceType = getCurrentSourceType(context);
            if(DeviceSettings.isInteractivePanel()){
                return sourceType == 15;
            }
            if (DeviceSettings.isDroidlogicT982()){
                return sourceType == 20;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Later writes overwrite earlier ones. A matching USB device overrides the panel values, and
     * if several devices match, the last one in the list wins.
     */
    public static void configureTouchHeights(Context context) {
        if (DeviceSettings.isInteractivePanel()) {
            PrefsUtils.putFloat("fineHeight", 6.3f);
            PrefsUtils.putFloat("crudeHeight", 28.5f);
            PrefsUtils.putFloat("fingerHeight", 70f);
            PrefsUtils.putFloat("opisthenarHeight", 168f);
            PrefsUtils.putFloat("palmHeight", 245f);
        }else if (DeviceSettings.isDroidlogicT982()){
            String screenSize = null;
            try {
                screenSize = SystemManager.getInstance(context).getScreenSize();
            } catch (Exception e) {
                // A failure to read the screen size is rethrown unchecked, which ends this method
                // before any USB device is checked.
                throw new RuntimeException(e);
            }
            if (!screenSize.isEmpty()){
                // Only sizes 55, 65, 98 and 110 set values. Any other size leaves the stored
                // heights as they were.
                switch (screenSize){
                    case "55":
                    case "65":
                    case "98":
                    case "110":
                        Log.e("TAGGGGG", "onCreateView: 走进来");
                        PrefsUtils.putFloat("fineHeight", 2.0f);
                        PrefsUtils.putFloat("crudeHeight", 5.0f);
                        PrefsUtils.putFloat("fingerHeight", 7.5f);
                        PrefsUtils.putFloat("opisthenarHeight", 35f);
                        PrefsUtils.putFloat("palmHeight", 75f);
                        break;
                }
            }
        }

        List<UsbDevice> usbDevices = UsbUtils.listDevices(context);
        for (UsbDevice device : usbDevices) {
            int vendorId = device.getVendorId();
            int productId = device.getProductId();
            if (productId == FuChuangInputOutput.usbVendorId && vendorId == FuChuangInputOutput.usbProductId) {
                // The chained assignment sets UsbDeviceClient.initialFlag and the local to TRUE.
                // cachedFlag is then set to TRUE only for that one product name.
                Boolean initialFlag = UsbDeviceClient.initialFlag = Boolean.TRUE;
                String productName = device.getProductName();
                Log.e("TAGGGGGG", "checkDeviceAttched: "+device.getProductName() );
                if (productName != null){
                    if (productName.equals("Z181ND11+038")){
                        UsbDeviceClient.cachedFlag = initialFlag;
                    }
                }
                PrefsUtils.putFloat("fineHeight", 1.5f);
                PrefsUtils.putFloat("crudeHeight", 10.71f);
                PrefsUtils.putFloat("fingerHeight", 15f);
                PrefsUtils.putFloat("opisthenarHeight", 93f);
                PrefsUtils.putFloat("palmHeight", 171f);
            } else if (productId == 0xB006 && vendorId == FuChuangInputOutput.usbProductId) {
                if (DeviceSettings.isInteractivePanel()){
                    PrefsUtils.putFloat("fineHeight", 2.38f);
                    PrefsUtils.putFloat("crudeHeight", 8.7f);
                    PrefsUtils.putFloat("fingerHeight", 18.22f);
                    PrefsUtils.putFloat("opisthenarHeight", 120.76f);
                    PrefsUtils.putFloat("palmHeight", 227.78f);
                }
            } else if (productId == 0x6740 && vendorId == 0x2575) {
                // These two devices also set lockFlag and reset touchLevel to 0 before writing
                // their heights.
                DeviceSettings.lockFlag = true;
                PrefsUtils.putInt("touchLevel", 0);
                PrefsUtils.putFloat("fineHeight", 6.3f);
                PrefsUtils.putFloat("crudeHeight", 28.5f);
                PrefsUtils.putFloat("fingerHeight", 39.39f);
                PrefsUtils.putFloat("opisthenarHeight", 110f);
                PrefsUtils.putFloat("palmHeight", 250f);
            } else if (productId == 0x6739 && vendorId == 0x2575) {
                DeviceSettings.lockFlag = true;
                PrefsUtils.putInt("touchLevel", 0);
                PrefsUtils.putFloat("fineHeight", 6.3f);
                PrefsUtils.putFloat("crudeHeight", 28.5f);
                PrefsUtils.putFloat("fingerHeight", 62.44f);
                PrefsUtils.putFloat("opisthenarHeight", 93.75f);
                PrefsUtils.putFloat("palmHeight", 340f);
            } else if (vendorId == CustomerView.pidLeft || vendorId == CustomerView.pidRight || vendorId == CustomerView.pidCenter) {
                DeviceSettings.gridFlag = true;
            }
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isProcessRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the exact process name, not a prefix, so a package's ":service" processes do
            // not count.
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMemoryLow(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // 检查可用内存是否低于总内存的 20%
        long availableMemPercentage = (memoryInfo.availMem * 100) / memoryInfo.totalMem;
        return availableMemPercentage < 20;
    }

    public static synchronized boolean isRepeatTouch(int key) {
        long current = System.currentTimeMillis();
        // Like ClickDebounce but with a 1000 ms window. A rejected touch keeps the old timestamp,
        // so the window runs from the last accepted touch.
        if ((Math.abs(current - lastTouchTime) < 1000) && key == lastTouchKey) {
            return true;
        }

        lastTouchTime = current;
        lastTouchKey = key;
        return false;
    }

    /**
     * Ignores key and always moves lastSwipeTime forward. Calls at 0 and 1500 ms make the second
     * one true. The first call ever compares against 0 and returns false.
     */
    public static synchronized boolean isRapidTouch(int key) {
        long current = System.currentTimeMillis();
        boolean result = current - lastSwipeTime <= 2000;
        lastSwipeTime = current;
        return result;
    }

    public static boolean isEmptyOrNull(String str) {
        // Also treats the literal text "null" as empty.
        return (str == null || TextUtils.isEmpty(str) || str.equals("null"));
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Objects.requireNonNull(manager);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isLowResource(Context context) {
        boolean systemLowMem = isSystemLowMemory(context);
        boolean lowRam = isLowRamDevice2(context);
        boolean lowAvailMem = isMemoryLow(context);
        return systemLowMem || lowRam || lowAvailMem;
    }

    public static boolean isSystemLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory; // lowMemory 是系统是否处于低内存状态
    }

    public static void launchApp(Context context, String packageName) {
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != LaunchIntent) {
            // NEW_TASK is required when context is not an Activity. A missing package shows a
            // toast instead.
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(LaunchIntent);
        } else {
            Toast.makeText(context, context.getString(R.string.toast_apk_not), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the JVM default locale and this context's resources, then saves the code under
     * "language" so it can be applied again later.
     */
    public static void setLanguage(Context context, String languageCode) {
// 设置默认语言
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        SharedPrefsUtils.put("language", languageCode);
    }

}
