/*
 * Keeps one process-wide instance that forwards audio settings (balance, bass, treble, sound mode,
 * output device, SPDIF, sound effects, mic mix and line-in) to an IAudio remote service obtained
 * through SysCtrlClient. Callers must go through getInstance, which creates the instance and
 * retries the service lookup on later calls while the handle is still null. Every getter and
 * setter calls mService directly and catches only RemoteException, printing its stack trace. After
 * such an exception, int getters return -1 and boolean getters return false.
 */
package com.melmerel.sys.audio;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class AudioManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AudioManager INSTANCE = null;
    /**
     * Overwritten on every getInstance call, so it holds the context of the most recent caller,
     * not the first one.
     */
    private static Context mContext;
    public static final String TAG = "AudioManager";

    /**
     * These are plain ints, and nothing in this class checks a value passed to
     * setSoundOutputStatus against them.
     */
    public final static int SOUND_OUTPUT_DEVICE_SPEAKER = 0;
    public final static int SOUND_OUTPUT_DEVICE_ARC = 1;
    public final static int SOUND_OUTPUT_DEVICE_SPDIF = 2;

    /**
     * Static, so the service handle is shared by all callers. getInstance looks it up again while
     * it is null.
     */
    private static volatile IAudio mService;

    /**
     * Runs only once, from getInstance, so the first lookup uses the first caller's context.
     */
    private AudioManager (Context unuse) {
        if (mService == null) {
            mService = getService(unuse);
        }
    }

    /**
     * The outer check skips the lock once both the instance and the service exist, and the inner
     * checks repeat the test under the lock. For example, if the first call finds no service, the
     * instance is still created with mService null, and the next call enters the else-if branch to
     * retry the lookup. Either way the instance is returned, even if the service is still null.
     */
    public static AudioManager getInstance (Context context) {
        if (INSTANCE == null || mService == null) {
            synchronized (AudioManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AudioManager(context);
                } else if (mService == null) {
                    mService = INSTANCE.getService(context);
                }
            }
        }
        // This assignment runs outside the lock on every call, including the calls that return
        // early.
        mContext = context;
        return INSTANCE;
    }

    /**
     * Builds a new SysCtrlClient on each lookup. Any exception becomes a null return after its
     * stack trace is printed, so getInstance itself never throws because of a failed lookup.
     */
    private IAudio getService (Context context) {
        try {
            SysCtrlClient sysCtrl = new SysCtrlClient(context);
            return sysCtrl.getAudioManager(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The getters share one pattern: the local variable starts at its fallback value and is
     * overwritten only if the remote call returns. Here, -1 is left in place after a
     * RemoteException.
     */
    public int getBalanceStatus() {

        int lBalanceStatus = -1;
        try{
            lBalanceStatus = mService.getBalanceStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lBalanceStatus;
    }

    public int getBassStatus() {
        int lBassStatus = -1;
        try{
            lBassStatus = mService.getBassStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lBassStatus;
    }

    /**
     * Returns false both when effects are disabled and when the remote call fails.
     */
    public  boolean getSoundEffectsEnabled(){
        boolean hasSoundEffects = false;
        try{
            hasSoundEffects = mService.getSoundEffectsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hasSoundEffects;

    }

    public int getSoundModeStatus() {
        int soundMode = -1;
        try{
            soundMode = mService.getSoundModeStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return soundMode;
    }

    public int getSoundOutputStatus() {
        int soundOutputStatus = -1;
        try{
            soundOutputStatus = mService.getSoundOutputStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return soundOutputStatus;
    }

    public boolean getSoundSpdifEnable() {
        boolean spdifEnable = false;
        try{
            spdifEnable = mService.getSoundSpdifEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return spdifEnable;
    }

    public int getTrebleStatus() {
        int lTreblStatus = -1;
        try{
            lTreblStatus = mService.getTrebleStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lTreblStatus;
    }

    /**
     * param is forwarded as given; any range rule is left to the service.
     */
    public int getUserSoundModeParam(int param) {
        int lUserSoundModeParam = -1;
        try{
            lUserSoundModeParam = mService.getUserSoundModeParam(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lUserSoundModeParam;
    }

    /**
     * The setters return nothing, so a RemoteException only leaves a stack trace and the caller
     * sees no failure.
     */
    public void setBalance(int balanceVal) {
        try{
            mService.setBalance(balanceVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setBass(int bassVal) {
        try{
            mService.setBass(bassVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSoundEffectsEnabled(boolean enable) {
        try{
            mService.setSoundEffectsEnabled(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSoundMode(int soundModeValue) {
        try{
            mService.setSoundMode(soundModeValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void setSoundOutputStatus(int status) {
        try{
            mService.setSoundOutputStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSoundSpdifEnable(boolean enable) {
        try{
            mService.setSoundSpdifEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setTreble(int trbleVal) {
        try{
            mService.setTreble(trbleVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * pos and data go to the service unchecked, and this class applies no range or order rule to
     * them.
     */
    public void setUserSoundModeParam(int pos, int data) {
        try{
            mService.setUserSoundModeParam(pos, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The log line is written before the remote call, so it appears even when the call then fails.
     */
    public void startMicMix() {
        Log.d(TAG, "startMicMix");
        try{
            mService.startMicMix();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stopMicMix() {
        try{
            mService.stopMicMix();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void switchLineinFunc(int param) {
        // The requested mode is logged before it is forwarded.
        Log.d(TAG, "switchLineinFun " + param);
        try{
            mService.switchLineinFunc(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
