package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import insertFile.BinderParcelHelper;
import insertFile.BinderProxy;

/**
 * Client side of IClientTelemetryService: transaction 1 hands one TelemetryData record to Play
 * services, one-way.
 */
public final class TelemetryServiceStub extends BinderProxy {
    public TelemetryServiceStub(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void sendTelemetry(TelemetryData data) throws RemoteException {
        Parcel parcel = obtainParcel();
        BinderParcelHelper.writeParcelable(parcel, data);
        transact(1, parcel);
    }
}
