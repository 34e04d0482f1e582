/*
 * Wraps a system-control service behind a process-wide singleton, and most public methods forward
 * one call to that service. The service is fetched once through SysCtrlClient and held in a static
 * field. Most methods catch RemoteException, print it and fall back to a fixed value such as
 * false, 0, -1, null or the standby power mode. Listener registration wraps caller callbacks in
 * binder stubs that repost each event to the main looper. Install-session events, arriving as
 * broadcasts or Handler messages, are routed by session id through a shared static map whose entry
 * is removed after the finished event. Process and recent-task lists are built on a worker thread
 * while the caller sleeps in 100 ms steps until a volatile flag says the list is complete.
 */
package com.melmerel.sys.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide some common interfaces for external application invocation
 * eg:
 * AdbStatus
 * PowerMode
 * ScreenLock(LockStatus)
 * DeviceName
 * Stream Volume
 * Stream Volume Range
 * Turn on/off Sidebar
 * ScreenDown Callback
 * Screen Brightness (Int,Float)
 * Sn,FirmwareVersion
 */
public class CommonManager {
    public static final String TAG = CommonManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; volatile so that the unlocked first check there sees a fully
     * built object published by another thread.
     */
    private static volatile CommonManager INSTANCE = null;
    /**
     * Static binder proxy used by almost every method; it stays null when SysCtrlClient could not
     * supply it, and getInstance retries the lookup while it is null. The register and unregister
     * methods check it before use.
     */
    private static volatile ICommon mService = null;
    /**
     * Context from the first getInstance call, kept for the life of the process.
     * isScreenRecording, getAppIcon, both worker threads and the session receiver read it, and
     * removeAppProcess and appProcessTaskThread cast it to Activity.
     */
    private static Context mContext = null;
    /**
     * The three strings match the modes listed in setPowerMode's documentation.
     */
    public static String POWER_MODE_KEY_ON = "on";
    public static String POWER_MODE_KEY_LAST = "last";
    public static String POWER_MODE_KEY_STANDBY = "standby";

    public static final int WIDGET_CODE_COMPASS = 1;
    public static final int WIDGET_CODE_SIDEBAR = 2;
    public static final int WIDGET_CODE_SIDEBAR_MODE = 3;
    public static final int WIDGET_CODE_DESK_TIME = 4;

    /**
     * Down and up are the two values for a key action.
     */
    public static final int KEY_TO_PC_DOWN = 0;
    public static final int KEY_TO_PC_UP = 1;
    /**
     * The modifier values are separate bits, so they combine with bitwise OR: CTRL | ALT gives 1 |
     * 4 = 5, and all four together give 15.
     */
    public static final int KEY_TO_PC_CTRL = 1;
    public static final int KEY_TO_PC_SHIFT = 2;
    public static final int KEY_TO_PC_ALT = 4;
    public static final int KEY_TO_PC_WIN = 8;

    /**
     * Holds the wrapper from the most recent registerScreenDownChanged call, and unregister sends
     * this object to the service. A second register replaces the reference to the first wrapper.
     */
    private CallBack mCallBack;
    /**
     * Holds the wrapper from the most recent registerWidgetStateChanged call, handled the same way
     * as mCallBack.
     */
    WidgetStatCallBack  mWidgetStateCallBack;

    /**
     * Maps a session id to its callback data and is shared by both delivery paths, each of which
     * locks on the map itself. Values are typed Object. The broadcast receiver reads them as a
     * PackageInstaller.SessionCallback, and the Handler reads them as a CallbackMessengerPair.
     */
    private static final Map<Integer, Object> mSessionCallbacks = new HashMap<>();

    // install(create session) callback
    public static final String ACTION_INSTALL_STATUS =
            "com.melmerel.sys.common.action.INSTALL_STATUS";
    public static final String ACTION_UNINSTALL_STATUS =
            "com.melmerel.sys.common.action.UNINSTALL_STATUS";

    /**
     * The receiver dispatches on these five action strings, and registerInstallerSessionReceiver
     * puts the same five into its filter.
     */
    static final String ACTION_SESSION_ONBADGINGCHANGED
            = "com.melmerel.sys.common.action.SESSION_ONBADGINGCHANGED";
    static final String ACTION_SESSION_ONACTIVECHANGED
            = "com.melmerel.sys.common.action.SESSION_ONACTIVECHANGED";
    static final String ACTION_SESSION_ONPROGRESSCHANGED
            = "com.melmerel.sys.common.action.SESSION_ONPROGRESSCHANGED";
    static final String ACTION_SESSION_ONFINISHED
            = "com.melmerel.sys.common.action.SESSION_ONFINISHED";
    static final String ACTION_SESSION_ONCREATED
            = "com.melmerel.sys.common.action.SESSION_ONCREATED";

    /**
     * Extra keys read from broadcast intents. The Handler path uses the last three as bundle keys
     * but carries the session id in arg1 instead.
     */
    static final String EXTRA_SESSION_ID = "sessionId";
    static final String EXTRA_SUCCESS = "success";
    static final String EXTRA_ACTIVE = "active";
    static final String EXTRA_PROGRESS = "progress";

    /**
     * Message.what codes for the Handler path, one per session event, mirroring the five broadcast
     * actions: created is 100 and the rest run from 101 to 104.
     */
    static final int SESSION_ONBADGINGCHANGED = 101;
    static final int SESSION_ONACTIVECHANGED = 102;
    static final int SESSION_ONPROGRESSCHANGED = 103;
    static final int SESSION_ONFINISHED = 104;
    static final int SESSION_ONCREATED = 100;

    /**
     * Pairs a session callback with a Messenger for one session, and handleMessage reads only the
     * callback from it. Because the class is not static, each pair keeps a reference to its
     * CommonManager.
     */
    public class CallbackMessengerPair {
        PackageInstaller.SessionCallback mSessionCallback;
        Messenger mMessenger;

