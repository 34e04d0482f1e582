/*
 * Collects motion events produced by a native library on a background thread and hands them to the
 * caller in batches. init() creates the native context and starts an InputEventReader, whose loop
 * pulls one event at a time from native code, appends it to a bounded list and notifies the
 * registered EventCallback; the caller then drains the list with getMotionEventList(). Native
 * failures arrive as exceptions whose BaseErr/CrtErr text decides how long the loop backs off
 * before retrying. uninit() stops the reader before destroying the native context, signalling the
 * reader's native thread so a blocked read returns.
 */
package com.melmerel.sys.input;

import android.util.Log;
import android.view.MotionEvent;

import com.melmerel.sys.error.LibcRuntimeErr;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speedup method for the WhiteBoard application,
 * read raw MotionEvent in the native code.
 */
public class InputEventDispatchClient {

    public static final String TAG = "InputEventDispatchClient";

    static {
        // If the library is missing the error is only logged, and the native methods then throw
        // UnsatisfiedLinkError when first called.
        try {
            System.loadLibrary("WhiteBoardSpeedup_jni");
            native_ClassInit();
        } catch (UnsatisfiedLinkError err) {
            Log.e(TAG, "Error loading libWhiteBoardSpeedup_jni: " + err);
        }

    }

    /** pointer to native context */
    private long mNativeContext = 0;
    private boolean mNativeIsInited = false;

    /**
     * Once the buffer holds this many events, each new event evicts the oldest, so a caller that
     * drains too slowly loses the earliest events instead of growing memory.
     */
    public static final int ALLOWED_MAX_MOTION_EVENT_NUM = 500;

    private ArrayList<MotionEvent> mMotionEventList = new ArrayList<MotionEvent>();

    private static native void native_ClassInit();
    public native long native_getMyPlatfromThreadId();
    public native void native_SendInterruptSignalToPlatformThread(long threadId);
    private native long native_create();
    private native void native_destroy();
    private native MotionEvent native_getMotionEvent();

    private InputEventReader mInputEventReader = null;
    private EventCallback mEventCallback = null;

    @Override
    public void finalize() throws Throwable {
        uninit();
        super.finalize();
    }

    public static abstract class EventCallback {
        public void onMotionEvent() {
        }

    }

    public class InputEventReader extends Thread {
        private long mWorkPlatfromThreadId = 0;

        public InputEventReader(String s) {
            super(s);
        }

        /**
         * internal method
         *
         */
        @Override
        public void finalize() throws Throwable {
            stopLoop();
            super.finalize();
        }

