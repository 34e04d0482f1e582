package app.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.GmsClientSupervisor;

import availability.AvailabilityChecker;

/**
 * Binds to a Play services service and holds its IInterface (getService()). Binding, the
 * GetServiceRequest and the connection callbacks are play-services-basement's BaseGmsClient; this
 * class adds the app's own availability checker, which Play services' own checks do not consult.
 */
public abstract class ServiceClient extends BaseGmsClient {
    public final AvailabilityChecker availabilityChecker;

    public ServiceClient(Context context, Looper looper, GmsClientSupervisor supervisor,
            AvailabilityChecker availabilityChecker, int serviceId,
            BaseConnectionCallbacks connectionCallbacks,
            BaseOnConnectionFailedListener failureListener, String clientName) {
        super(context, looper, supervisor, GoogleApiAvailabilityLight.getInstance(), serviceId,
                connectionCallbacks, failureListener, clientName);
        this.availabilityChecker = availabilityChecker;
    }
}
