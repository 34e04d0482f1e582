/*
 * Carries calls for a touch-panel service across Binder. A caller turns an IBinder into an ITouch
 * with Stub.asInterface, which returns the object itself when it lives in the same process and a
 * Proxy otherwise. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends it with a transaction code, and reads back any exception and the result. On the serving
 * side, Stub.onTransact checks the token, unpacks the same fields in the same order, calls the
 * matching method on itself and writes the reply. Both sides must agree on the descriptor, the
 * codes and the field order of every transaction.
 */
package com.melmerel.sys.touch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.graphics.Rect;

/** Binder interface of the panel's system service (com.melmerel.sys.touch.ITouch), laid out as the aidl tool generates it: only the methods the app calls. */
public interface ITouch extends IInterface {

    /**
     * Base for the serving side: a subclass implements the ITouch methods, and Binder routes each
     * incoming transaction through onTransact to them.
     */
    public static abstract class Stub extends Binder implements ITouch {
        /**
         * Every Proxy call writes this as the interface token, and each method case checks it with
         * enforceInterface, so both processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.touch.ITouch";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in the order listed. Inserting or reordering
         * an entry shifts every later code, and the numbers must stay equal to those the other
         * side uses, or a call lands on a different method.
         */
        static final int TRANSACTION_controlPcTouchRect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getMultiFingersGestureCount = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getMultiFingersGestureEnable = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getMultiFingersMoveGestureEnable = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getPublicTouchChannelOn = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getTouchDeviceEnable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTouchLock = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_registerMultiFingersGestureChanged = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setMultiFingersGestureCount = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setMultiFingersGestureEnable = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setMultiFingersMoveGestureEnable = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setPublicTouchChannelOn = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setTouchLock = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_unRegisterMultiFingersGestureChanged = (IBinder.FIRST_CALL_TRANSACTION + 13);
        /**
         * Last of the fifteen codes, FIRST_CALL_TRANSACTION + 14.
         */
        static final int TRANSACTION_updateLiveTvStatus = (IBinder.FIRST_CALL_TRANSACTION + 14);

