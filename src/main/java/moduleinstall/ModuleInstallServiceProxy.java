/*
 * Client-side binder proxy for the module install service. Each method takes a parcel from
 * obtainParcel, writes the callback binder and then the request, and sends it as transaction 1 for
 * availability checks or 2 for installs. Replies arrive later through ModuleInstallCallbacksStub
 * on the callback that was written.
 */
package moduleinstall;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

public final class ModuleInstallServiceProxy extends insertFile.BinderProxy implements IInterface {
    public ModuleInstallServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }

    public final void checkModuleAvailability(ModuleInstallCallbacks callback, ApiFeatureRequest apiFeatureRequest) throws android.os.RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        insertFile.BinderParcelHelper.writeInterface(obtainAndWriteInterfaceToken, callback);
        insertFile.BinderParcelHelper.writeParcelable(obtainAndWriteInterfaceToken, apiFeatureRequest);
        transact(1, obtainAndWriteInterfaceToken);
    }

    /**
     * installModules also writes the listener as a third interface after the request;
     * ModuleInstallListenerRunner passes null for it.
     */
    public final void installModules(ModuleInstallCallbacks callback, ApiFeatureRequest request, ModuleInstallListener listener) throws android.os.RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        insertFile.BinderParcelHelper.writeInterface(obtainAndWriteInterfaceToken, callback);
        insertFile.BinderParcelHelper.writeParcelable(obtainAndWriteInterfaceToken, request);
        insertFile.BinderParcelHelper.writeInterface(obtainAndWriteInterfaceToken, listener);
        transact(2, obtainAndWriteInterfaceToken);
    }
}
