/*
 * Turns a Status into an Exception; StatusExceptionConverter does this through ApiExceptionUtil.
 */
package api.connection;

import com.google.android.gms.common.api.Status;

public interface StatusConverter {
    Exception convert(Status status);
}
