/*
 * Certificate that hashes a 25-byte prefix and compares itself with any CertDataService by
 * fetching that service's hash and wrapped bytes. Subclasses supply the full bytes through
 * getCertificateBytes, which both equals and getCertificateWrapper use.
 */
package availability;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.client.CertDataService;
import app.client.CertDataStub;
import app.client.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Base for certificates that are compared by their bytes.
 */
public abstract class CertificateBase extends CertDataStub {

    public final int certificateHash;

    public CertificateBase(byte[] bytes) {
        // Exactly 25 bytes are required. The hash covers only these bytes, so certificates sharing
        // a prefix share a hash, and equals then decides by comparing the full bytes.
        Preconditions.checkArgument(bytes.length == 25);
        certificateHash = Arrays.hashCode(bytes);
    }

    public static byte[] toLatin1Bytes(String str) {
        try {
            // ISO-8859-1 gives one byte per char, so a string of n chars yields n bytes.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // This can't happen.
            throw new AssertionError(e);
        }
    }

    /**
     * Get the certificate's bytes.
     *
     * @return a byte array of the bytes from the certificate.
     */
    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CertDataService)) {
            return false;
        }
        try {
            CertDataService provider = (CertDataService) obj;
            // The cheap hash check runs before the wrapper is fetched; a RemoteException from
            // either call is logged and counted as not equal.
            if (provider.getCertificateHash() != certificateHash) {
                return false;
            }
            IObjectWrapper wrapper = provider.getCertificateWrapper();

            if (wrapper == null) {
                return false;
            }
            return Arrays.equals(getCertificateBytes(), (byte[]) ObjectWrapper.unwrap(wrapper));
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return certificateHash;
    }

    @Override
    public final int getCertificateHash() {
        return certificateHash;
    }

    @Override
    public final IObjectWrapper getCertificateWrapper() {
        return ObjectWrapper.wrap(getCertificateBytes());
    }
}
