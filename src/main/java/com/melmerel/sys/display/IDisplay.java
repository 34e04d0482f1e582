/*
 * Carries display picture settings, backlight state and limits, and HDMI CEC and picture-mode
 * switches between a client process and a service through Binder. A caller gets an IDisplay from
 * Stub.asInterface: the service object itself when it lives in the same process, otherwise a Proxy
 * wrapped around the IBinder. Each Proxy method writes the interface token and its arguments into
 * a Parcel and sends them under a fixed transaction code. On the service side, Stub.onTransact
 * checks the token, reads the arguments in the same order, calls the concrete implementation and
 * writes a status header plus any result. When the remote side does not handle a code, a Proxy
 * method falls back to a process-wide implementation registered through Stub.setDefaultImpl, if
 * there is one.
 */
package com.melmerel.sys.display;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException because a Proxy call crosses a process boundary. Booleans
 * travel as ints, and the int[] travels as a length-prefixed array.
 */
public interface IDisplay extends IInterface
{
    /**
     * The shown code applies no range check to any int setting here; the value reaches the
     * implementation unchanged.
     */
    public abstract void setPQMode(int value) throws RemoteException;
    public abstract int getPQMode() throws RemoteException;
    public abstract void setBackBrightness(int value) throws RemoteException;
    public abstract int getBackBrightness() throws RemoteException;
    public abstract void setBrightness(int value) throws RemoteException;
    public abstract int getBrightness() throws RemoteException;
    public abstract void setContrast(int value) throws RemoteException;
    public abstract int getContrast() throws RemoteException;
    public abstract void setSaturation(final int value) throws RemoteException;
    public abstract int getSaturation() throws RemoteException;
    public abstract void setSharpness(final int value) throws RemoteException;
    public abstract int getSharpness() throws RemoteException;
    public abstract void setColorTemp(final int value) throws RemoteException;
    public abstract int getColorTemp() throws RemoteException;
    /**
     * Its getter is getBacklightEnable, not a getBacklightOnOff.
     */
    public abstract void setBacklightOnOff(boolean on) throws RemoteException;
    public abstract boolean getBacklightEnable() throws RemoteException;
    /**
     * Its getter, getEyeProtectionMode, is declared further down.
     */
    public abstract void setEyeProtectionMode(final boolean enabled) throws RemoteException;
    public abstract void setHdmiCecSwitch(final boolean enabled) throws RemoteException;
    public abstract boolean getHdmiCecSwitch() throws RemoteException;
    public abstract void setHdmiCecWakeup(final boolean enabled) throws RemoteException;
    public abstract boolean getHdmiCecWakeup() throws RemoteException;
    public abstract boolean getEyeProtectionMode() throws RemoteException;
    /**
     * The two ints are marshalled in parameter order, min first. The shown code never checks that
     * min is at most max.
     */
    public abstract void setBacklightMinMaxPercent(final int min, final int max) throws RemoteException;
    /**
     * May return null: Default returns null, and a null written by the service side reaches the
     * client as null.
     */
    public abstract int[] getBacklightMinMaxPercent() throws RemoteException;
    public abstract boolean getHdmiPicModeAutoSwitchEnable() throws RemoteException;
    /**
     * This is the only setter that returns a value. The service's boolean result is carried back
     * to the caller.
     */
    public abstract boolean setHdmiPicModeAutoSwitchEnable(final boolean enabled) throws RemoteException;

    /**
     * Implementation that does nothing and answers 0, false or null to every query. It can be
     * registered as the fallback through Stub.setDefaultImpl.
     */
    public static class Default implements IDisplay
    {
        /**
         * Discards the value, so a later getPQMode still returns 0.
         */
        public void setPQMode(final int value) {
        }
        
        public int getPQMode() {
            return 0;
        }
        
        public void setBackBrightness(final int value) {
        }
        
        public int getBackBrightness() {
            return 0;
        }
        
        public void setBrightness(final int value) {
        }
        
        public int getBrightness() {
            return 0;
        }
        
        public void setContrast(final int value) {
        }
        
        public int getContrast() {
            return 0;
        }
        
        public void setSaturation(final int value) {
        }
        
        public int getSaturation() {
            return 0;
        }
        
        public void setSharpness(final int value) {
        }
        
