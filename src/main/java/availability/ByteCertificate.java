/*
 * Holds a full certificate byte array, hashing only its first 25 bytes (zero-padded when shorter)
 * and returning the whole array for comparison.
 */
package availability;

import java.util.Arrays;

/**
 * A certificate holding its full byte array.
 */
public final class ByteCertificate extends CertificateBase {

    public final byte[] certificateBytes;

    public ByteCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        certificateBytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return certificateBytes;
    }
}
