/*
 * Wraps a touch service object in a process-wide singleton and forwards each getter and setter to
 * it. Every forwarding method catches RemoteException and prints it, then returns 0 or false for
 * getters or does nothing for setters. Events flow the other way:
 * registerMultiFingersGestureChanged hands the service a CallBack binder, and CallBack reposts
 * each incoming event to the main thread before calling the app's TouchCallback. getInstance must
 * run first, since it creates the instance and performs the service lookup.
 */
package com.melmerel.sys.touch;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class TouchManager {
    public static final String TAG = "TouchManager";
    /**
     * Static and shared by the process. It stays null if the lookup throws, until a later
     * getInstance looks it up again; only the register and unregister methods test it for null.
     */
    private static volatile ITouch mService;
    private CallBack mCallBack;
    /**
     * Swipe direction codes; they overlap the finger-count constants below, so 3 equals both
     * ON_SWIPE_FROM_RIGHT and THREE_FINGERS_GESTURES.
     */
    public static final int ON_SWIPE_FROM_TOP = 1;
    public static final int ON_SWIPE_FROM_BOTTOM = 2;
    public static final int ON_SWIPE_FROM_RIGHT = 3;
    public static final int ON_SWIPE_FROM_LEFT = 4;
    public static final int THREE_FINGERS_GESTURES = 3;
    public static final int FIVE_FINGERS_GESTURES = 5;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile TouchManager INSTANCE;

    private TouchManager(Context context) {
        // The constructor runs only once, through getInstance, so this test matters only if
        // mService was already set before that.
        if (mService == null) {
            mService = getService(context);
        }
    }

    public static TouchManager getInstance(Context context) {
        // Later calls return the same instance and use their context only to look up the service
        // again while it is missing.
        if (INSTANCE == null || mService == null) {
            // Both fields are tested again under the lock, so threads that race past the outer
            // check still build only one instance.
            synchronized (TouchManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TouchManager(context);
                } else if (mService == null) {
                    mService = INSTANCE.getService(context);
                }
            }
        }
        return INSTANCE;
    }

    private ITouch getService(Context context) {
        try {
            // Catches any Exception, not only RemoteException, so a failed client construction or
            // lookup also yields null and leaves mService for getInstance to retry.
            return new SysCtrlClient(context).getTouchManager(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void controlPcTouchRect(String packageName, String clsName, Rect rect, boolean enable) {
        try {
            mService.controlPcTouchRect(packageName, clsName, rect, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手势划动手指数
     */
    public int getMultiFingersGestureCount() {
        try {
            // A failed remote call returns 0, which a caller cannot tell apart from a count of 0
            // reported by the service.
            return mService.getMultiFingersGestureCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取多路手势划动是否启用
     */
    public boolean getMultiFingersGestureEnable(int color) {
        try {
            return mService.getMultiFingersGestureEnable(color);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取多路划动手势移动是否启用
     */
    public boolean getMultiFingersMoveGestureEnable() {
        try {
            return mService.getMultiFingersMoveGestureEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取触摸通道是否打开
     */
    public boolean getPublicTouchChannelOn() {
        try {
            return mService.getPublicTouchChannelOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getTouchDeviceEnable() {
        try {
            return mService.getTouchDeviceEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getTouchLock() {
        try {
            return mService.getTouchLock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 注册回调
     */
    public void registerMultiFingersGestureChanged(TouchCallback listener) {
        Log.v(TAG, "registerMultiFingersGestureChanged..." + listener);
        // Replaces any earlier CallBack and unregisters it once the new one is registered. Only the
        // newest one is held, so only that one can be unregistered later.
        CallBack old = mCallBack;
        mCallBack = new CallBack(listener);
        try {
            // With no service, the new CallBack is still kept in mCallBack but never reaches the
            // service.
            if (mService != null) {
                mService.registerMultiFingersGestureChanged(mCallBack);
                // The old one is removed only after the new registration call returns without
                // throwing; if that call throws, the old one is never unregistered here and is no
                // longer held.
                if (old != null) {
                    mService.unRegisterMultiFingersGestureChanged(old);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置手势操作手指数
     */
    public void setMultiFingersGestureCount(int count) {
        try {
            mService.setMultiFingersGestureCount(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置多路手势划动是否启用
     */
    public void setMultiFingersGestureEnable(int color, boolean enable) {
        try {
            mService.setMultiFingersGestureEnable(color, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置多路划动手势移动是否启用
     */
    public void setMultiFingersMoveGestureEnable(boolean enable) {
        try {
            mService.setMultiFingersMoveGestureEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置触摸通道是否打开
     */
    public void setPublicTouchChannelOn(boolean on) {
        try {
            mService.setPublicTouchChannelOn(on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁定Touch
     */
    public void setTouchLock(boolean lock) {
        try {
            mService.setTouchLock(lock);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销回调
     */
    public void unRegisterMultiFingersGestureChanged(TouchCallback listener) {
        Log.v(TAG, "unRegisterMultiFingersGestureChanged..." + listener);
        // The listener argument is only logged; whichever CallBack is currently held is
        // unregistered.
        if (mCallBack != null) {
            try {
                if (mService != null) {
                    mService.unRegisterMultiFingersGestureChanged(mCallBack);
                }
                // Cleared even when mService is null, but not when the remote call throws, so a
                // failed unregister can be retried by a later call.
                mCallBack = null;
            } catch (RemoteException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * liveTV表面状态
     */
    public void updateLiveTvStatus(String status) {
        try {
            mService.updateLiveTvStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder object handed to the service; as a Stub, it receives the service's calls through
     * onTransact and reposts each one to the main looper before the listener runs.
     */
    public static final class CallBack extends ITouchCallback.Stub {
        private TouchCallback mListeners;
        private Handler mHandler = null;
        public CallBack(TouchCallback listener) {
            // Bound to the main looper whatever thread creates it, so the TouchCallback methods
            // run only on the main thread.
            mHandler = new Handler(Looper.getMainLooper());
            mListeners = listener;
        }

        @Override
        public void onMultiFingersGestureChanged(final int gesture, final int data, final int direction) {
            Log.d(TAG, "onMultiFingersGestureChanged");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The arguments were captured as finals when the event arrived; the listener
                    // sees them only after the main thread reaches this message in its queue.
                    mListeners.onMultiFingersGestureChanged(gesture, data, direction);
                }
            });
        }

        @Override
        public void onSwipeFromCallbacks(final int change) {
            Log.d(TAG, "onSwipeFromCallbacks change = " + change);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListeners.onSwipeFromCallbacks(change);
                }
            });
        }
    }
}
