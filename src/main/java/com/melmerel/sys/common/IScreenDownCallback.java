/*
 * Carries a boolean notification across a Binder boundary. A caller gets an IScreenDownCallback
 * from Stub.asInterface. In the same process this is the local object; otherwise the binder is
 * wrapped in a Proxy. The Proxy writes the interface token and the flag as an int into a Parcel
 * and sends it one-way. On the receiving side, Stub.onTransact checks the token, reads the int
 * back and calls the implementation. A process-wide default implementation, set once, takes the
 * call when transact reports failure.
 */
package com.melmerel.sys.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScreenDownCallback extends IInterface {

    void onScreenDownChanged(boolean isScreenDown) throws RemoteException;

    abstract class Stub extends Binder implements IScreenDownCallback {

        /**
         * Written ahead of every call's arguments and checked on receipt, so both sides must use
         * exactly this string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.common.IScreenDownCallback";

        static final int TRANSACTION_onScreenDownChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly, so asInterface skips the Proxy and calls become plain method
            // calls.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScreenDownCallback asInterface(final IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if (obj == null) {
                return null;
            }
            final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IScreenDownCallback)) {
                return ((IScreenDownCallback) iin);
            }
            return new Proxy(obj);
        }

        public static IScreenDownCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once per process. Any call after a successful one throws, even with
         * null. Passing null while nothing is set leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(final IScreenDownCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onScreenDownChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int and any nonzero value reads as true. Nothing is
                    // written to reply because the caller sends one-way with no reply parcel.
                    this.onScreenDownChanged(0 != data.readInt());
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IScreenDownCallback {

            /**
             * Shared by all Proxy instances of this interface and read through Stub.getDefaultImpl
             * when a transaction fails.
             */
            public static IScreenDownCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(final IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onScreenDownChanged(final boolean isScreenDown) throws RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, matching the nonzero test in onTransact.
                    _data.writeInt(isScreenDown ? 1 : 0);
                    // FLAG_ONEWAY with a null reply means the call returns without waiting for the
                    // receiver. The same argument goes to the default implementation only when
                    // transact returns false and a default has been set.
                    final boolean _status = this.mRemote.transact(TRANSACTION_onScreenDownChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if ((!_status) && (IScreenDownCallback.Stub.getDefaultImpl() != null)) {
                        IScreenDownCallback.Stub.getDefaultImpl().onScreenDownChanged(isScreenDown);
                        return;
                    }
                } finally {
                    // Recycling in finally returns the parcel on every path, including the early
                    // return and a thrown RemoteException.
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A do-nothing implementation whose asBinder returns null, for places that need a callback
     * object where no call should have an effect.
     */
    class Default implements IScreenDownCallback {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onScreenDownChanged(final boolean isScreenDown) {
        }
    }
}