        /**
         * public method, Same with Thread.run(void).
         *
         * See {@link Thread}.
         *
         */
        @Override
        public void run() {
            long maxSleepMs = 0;
            // Records this thread's native id so stopLoop() can signal it; until this runs the
            // field is 0 and stopLoop() sends nothing.
            mWorkPlatfromThreadId = native_getMyPlatfromThreadId();

            // The loop ends only through an interrupt; an interrupted sleep re-sets the flag so
            // the check below exits instead of reading again.
            while (true != this.isInterrupted()) {

                if (0 < maxSleepMs) {
                    try {
                        Thread.sleep(maxSleepMs);
                    } catch (InterruptedException ie) {
                        // restore the interrupt state, the loop checks it
                        this.interrupt();
                    }
                    maxSleepMs = 0;
                }

                if (true == this.isInterrupted()) {
                    break;
                }


                try {
                    MotionEvent mharvest = native_getMotionEvent();
                    if( mharvest != null ) {

                        synchronized (mMotionEventList) {
                            if( ALLOWED_MAX_MOTION_EVENT_NUM <= mMotionEventList.size() ) {
                                mMotionEventList.remove(0);
                            }

                            mMotionEventList.add(mharvest);
                        }

                        EventCallback ecb = null;
                        // The callback is read under the instance lock, which setEventCallback()
                        // also takes, but invoked after the lock is released.
                        synchronized (InputEventDispatchClient.this) {
                            ecb = mEventCallback;
                        }

                        if( ecb != null ) {
                            ecb.onMotionEvent();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    boolean specErr = false;

                    Pattern p = Pattern.compile(".*?BaseErr:\\s*(-*?\\d+)\\s*;.*?CrtErr:\\s*(-*?\\d+).*");
                    Matcher m = p.matcher(e.toString());
                    if (true == m.find()) {

                        int idx = 0;
                        // An error seen after an interrupt is taken as the result of stopLoop()
                        // signalling the native thread, so the loop exits.
                        if (true == this.isInterrupted()) {
                            specErr = true;
                            break;
                        }

                        if (2 <= m.groupCount()) {
                            int bErrNum = 0;
                            int cErrNum = 0;

                            try {
                                bErrNum = Integer.parseInt(m.group(idx + 1));
                            } catch (NumberFormatException ex) {
                                bErrNum = 0;
                            }

                            ++idx;

                            try {
                                cErrNum = Integer.parseInt(m.group(idx + 1));
                            } catch (NumberFormatException ex) {
                                cErrNum = 0;
                            }

                            // Backoff by CrtErr: -111 waits 20 s, -70 or -13 waits 10 s; any other
                            // error, including a message without the pattern, gets 5 s below. For
                            // example "BaseErr: -27; CrtErr: -13;" sleeps 10 s before the next
                            // read.
                            if (LibcRuntimeErr.ECONNREFUSED == cErrNum) {
                                specErr = true;
                                maxSleepMs = 20 * 1000;
                            } else if (LibcRuntimeErr.ECOMM == cErrNum ||
                                    LibcRuntimeErr.EACCES == cErrNum ) {
                                specErr = true;
                                maxSleepMs = 10 * 1000;
                            }
                        }
                    }

                    if (false == specErr) {
                        maxSleepMs = 5 * 1000;
                    }
                }
            }
        }

        /**
         * public method
         * stop self thread
         *
         */
        public void stopLoop() {
            this.interrupt();

            if (Thread.currentThread().getId() == this.getId())
                ;// a thread cannot wait for itself to exit
            else {
                //#######################################################
                //  Signal the native platform thread to wake it up;
                // only done from a different thread
                //#######################################################
                while (this.isAlive()) {
                    // Each pass re-signals the native thread and waits up to 200 ms, repeating
                    // until run() has returned.
                    long ptid = mWorkPlatfromThreadId;
                    if (0 < ptid) {
                        //waking up blocked native thread, so that join() can return
                        try {
                            native_SendInterruptSignalToPlatformThread(ptid);
                        } catch (Exception e) {
                            Log.e(TAG, "sendSig," + e.toString());
                        }
                    }

                    try {
                        //wait for the exit of InputEventReader.run(void)
                        this.join(200);
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }

            mWorkPlatfromThreadId = 0;
        }
    }

    public void init() throws Exception {
        synchronized (this) {
            if (mNativeIsInited == false) {

                // native_create packs BaseErr in the low 32 bits and CrtErr in the high 32 bits.
                // For example 0xFFFFFFF3FFFFFFE5 gives res -27 and, by the arithmetic shift,
                // CrtErr -13, producing "Fn: init; BaseErr: -27; CrtErr: -13;", the format the
                // reader loop parses.
                mNativeContext = mNativeContext;
                long result_init = native_create();
                // low 32 bits: BaseErr, high 32 bits: CrtErr
                int res = (int)result_init;
                if (res != 0) {
                    throw new Exception("Fn: init; " + "BaseErr: " + (int)res + "; CrtErr: " + (int)(result_init >> 32) + ";");
                }

                // The reader starts only after native_create succeeded, and the flag makes
                // repeated init() calls no-ops until uninit().
                mMotionEventList.clear();
                mInputEventReader = new InputEventReader("InputEventReader");
                mInputEventReader.start();
                mNativeIsInited = true;
            }
        }
    }

    /**
     * The reader is stopped outside the instance lock because stopLoop() joins it while the reader
     * takes that lock to read the callback; joining under the lock could wait on a thread blocked
     * on it. The native context is destroyed only afterwards.
     */
    public void uninit() {
        InputEventReader ier;
        synchronized (this) {
            ier = mInputEventReader;
        }

        if( ier != null ) {
            ier.stopLoop();
        }

        synchronized (this) {
            native_destroy();

            mMotionEventList.clear();
            mNativeIsInited = false;
        }
    }

    /**
     * Returns the buffered events oldest first and empties the buffer, so each event is handed out
     * once; the array is empty when nothing arrived.
     */
    public MotionEvent []  getMotionEventList() {
        MotionEvent [] ret;
        synchronized(mMotionEventList) {
            ret = new MotionEvent[mMotionEventList.size()];
            ret = mMotionEventList.toArray(ret);
            mMotionEventList.clear();
        }

        return ret;
    }

    public void setEventCallback(EventCallback ecb) {
        synchronized (this) {
            mEventCallback = ecb;
        }
    }
}
