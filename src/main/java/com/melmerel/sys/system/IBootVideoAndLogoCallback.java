/*
 * Defines a one-way Binder callback that carries an operation id and a boolean status from a
 * remote sender to a local listener. The listener subclasses Stub, whose onTransact decodes the
 * arguments and calls onBootVideoAndLogoResult. A sender gets a Proxy from asInterface and sends
 * with FLAG_ONEWAY, so the call returns without waiting and sees no reply or remote exception. A
 * fallback set once through setDefaultImpl runs only when transact returns false.
 */
package com.melmerel.sys.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBootVideoAndLogoCallback extends IInterface {

    public static abstract class Stub extends Binder implements IBootVideoAndLogoCallback {
        private static final java.lang.String DESCRIPTOR = "com.melmerel.sys.system.IBootVideoAndLogoCallback";
        static final int TRANSACTION_onBootVideoAndLogoResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
     
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the listener itself when it lives in this process, and a
         * Proxy otherwise.
         */
        public static IBootVideoAndLogoCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBootVideoAndLogoCallback))) {
                return ((IBootVideoAndLogoCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onBootVideoAndLogoResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them, and any non-zero int
                    // counts as true. Nothing is written to the reply because the call is one-way.
                    this.onBootVideoAndLogoResult(data.readInt(),
                                  data.readInt() != 0);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IBootVideoAndLogoCallback {
            public static IBootVideoAndLogoCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }
 
       
            @Override
            public void onBootVideoAndLogoResult(int operationId, boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(operationId);
                    _data.writeInt((status) ? 1 : 0);
                    // A one-way call takes a null reply parcel, so only one parcel is obtained and
                    // recycled and no readException follows.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onBootVideoAndLogoResult, _data, null, IBinder.FLAG_ONEWAY);

                    if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().onBootVideoAndLogoResult(operationId, status);
						return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        
        }

        /**
         * A call while a default is already set throws; null returns false and leaves the default
         * unset.
         */
        public static boolean setDefaultImpl(IBootVideoAndLogoCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IBootVideoAndLogoCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default ignores every result and returns a null binder, so there is nothing to transact
     * with.
     */
    public class Default implements IBootVideoAndLogoCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onBootVideoAndLogoResult(int operationId, boolean status) {

        }
       
    }

    void onBootVideoAndLogoResult(int operationId, boolean status) throws RemoteException;
}
