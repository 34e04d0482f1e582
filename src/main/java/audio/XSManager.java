/*
 * Singleton bridge to a `DataManagerService` bound by explicit component in another package, used
 * only on interactive panels. `connect` stores the context, then creates the main-thread handler,
 * the connection and the callback, and binds. When the service connects, the callback is
 * registered, and on disconnect it is unregistered and `service` is cleared. Incoming `DataInfo`
 * is posted to the main thread and normalized. The query methods call `requestData` synchronously
 * and return "" or -1 on any exception, including a null `service` before binding completes.
 * `installApp` sends its command from a new thread, and `lockScreen` sends from the caller's
 * thread.
 */
package audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.obnetec.system.service.aidl.DataInfo;
import com.obnetec.system.service.aidl.ResultItem;

import device.DeviceSettings;
import ipc.aidl.DataCallback;
import ipc.aidl.DataManagerService;

/**
 * 连接
 */
public class XSManager {
    /**
     * Null until `onServiceConnected` and again after `onServiceDisconnected`; callers that skip a
     * null check rely on catching the resulting exception.
     */
    public DataManagerService service = null;
    public Context context;
    public ServiceConnection serviceConnection;
    public DataCallback.Stub callback;
    /**
     * Besides posting callbacks, its being non-null marks that `connect` already ran past the
     * panel check, so later calls stop early.
     */
    public Handler handler;
    public static XSManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static final synchronized XSManager getInstance() {
        if (instance == null) {
            instance = new XSManager();
        }
        return instance;
    }

    /**
     * Does nothing while `service` is null; a remote failure is only logged.
     */
    public void registerCallback() {
        if (service != null) {
            try {
                service.registerCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only asks the runtime for a garbage collection, which it may ignore; this class keeps no
     * bitmap cache field.
     */
    public void clearBitmapCache() {
        try {
            // 执行垃圾回收
            System.gc();
            Log.d("XSManager", "清理XSManager bitmap缓存完成");
        } catch (Exception e) {
            Log.e("XSManager", "清理XSManager bitmap缓存异常", e);
        }
    }

    public void connect(final Context context) {
        // Stored before the checks, so even a skipped or repeated call replaces the context.
        this.context = context;
//        判断是否是交互式平板，不是则不连接
        if(!DeviceSettings.isInteractivePanel()){
            return;
        }
        if(handler != null){
            return;
        }
        handler = new Handler(Looper.getMainLooper());
//        通讯连接
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Wraps the binder in the AIDL proxy that the query and submit methods call.
                service = DataManagerService.Stub.asInterface(iBinder);
                registerCallback();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Runs while `service` is still set, because `unregisterCallback` needs it.
                unregisterCallback();
                service = null;
            }
        };
//        通讯监听
        callback = new DataCallback.Stub() {
            @Override
            public void onDataReceived(final DataInfo data) {
                // Moves handling from the binder thread to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            return;
                        }
//                        字符串参数处理
                        if (data.name == null) {
                            // Null strings become "" so the `equals` checks and the log line below
                            // can use them.
                            data.name = "";
                        }
                        if (data.code == null) {
                            data.code = "";
                        }
                        if (data.label == null) {
                            data.label = "";
                        }
                        if (data.extra == null) {
                            data.extra = "";
                        }
                        Log.e("-------------------", data.name + data.code + data.label + data.extra);
                        if ("screen".equals(data.name) && "screenshots".equals(data.code)) {
//                                截屏
                            if (data.items.length > 0) {
                                ResultItem item = data.items[0];
                                if (item != null && item.thumbnail != null) {
                                    int width = -1;
                                    int heigh = -1;
                                    // Only with exactly two tags are they parsed, the first as
                                    // width and the second as height; otherwise both stay -1.
                                    if (data.tags != null && data.tags.length == 2) {
                                        width = Integer.parseInt(data.tags[0]);
                                    }
                                    if (data.tags != null && data.tags.length == 2) {
                                        heigh = Integer.parseInt(data.tags[1]);
                                    }
                                    Bitmap bitmap = data.items[0].thumbnail;
                                }
                            }
                        } else if (data.name.equals("callback")) {
                            if (data.code.equals("callback")) {
                            }
                        }
                    }
                });
            }
        };
        Intent intent = new Intent();
        // Names the target service explicitly; `BIND_AUTO_CREATE` starts it if it is not running.
        intent.setClassName("com.obnetec.system.service", "com.obnetec.system.service.DataManagerService");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }



    /**
     * 系统版本
     * @return
     */
    public String getSystemVersion() {
        // The request kind "device" plus the code "getSoftWareVersion" selects the query; the
        // answer arrives in `desc`.
        DataInfo dataInfo = new DataInfo("device");
        dataInfo.code = "getSoftWareVersion";
        try {
            DataInfo dataInfo2 = service.requestData(dataInfo);
            return dataInfo2.desc;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设备序列号
     * @return
     */
    public String getSerialNumber() {
        DataInfo dataInfo = new DataInfo("device");
        dataInfo.code = "getSerialNumber";
        try {
            DataInfo dataInfo2 = service.requestData(dataInfo);
            return dataInfo2.desc;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 信号强度
     * @return  -1为异常
     */
    public int getSignalStrength() {
        DataInfo dataInfo = new DataInfo("signal");
        dataInfo.code = "get";
        try {
            DataInfo dataInfo2 = service.requestData(dataInfo);
            // `desc` must be a decimal integer; a parse failure or a missing service both give -1.
            int signalValue = Integer.parseInt(dataInfo2.desc);
            return signalValue;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 安装应用
     */
    public void installApp(String packageName, boolean adopen, boolean replace){
        // Sent from a new thread so the caller is not blocked. The names array holds the open
        // flag, the package name, and the replace flag, with the booleans as "true" or "false".
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataInfo dataInfo = new DataInfo("app");
                dataInfo.code = "install2";
                dataInfo.names = new String[3];
                try {
                    dataInfo.names[0] = adopen + "";
                    dataInfo.names[1] = packageName;
                    dataInfo.names[2] = replace  + "";
                    // `getService()` is read when the thread runs, not when `installApp` was
                    // called.
                    getService().submitData(dataInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("installApp", ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * 锁屏
     */
    public void lockScreen() {
        DataInfo dataInfo = new DataInfo("screen");
        dataInfo.code = "screenLock";
        try {
            // Fire-and-forget command on the caller's thread; a failure is only logged.
            service.submitData(dataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 注销回调
    public void unregisterCallback(){
        // Skipped when not bound, since there is nothing to unregister from.
        if (service != null) {
            try {
                service.unregisterCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DataManagerService getService() {
        return service;
    }

}
