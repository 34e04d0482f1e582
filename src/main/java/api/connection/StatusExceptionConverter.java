package api.connection;

import app.client.ApiExceptions;
import com.google.android.gms.common.api.Status;

/**
 * Holds no state; every conversion is delegated to ApiExceptions.fromStatus.
 */
public class StatusExceptionConverter implements StatusConverter {
    @Override
    public final Exception convert(Status status) {
        return ApiExceptions.fromStatus(status);
    }
}
