/*
 * Unmarshals incoming binder transactions for the callbacks interface and calls the matching
 * ModuleInstallCallbacks method. The constructor passes the interface descriptor to the base
 * class. dispatchTransaction then chooses by transaction code and reads a Status, followed for
 * codes 1 to 3 by one response parcelable. It then calls finishRead and invokes the callback.
 */
package moduleinstall;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public abstract class ModuleInstallCallbacksStub extends insertFile.BinderStubBase implements ModuleInstallCallbacks {
    public ModuleInstallCallbacksStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        return false;
                    }
                    // Code 4 carries only a Status, so finishRead follows straight after it.
                    Status status = (Status) insertFile.BinderParcelHelper.readParcelable(data, Status.CREATOR);
                    insertFile.BinderParcelHelper.finishRead(data);
                    this.onStatus(status);
                } else {
                    // Every branch reads the Status before the response, so the parcel is consumed
                    // in that fixed order.
                    Status status = (Status) insertFile.BinderParcelHelper.readParcelable(data, Status.CREATOR);
                    ModuleInstallIntentResponse moduleInstallIntentResponse = (ModuleInstallIntentResponse) insertFile.BinderParcelHelper.readParcelable(data, ModuleInstallIntentResponse.CREATOR);
                    insertFile.BinderParcelHelper.finishRead(data);
                    this.onModuleInstallIntent(status, moduleInstallIntentResponse);
                }
            } else {
                Status status = (Status) insertFile.BinderParcelHelper.readParcelable(data, Status.CREATOR);
                ModuleInstallResponse moduleInstallResponse = (ModuleInstallResponse) insertFile.BinderParcelHelper.readParcelable(data, ModuleInstallResponse.CREATOR);
                insertFile.BinderParcelHelper.finishRead(data);
                this.onModuleInstall(status, moduleInstallResponse);
            }
        } else {
            Status status = (Status) insertFile.BinderParcelHelper.readParcelable(data, Status.CREATOR);
            ModuleAvailabilityResponse moduleAvailabilityResponse = (ModuleAvailabilityResponse) insertFile.BinderParcelHelper.readParcelable(data, ModuleAvailabilityResponse.CREATOR);
            insertFile.BinderParcelHelper.finishRead(data);
            this.onModuleAvailability(status, moduleAvailabilityResponse);
        }
        return true;
    }
}
