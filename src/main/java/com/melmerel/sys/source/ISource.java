/*
 * Defines a two-method Binder interface for writing and reading an integer HDMI EDID version, with
 * a Stub that a service subclasses and a Proxy that clients call through. Stub.asInterface gives
 * in-process callers the local object and wraps any other binder in a Proxy. The Proxy writes the
 * interface token and arguments into a Parcel and transacts with a fixed code, and the remote
 * onTransact checks the token, calls the implementation and writes the reply. A process-wide
 * fallback, set once through setDefaultImpl, is used by the Proxy only when transact returns
 * false.
 */
package com.melmerel.sys.source;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISource extends IInterface {

    public static abstract class Stub extends Binder implements ISource {
        private static final java.lang.String DESCRIPTOR = "com.melmerel.sys.source.ISource";
        /**
         * Both ends switch on these codes, so they must agree on each offset from
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_setHdmiEdidVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getHdmiEdidVersion = (IBinder.FIRST_CALL_TRANSACTION + 1);
     
        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object, which is
            // how asInterface skips the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISource asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISource))) {
                return ((ISource) iin);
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
                case TRANSACTION_setHdmiEdidVersion:
                    // enforceInterface consumes the token the Proxy wrote first and throws if it
                    // does not match, so the int argument can only be read after it.
                    data.enforceInterface(DESCRIPTOR);
                    this.setHdmiEdidVersion(data.readInt());
                    // The status goes before any result because the Proxy calls readException
                    // before readInt; the getter follows this same order.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHdmiEdidVersion:
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getHdmiEdidVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ISource {
            public static ISource sDefaultImpl;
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
            public void setHdmiEdidVersion(int edid_version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(edid_version);
                    // Flags 0 makes this a blocking call; a false return means the remote did not
                    // handle the code, and only then does the default implementation run.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setHdmiEdidVersion, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setHdmiEdidVersion(edid_version);
						return;
                    }
                    // readException rethrows any exception that the service side recorded in the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled in finally, so they go back even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        
            @Override
            public int getHdmiEdidVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHdmiEdidVersion, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHdmiEdidVersion();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The fallback can be set only once: a call while one is set throws, null returns false
         * and leaves it unset, and the first non-null value returns true.
         */
        public static boolean setDefaultImpl(ISource impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISource getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default ignores the set, reports 0 and returns a null binder, so there is nothing to
     * transact with.
     */
    public class Default implements ISource {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setHdmiEdidVersion(int edid_version) {

        }
       
        @Override
        public int getHdmiEdidVersion() {
            return 0;
        }
    }

    public void setHdmiEdidVersion(int edid_version) throws RemoteException;
    public int getHdmiEdidVersion() throws RemoteException;
}
