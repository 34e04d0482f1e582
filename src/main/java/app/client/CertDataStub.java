/*
 * Service side of the ICertData binder contract: asInterface returns the local implementation when
 * the binder lives in the same process and a CertDataProxy otherwise, and dispatchTransaction
 * sends incoming codes to the abstract getters.
 */
package app.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import insertFile.BinderParcelHelper;
import insertFile.BinderStubBase;

public abstract class CertDataStub extends BinderStubBase implements CertDataService {
    public static CertDataService asInterface(IBinder iBinder) {
        // A remote binder yields null here, so the instanceof test fails and a proxy wraps the
        // binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof CertDataService) {
            return (CertDataService) queryLocalInterface;
        }
        return new CertDataProxy(iBinder);
    }

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 returns the wrapper and code 2 the int, each written after writeNoException; any
        // other code returns false and is left unhandled.
        if (code == 1) {
            IObjectWrapper certificate = getCertificateWrapper();
            reply.writeNoException();
            BinderParcelHelper.writeStrongInterface(reply, certificate);
        } else if (code != 2) {
            return false;
        } else {
            int version = getCertificateHash();
            reply.writeNoException();
            reply.writeInt(version);
        }
        return true;
    }
}
