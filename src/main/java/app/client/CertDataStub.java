package app.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.OooOO0O_2;
import com.google.android.gms.internal.common.OooOO0_2;

import dynamic.ObjectWrapper;

public abstract class CertDataStub extends OooOO0_2 implements ErrorCallback {
    /**
     * Same-process callers get the local object back, and remote binders get a CertDataProxy. The
     * binder must be non-null, since it is dereferenced at once.
     */
    public static ErrorCallback asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof ErrorCallback) {
            return (ErrorCallback) queryLocalInterface;
        }
        return new CertDataProxy(iBinder);
    }

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final boolean OooO0o0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            ObjectWrapper certificate = getCertificate();
            // The no-exception header goes before the payload in both branches, so keep that
            // order.
            reply.writeNoException();
            OooOO0O_2.OooO0OO(reply, certificate);
        } else if (code != 2) {
            return false;
        } else {
            int version = getVersion();
            reply.writeNoException();
            reply.writeInt(version);
        }
        return true;
    }
}
