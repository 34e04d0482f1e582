/*
 * Client-side binder proxy for the ICertData descriptor: each getter sends a transaction with its
 * own code and reads a single result from the reply, using the same codes that CertDataStub
 * dispatches.
 */
package app.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import insertFile.BinderProxy;

public final class CertDataProxy extends BinderProxy implements CertDataService {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getCertificateHash() throws RemoteException {
        // Code 2 matches the stub's int branch; the reply is recycled after the read, so it must
        // not be used again.
        Parcel parcel = transactForReply(2, obtainRequestParcel());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getCertificateWrapper() throws RemoteException {
        Parcel parcel = transactForReply(1, obtainRequestParcel());
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }
}
