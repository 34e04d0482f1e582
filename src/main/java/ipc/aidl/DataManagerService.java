/*
 * Binder interface to a remote data service for requesting and submitting DataInfo and for
 * registering callbacks. Stub.asInterface turns a binder into a DataManagerService, and Proxy2
 * marshals each call into parcels with transaction codes 1 to 4 in declaration order. ParcelHelper
 * frames a nullable DataInfo as an int flag, 1 followed by the object or 0 for null, and
 * DataCallback's reader expects the same framing.
 */
package ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.obnetec.system.service.aidl.DataInfo;

public interface DataManagerService extends IInterface {

    /**
     * 请求数据
     */
    DataInfo requestData(DataInfo request) throws RemoteException;

    /**
     * 提交数据
     */
    boolean submitData(DataInfo data) throws RemoteException;

    /**
     * 注册回调
     */
    void registerCallback(DataCallback callback) throws RemoteException;

    /**
     * 取消注册回调
     */
    void unregisterCallback(DataCallback callback) throws RemoteException;

    abstract class ParcelHelper {
        public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            return readNullable(parcel, creator);
        }

        public static void writeParcelable(Parcel parcel, Parcelable obj, int flags) {
            writeNullable(parcel, obj, flags);
        }

        /**
         * Reads the flag written by writeNullable; any nonzero value means an object follows, so
         * the two must be used as a pair.
         */
        public static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            int b = parcel.readInt();
            if (b != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        public static void writeNullable(Parcel parcel, Parcelable obj, int flags) {
            if (obj != null) {
                parcel.writeInt(1);
                obj.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    public static abstract class Stub extends Binder implements DataManagerService {
        /**
         * Written as the interface token on every call, so both ends must use exactly this string
         * for enforceInterface to pass.
         */
        private static final String DESCRIPTOR = "com.obnetec.system.service.aidl.IDataManagerService";

        public static DataManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Inside the service's own process the binder returns its Stub and calls go
                // directly without parceling; from another process a Proxy2 wraps the binder.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof DataManagerService) {
                    return (DataManagerService) iin;
                } else {
                    return new Proxy2(obj);
                }
            }
        }

        public static class Proxy2 implements DataManagerService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public DataInfo requestData(DataInfo request) throws RemoteException {
                // Parcels come from the platform pool and are recycled in finally, both on success
                // and when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(_data, request, 0);
                    // Flags 0 make this a blocking two-way call, and code 1 must match the service
                    // side's dispatch.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    _reply.readException();
                    // A null result arrives as flag 0 and is returned as null.
                    return ParcelHelper.readParcelable(_reply, DataInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean submitData(DataInfo data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(_data, data, 0);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The boolean travels as an int, and any nonzero value reads as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback as a binder; passing a DataCallback.Stub keeps the object
                    // in this process and gives the service a binder it can call back on.
                    _data.writeStrongInterface(callback);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(DataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Uses code 4 with the same binder framing as registerCallback.
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
