/*
 * Exposes a remote audio service to the app through a Binder interface: getters that read integer
 * or boolean settings, setters that change them, and calls that start or stop mic mixing or switch
 * a line-in function. A client calls a method on the Proxy, which packs an interface token and the
 * arguments into a Parcel and sends them with a numeric transaction code. On the service side,
 * Stub.onTransact matches that code, checks the token, reads the arguments in the same order,
 * calls the implementation and writes a no-exception header followed by any result. Both sides
 * must agree on every code, the argument order and the encoding of booleans as the ints 1 or 0.
 */
package com.melmerel.sys.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.audio.IAudio), laid out as the aidl tool generates it: only the methods the app calls. */
public interface IAudio extends IInterface {

    /**
     * Server-side base: a service subclasses it and implements the IAudio methods, and this class
     * turns incoming transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IAudio {
        /**
         * Token that each proxy call writes first and that enforceInterface checks; a caller
         * sending a different token gets a SecurityException instead of a dispatched call.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.audio.IAudio";
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION (which is 1), and only the number
         * crosses the process boundary. For example, setBalance is 1 + 8 = 9. Inserting or
         * reordering a method shifts every later code, so the app and the service would then run
         * different methods for the same call.
         */
        static final int TRANSACTION_getBalanceStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getBassStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSoundEffectsEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getSoundModeStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getSoundOutputStatus = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getSoundSpdifEnable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTrebleStatus = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getUserSoundModeParam = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setBalance = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setBass = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setSoundEffectsEnabled = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setSoundMode = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setSoundOutputStatus = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setSoundSpdifEnable = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setTreble = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setUserSoundModeParam = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_startMicMix = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_stopMicMix = (IBinder.FIRST_CALL_TRANSACTION + 17);
        /**
         * The last offset is 18, so there are 19 codes, one for each of the 19 abstract methods
         * declared below.
         */
        static final int TRANSACTION_switchLineinFunc = (IBinder.FIRST_CALL_TRANSACTION + 18);

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it in the
            // same process. Without this, asInterface would wrap even a local stub in a Proxy and
            // parcel every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the stub
         * itself so calls are plain Java calls. Otherwise it wraps the binder in a new Proxy, so
         * each call of this method creates another Proxy.
         */
        public static IAudio asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same descriptor but of
            // another type from being cast to IAudio.
            if (((iin != null) && (iin instanceof IAudio))) {
                return ((IAudio) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it hands back this.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; no token is read here because this
                // query's data carries none.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getBalanceStatus: {
                    // The token sits at the start of the data, so it has to be consumed before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBalanceStatus();
                    // The no-exception header has to come before the result, because the proxy's
                    // readException consumes it and only then does readInt reach the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBassStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBassStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSoundEffectsEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSoundEffectsEnabled();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true and 0 for false.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getSoundModeStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSoundModeStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSoundOutputStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSoundOutputStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSoundSpdifEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSoundSpdifEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getTrebleStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTrebleStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUserSoundModeParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single argument that the proxy wrote right after the token.
                    int _arg0 = data.readInt();
                    int _result = this.getUserSoundModeParam(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBalance: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setBalance(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBass: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setBass(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSoundEffectsEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true, so a 1 or any other nonzero value enables
                    // the setting.
                    boolean _arg0 = (0!=data.readInt());
                    this.setSoundEffectsEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSoundMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setSoundMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSoundOutputStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setSoundOutputStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSoundSpdifEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setSoundSpdifEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTreble: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setTreble(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserSoundModeParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The first int read is arg0 and the second is arg1, matching the proxy's
                    // write order. Swapping either side would swap the meaning of the two values.
                    int _arg1 = data.readInt();
                    this.setUserSoundModeParam(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Calls with no arguments carry only the token, so nothing is read after
                // enforceInterface.
                case TRANSACTION_startMicMix: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startMicMix();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopMicMix: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopMicMix();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_switchLineinFunc: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.switchLineinFunc(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder.onTransact, which handles framework-level codes
            // and reports the rest as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service is in another process. Every method
         * follows one pattern: obtain two parcels, write the token and any arguments, transact,
         * read the exception header, read a result if there is one, and recycle both parcels.
         */
        private static class Proxy implements IAudio {
            /**
             * Binder of the remote service. It is set once in the constructor and used for every
             * transact call.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IAudio; it only reports the token this proxy writes.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getBalanceStatus() throws RemoteException {
                // Parcels come from a shared pool. The finally block returns both even when
                // transact or readException throws, so a failing call does not leak them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the calling thread blocks until the
                    // service replies. A slow service therefore stalls whichever thread calls
                    // these methods.
                    mRemote.transact(Stub.TRANSACTION_getBalanceStatus, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. It also advances
                    // past the header so that readInt then reads the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The return sits after finally, and _result is assigned only if no exception was
                // thrown, so a failure never returns a stale value.
                return _result;
            }

            @Override
            public int getBassStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBassStatus, _data, _reply, 0);
                    _reply.readException();
                    // Same pattern as getBalanceStatus; only the transaction code differs.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSoundEffectsEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundEffectsEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the int the stub wrote: nonzero becomes true and 0 becomes false.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSoundModeStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundModeStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSoundOutputStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundOutputStatus, _data, _reply, 0);
                    _reply.readException();
                    // The int is passed back unchanged. This proxy does not check its range, so
                    // any meaning or limits belong to the service.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSoundSpdifEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundSpdifEnable, _data, _reply, 0);
                    _reply.readException();
                    // Uses the same 1/0 int encoding as getSoundEffectsEnabled.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTrebleStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrebleStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUserSoundModeParam(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token, which is the position where the stub's
                    // readInt expects it.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getUserSoundModeParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setBalance(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBalance, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBass(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The value is sent as given; any clamping or validation happens, if at all,
                    // in the service.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBass, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSoundEffectsEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes true as 1 and false as 0 to match the stub's decoding.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSoundEffectsEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSoundMode(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // setSoundMode and setSoundOutputStatus have the same shape as setBalance: one
                    // int after the token.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setSoundMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSoundOutputStatus(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setSoundOutputStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSoundSpdifEnable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same boolean encoding as setSoundEffectsEnabled.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSoundSpdifEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTreble(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setTreble, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserSoundModeParam(int arg0, int arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    // arg1 is written after arg0; the stub reads them back in that order.
                    _data.writeInt(arg1);
                    mRemote.transact(Stub.TRANSACTION_setUserSoundModeParam, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startMicMix() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent. The call still blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_startMicMix, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopMicMix() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors startMicMix with its own code; the proxy keeps no record of whether
                    // mixing was started.
                    mRemote.transact(Stub.TRANSACTION_stopMicMix, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void switchLineinFunc(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One int argument, written after the token like the other single-argument
                    // setters.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_switchLineinFunc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The contract shared by Stub subclasses and Proxy. Through the proxy, each method throws
     * RemoteException when the transaction fails or the service rethrows one.
     */
    public int getBalanceStatus() throws RemoteException;

    public int getBassStatus() throws RemoteException;

    public boolean getSoundEffectsEnabled() throws RemoteException;

    public int getSoundModeStatus() throws RemoteException;

    public int getSoundOutputStatus() throws RemoteException;

    /**
     * Returns the boolean decoded from the 1/0 int in the reply.
     */
    public boolean getSoundSpdifEnable() throws RemoteException;

    public int getTrebleStatus() throws RemoteException;

    /**
     * The only getter that takes an argument; the proxy sends it before the service computes the
     * int result.
     */
    public int getUserSoundModeParam(int arg0) throws RemoteException;

    public void setBalance(int arg0) throws RemoteException;

    public void setBass(int arg0) throws RemoteException;

    public void setSoundEffectsEnabled(boolean arg0) throws RemoteException;

    public void setSoundMode(int arg0) throws RemoteException;

    public void setSoundOutputStatus(int arg0) throws RemoteException;

    public void setSoundSpdifEnable(boolean arg0) throws RemoteException;

    public void setTreble(int arg0) throws RemoteException;

    /**
     * The two ints cross the process boundary in declaration order, with arg0 first.
     */
    public void setUserSoundModeParam(int arg0, int arg1) throws RemoteException;

    public void startMicMix() throws RemoteException;

    public void stopMicMix() throws RemoteException;

    /**
     * Takes one int that is passed to the service unchanged.
     */
    public void switchLineinFunc(int arg0) throws RemoteException;

}