        /**
         * Registers this object under the descriptor so that queryLocalInterface on it finds the
         * object itself; that is how asInterface skips the Proxy within one process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder instead of failing, so callers must check the result
         * before use.
         */
        public static ITouch asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process answers with its local object; the instanceof check
            // keeps some other interface registered under the same string from being cast to
            // ITouch.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITouch))) {
                return ((ITouch) iin);
            }
            // For a remote binder, every call through the returned Proxy becomes a transact that
            // can throw RemoteException, for instance when the service process has died.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, unlike the Proxy, whose asBinder returns the remote one.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Returns true once a known code is handled; anything unmatched falls through to the
            // call below the switch.
            switch (code) {
                // Answers the framework's descriptor query by writing the name straight into the
                // reply, with no enforceInterface check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_controlPcTouchRect: {
                    // Throws SecurityException when the Parcel's token does not match DESCRIPTOR,
                    // so a Parcel meant for another interface is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // The Rect is preceded by a presence flag. A 0 means null and nothing more is
                    // read; any other value means a Rect follows. This mirrors the Proxy, which
                    // writes 1 and then the Rect, or just 0.
                    Rect _arg2 = ((0!=data.readInt())?(android.graphics.Rect.CREATOR.createFromParcel(data)):(null));
                    // Booleans travel as an int, and any nonzero value counts as true, so a 2
                    // still reads as true.
                    boolean _arg3 = (0!=data.readInt());
                    this.controlPcTouchRect(_arg0, _arg1, _arg2, _arg3);
                    // Reached only after the method returns normally; if the implementation
                    // throws, this line is skipped and no result is written.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMultiFingersGestureCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMultiFingersGestureCount();
                    reply.writeNoException();
                    // The result follows the no-exception marker, and the Proxy reads the two in
                    // that same order.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMultiFingersGestureEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.getMultiFingersGestureEnable(_arg0);
                    reply.writeNoException();
                    // Sends true as 1 and false as 0, matching the nonzero test in the Proxy.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getMultiFingersMoveGestureEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getMultiFingersMoveGestureEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getPublicTouchChannelOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getPublicTouchChannelOn();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getTouchDeviceEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getTouchDeviceEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getTouchLock: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getTouchLock();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_registerMultiFingersGestureChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder object and is wrapped back into an
                    // ITouchCallback, so the implementation receives a callable interface rather
                    // than a raw IBinder.
                    ITouchCallback _arg0 = ITouchCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerMultiFingersGestureChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMultiFingersGestureCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setMultiFingersGestureCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMultiFingersGestureEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Reads the int first and the flag second, the order in which the Proxy's
                    // setMultiFingersGestureEnable writes them.
                    boolean _arg1 = (0!=data.readInt());
                    this.setMultiFingersGestureEnable(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMultiFingersMoveGestureEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setMultiFingersMoveGestureEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPublicTouchChannelOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setPublicTouchChannelOn(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTouchLock: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setTouchLock(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterMultiFingersGestureChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    ITouchCallback _arg0 = ITouchCallback.Stub.asInterface(data.readStrongBinder());
                    // Rebuilds the callback from the binder in the same way as the register case;
                    // matching it against a registered callback is left to the implementation.
                    this.unRegisterMultiFingersGestureChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateLiveTvStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.updateLiveTvStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this interface, and system codes other than the descriptor query, go
            // to Binder.onTransact, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used for binders in other processes. It holds no state beyond the remote
         * binder, so each call is an independent transaction.
         */
        private static class Proxy implements ITouch {
            /**
             * The service's binder, as passed to asInterface; every call goes through its
             * transact.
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
             * Returns the descriptor that this Proxy writes as its token; the method is not part
             * of ITouch.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void controlPcTouchRect(String arg0, String arg1, Rect arg2, boolean arg3) throws RemoteException {
                // Both Parcels come from Android's pool and go back in the finally block, so they
                // are recycled even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must come first, because the Stub's enforceInterface reads this token before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    // A null Rect is sent as a lone 0. Otherwise 1 is followed by the Rect's
                    // fields, written with flags 0.
                    if ((arg2!=null)) { _data.writeInt(1); arg2.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(((arg3)?(1):(0)));
                    // Flags 0 make this a two-way call: the thread waits until the service has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_controlPcTouchRect, _data, _reply, 0);
                    // Rethrows an exception the service side recorded in the reply, so a failure
                    // in the other process surfaces here rather than as a misread result.
                    _reply.readException();
                } finally {
                    // Runs on success and on failure alike; neither Parcel may be used after it is
                    // recycled.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMultiFingersGestureCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMultiFingersGestureCount, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because the reply starts with the exception
                    // marker and the int follows it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getMultiFingersGestureEnable(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getMultiFingersGestureEnable, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true; the Stub writes 1 or 0.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getMultiFingersMoveGestureEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMultiFingersMoveGestureEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPublicTouchChannelOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPublicTouchChannelOn, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getTouchDeviceEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTouchDeviceEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getTouchLock() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTouchLock, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerMultiFingersGestureChanged(ITouchCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder. Otherwise its binder goes
                    // across, and the service can call back through it.
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_registerMultiFingersGestureChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMultiFingersGestureCount(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setMultiFingersGestureCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMultiFingersGestureEnable(int arg0, boolean arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    // Uses the order in which the Stub reads: the int first, then the boolean as 1
                    // or 0.
                    _data.writeInt(((arg1)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setMultiFingersGestureEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMultiFingersMoveGestureEnable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setMultiFingersMoveGestureEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPublicTouchChannelOn(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setPublicTouchChannelOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTouchLock(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setTouchLock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterMultiFingersGestureChanged(ITouchCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passes the callback's binder in the same way as register, and a null
                    // callback as a null binder.
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_unRegisterMultiFingersGestureChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateLiveTvStatus(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString also encodes a null String, and readString on the Stub side
                    // returns null for it.
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_updateLiveTvStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Both the Proxy and Stub subclasses implement the methods below; each may throw
     * RemoteException when called through a Proxy.
     */
    public void controlPcTouchRect(String arg0, String arg1, Rect arg2, boolean arg3) throws RemoteException;

    public int getMultiFingersGestureCount() throws RemoteException;

    public boolean getMultiFingersGestureEnable(int arg0) throws RemoteException;

    public boolean getMultiFingersMoveGestureEnable() throws RemoteException;

    public boolean getPublicTouchChannelOn() throws RemoteException;

    public boolean getTouchDeviceEnable() throws RemoteException;

    public boolean getTouchLock() throws RemoteException;

    /**
     * The Proxy sends only the callback's binder, so the callback object itself stays in the
     * calling process.
     */
    public void registerMultiFingersGestureChanged(ITouchCallback arg0) throws RemoteException;

    public void setMultiFingersGestureCount(int arg0) throws RemoteException;

    public void setMultiFingersGestureEnable(int arg0, boolean arg1) throws RemoteException;

    public void setMultiFingersMoveGestureEnable(boolean arg0) throws RemoteException;

    public void setPublicTouchChannelOn(boolean arg0) throws RemoteException;

    public void setTouchLock(boolean arg0) throws RemoteException;

    public void unRegisterMultiFingersGestureChanged(ITouchCallback arg0) throws RemoteException;

    /**
     * Matches TRANSACTION_updateLiveTvStatus, FIRST_CALL_TRANSACTION + 14.
     */
    public void updateLiveTvStatus(String arg0) throws RemoteException;

}
