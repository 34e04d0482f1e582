/*
 * Connects a caller to the recorder service over Android Binder. Stub is the base a service object
 * extends. asInterface turns a received IBinder into something a caller can use, and Proxy wraps a
 * binder that lives in another process. The only transaction handled here is the standard
 * descriptor query.
 */
package com.melmerel.sys.record;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.record.ISysRecorderService), laid out as the aidl tool generates it: only the methods the app calls. */
public interface ISysRecorderService extends IInterface {

    public static abstract class Stub extends Binder implements ISysRecorderService {
        private static final String DESCRIPTOR = "com.melmerel.sys.record.ISysRecorderService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process gives back the Stub itself, so calls
         * skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static ISysRecorderService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISysRecorderService))) {
                return ((ISysRecorderService) iin);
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
                // Answers the descriptor query so a peer can check which interface this binder
                // serves. Every other code goes to Binder's default handling.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISysRecorderService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

}
