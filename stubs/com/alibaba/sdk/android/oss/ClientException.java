// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, not served here). The
// OSS service cannot be reached from here, so an upload writes the object to a local folder (the
// app files dir, else java.io.tmpdir, under oss/<bucket>/<key>) and reports success.
package com.alibaba.sdk.android.oss;

/** A local failure (file, network) before the service answered. */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