        public CallbackMessengerPair(PackageInstaller.SessionCallback sessionCallback,
                                     Messenger messenger) {
            mSessionCallback = sessionCallback;
            mMessenger = messenger;
        }
    }

    /**
     * Routes install-session broadcasts to the callback stored for the intent's session id. It
     * receives nothing until registerInstallerSessionReceiver has registered it on mContext.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A missing extra yields 0, so a broadcast without a session id is looked up as
            // session 0.
            final int sessionId = intent.getIntExtra(EXTRA_SESSION_ID, 0);
            // Each call makes a new Integer object, but HashMap compares keys with equals, so it
            // still finds an entry stored under the same id.
            final Integer iSessionId = new Integer(sessionId);
            PackageInstaller.SessionCallback callback = null;
            // Only the lookup holds the map's lock; the callback runs after the lock is released,
            // so other threads are not held up while it runs.
            synchronized (mSessionCallbacks) {
                callback = (PackageInstaller.SessionCallback)mSessionCallbacks.get(iSessionId);
            }
            // This also drops any broadcast that arrives after the finished event has removed the
            // session's entry.
            if (callback == null) {
                // received status for an unknown session
                return;
            }
            // A switch on a String compares with equals, so a null action would throw
            // NullPointerException before any case is tried.
            switch (action) {
                case ACTION_SESSION_ONCREATED:
                    callback.onCreated(sessionId);
                    break;
                case ACTION_SESSION_ONBADGINGCHANGED:
                    callback.onBadgingChanged(sessionId);
                    break;
                case ACTION_SESSION_ONACTIVECHANGED:
                    // A missing extra reads as inactive.
                    final boolean active = intent.getBooleanExtra(EXTRA_ACTIVE, false);
                    callback.onActiveChanged(sessionId, active);
                    break;
                case ACTION_SESSION_ONPROGRESSCHANGED:
                    // A missing progress extra reads as 0.
                    final float progress = intent.getFloatExtra(EXTRA_PROGRESS, 0);
                    callback.onProgressChanged(sessionId, progress);
                    break;
                case ACTION_SESSION_ONFINISHED:
                    // The extra is boxed into a Boolean and unboxed again for onFinished; a
                    // missing extra reads as failure.
                    Boolean success = intent.getBooleanExtra(EXTRA_SUCCESS, false);
                    callback.onFinished(sessionId, success);
                    // Finished is the last event for a session, so the entry is removed after the
                    // callback runs, and any later broadcast with this id takes the
                    // unknown-session return above.
                    synchronized (mSessionCallbacks) {
                        mSessionCallbacks.remove(iSessionId);
                    }
                    break;
                default:
                    // The filter registers only the five session actions, so this branch logs any
                    // other action that reaches the receiver.
                    Log.e(TAG, "received invalid message: " + action);
            }
        }
    };

    /**
     * The Handler binds to the looper of the thread that constructs this manager, or to the main
     * looper if that thread has none, so callbacks from this path run on that looper's thread. The
     * session id travels in arg1, and the other values travel in the message's data bundle.
     */
    private Handler mInstallSessionCallbackHandler = new Handler(
            Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final int sessionId = msg.arg1;
            final Integer iSessionId = new Integer(sessionId);
            // The value stored for this id is read as a CallbackMessengerPair, and only its
            // mSessionCallback is used below.
            CallbackMessengerPair pair = null;
            synchronized (mSessionCallbacks) {
                pair = (CallbackMessengerPair) mSessionCallbacks.get(iSessionId);
            }
            if (pair == null) {
                // received status for an unknown session
                return;
            }
            PackageInstaller.SessionCallback callback = pair.mSessionCallback;
            // Dispatch uses the SESSION_ what codes instead of action strings. Event values come
            // from msg.getData() with the same defaults as the broadcast path: inactive, progress
            // 0 and failure.
            switch(msg.what) {
                case SESSION_ONCREATED:
                    callback.onCreated(sessionId);
                    break;
                case SESSION_ONBADGINGCHANGED:
                    callback.onBadgingChanged(sessionId);
                    break;
                case SESSION_ONACTIVECHANGED:
                    final boolean active = msg.getData().getBoolean(EXTRA_ACTIVE, false);
                    callback.onActiveChanged(sessionId, active);
                    break;
                case SESSION_ONPROGRESSCHANGED:
                    final float progress = msg.getData().getFloat(EXTRA_PROGRESS, 0);
                    callback.onProgressChanged(sessionId, progress);
                    break;
                case SESSION_ONFINISHED:
                    final Boolean success = msg.getData().getBoolean(EXTRA_SUCCESS, false);
                    callback.onFinished(sessionId, success);
                    // As in the broadcast path, the finished event removes the entry, so later
                    // messages for this id return early as unknown.
                    synchronized (mSessionCallbacks) {
                        mSessionCallbacks.remove(iSessionId);
                    }
                    break;
                default:
                    // Logs any what code other than the five session codes.
                    Log.e(TAG, "received invalid message: " + msg.what);
            }
        }
    };

    /**
     * Binder stub handed to the service by registerScreenDownChanged. onScreenDownChanged is
     * entered on a binder thread and reposts the value through a main-looper Handler, so the
     * caller's ScreenDownCallback runs on the main thread.
     */
    public final static class CallBack extends IScreenDownCallback.Stub {
        private ScreenDownCallback mListeners;
        private Handler mHandler = null;

        public CallBack(ScreenDownCallback cb) {
            // Bound to the main looper whichever thread builds the wrapper.
            mHandler = new Handler(Looper.getMainLooper());
            mListeners = cb;
        }

        @Override
        public void onScreenDownChanged(final boolean change) {
            Log.d(TAG, "change = " + change);
            // change is final so the anonymous Runnable can capture it after this binder call
            // returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListeners.onScreenDownChanged(change);
                }
            });
        }
    }

    /**
     * Follows the CallBack pattern for widget state: the service calls onStateChanged on a binder
     * thread, and the widget code and flag are reposted to the main looper before the caller's
     * WidgetStateCallback receives them.
     */
    public final static class WidgetStatCallBack extends IWidgetStateCallback.Stub {
        private WidgetStateCallback mListeners;
        private Handler mHandler = null;

        public WidgetStatCallBack(WidgetStateCallback cb) {
            mHandler = new Handler(Looper.getMainLooper());
            mListeners = cb;
        }

        @Override
        public void onStateChanged(final int widget, final boolean change) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListeners.onStateChanged(widget, change);
                }
            });
        }

    }

    /**
     * Runs once, from getInstance under the class lock, when no service has been fetched yet. The
     * context is therefore recorded together with the first lookup even if that lookup returns
     * null.
     */
    private CommonManager(Context context) {
        if (mService == null) {
            mService = getService(context);
            mContext = context;
        }
    }

    /**
     * The context from the first call is kept for the life of the process. Later calls return the
     * same instance and use their argument only to fetch the service again while it is missing.
     */
    public static CommonManager getInstance(Context context) {
        // Unlocked fast path: when both the instance and the service exist, no lock is taken.
        // Otherwise the class lock serializes creation and service retries, and the inner checks
        // repeat the tests because another thread may have finished the work while this one
        // waited.
        if (INSTANCE == null || mService == null) {
            synchronized (CommonManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonManager(context);
                } else if (mService == null) {
                    mService = INSTANCE.getService(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds a new SysCtrlClient for each lookup and asks it for the common-manager interface. Any
     * exception is printed and turned into null, which leaves mService null so the next
     * getInstance call tries again.
     */
    private ICommon getService(Context context) {
        try {
            SysCtrlClient client = new SysCtrlClient(context);
            return client.getCommonManager(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers mBroadcastReceiver on the stored context for all five session actions;
     * unregisterInstallerSessionReceiver must later remove it from the same context.
     */
    private void registerInstallerSessionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SESSION_ONCREATED);
        filter.addAction(ACTION_SESSION_ONBADGINGCHANGED);
        filter.addAction(ACTION_SESSION_ONACTIVECHANGED);
        filter.addAction(ACTION_SESSION_ONPROGRESSCHANGED);
        filter.addAction(ACTION_SESSION_ONFINISHED);
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so call this only after registerInstallerSessionReceiver.
     */
    private void unregisterInstallerSessionReceiver() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Clearing the static map drops every session, so later events for any of them return early as
     * unknown. The Handler reference is also dropped.
     */
    private void releaseInstallSessionCallbackResource() {
        mSessionCallbacks.clear();
        mInstallSessionCallbackHandler = null;
    }

    /**
     * Adb is allowed to work or be quit
     *
     * @param isAllowed True: allow adb
     *                  False: quit adb
     */
    public void setAdbStatus(boolean isAllowed) {
        // Like the other setters below, this forwards to the service and only prints a
        // RemoteException, so the caller gets no sign that the call failed.
        try {
            mService.setAdbStatus(isAllowed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get whether adb is allowed to work
     *
     * @return True: adb is allowed to work
     * False: adb is prohibited
     */
    public boolean getAdbStatus() {
        try {
            return mService.getAdbStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reports adb as prohibited, which the caller cannot tell apart from a real
        // prohibited answer.
        return false;
    }

    /**
     * Set power mode
     *
     * @param mode  "on" ,"last" ,"standby"
     */
    public void setPowerMode(String mode) {
        try {
            mService.setPowerMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the current power mode
     *
     * @return String
     * "on", "standby" or "last"; "standby" if the service call fails
     */
    public String getPowerMode() {
        try {
            return mService.getPowerMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return POWER_MODE_KEY_STANDBY;
    }

    /**
     * Set screen short password
     *
     * @param sPwd Short password
     */
    public void setScreenLockPassword(int sPwd) {
        try {
            mService.setScreenLockPassword(sPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get screen lock password
     *
     * @return int
     */
    public int getScreenLockPassword() {
        try {
            return mService.getScreenLockPassword();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 0 is returned when the call throws, so a caller cannot tell a failed call from a stored
        // password of 0.
        return 0;
    }

    /**
     * screen lock
     *
     * @param isLock
     * false:     unlock
     */
    public void setScreenLock(boolean isLock) {
        try {
            mService.setScreenLock(isLock);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * screen lock
     *
     * @return boolean
     * false:     unlock
     */
    public boolean getScreenLockStatus() {
        try {
            return mService.getScreenLockStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as unlocked.
        return false;
    }

    /**
     * start screen lock
     *
     */
    public void startScreenLock() {
        try {
            mService.startScreenLock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Device name
     *
     * @param name
     */
    public void setDeviceName(String name) {
        try {
            mService.setDeviceName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return String
     * device name
     */
    public String getDeviceName() {
        try {
            return mService.getDeviceName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns null on failure, so callers must check before using the name.
        return null;
    }

    /**
     * Get the volume of the specified stream channel
     *
     * @param streamType STREAM_MUSIC STREAM_ALARM...
     * @return int     volume
     */
    public int getStreamVolume(int streamType) {
        // index starts at 0 and stays 0 when the call throws; the log line prints whatever is
        // returned, including that fallback.
        int index = 0;
        try {
            index = mService.getStreamVolume(streamType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getStreamVolume = " + index);
        return index;
    }

    /**
     * Get the maximum volume of the specified stream channel
     *
     * @param streamType STREAM_MUSIC STREAM_ALARM...
     * @return volume: Maximum volume value
     */
    public int getStreamMaxVolume(int streamType) {
        // Stays 0 if the call throws.
        int volume = 0;
        try {
            volume = mService.getStreamMaxVolume(streamType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getStreamMaxVolume = " + volume);
        return volume;
    }

    /**
     * Get the minimum volume of the specified stream channel
     *
     * @param streamType STREAM_MUSIC STREAM_ALARM...
     * @return volume: Minimum volume value
     */
    public int getStreamMinVolume(int streamType) {
        // Stays 0 if the call throws.
        int vlolume = 0;
        try {
            vlolume = mService.getStreamMinVolume(streamType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getStreamMinVolume = " + vlolume);
        return vlolume;
    }

    /**
     * Set the maximum volume of the specified stream channel
     *
     * @param streamType STREAM_MUSIC STREAM_ALARM...
     * @param volume  Maximum volume value
     */
    public void setStreamMaxVolume(int streamType, int volume) {
        try {
            mService.setStreamMaxVolume(streamType, volume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the minimum volume of the specified stream channel
     *
     * @param streamType STREAM_MUSIC STREAM_ALARM...
     * @param volume  Minimum volume value
     */
    public void setStreamMinVolume(int streamType, int volume) {
        try {
            mService.setStreamMinVolume(streamType, volume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Is Sidebar enabled or disabled
     *
     * @return true:    enabled
     * false:    disabled
     */
    public boolean getSidebarEnabled() {
        Log.d(TAG, "getSidebarEnabled");
        try {
            return mService.getSidebarEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as disabled.
        return false;
    }

    /**
     * Enable or disable Sidebar
     *
     * @param enabled
     */
    public void setSidebarEnabled(boolean enabled) {
        Log.d(TAG, "setSidebarEnabled: " + enabled);
        try {
            mService.setSidebarEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Register ScreenDown status callback to listen for ScreenDown status changes
     *
     * @param callback ScreenDownCallback
     * @see CallBack
     * @see ScreenDownCallback#onScreenDownChanged(boolean)
     */
    public void registerScreenDownChanged(ScreenDownCallback callback) {
        Log.v(TAG, "addScreenDownListener..." + callback);
        // The wrapper is built and stored before the service check. With no service, the callback
        // is kept locally but never registered, and a later unregister skips the service call and
        // just clears it.
        mCallBack = new CallBack(callback);

        try {
            if (mService != null) {
                mService.registerScreenDownChanged(mCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param callback WidgetStateCallback
     * @see WidgetStatCallBack
     * @see WidgetStateCallback#onStateChanged(int, boolean)
     */
    public void registerWidgetStateChanged(WidgetStateCallback callback) {
        // Same flow as registerScreenDownChanged: the wrapper is stored even when no service is
        // available to register it with.
        mWidgetStateCallBack = new WidgetStatCallBack(callback);
        try {
            if (mService != null) {
                mService.registerWidgetStateChanged(mWidgetStateCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove ScreenDown status callback
     *
     * @param callback
     */
    public void unRegisterScreenDownChanged(ScreenDownCallback callback) {
        // The argument is only logged; the service receives the wrapper saved by the last
        // registerScreenDownChanged call.
        Log.v(TAG, "removeScreenDowndListener..." + callback);
        if (mCallBack != null) {
            try {
                if (mService != null) {
                    mService.unRegisterScreenDownChanged(mCallBack);
                }
                // Cleared only when no RemoteException occurs, so a failed unregister leaves the
                // wrapper in place for another attempt.
                mCallBack = null;
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Same flow as unRegisterScreenDownChanged: the service receives the saved WidgetStatCallBack,
     * not the argument, and the field is cleared only when the call does not throw.
     */
    public void unRegisterWidgetStateChanged(WidgetStateCallback callback) {
        if (mWidgetStateCallBack != null) {
            try {
                if (mService != null) {
                    mService.unRegisterWidgetStateChanged(mWidgetStateCallBack);
                }
                mWidgetStateCallBack = null;
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    public void moveScreenDown(int distance) {
        try {
            mService.moveScreenDown(distance);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getMoveScreenDownEnabled() {
        try {
            return  mService.getMoveScreenDownEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as disabled.
        return false;
    }

    /**
     * Is wol in working state
     *
     * @return true, enabled
     * false, disabled
     */
    public boolean getWOLEnabled() {
        Log.d(TAG, "getWOLEnabled");
        try {
            return mService.getWOLEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as disabled.
        return false;
    }

    /**
     * Set the wol wake-up status
     *
     * @param enabled       true, enabled
     *                      false, disabled
     */
    public void setWOLEnabled(boolean enabled) {
        Log.d(TAG, "setWOLEnabled: " + enabled);
        try {
            mService.setWOLEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get screen backlight
     *
     * @return backlight, 0 if the service call fails
     */
    public int getScreenBrightness() {
        try {
            return mService.getScreenBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * set screen backlight
     *
     * @param brightness    backlight to set.
     */
    public void setScreenBrightness(int brightness) {
        try {
            mService.setScreenBrightness(brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get screen brightness
     * @return brightness as a float
     */
    public float getScreenBrightnessFloat() {
        try {
            return mService.getScreenBrightnessFloat();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 0.0f on failure, the same value a zero-brightness reading gives.
        return 0.0f;
    }

    /**
     * @param brightness    brightness as a float
     */
    public void setScreenBrightnessFloat(float brightness) {
        try{
            mService.setScreenBrightnessFloat(brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ;
    }

    /**
     * @return device serial number
     */
    public String getSn() {
        try {
            return mService.getSn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns null on failure, as getFirmwareVer does.
        return null;
    }

    /**
     * @return FirmwareVersion
     */
    public String getFirmwareVer() {
        try {
            return mService.getFirmwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get balance
     *
     * @return int
     */
    public int getBalanceStatus() {
        try {
            return mService.getBalanceStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The balance, bass, sound-mode, treble and user-sound-mode getters return -1 when the
        // call throws, unlike the 0 or false fallbacks used elsewhere.
        return -1;
    }

    /**
     * set balance
     *
     * @param sPwd balance value
     */
    public void setBalance(int sPwd) {
        try {
            mService.setBalance(sPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get bass
     *
     * @return int
     */
    public int getBassStatus() {
        try {
            return mService.getBassStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * set Bass
     *
     * @param sPwd bass value
     */
    public void setBass(int sPwd) {
        try {
            mService.setBass(sPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get sound mode status
     *
     * @return int
     */
    public int getSoundModeStatus() {
        try {
            return mService.getSoundModeStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * set mode
     *
     * @param soundmode sound mode
     */
    public void setSoundMode(int soundmode) {
        try {
            mService.setSoundMode(soundmode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get Treble
     *
     * @return int
     */
    public int getTrebleStatus() {
        try {
            return mService.getTrebleStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * set Treble
     */
    public void setTreble(int sPwd) {
        try {
            mService.setTreble(sPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get user sound mode param
     *
     * @param param
     * @return int
     */
    public int getUserSoundModeParam(int param) {
        // param is forwarded unchanged as the selector; setUserSoundModeParam takes the same
        // selector plus the value to store.
        try {
            return mService.getUserSoundModeParam(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * set user sound mode param
     *
     * @param param
     */
    public void setUserSoundModeParam (int param, int sPwd) {
        try {
            mService.setUserSoundModeParam(param, sPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * is support multi user
     * @return boolean
     * */
    public boolean isSupportMultiUser() {
        try {
            return mService.isSupportMultiUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as not supported.
        return false;
    }

    /**
     * @hide
     * get compass state
     * @return boolean
     * */
    public boolean getCompassEnabled() {
        Log.d(TAG, "getCompassEnabled");
        try {
            return mService.getCompassEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as disabled, as do the desk time and sidebar mode getters.
        return false;
    }
    /**
     * set compass state
     * @hide
     */
    public void setCompassEnabled(boolean enabled) {
        Log.d(TAG, "setCompassEnabled: " + enabled);
        try {
            mService.setCompassEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * get desk time state
     * @hide
     * @return boolean
     * */
    public boolean getDeskTimeEnabled() {
        try {
            return mService.getDeskTimeEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * set desk time state
     * @hide
     */
    public void setDeskTimeEnabled(boolean enabled) {
        try {
            mService.setDeskTimeEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get sidebar mode state
     * @hide
     * @return boolean
     * */
    public boolean getSidebarModeEnabled() {
        try {
            return mService.getSidebarModeEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @hide
     * set sidebar mode state
     */
    public void setSidebarModeEnabled(boolean enabled) {
        try {
            mService.setSidebarModeEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get zen mode state
     * @hide
     * @return boolean
     * true = on
     * false = off
     * */
    public boolean getZenMode() {
        try {
            return mService.getZenMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed query reads as off.
        return false;
    }

    /**
     * set zen mode state
     * @hide
     * true = on
     * false = off
     */
    public void setZenMode(boolean on) {
        try {
            mService.setZenMode(on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Create a task to install the package and log the returned sessionId
     *
     * @param pkgPath       package path
     * @param launch        whether to launch after installation
     * @param receivePkgName After the installation is complete, receive the callback user package name
     ***/
    @Deprecated
    public void installPackage(String pkgPath, boolean senddowndate, boolean launch, String receivePkgName) {
        Log.d(TAG, "installPackage " + pkgPath + ", launch=" + launch + ", receiverPackageName=" + receivePkgName);
        try {
            // The session id returned by the service is only logged; the method itself returns
            // nothing.
            int sessionId = mService.installPackage(pkgPath, senddowndate, launch, receivePkgName);
            Log.d(TAG, "installPackage session: " + sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Create a task to install the package silently and log the returned sessionId
     *
     * @param pkgPath       package path
     * @param receivePkgName After the installation is complete, receive the callback user package name
     ***/
    public void installPackageSilently(String pkgPath, boolean senddowndate, String receivePkgName) {
        Log.d(TAG, "installPackage " + pkgPath + ", launch=" + senddowndate + ", receiverPackageName=" + receivePkgName);
        try {
            // Same flow as installPackage without a launch flag: the service returns a session id
            // that is only logged.
            int sessionId = mService.installPackageSilently(pkgPath, senddowndate, receivePkgName);
            Log.d(TAG, "installPackage session: " + sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Remove the specified package
     *
     * @param appPkgName       package name
     * @param receivePkgName After the uninstallation is complete, receive the callback user package name
     ***/
    public void uninstallPackage(String appPkgName, String receivePkgName) {
        Log.d(TAG, "uninstallPackage " + appPkgName + ", receiverPackageName=" + receivePkgName);
        try {
            // No result reaches the caller, and a RemoteException is only printed.
            mService.uninstallPackage(appPkgName, receivePkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Allow installation of all software
     */
    public void allowInstallAll() {
        Log.d(TAG, "allowInstallAll");
        try {
            mService.allowInstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void allowInstallMulti(String[] packageNames) {
        // packageNames must not be null, because String.join in the log line reads it before the
        // service call.
        Log.d(TAG, "allowInstallMulti: " + String.join(",", packageNames));
        try {
            mService.allowInstallMulti(packageNames);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Prohibit installation of all packages
     */
    public void forbidInstallAll() {
        Log.d(TAG, "forbidInstallAll");
        try {
            mService.forbidInstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void forbidInstallMulti(String[] packages) {
        // packages must not be null, because String.join reads it before the service call.
        Log.d(TAG, "forbidInstallMulti: " + String.join(",", packages));
        try {
            mService.forbidInstallMulti(packages);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Remove the installation policies for all packages
     */
    public boolean clearPackageInstallationPolicies() {
        try {
            // Returns false when the call throws, so false alone does not show whether the service
            // was reached.
            return mService.clearPackageInstallationPolicies();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @hide
     * Remove the uninstallation policies for all packages
     */
    public boolean clearPackageUninstallationPolicies() {
        try {
            // Returns false when the call throws, as in clearPackageInstallationPolicies.
            return mService.clearPackageUninstallationPolicies();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void allowUninstallAll() {
        Log.d(TAG, "allowUninstallAll");
        try {
            mService.allowUninstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void allowUninstallMulti(String[] packages) {
        // packages must not be null, because String.join reads it before the service call.
        Log.d(TAG, "allowUninstallMulti: " + String.join(",", packages));
        try {
            mService.allowUninstallMulti(packages);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAllowedInstallAll() {
        Log.d(TAG, "isAllowedInstallAll");
        boolean result = false;
        try {
            // result stays false if the call throws, so a failed query reads as not allowed.
            result = mService.isAllowedInstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void forbidUninstallAll() {
        Log.d(TAG, "forbidUninstallAll");
        try {
            mService.forbidUninstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void forbidUninstallMulti(String[] packages) {
        // packages must not be null, because String.join reads it before the service call.
        Log.d(TAG, "forbidUninstallMulti: " + String.join(",", packages));
        try {
            mService.forbidUninstallMulti(packages);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAllowedUninstallAll() {
        Log.d(TAG, "isAllowedUninstallAll");
        boolean result = false;
        try {
            // result stays false if the call throws, as in isAllowedInstallAll.
            result = mService.isAllowedUninstallAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String[] getForbiddenInstallPackages() {
        Log.d(TAG, "getForbiddenInstallPackages");
        try {
            // The array from the service is returned directly; null means the call threw. The
            // three getters below work the same way.
            String[] names = mService.getForbiddenInstallPackages();
            return names;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getForbiddenUninstallPackages() {
        Log.d(TAG, "getForbiddenUninstallPackages");
        try {
            String[] names = mService.getForbiddenUninstallPackages();
            return names;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAllowedInstallPackages() {
        Log.d(TAG, "getAllowedInstallPackages");
        try {
            String[] names = mService.getAllowedInstallPackages();
            return names;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAllowedUninstallPackages() {
        Log.d(TAG, "getAllowedUninstallPackages");
        try {
            String[] names = mService.getAllowedUninstallPackages();
            return names;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void closeOperation() {
        try {
            mService.closeOperation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     * Screenshot
     *
     * @param left     The horizontal offset from the upper left corner of the screen
     * @param top      The offset from the upper left corner of the screen
     * @param width     Width
     * @param height    Height
     * @param spec
     * @param signedInt
     * @param dispId    Screen Number
     * @param fileName  Storage path
     * @return 0 if the service call fails
     */
    public int screenCap(int left, int top, int width, int height, int spec, int signedInt, int dispId, String fileName) {
        int ret = 0;
        try {
            // ret stays 0 if the call throws; otherwise the service's result is returned
            // unchanged.
            ret = mService.screenCap(left, top, width, height, spec, signedInt, dispId, fileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @hide
     * The return is a screen buffer
     *
     * @param left     The horizontal offset from the upper left corner of the screen
     * @param top      The offset from the top left corner of the screen
     * @param width     Width
     * @param height    Height
     * @param spec
     * @param signedInt
     * @param dispId    Screen Number
     */
    public byte[]  screenCapBuffer(int left, int top, int width, int height, int spec, int signedInt, int dispId){
        try {
            // Returns the buffer as the service returns it, or null if the call throws.
            return mService.screenCapBuffer(left, top, width, height, spec, signedInt, dispId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @hide
     * Screen recording, returns 0 if the service call fails
     */
    public int screenRecord(int left, int top, int width, int height, int mode, int dispId, String fileName) {
        int ret = 0;
        try {
            // ret stays 0 if the call throws.
            ret = mService.screenRecord(left, top, width, height, mode, dispId, fileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @hide
     * Stop video
     */
    public void stopRecord(){
        try {
            mService.stopRecord();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @hide
     *   send key event to pc
     * */
    public void sendKeyToPc(int key, int code, int meta) {
        try {
            mService.sendKeyToPc(key, code, meta);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String[] getPackageInstallationPolicies(int type) {
        // Only types 1 and 2 are accepted. Any other value is logged and returns null without
        // calling the service, so null means either a rejected type or a failed call; for example,
        // type 3 returns null at once.
        if (type != 1 && type != 2) {
            Log.e(TAG, "getPackageInstallationPolicies mode is invalid: " + type);
            return null;
        }

        try {
            String[] packageNames = mService.getPackageInstallationPolicies(type);
            return packageNames;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getPackageUninstallationPolicies(int type) {
        // Same check as getPackageInstallationPolicies: types other than 1 and 2 return null
        // before the service is called.
        if (type != 1 && type != 2) {
            Log.e(TAG, "getPackageUninstallationPolicies mode is invalid: " + type);
            return null;
        }

        try {
            String[] packageNames = mService.getPackageUninstallationPolicies(type);
            return packageNames;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean setPackageInstallationPolicies(int type, String[] packageNames) {
        // Types other than 1 and 2 return false before any service call; otherwise the service's
        // boolean is returned, or false if the call throws.
        if (type != 1 && type != 2) {
            Log.e(TAG, "setPackageInstallationPolicies mode is invalid: " + type);
            return false;
        }

        try {
            return mService.setPackageInstallationPolicies(type, packageNames);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set the uninstall strategy.
     *
     * @param type .
     *@param packageNames .
     */
    public boolean setPackageUninstallationPolicies(int type, String[] packageNames) {
        // Same check as setPackageInstallationPolicies: a rejected type and a failed call both
        // return false.
        if (type != 1 && type != 2) {
            Log.e(TAG, "setPackageUninstallationPolicies mode is invalid: " + type);
            return false;
        }

        try {
            return mService.setPackageUninstallationPolicies(type, packageNames);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
    * @hide
    *  Get application icon, Drawable */
    private Drawable getAppIcon(String strPackageName) {
       // Returns null for a null name, and also when the lookup or icon load throws. For example,
       // an uninstalled package raises NameNotFoundException, which the general catch handles.
       Drawable appIcon = null;
       if( strPackageName != null) {
            try {
                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(strPackageName, 0);
                appIcon = appInfo.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appIcon;
    }
    /**
     * @hide
     *  get recent task list
     *
     * */
    public List<TaskBean> getRecentTask(){
        // start() launches the worker, and getRecentTask() then blocks this thread in 100 ms
        // sleeps until the worker sets its flag to 2. The volatile write of 2 comes after the last
        // add, so this thread sees the whole list, and it waits at least 100 ms even if the worker
        // finishes first.
        recentTaskThread mrecentTaskThread = new recentTaskThread();
        mrecentTaskThread.start();
        List<TaskBean> recentTask = mrecentTaskThread.getRecentTask();

        // The loop only logs each entry; the list built by the worker is returned as is.
        Log.d(TAG,"getRecentTask: appTasks size = "+recentTask.size());
        TaskBean itemObj;
        int i = 0;
        for(i = 0; i < recentTask.size(); i++)
        {
            itemObj = recentTask.get(i);
            Log.d(TAG,"getRecentTask packageName == " + itemObj.getPackageName() + ", name : "+ itemObj.getName()+", pid : " + itemObj.getId());
        }
        return recentTask;
    }
    /**
     * @hide
     * @return the running process
     */
    public List<SystemAppInfo> getRunningAppProcess() {
        // Same start-then-wait pattern as getRecentTask, using appProcessTaskThread.
        appProcessTaskThread mappProcessTaskThread = new appProcessTaskThread();
        mappProcessTaskThread.start();
        List<SystemAppInfo> runningAppProcess = mappProcessTaskThread.getRunningAppProcess();

        Log.d(TAG,"getRunningAppProcess: runPro size = "+runningAppProcess.size());
        SystemAppInfo itemObj;
        int i = 0;
        for(i = 0; i < runningAppProcess.size(); i++)
        {
            itemObj = runningAppProcess.get(i);
            Log.d(TAG,"getRunningAppProcess processName == " + itemObj.getPkgName() + ", name :"+itemObj.getAppLabel()+", pid : " + itemObj.getPid());
        }
        return runningAppProcess;
    }
    /**
     * @hide
     *  Remove all process, keep application in background service
     *
     * */
    public boolean removeAppProcess() {
        boolean bResult = false;

        try {
            // The cast requires that the stored context is an Activity; any other context makes it
            // throw ClassCastException, which is not caught here. The Activity's multi-window
            // state is what gets passed to the service.
            bResult = mService.removeAppProcess(((Activity)mContext).isInMultiWindowMode());
        }catch(RemoteException e){
            e.printStackTrace();
        }
        return bResult;
    }
    /**
     * @hide
     *  Remove only recent app task
     *
     * */
    public boolean removeRecentTask() {
        boolean bResult = false;
        try {
            // bResult stays false if the call throws.
            bResult = mService.removeRecentTask();
        }catch(RemoteException e){
            e.printStackTrace();
        }
        return bResult;
    }
    /**
     * @hide
     *  Remove confirm the packageName task and process
     *
     * */
    public boolean removeTask(String packageName) {
        boolean bResult = false;

        try {
            // bResult stays false if the call throws.
            bResult = mService.removeTask(packageName);
        }catch(RemoteException e){
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * @hide
     *  get screen record state
     *
     * */
    public static boolean isScreenRecording() {
        // Although static, this reads the context stored by the first getInstance call, so an
        // instance must exist before it is used.
        boolean state = false;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            String key = "com.nmv.screenrecorder.recordering";
            // getInt without a default throws SettingNotFoundException when the key is absent;
            // that case is caught and reported as not recording.
            int data = Settings.Secure.getInt(contentResolver, key);
            // Only the value 1 counts as recording; 0, 2 or any other value gives false.
            state = data == 1;
        } catch (Settings.SettingNotFoundException e) {
            Log.d(TAG, "isScreenRecording error: " + e.getMessage());
        }

        return state ;
    }

    /**
     * @hide
     * Get the running application and status
     */
    public class appProcessTaskThread extends Thread{
        /**
         * Filled by run() on the worker thread and handed to the waiting caller once isruning
         * reaches 2.
         */
        ArrayList<SystemAppInfo> mSystemAppInfo = new ArrayList<SystemAppInfo>();
        /**
         * 0 before start, 1 while run() collects and 2 when the list is complete;
         * getRunningAppProcess waits only for 2.
         */
        volatile int isruning = 0;
        public List<SystemAppInfo> getRunningAppProcess() {
            // Sleeps first and checks afterwards, so the caller waits at least 100 ms. An
            // interrupt is printed and the loop keeps waiting.
            while (true) {
                try {
                    Thread.sleep(100);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (isruning == 2) {
                    break;
                }
            }
            return mSystemAppInfo;
        }

        @Override
        public void run() {
            // Thread.run() does nothing here, because no Runnable was passed to the constructor.
            super.run();
            isruning = 1;
            SystemAppInfo systemAppInfo;
            PackageManager packageManager = mContext.getPackageManager();
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runPro = mActivityManager.getRunningAppProcesses();
            Log.d(TAG,"appProcessTaskThread: runPro size= "+runPro.size());
            for (int i = 0; i < runPro.size(); i++) {
                ActivityManager.RunningAppProcessInfo procinfo = runPro.get(i);
                // One entry is made per package in a process's pkgList, so a process hosting two
                // packages appears twice with the same pid and memory size.
                for(String pkgName : procinfo.pkgList) {
                    // && binds tighter than ||, so a package is skipped if it is on the main
                    // whitelist, or if the Activity is in multi-window mode and the package is on
                    // the multi-window whitelist. The Activity cast runs only when the first test
                    // fails.
                    if (WhiteListUtil.inWhiteList(pkgName)
                            || ((Activity)mContext).isInMultiWindowMode() && WhiteListUtil.inMultiWindowWhiteList(pkgName)) {
                        continue;   // whitelisted apps are kept
                    }
                    // The recording exception is checked for each package, and isScreenRecording
                    // reads the secure setting again on every pass.
                    if (isScreenRecording() && pkgName.equals("com.nmv.screenrecorder")) {
                        continue; // Screen recording, keep the screen recording app
                    }
                    systemAppInfo = new SystemAppInfo();
                    int[] pids = new int[1];
                    pids[0] = procinfo.pid;
                    // Memory info is asked for a single pid, so the returned array holds one
                    // element for it.
                    android.os.Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
                    systemAppInfo.setPid(procinfo.pid);
                    // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes:
                    // 2048 kB becomes 2,097,152.
                    long memSize = memoryInfo[0].getTotalPrivateDirty()*1024;
                    systemAppInfo.setPkgName(pkgName);
                    systemAppInfo.setFlag(false);
                    systemAppInfo.setSize(memSize);

                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                        // An icon resource id of 0 means the application declares no icon, so none
                        // is loaded and the entry's icon is left unset.
                        Drawable icon = packageInfo.applicationInfo.icon != 0
                                ? packageInfo.applicationInfo.loadIcon(packageManager) : null;
                        String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        if (icon != null) {
                            systemAppInfo.setAppIcon(icon);
                        }
                        systemAppInfo.setAppLabel(label);

                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package cannot be found, its name is used as the label and the
                        // entry is still added.
                        e.printStackTrace();
                        systemAppInfo.setAppLabel(pkgName);
                    }
                    mSystemAppInfo.add(systemAppInfo);
                }
            }
            // Set only after the loop finishes, so getRunningAppProcess never returns a partly
            // filled list.
            isruning = 2;
        }
    }
    /**
     * @hide
     * Get the recent application
    */
    public class recentTaskThread extends Thread{
        /**
         * Filled by run() on the worker thread and read by the caller only after isruning reaches
         * 2.
         */
        ArrayList<TaskBean> taskList = new ArrayList<TaskBean>();
        /**
         * Same states as in appProcessTaskThread: 0 before start, 1 while collecting, 2 when done.
         */
        volatile int isruning = 0;
        public List<TaskBean> getRecentTask() {
            // Sleeps before each check, so the caller waits at least 100 ms; an interrupt is
            // printed and waiting continues.
            while (true) {
                try {
                    Thread.sleep(100);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (isruning == 2) {
                    break;
                }
            }
            return taskList;
        }

        @Override
        public void run() {
            super.run();
            isruning = 1;
            TaskBean task;
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = mContext.getPackageManager();
            // Integer.MAX_VALUE asks for every recent task, and RECENT_IGNORE_UNAVAILABLE leaves
            // out tasks that cannot be resumed.
            List<ActivityManager.RecentTaskInfo> appTasks = mActivityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            Log.d(TAG,"recentTaskThread: appTasks size= "+appTasks.size());
            // An empty result must still set the flag to 2, or getRecentTask would go on sleeping
            // with nothing to wait for.
            if (appTasks.size() == 0) {
                isruning = 2;
                return;
            }
            for(ActivityManager.RecentTaskInfo appTaskinfo : appTasks) {
                Intent baseIntent = appTaskinfo.baseIntent;
                // The package and activity class come from resolving the task's base intent.
                ResolveInfo info = packageManager.resolveActivity(baseIntent, 0);
                String packageName = info.activityInfo.packageName;
                if (isNotShowApp(packageName)) continue; // skip the non-showing application
                task = new TaskBean();
                task.setName(info.loadLabel(packageManager).toString());
                // The thumbnail path is built from the task's persistentId: a task with id 42 maps
                // to 42.jpg in the snapshots directory.
                task.setThumb("/data/system_ce/0/snapshots/"+appTaskinfo.persistentId+".jpg");
                task.setIcon(getAppIcon(packageName));
                task.setPackageName(packageName);
                task.setId(appTaskinfo.persistentId);
                task.setClassName(info.activityInfo.name);
                int[] pids = new int[1];
                // getPackagePid returns 0 when no running process lists the package, and that 0 is
                // passed on as the pid for the memory query.
                pids[0] = getPackagePid(mActivityManager, packageName);
                android.os.Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
                // Kilobytes to bytes, as in appProcessTaskThread: 512 kB becomes 524,288.
                task.setSize(memoryInfo[0].getTotalPrivateDirty()*1024);
                taskList.add(task);
                Log.d(TAG,"recentTaskThread packageName == " + packageName + ", " + info.activityInfo.name);
            }
            // Set after the last add, so the waiting caller sees the complete list.
            isruning = 2;
        }
    }

    /**
     * Scans running processes in the order returned and gives the pid of the first whose pkgList
     * contains the name; a null process list or no match yields 0.
     */
    private int getPackagePid(ActivityManager am, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pkgList != null && Arrays.asList(proc.pkgList).contains(packageName)) {
                    return proc.pid;
                }
            }
        }
        return 0;
    }

    /**
     * Exact, case-sensitive match against a fixed set of seven package names. equals is called on
     * the literals, so a null name returns false.
     */
    private boolean isNotShowApp(String packageName) {
        return "com.nmv.recentmodule".equals(packageName)
                || "com.nmv.sidebar".equals(packageName)
                || "com.nmv.quicksetting".equals(packageName)
                || "com.nmv.systemupgrade".equals(packageName)
                || "com.droidlogic.android.tv".equals(packageName)
                || "com.nmv.floatbar".equals(packageName)
                || "com.nmv.launcher".equals(packageName)
        ;
    }
}
