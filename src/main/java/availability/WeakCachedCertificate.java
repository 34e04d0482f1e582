/*
 * Computes certificate bytes lazily and keeps them only through a weak reference, so the garbage
 * collector may drop them and the next call computes them again.
 */
package availability;

import java.lang.ref.WeakReference;

/**
 * A certificate whose bytes are computed on demand and cached through a weak reference.
 */
public abstract class WeakCachedCertificate extends CertificateBase {

    public static final WeakReference emptyReference = new WeakReference(null);

    public WeakReference cachedBytes = emptyReference;

    public WeakCachedCertificate(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getCertificateBytes() {
        // Locking on this keeps concurrent callers from computing and storing the bytes at the
        // same time.
        synchronized (this) {
            byte[] bytes = (byte[]) cachedBytes.get();
            if (bytes != null) {
                return bytes;
            }
            bytes = computeCertificateBytes();
            cachedBytes = new WeakReference(bytes);
            return bytes;
        }
    }

    public abstract byte[] computeCertificateBytes();
}
