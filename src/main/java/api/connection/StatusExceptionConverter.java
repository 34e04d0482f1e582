package api.connection;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.api.Status;

/**
 * Holds no state; every conversion is delegated to ApiExceptionUtil.fromStatus.
 */
public class StatusExceptionConverter implements StatusConverter {
    @Override
    public final Exception convert(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
