/*
 * Gives one process-wide access point to a remote factory service, fetched through SysCtrlClient
 * and cached. Every public call first runs init(), which returns the cached IFactory or, when none
 * is held, obtains a new one and links this object to the death of its binder. When that binder
 * dies, binderDied() drops the cached service, so the next call reconnects instead of using a dead
 * proxy. Both init() and binderDied() lock on this instance, which keeps the cache and the link
 * flag consistent between callers and the binder thread. Connection and remote failures reach the
 * caller as exceptions.
 */
package com.melmerel.sys.factory;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class FactoryManager implements IBinder.DeathRecipient {

    /**
     * debugging tag for the component
     */
    public static final String TAG = "FactoryManager";

    public static final int HDCP_KEY_TYPE_14 = 14;
    public static final int HDCP_KEY_TYPE_22 = 22;

    public static class BoardSubHwId {
        public static final int UNKNOWN = 0;
    }

    public static class BoardHwId {
        public static final int UNKNOWN = 0;
        public static final int B0 = 1;
    }

    /**
     * Cached remote service; null before the first successful connect and again after
     * binderDied(), which makes init() fetch a new one.
     */
    private IFactory mService = null;
    private Context mContext;
    /**
     * True only while this object is registered as a death recipient on the cached binder, so
     * binderDied() unlinks at most once per link.
     */
    private boolean mLinkToDeath_Done = false;

    private static FactoryManager INSTANCE = null;

    /**
     * The first caller's context builds the single instance and is kept; contexts passed in later
     * calls are ignored. If the constructor throws, INSTANCE stays null and the next call tries
     * again.
     */
    public static FactoryManager getInstance(Context context) throws Exception {
        FactoryManager factory;
        // throws Exception
        synchronized (FactoryManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new FactoryManager(context);    // throws Exception
            }

            factory = INSTANCE;
        }
        return factory;
    }


    /**
     * Connects at once, so a failure to reach the service makes getInstance() throw rather than
     * hand out an unconnected manager.
     */
    private FactoryManager(Context context) throws Exception {
        // throws Exception
        mContext = context;
        init();
    }

    /**
     * Obtains the service through a short-lived SysCtrlClient and registers for the binder's
     * death. A failed linkToDeath is only logged: the service is still returned and used, with
     * mLinkToDeath_Done left false.
     */
    private IFactory getService(Context context) throws Exception {
        IFactory service;

        // throw Exception
        SysCtrlClient client = null;
        try {
            client= new SysCtrlClient(context); // throws Exception
            IFactory binder = client.getFactoryManager(context); // throws Exception
            service = binder;

            // register DeathRecipient
            IBinder serviceBinder = binder.asBinder();

            try {
                serviceBinder.linkToDeath(this, 0);
                mLinkToDeath_Done = true;
            } catch (RemoteException e) {
                Log.e(TAG, "linkToDeath " + e);
            }

        } finally {
             // The client is released whether or not fetching or linking succeeded; the IFactory
             // obtained from it is kept beyond this point.
             if (client != null) {
                client.release();
            }
        }

        return service;
    }

    /**
     * Returns the cached service or connects when none is cached; holding the lock makes
     * concurrent first callers share one connection.
     */
    private IFactory init() throws Exception {
        // throw Exception

        synchronized(this) {
            if (mService == null) {
                // throws Exception
                mService = getService(mContext);
            }

            return mService;
        }
    }


    /**
     * Runs on a binder thread when the remote process dies. Unlinking only when the flag is set
     * avoids unlinking a binder this object was never registered on; clearing mService in every
     * case makes the next init() reconnect.
     */
    @Override
    public void binderDied() {
        synchronized(this) {
            if (true == mLinkToDeath_Done) {
                mLinkToDeath_Done = false;
                IInterface service = mService;
                if (service != null) {
                    if (!service.asBinder().unlinkToDeath(this, 0)) {
                        Log.e(TAG, "ISystem.unlinkToDeath fail");
                    }
                }
            }

            mService = null;
        }
    }


    /**
     * Each wrapper below follows the same pattern: init() yields a live service, reconnecting
     * after a death, then the call is forwarded and any remote failure propagates to the caller as
     * an exception.
     */
    public boolean getAgingMode() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getAgingMode();
    }

    public int getBoardHwId() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getBoardHwId();
    }

    public int getBoardSubHwId() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getBoardSubHwId();
    }

    public boolean getFactoryMode() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getFactoryMode();
    }

    /**
     * The type is passed through unchanged; HDCP_KEY_TYPE_14 and HDCP_KEY_TYPE_22 are the values
     * this class declares for it.
     */
    public boolean getHDCPKey(int type) throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getHDCPKey(type);
    }

    public String getPanelBinVersionInfo() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getPanelBinVersionInfo();
    }

    public String getProperty(String key) throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getProperty(key);
    }

    public boolean getRS232Enable() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getRS232Enable();
    }

    public boolean getSerialEnable() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getSerialEnable();
    }

    public boolean getSplitScreenMode() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getSplitScreenMode();
    }

    public boolean getUSBTether() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getUSBTether();
    }

    public boolean getWatchDog() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.getWatchDog();
    }

    public String readMacAddress() throws Exception {

        // throw Exception
        IFactory service = init();
        return service.readMacAddress();
    }

    public void saveMacAddress(String mac) throws Exception {

        // throw Exception
        IFactory service = init();
        service.saveMacAddress(mac);
    }

    public void setAgingMode(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setAgingMode(enable);
    }

    public boolean setBootVideo(String path) throws Exception {

        // throw Exception
        IFactory service = init();
        return service.setBootVideo(path);
    }

    public void setFactoryMode(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setFactoryMode(enable);
    }

    public boolean setHDCPKey(int type, String keyInfo) throws Exception {

        // throw Exception
        IFactory service = init();
        return service.setHDCPKey(type, keyInfo);
    }

    public boolean setLogo(String path) throws Exception {

        // throw Exception
        IFactory service = init();
        return service.setLogo(path);
    }

    public void setProperty(String key, String value) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setProperty(key, value);
    }

    public void setRS232Enable(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setRS232Enable(enable);
    }

    public void setSerialEnable(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setSerialEnable(enable);
    }

    public void setSplitScreenMode(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setSplitScreenMode(enable);
    }

    public void setUSBTether(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setUSBTether(enable);
    }

    public void setWatchDog(boolean enable) throws Exception {

        // throw Exception
        IFactory service = init();
        service.setWatchDog(enable);
    }

    public void updateBin() throws Exception {

        // throw Exception
        IFactory service = init();
        service.updateBin();
    }

    public void updateConfigFile() throws Exception {

        // throw Exception
        IFactory service = init();
        service.updateConfigFile();
    }


}