        public int getSharpness() {
            return 0;
        }
        
        public void setColorTemp(final int value) {
        }
        
        public int getColorTemp() {
            return 0;
        }
        
        /**
         * Has no effect, and getBacklightEnable keeps reporting false.
         */
        public void setBacklightOnOff(final boolean on) {
        }
        
        public boolean getBacklightEnable() {
            return false;
        }
        
        public void setEyeProtectionMode(final boolean enabled) {
        }
        
        public void setHdmiCecSwitch(final boolean enabled) {
        }
        
        public boolean getHdmiCecSwitch() {
            return false;
        }
        
        public void setHdmiCecWakeup(final boolean enabled) {
        }
        
        public boolean getHdmiCecWakeup() {
            return false;
        }
        
        public boolean getEyeProtectionMode() {
            return false;
        }
        
        /**
         * Ignores both bounds; nothing is stored.
         */
        public void setBacklightMinMaxPercent(final int min, final int max) {
        }
        
        /**
         * Callers must handle null here, since no array is produced.
         */
        public int[] getBacklightMinMaxPercent() {
            return null;
        }
        
        public boolean getHdmiPicModeAutoSwitchEnable() {
            return false;
        }
        
        /**
         * Reports false even though nothing failed, because nothing was attempted.
         */
        public boolean setHdmiPicModeAutoSwitchEnable(final boolean enabled) {
            return false;
        }
        
        /**
         * Returns null, so this object cannot be passed to Stub.asInterface or sent across Binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }
    
    /**
     * Service-side base class. A concrete service extends it, implements the IDisplay methods, and
     * publishes the instance as an IBinder. Remote calls then arrive in onTransact.
     */
    public abstract static class Stub extends Binder implements IDisplay
    {
        /**
         * The same descriptor text is written as a literal at every place in this file that uses
         * it. A change here must be made at each of those sites, or enforceInterface and
         * queryLocalInterface will no longer match.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.display.IDisplay";
        /**
         * Codes run 1 to 26 in declaration order. Each Proxy method sends a code, and the
         * onTransact case with that same number must handle it. Renumbering one side alone sends a
         * call to the wrong method.
         */
        static final int TRANSACTION_setPQMode = 1;
        static final int TRANSACTION_getPQMode = 2;
        static final int TRANSACTION_setBackBrightness = 3;
        static final int TRANSACTION_getBackBrightness = 4;
        static final int TRANSACTION_setBrightness = 5;
        static final int TRANSACTION_getBrightness = 6;
        static final int TRANSACTION_setContrast = 7;
        static final int TRANSACTION_getContrast = 8;
        static final int TRANSACTION_setSaturation = 9;
        static final int TRANSACTION_getSaturation = 10;
        static final int TRANSACTION_setSharpness = 11;
        static final int TRANSACTION_getSharpness = 12;
        static final int TRANSACTION_setColorTemp = 13;
        static final int TRANSACTION_getColorTemp = 14;
        static final int TRANSACTION_setBacklightOnOff = 15;
        static final int TRANSACTION_getBacklightEnable = 16;
        static final int TRANSACTION_setEyeProtectionMode = 17;
        static final int TRANSACTION_setHdmiCecSwitch = 18;
        static final int TRANSACTION_getHdmiCecSwitch = 19;
        static final int TRANSACTION_setHdmiCecWakeup = 20;
        static final int TRANSACTION_getHdmiCecWakeup = 21;
        static final int TRANSACTION_getEyeProtectionMode = 22;
        static final int TRANSACTION_setBacklightMinMaxPercent = 23;
        static final int TRANSACTION_getBacklightMinMaxPercent = 24;
        static final int TRANSACTION_getHdmiPicModeAutoSwitchEnable = 25;
        static final int TRANSACTION_setHdmiPicModeAutoSwitchEnable = 26;
        
        /**
         * attachInterface registers this object under the descriptor. That lets
         * queryLocalInterface find it when the binder is used in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.melmerel.sys.display.IDisplay");
        }
        
        /**
         * Turns any IBinder into an IDisplay. A null binder yields null. A binder from this
         * process that was created as a Stub is returned as-is, so calls skip marshalling. Any
         * other binder is wrapped in a new Proxy on each call.
         */
        public static IDisplay asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface queryLocalInterface = obj.queryLocalInterface("com.melmerel.sys.display.IDisplay");
            // The instanceof test guards the cast in case something else was attached under the
            // same descriptor.
            if (queryLocalInterface != null && queryLocalInterface instanceof IDisplay) {
                return (IDisplay)queryLocalInterface;
            }
            return new Proxy(obj);
        }
        
