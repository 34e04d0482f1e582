package app.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.OooO00o_2;

import dynamic.ObjectWrapper;

/**
 * Client side of ICertData. Transaction codes 1 and 2 must match the dispatch in CertDataStub.
 */
public final class CertDataProxy extends OooO00o_2 implements ErrorCallback {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // The reply parcel is recycled right after reading, so the value must be extracted before
        // that.
        Parcel parcel = OooO0o0(2, OooO0o());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final ObjectWrapper getCertificate() throws RemoteException {
        Parcel parcel = OooO0o0(1, OooO0o());
        ObjectWrapper asInterface = ObjectWrapper.CertDataHolderFactory.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }
}
