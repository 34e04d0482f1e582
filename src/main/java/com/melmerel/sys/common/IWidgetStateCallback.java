/*
 * Carries an int type and a boolean open state across a Binder boundary. Stub.asInterface hands
 * back the local object when the binder is in this process, or else a Proxy around it. The Proxy
 * packs both values, in order, after the interface token and sends them one-way. Stub.onTransact
 * verifies the token, unpacks the values in the same order and calls onStateChanged on the
 * implementation. A default implementation, set at most once per process, receives the call when
 * transact returns false.
 */
package com.melmerel.sys.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWidgetStateCallback extends IInterface {

    /**
     * type is passed through unchanged as an int, and this interface gives it no fixed range of
     * values.
     */
    void onStateChanged(int type, boolean isOpen) throws RemoteException;

    abstract class Stub extends Binder implements IWidgetStateCallback {

        /**
         * Must be identical on both ends, since each call starts with this token and
         * enforceInterface on the receiving side rejects a mismatch.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.common.IWidgetStateCallback";

        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching under the descriptor makes queryLocalInterface return this object in its
            // own process, so asInterface returns it directly instead of wrapping it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWidgetStateCallback asInterface(final IBinder obj) {
            // Null in gives null out, so the caller must test the result before calling
            // onStateChanged.
            if (obj == null) {
                return null;
            }
            final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IWidgetStateCallback)) {
                return ((IWidgetStateCallback) iin);
            }
            return new Proxy(obj);
        }

        public static IWidgetStateCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null value is kept. After that, every call throws
         * IllegalStateException, including one with null. A null argument while unset changes
         * nothing and returns false.
         */
        public static boolean setDefaultImpl(final IWidgetStateCallback impl) {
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
                case TRANSACTION_onStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them, type first and then
                    // the flag. Swapping either side's order would feed the flag int into type.
                    final int _arg0 = data.readInt();
                    // Any nonzero int becomes true. The reply parcel is left untouched because the
                    // sender asks for no reply.
                    final boolean _arg1 = 0 != data.readInt();
                    this.onStateChanged(_arg0, _arg1);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IWidgetStateCallback {

            /**
             * One slot shared by every Proxy of this interface, filled through
             * Stub.setDefaultImpl.
             */
            public static IWidgetStateCallback sDefaultImpl;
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
            public void onStateChanged(final int type, final boolean isOpen) throws RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Encoded as 1 for true and 0 for false, which the receiving side decodes by
                    // testing for nonzero.
                    _data.writeInt(isOpen ? 1 : 0);

                    // Sent one-way with no reply parcel, so this returns without waiting for the
                    // receiver. Only a false result, with a default implementation set, reroutes
                    // the same two arguments to that default.
                    final boolean _status = this.mRemote.transact(TRANSACTION_onStateChanged, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if ((!_status) && (IWidgetStateCallback.Stub.getDefaultImpl() != null)) {
                        IWidgetStateCallback.Stub.getDefaultImpl().onStateChanged(type, isOpen);
                        return;
                    }
                } finally {
                    // Runs on every exit, including the early return after the default call and
                    // any RemoteException, so the obtained parcel is always recycled.
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, usable where a callback must be supplied
     * but nothing should happen.
     */
    class Default implements IWidgetStateCallback {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStateChanged(final int type, final boolean isOpen) {
        }
    }
}