        /**
         * The service object is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Decodes one incoming call. It returns true when this interface handled the code, and
         * otherwise returns whatever Binder.onTransact returns.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION
            if (code != 1598968902) {
                // Scratch boolean shared by the boolean setter cases 15, 17, 18 and 20. It is a
                // local, so it starts false on every call. Each of those cases sets it only when
                // the incoming int is nonzero.
                boolean value = false;
                switch (code) {
                    case 1: {
                        // Must come before any argument read, because the Proxy writes the
                        // interface token ahead of the arguments. If the token does not match, the
                        // call is rejected and the implementation is never reached.
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        // Reads the single int the Proxy wrote after the token.
                        this.setPQMode(data.readInt());
                        // Writes the status header that Proxy.readException consumes. A setter
                        // writes nothing after it.
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int pqMode = this.getPQMode();
                        // The header has to precede the result, because the Proxy reads them in
                        // that order.
                        reply.writeNoException();
                        reply.writeInt(pqMode);
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setBackBrightness(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int backBrightness = this.getBackBrightness();
                        reply.writeNoException();
                        reply.writeInt(backBrightness);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setBrightness(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int brightness = this.getBrightness();
                        reply.writeNoException();
                        reply.writeInt(brightness);
                        return true;
                    }
                    case 7: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setContrast(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 8: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int contrast = this.getContrast();
                        reply.writeNoException();
                        reply.writeInt(contrast);
                        return true;
                    }
                    case 9: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setSaturation(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 10: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int saturation = this.getSaturation();
                        reply.writeNoException();
                        reply.writeInt(saturation);
                        return true;
                    }
                    case 11: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setSharpness(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 12: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int sharpness = this.getSharpness();
                        reply.writeNoException();
                        reply.writeInt(sharpness);
                        return true;
                    }
                    case 13: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        this.setColorTemp(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 14: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int colorTemp = this.getColorTemp();
                        reply.writeNoException();
                        reply.writeInt(colorTemp);
                        return true;
                    }
                    case 15: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        // Any nonzero int counts as true. For example, 1 or 7 both enable the
                        // backlight and 0 disables it, although the Proxy only ever sends 1 or 0.
                        if (data.readInt() != 0) {
                            value = true;
                        }
                        this.setBacklightOnOff(value);
                        reply.writeNoException();
                        return true;
                    }
                    case 16: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final boolean backlightEnable = this.getBacklightEnable();
                        reply.writeNoException();
                        // The boolean goes out as 1 or 0. The Proxy turns any nonzero value back
                        // into true.
                        reply.writeInt(backlightEnable ? 1 : 0);
                        return true;
                    }
                    case 17: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        // Uses the same scratch boolean. It cannot carry over from an earlier
                        // case, because every case returns before another could run.
                        if (data.readInt() != 0) {
                            value = true;
                        }
                        this.setEyeProtectionMode(value);
                        reply.writeNoException();
                        return true;
                    }
                    case 18: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        if (data.readInt() != 0) {
                            value = true;
                        }
                        this.setHdmiCecSwitch(value);
                        reply.writeNoException();
                        return true;
                    }
                    case 19: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final boolean hdmiCecSwitch = this.getHdmiCecSwitch();
                        reply.writeNoException();
                        reply.writeInt(hdmiCecSwitch ? 1 : 0);
                        return true;
                    }
                    case 20: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        if (data.readInt() != 0) {
                            value = true;
                        }
                        this.setHdmiCecWakeup(value);
                        reply.writeNoException();
                        return true;
                    }
                    case 21: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final boolean hdmiCecWakeup = this.getHdmiCecWakeup();
                        reply.writeNoException();
                        reply.writeInt(hdmiCecWakeup ? 1 : 0);
                        return true;
                    }
                    case 22: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final boolean eyeProtectionMode = this.getEyeProtectionMode();
                        reply.writeNoException();
                        reply.writeInt(eyeProtectionMode ? 1 : 0);
                        return true;
                    }
                    case 23: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        // Java evaluates arguments left to right, so the first int read becomes
                        // min. For example, a Proxy that writes 20 then 80 produces
                        // setBacklightMinMaxPercent(20, 80).
                        this.setBacklightMinMaxPercent(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 24: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final int[] backlightMinMaxPercent = this.getBacklightMinMaxPercent();
                        reply.writeNoException();
                        // Parcel.writeIntArray accepts null and writes a length of -1. The Proxy's
                        // createIntArray then returns null, so the Default answer reaches the
                        // client unchanged.
                        reply.writeIntArray(backlightMinMaxPercent);
                        return true;
                    }
                    case 25: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        final boolean hdmiPicModeAutoSwitchEnable = this.getHdmiPicModeAutoSwitchEnable();
                        reply.writeNoException();
                        reply.writeInt(hdmiPicModeAutoSwitchEnable ? 1 : 0);
                        return true;
                    }
                    case 26: {
                        data.enforceInterface("com.melmerel.sys.display.IDisplay");
                        // Decodes the boolean inline, then sends the implementation's boolean
                        // result back as 1 or 0.
                        final boolean setResult = this.setHdmiPicModeAutoSwitchEnable(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(setResult ? 1 : 0);
                        return true;
                    }
                    default: {
                        // Unknown codes go to Binder.onTransact. A false result there makes the
                        // caller's transact return false, and that triggers the Proxy's
                        // default-implementation fallback.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }
            else {
                // Answers the interface-descriptor query with the descriptor string and no status
                // header.
                reply.writeString("com.melmerel.sys.display.IDisplay");
                return true;
            }
        }
        
        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static IDisplay getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        /**
         * Can succeed only once per process. For example, passing an implementation while none is
         * set stores it and returns true. A second call throws IllegalStateException, even if it
         * passes null. Passing null while nothing is set returns false and leaves the field null.
         */
        public static boolean setDefaultImpl(final IDisplay defaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.sDefaultImpl = defaultImpl;
                return true;
            }
            return false;
        }
        
