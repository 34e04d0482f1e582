/*
 * Receiving side of a one-method binder callback: Stub turns incoming transactions into
 * onDataReceived calls. ParcelUtil reads DataInfo with the same int-flag framing that
 * DataManagerService.ParcelHelper writes.
 */
package ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.obnetec.system.service.aidl.DataInfo;

public interface DataCallback extends IInterface {

    void onDataReceived(DataInfo info);

    public static abstract class Stub extends Binder implements DataCallback {
        private static final String DESCRIPTOR = "com.obnetec.system.service.aidl.IDataCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // User transaction codes must carry this interface's token; if the token does not
            // match, enforceInterface throws a SecurityException.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Code 1 must match the sender's code. A DataInfo sent as flag 0 reaches
                // onDataReceived as null, and any unknown code falls through to Binder's default
                // handling.
                case 1:
                    this.onDataReceived(ParcelUtil.readParcelable(data, DataInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

    abstract class ParcelUtil {
        public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            return readNullable(parcel, creator);
        }

        public static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any nonzero flag means a DataInfo body follows; reading it without a matching writer
            // misreads the parcel.
            int b = parcel.readInt();
            if (b != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }
    }
}
