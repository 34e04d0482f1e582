/*
 * Defines a two-method callback that crosses process boundaries over Binder. Stub is the receiving
 * side: a subclass implements both methods, and onTransact unpacks incoming parcels into calls on
 * them. Proxy is the sending side: it packs the same ints in the same order and sends them
 * one-way, with no reply parcel. asInterface picks between the two, returning the local object
 * when the binder lives in this process and a Proxy otherwise; Default does nothing.
 */
package com.melmerel.sys.touch;

import android.os.IBinder;
import android.os.RemoteException;

public interface ITouchCallback extends android.os.IInterface {
    void onMultiFingersGestureChanged(int param, int color, int direction) throws android.os.RemoteException;

    void onSwipeFromCallbacks(int direction) throws android.os.RemoteException;

    public abstract static class Stub extends android.os.Binder implements ITouchCallback {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.touch.ITouchCallback";
        /**
         * Transaction codes shared by Proxy and onTransact; changing one side alone sends a call
         * to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onMultiFingersGestureChanged = 1;
        static final int TRANSACTION_onSwipeFromCallbacks = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it, and callers in the same process skip Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITouchCallback interface,
         * generating a proxy if needed.
         */
        public static ITouchCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder attached in this process by a Stub; a binder from another
            // process gives null and gets wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITouchCallback))) {
                return ((ITouchCallback) iin);
            }
            return new Proxy(obj);
        }

        public static ITouchCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default is process-wide and can be set once: a second non-null set throws, while
         * passing null returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(ITouchCallback impl) {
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
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code){
                case TRANSACTION_onMultiFingersGestureChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the three ints in the order Proxy.onMultiFingersGestureChanged writes
                    // them: param, color, direction.
                    int _arg0_multi = data.readInt();
                    int _arg1_multi = data.readInt();
                    int _arg2 = data.readInt();
                    onMultiFingersGestureChanged(_arg0_multi, _arg1_multi, _arg2);
                    return true;
                case TRANSACTION_onSwipeFromCallbacks:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_directs = data.readInt();
                    onSwipeFromCallbacks(_arg0_directs);
                    return true;
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ITouchCallback {

            /**
             * Fallback for both proxy methods when transact returns false; public and static, so
             * every Proxy shares it.
             */
            public static ITouchCallback sDefaultImpl;

            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMultiFingersGestureChanged(int param, int color, int direction)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    _data.writeInt(color);
                    _data.writeInt(direction);
                    // FLAG_ONEWAY returns without waiting for the remote method, so no reply
                    // parcel is passed and an exception thrown over there does not reach this
                    // caller.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMultiFingersGestureChanged, _data, null, FLAG_ONEWAY);
                    if (!_status &&
                            ITouchCallback.Stub.getDefaultImpl() != null) {
                        ITouchCallback.Stub.getDefaultImpl().onMultiFingersGestureChanged(param, color, direction);
                        return;
                    }
                } finally {
                    // Recycling in finally returns the parcel to the pool on every path, including
                    // the early return and a thrown RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onSwipeFromCallbacks(int param) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    final boolean _status = mRemote.transact(Stub.TRANSACTION_onSwipeFromCallbacks, _data, null, Stub.FLAG_ONEWAY);
                    if (!_status && ITouchCallback.Stub.getDefaultImpl() != null) {
                        ITouchCallback.Stub.getDefaultImpl().onSwipeFromCallbacks(param);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it has no binder to send to another
     * process.
     */
    class Default implements ITouchCallback {
        @Override
        public void onMultiFingersGestureChanged(int param, int color, int direction) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSwipeFromCallbacks(final int direction) {

        }
    }
}