        public static class Proxy implements IDisplay
        {
            /**
             * Static, so one fallback is shared by every Proxy in the process, whatever binder it
             * wraps. setDefaultImpl writes it.
             */
            public static IDisplay sDefaultImpl;
            /**
             * The remote binder that every call is sent through, and what asBinder hands back.
             */
            private IBinder mRemote;
            
            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            /**
             * Answers locally from the constant, without a transaction.
             */
            public String getInterfaceDescriptor() {
                return "com.melmerel.sys.display.IDisplay";
            }
            
            /**
             * Each setter follows this pattern. It obtains two Parcels, writes the token and then
             * the arguments, and sends a transaction with flags 0. Flags 0 is a two-way call that
             * waits for the reply. The call then either checks the reply status or delegates to
             * the fallback.
             */
            public void setPQMode(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    // The reply status is checked when transact returns true, or when it returns
                    // false and no fallback is registered. The registered fallback is used only
                    // when the remote side did not handle the code.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setPQMode(value);
                    }
                }
                finally {
                    // Runs even when readException or the fallback throws, so both Parcels always
                    // go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Each getter follows this pattern: the token is sent with no arguments, and the
             * result comes back after the status header.
             */
            public int getPQMode() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    // When the remote side did not handle code 2 and a fallback exists, the
                    // fallback's value is returned and the reply is never read.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPQMode();
                    }
                    // Rethrows an exception reported in the reply header. It also advances past
                    // the header, so the readInt that follows lands on the value the service
                    // wrote.
                    reply.readException();
                    // The value is read before the finally block recycles the reply.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 3, which onTransact case 3 decodes as one int for setBackBrightness.
             */
            public void setBackBrightness(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setBackBrightness(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 4 and reads one int back, answered by case 4.
             */
            public int getBackBrightness() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBackBrightness();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 5. This is separate from setBackBrightness, which uses code 3.
             */
            public void setBrightness(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setBrightness(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 6. The fallback is used only if case 6 is not handled remotely.
             */
            public int getBrightness() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBrightness();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 7, and the value travels as a raw int.
             */
            public void setContrast(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setContrast(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 8 and returns the int that case 8 writes after the header.
             */
            public int getContrast() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getContrast();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 9. The argument is written after the token, matching the read order in
             * case 9.
             */
            public void setSaturation(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setSaturation(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 10 and reads back the saturation int.
             */
            public int getSaturation() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSaturation();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 11, carrying one int for sharpness.
             */
            public void setSharpness(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setSharpness(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 12 and returns the sharpness int.
             */
            public int getSharpness() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(12, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSharpness();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 13, carrying the color temperature value as an int.
             */
            public void setColorTemp(final int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(value);
                    if (this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setColorTemp(value);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 14 and returns the color temperature int.
             */
            public int getColorTemp() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(14, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getColorTemp();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 15, which onTransact decodes with the scratch boolean.
             */
            public void setBacklightOnOff(final boolean on) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    // The boolean goes out as 1 or 0, because Parcel is written as an int here.
                    data.writeInt((on ? 1 : 0));
                    if (this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setBacklightOnOff(on);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public boolean getBacklightEnable() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    // The transact result is kept so the fallback decision can be made after the
                    // local result flag is initialised.
                    final boolean transact = this.mRemote.transact(16, data, reply, 0);
                    boolean result = false;
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBacklightEnable();
                    }
                    reply.readException();
                    // The result stays false unless the service wrote a nonzero int. For example,
                    // 1 gives true and 0 gives false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 17. The matching getter uses code 22.
             */
            public void setEyeProtectionMode(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt((enabled ? 1 : 0));
                    if (this.mRemote.transact(17, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setEyeProtectionMode(enabled);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 18 for the HDMI CEC switch, with true as 1.
             */
            public void setHdmiCecSwitch(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt((enabled ? 1 : 0));
                    if (this.mRemote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setHdmiCecSwitch(enabled);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 19 and decodes the reply int to a boolean in the same way as
             * getBacklightEnable.
             */
            public boolean getHdmiCecSwitch() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    final boolean transact = this.mRemote.transact(19, data, reply, 0);
                    boolean result = false;
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHdmiCecSwitch();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 20 for CEC wakeup, with false as 0.
             */
            public void setHdmiCecWakeup(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt((enabled ? 1 : 0));
                    if (this.mRemote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setHdmiCecWakeup(enabled);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 21 and returns true only for a nonzero reply int.
             */
            public boolean getHdmiCecWakeup() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    final boolean transact = this.mRemote.transact(21, data, reply, 0);
                    boolean result = false;
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHdmiCecWakeup();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 22, the read side of setEyeProtectionMode.
             */
            public boolean getEyeProtectionMode() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    final boolean transact = this.mRemote.transact(22, data, reply, 0);
                    boolean result = false;
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getEyeProtectionMode();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 23 with two ints.
             */
            public void setBacklightMinMaxPercent(final int min, final int max) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    // min is written first and max second, the same order in which case 23 reads
                    // them.
                    data.writeInt(min);
                    data.writeInt(max);
                    if (this.mRemote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    }
                    else {
                        Stub.getDefaultImpl().setBacklightMinMaxPercent(min, max);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 24. The array comes back after the status header.
             */
            public int[] getBacklightMinMaxPercent() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    if (!this.mRemote.transact(24, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBacklightMinMaxPercent();
                    }
                    reply.readException();
                    // Returns null when the service wrote a null array, which the Parcel encodes
                    // as length -1. Otherwise it returns a new array of the written length.
                    return reply.createIntArray();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 25 and decodes the reply int to a boolean.
             */
            public boolean getHdmiPicModeAutoSwitchEnable() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    final boolean transact = this.mRemote.transact(25, data, reply, 0);
                    boolean result = false;
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHdmiPicModeAutoSwitchEnable();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends code 26. This is the only setter that also reads a value back from the reply.
             */
            public boolean setHdmiPicModeAutoSwitchEnable(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The flag is always true, so the returned value depends only on the int in
                    // the reply.
                    final boolean result = true;
                    data.writeInterfaceToken("com.melmerel.sys.display.IDisplay");
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(26, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // Without a remote handler, the fallback's own boolean result is returned
                        // directly.
                        return Stub.getDefaultImpl().setHdmiPicModeAutoSwitchEnable(enabled);
                    }
                    reply.readException();
                    // Reads the 1 or 0 that case 26 wrote after the header. For example, 0 gives
                    // false.
                    return reply.readInt() != 0 && result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
