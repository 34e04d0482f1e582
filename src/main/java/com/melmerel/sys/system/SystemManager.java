/*
 * Wraps a remote ISystem binder service in a process-wide singleton that connects lazily,
 * reconnects after the service process dies, and forwards calls for shell commands, system
 * properties, secure settings, boot media, power actions, app-install policy and screen size.
 * getInstance builds the one instance, which connects at once through init, and most forwarding
 * methods call init again to reuse the cached proxy or fetch a new one after binderDied has
 * cleared it. init and binderDied update mService under the instance lock. Boot logo and video
 * results arrive on a binder thread and are reposted to the main looper.
 */
package com.melmerel.sys.system;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class SystemManager implements IBinder.DeathRecipient {

    public static final int BOOT_LOGO = 1;
    public static final int BOOT_VIDEO = 2;

    private static SystemManager INSTANCE;
    private Context mContext;
    public static final String TAG = "SystemManager";
    private ISystem mService = null;
    private BootVideoAndLogoCallbackStub mBootVideoAndLogoCallbackStub;
    /**
     * True only while this object is linked as death recipient of the current proxy, so binderDied
     * unlinks at most once per successful link.
     */
    private boolean mLinkToDeath_Done = false;

    /**
     * Binder-side callback that reposts each result to the main thread, so the wrapped
     * BootVideoAndLogoCallback never runs on a binder thread.
     */
    public static final class BootVideoAndLogoCallbackStub extends IBootVideoAndLogoCallback.Stub {

        private BootVideoAndLogoCallback mListeners;
        private Handler mHandler = null;

        public BootVideoAndLogoCallbackStub(BootVideoAndLogoCallback callback) {
            // Bound to the main looper whatever thread constructs the stub.
            mHandler = new Handler(Looper.getMainLooper());
            this.mListeners = callback;
        }

        @Override
        public void onBootVideoAndLogoResult(final int type, final boolean result) {
            Log.d(TAG, "type = " + type + " , result = " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListeners.onBootVideoAndLogoResult(type, result);
                }
            });
        }
    }

    @Override
    public void binderDied() {
        // Clearing mService makes the next init call fetch and relink a fresh proxy. Callback
        // registrations are not replayed here, so the boot result stub stays registered only with
        // the dead service until registerBootVideoAndLogoResult is called again.
        synchronized (this) {
            if (true == mLinkToDeath_Done) {
                mLinkToDeath_Done = false;
                IInterface service = mService;
                if (service != null && service.asBinder().unlinkToDeath(this, 0) == false) {
                    android.util.Log.e(TAG, "ISystem.unlinkToDeath fail");
                }
            }
            mService = null;
        }
    }

    private SystemManager(Context context) throws Exception {
        this.mContext = context;
        init();
    }

    /**
     * The first caller's Context is kept for every later reconnect, and later context arguments
     * are ignored. If the first connection throws, INSTANCE stays null and the next call retries.
     */
    public static SystemManager getInstance(Context context) throws Exception {
        synchronized (SystemManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new SystemManager(context);
            }
            return INSTANCE;
        }
    }

    /**
     * A fetch failure propagates to the caller and leaves mService null, so the following call
     * tries again.
     */
    private ISystem init() throws Exception {
        synchronized (this) {
            if (mService == null) {
                mService = getService(mContext);
            }
            return mService;
        }
    }

    /**
     * SysCtrlClient is used only to obtain the proxy and is released in the finally block whether
     * or not the fetch succeeds.
     */
    private ISystem getService(Context context) throws Exception {
        SysCtrlClient ctrlClient = null;
        try {
            ctrlClient = new SysCtrlClient(context);
            ISystem service = ctrlClient.getSystemManager(context);

            // Link its death with DeathRecipient
            IBinder binder = service.asBinder();
            try {
                binder.linkToDeath(this, 0);
                mLinkToDeath_Done = true;
            } catch (RemoteException e) {
                android.util.Log.e(TAG, "linkToDeath " + e);
            }
            return service;
        } finally {
            if (ctrlClient != null) {
                ctrlClient.release();
            }
        }
    }

    /**
     * Connection and remote errors are only printed, so the caller cannot tell whether the command
     * was sent.
     */
    public void writeShellCmd(String cmd){
        try {
            ISystem service = init();
            service.writeShellCmd(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True means the call reached the service without throwing, not that the property was
     * confirmed changed.
     */
    public boolean setSystemPropValue(String key, String value) {
        try {
            ISystem service = init();
            service.setSystemPropValue(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * defval is returned both when the service returns it and when connecting or calling fails.
     */
    public String getSystemPropValue(String key, String defval) {
        try {
            ISystem service = init();
            return service.getSystemPropValue(key, defval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defval;
    }

    /**
     * The new stub is registered before the old one is removed, so results are not lost in
     * between. This uses mService directly rather than init, so while disconnected the stub is
     * only stored and the old one stays registered remotely.
     */
    public void registerBootVideoAndLogoResult(BootVideoAndLogoCallback callback) {
        Log.v(TAG, "registerBootVideoAndLogoResult..." + callback);
        BootVideoAndLogoCallbackStub old = mBootVideoAndLogoCallbackStub;
        mBootVideoAndLogoCallbackStub = new BootVideoAndLogoCallbackStub(callback);
        try {
            if(mService == null){
                return;
            }
            mService.registerBootVideoAndLogoResult(mBootVideoAndLogoCallbackStub);
            if (old != null) {
                mService.unRegisterBootVideoAndLogoResult(old);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is only logged; whichever stub is current is removed. If the remote call
     * throws, the stub is kept so a later call can retry.
     */
    public void unRegisterBootVideoAndLogoResult(BootVideoAndLogoCallback callback) {
        Log.v(TAG, "unRegisterBootVideoAndLogoResult..." + callback);
        if (mBootVideoAndLogoCallbackStub != null) {
            try {
                if (mService != null) {
                    mService.unRegisterBootVideoAndLogoResult(mBootVideoAndLogoCallbackStub);
                }
                mBootVideoAndLogoCallbackStub = null;
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Unlike the getters, the boot media and power methods pass connection and remote exceptions
     * to the caller.
     */
    public void setBootLogo(String path) throws Exception {
        ISystem service = init();
        service.setBootLogo(path);
    }

    public void setBootVideo(String path) throws Exception {
        ISystem service = init();
        service.setBootVideo(path);
    }

    public void factoryReset() throws Exception {
        ISystem service = init();
        service.factoryReset();
    }

    public void updateSystem(String path) throws Exception {
        ISystem service = init();
        service.updateSystem(path);
    }

    public void reboot() throws Exception {
        ISystem service = init();
        service.reboot();
    }

    public void shutdown() throws Exception {
        ISystem service = init();
        service.shutdown();
    }

    public void startPowerActionPage() throws Exception {
        ISystem service = init();
        service.startPowerActionPage();
    }

    public void setInstallAppEnable(boolean condition) {
        try {
            ISystem service = init();
            service.setInstallAppEnable(condition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * false is returned on any failure, indistinguishable from a disabled setting.
     */
    public boolean getInstallAppEnable() {
        try {
            ISystem service = init();
            return service.getInstallAppEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getSettingsSecureValueString(String key){
        try {
            ISystem service = init();
            return service.getSettingsSecureValueString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure yields an empty string rather than null.
        return "";
    }

    public boolean setSettingsSecureValueString(String key, String value){
        try {
            ISystem service = init();
            service.setSettingsSecureValueString(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public String getScreenSize(){
        try {
            ISystem service = init();
            return service.getScreenSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the service's own result, or false if connecting or the call fails.
     */
    public boolean setScreenSize(String size){
        try {
            ISystem service = init();
            return service.setScreenSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
