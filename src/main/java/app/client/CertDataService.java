package app.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * ICertData: a certificate reachable across processes. Transaction 1 returns the wrapped
 * certificate bytes, transaction 2 their hash.
 */
public interface CertDataService extends IInterface {
    IObjectWrapper getCertificateWrapper() throws RemoteException;

    int getCertificateHash() throws RemoteException;
}
