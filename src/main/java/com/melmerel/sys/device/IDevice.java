/*
 * Defines both ends of a Binder contract for a system service. Stub is the base the service
 * subclasses: onTransact unpacks each incoming parcel and calls one of the abstract methods. Proxy
 * is what Stub.asInterface returns for a binder in another process: each call writes a parcel,
 * sends it with transact and reads the reply. Both ends rely on the shared DESCRIPTOR token and
 * the TRANSACTION_ codes, so a call reaches the right method only when caller and service use the
 * same numbering and argument layout. Booleans travel as ints, longs and strings keep their own
 * parcel types, and every reply starts with an exception header that is read before any result.
 */
package com.melmerel.sys.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.device.IDevice), laid out as the aidl tool generates it: only the methods the app calls. */
public interface IDevice extends IInterface {

    /**
     * Server-side base: a Binder whose subclass supplies the interface methods, with onTransact
     * routing each incoming code to one of them. It also holds the static asInterface factory,
     * which callers use to get either the local object or a Proxy.
     */
    public static abstract class Stub extends Binder implements IDevice {
        /**
         * Token that Proxy writes at the front of every request and that enforceInterface checks
         * in onTransact. attachInterface registers the object under this key and
         * queryLocalInterface looks it up. Changing it on one side only makes every call fail the
         * check.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.device.IDevice";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, which is 1, so this code is 1
         * and isLocationEnabled's is 1 + 22 = 23. The service matches calls by these numbers
         * alone. Inserting or reordering an entry shifts every later code and routes existing
         * callers to the wrong method.
         */
        static final int TRANSACTION_getCpuUsageFromTopFixed = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCpuModel = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSleepTimer = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setSleepTimer = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setGreenLEDState = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setRedLEDState = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getRomTotalSpace = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getRomAvailableSpace = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getRamTotalSpace = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getRamAvailableSpace = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getCPUTemperature = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getUartUsbTouchMode = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_switchUartUsbTouchMode = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getDisUsbHid = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setDisUsbHid = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getDisUsbStorage = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setDisUsbStorage = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_clearAppCache = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getCpuTempWithHPM = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setPenSwitchEnable = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getPenSwitchEnable = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setLocationEnabled = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_isLocationEnabled = (IBinder.FIRST_CALL_TRANSACTION + 22);

        /**
         * Registering this object under DESCRIPTOR lets asInterface, when called in the same
         * process, get this instance back from queryLocalInterface instead of wrapping it in a
         * Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder obtained from a service connection or lookup into an IDevice. A null
         * binder gives null, so callers must check the result before use.
         */
        public static IDevice asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a local object registered under
            // DESCRIPTOR. In that case, and only if that object is an IDevice, calls go straight
            // to it with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDevice))) {
                return ((IDevice) iin);
            }
            // Every other binder is wrapped so that each call is written to a parcel and sent
            // through transact. A new Proxy is created on each call of asInterface, so two calls
            // give two distinct wrappers of the same binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so it returns itself. Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the token. Unlike the interface
                // methods below, this case calls no enforceInterface.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCpuUsageFromTopFixed: {
                    // enforceInterface reads the token that Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR. A request carrying another
                    // interface's token therefore never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCpuUsageFromTopFixed();
                    // The exception header is written before the result because Proxy calls
                    // readException before reading the value. In the other order, the caller would
                    // parse the result as a header.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCpuModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCpuModel();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSleepTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSleepTimer();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSleepTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them after the token. The single
                    // int is passed to the implementation unchanged; no range check happens on
                    // this side.
                    int _arg0 = data.readInt();
                    this.setSleepTimer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGreenLEDState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans arrive as ints, and any nonzero value means true. Proxy's 1 gives
                    // true, a hand-built parcel carrying 2 would also give true, and 0 gives
                    // false.
                    boolean _arg0 = (0!=data.readInt());
                    this.setGreenLEDState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRedLEDState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setRedLEDState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRomTotalSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    // The value travels through writeLong, so numbers above Integer.MAX_VALUE,
                    // such as 3000000000, reach the caller intact instead of wrapping negative as
                    // an int would.
                    long _result = this.getRomTotalSpace();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getRomAvailableSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getRomAvailableSpace();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getRamTotalSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getRamTotalSpace();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getRamAvailableSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getRamAvailableSpace();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getCPUTemperature: {
                    data.enforceInterface(DESCRIPTOR);
                    // This reading travels as a string, unlike getCpuTempWithHPM, which returns an
                    // int. The caller gets the text exactly as the implementation formats it.
                    String _result = this.getCPUTemperature();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUartUsbTouchMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getUartUsbTouchMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_switchUartUsbTouchMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // The mode is a raw int. This side passes it to the implementation without
                    // checking which values are accepted.
                    int _arg0 = data.readInt();
                    this.switchUartUsbTouchMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDisUsbHid: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDisUsbHid();
                    reply.writeNoException();
                    // Boolean results are encoded as 1 or 0, which Proxy decodes with 0 !=
                    // readInt.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setDisUsbHid: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setDisUsbHid(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDisUsbStorage: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDisUsbStorage();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setDisUsbStorage: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setDisUsbStorage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAppCache: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the caller wrote null, so the implementation may
                    // receive a null argument here.
                    String _arg0 = data.readString();
                    this.clearAppCache(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCpuTempWithHPM: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is a plain int with no conversion on either side.
                    int _result = this.getCpuTempWithHPM();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setPenSwitchEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setPenSwitchEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPenSwitchEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getPenSwitchEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setLocationEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setLocationEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLocationEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLocationEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes that this switch does not list fall back to Binder.onTransact. That method
            // handles the framework's own codes and returns false for the rest, so the caller sees
            // the call as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation around a binder in another process. Its only state is that
         * binder, so every method's outcome depends solely on the service's reply.
         */
        private static class Proxy implements IDevice {
            /**
             * The remote binder that every method sends through. It is set once in the constructor
             * and never replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so death notifications and
                // binder comparisons act on the actual connection.
                return mRemote;
            }

            /**
             * Not part of the interface. It returns the same token every request carries, without
             * contacting the service.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getCpuUsageFromTopFixed() throws RemoteException {
                // Both parcels come from a shared pool and must be returned with recycle. The
                // finally block returns them even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token goes first because the service's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread waits until the
                    // service has run the method and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getCpuUsageFromTopFixed, _data, _reply, 0);
                    // readException consumes the header written by writeNoException and rethrows
                    // here any exception the service reported instead. The result is therefore
                    // read only after a successful call.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCpuModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCpuModel, _data, _reply, 0);
                    _reply.readException();
                    // readString returns whatever the service wrote, which is null if the
                    // implementation returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSleepTimer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSleepTimer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSleepTimer(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token, matching the stub's readInt after
                    // enforceInterface.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setSleepTimer, _data, _reply, 0);
                    // A void call still reads the reply, so a failure inside the service surfaces
                    // here as an exception instead of going unnoticed.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGreenLEDState(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0. For example, setGreenLEDState(true) writes
                    // 1, the stub reads 1, and the implementation receives true.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setGreenLEDState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRedLEDState(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The encoding matches setGreenLEDState. The two calls differ only in
                    // transaction code, so swapping the codes would swap which method the service
                    // runs.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setRedLEDState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getRomTotalSpace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRomTotalSpace, _data, _reply, 0);
                    _reply.readException();
                    // The read must be readLong to match the stub's writeLong. Reading an int
                    // would take only the first four bytes of the value.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getRomAvailableSpace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRomAvailableSpace, _data, _reply, 0);
                    _reply.readException();
                    // The same eight-byte layout as getRomTotalSpace. The two results are
                    // independent calls, so their values may come from different moments.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getRamTotalSpace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRamTotalSpace, _data, _reply, 0);
                    _reply.readException();
                    // This is a separate transaction from getRamAvailableSpace, so a used amount
                    // computed from the two results combines two readings taken at different
                    // moments.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getRamAvailableSpace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRamAvailableSpace, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCPUTemperature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCPUTemperature, _data, _reply, 0);
                    _reply.readException();
                    // The string is returned as the service formatted it; no parsing happens here.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUartUsbTouchMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUartUsbTouchMode, _data, _reply, 0);
                    _reply.readException();
                    // The mode comes back as a raw int that this side does not interpret.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void switchUartUsbTouchMode(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode value goes out unchanged; which numbers are accepted is decided by
                    // the service.
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_switchUartUsbTouchMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDisUsbHid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisUsbHid, _data, _reply, 0);
                    _reply.readException();
                    // 0 != readInt turns the stub's 1 or 0 back into true or false.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDisUsbHid(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1-or-0 encoding as the other boolean setters; the stub reads any
                    // nonzero int as true.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDisUsbHid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDisUsbStorage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisUsbStorage, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as getDisUsbHid, from a separate transaction code.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDisUsbStorage(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is encoded as 1 or 0 before sending, matching the stub's 0 !=
                    // readInt.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDisUsbStorage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAppCache(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the stub's readString then gives null back, so
                    // a null argument reaches the implementation as null.
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_clearAppCache, _data, _reply, 0);
                    // Nothing is returned, so the caller learns only whether an exception came
                    // back, not whether anything was cleared.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCpuTempWithHPM() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCpuTempWithHPM, _data, _reply, 0);
                    _reply.readException();
                    // An int reading, unlike getCPUTemperature's string; the two methods use
                    // different codes and reply types.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPenSwitchEnable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag travels as an int; getPenSwitchEnable reads the state back with the
                    // same encoding in its reply.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setPenSwitchEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getPenSwitchEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPenSwitchEnable, _data, _reply, 0);
                    _reply.readException();
                    // Decoded from 1 or 0 as written by the stub's boolean case.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLocationEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true becomes 1 and false becomes 0 on the wire.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setLocationEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLocationEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLocationEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Reads the result after readException; if the service threw, this line is
                    // never reached and the exception propagates to the caller.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Methods implemented by Stub subclasses in the service and by Proxy in callers. Each declares
     * RemoteException because, through a Proxy, the call crosses processes and can fail if the
     * transaction fails or the service dies.
     */
    public int getCpuUsageFromTopFixed() throws RemoteException;

    public String getCpuModel() throws RemoteException;

    public int getSleepTimer() throws RemoteException;

    /**
     * The int goes to the service unchanged; any valid range is enforced there, if anywhere.
     */
    public void setSleepTimer(int arg0) throws RemoteException;

    public void setGreenLEDState(boolean arg0) throws RemoteException;

    public void setRedLEDState(boolean arg0) throws RemoteException;

    /**
     * The four space methods return long so that large values survive the parcel round trip.
     */
    public long getRomTotalSpace() throws RemoteException;

    public long getRomAvailableSpace() throws RemoteException;

    public long getRamTotalSpace() throws RemoteException;

    public long getRamAvailableSpace() throws RemoteException;

    public String getCPUTemperature() throws RemoteException;

    public int getUartUsbTouchMode() throws RemoteException;

    /**
     * Takes a raw int that neither Stub nor Proxy validates.
     */
    public void switchUartUsbTouchMode(int arg0) throws RemoteException;

    public boolean getDisUsbHid() throws RemoteException;

    public void setDisUsbHid(boolean arg0) throws RemoteException;

    public boolean getDisUsbStorage() throws RemoteException;

    public void setDisUsbStorage(boolean arg0) throws RemoteException;

    /**
     * Takes a single string, which may be null after the parcel round trip, and returns nothing.
     */
    public void clearAppCache(String arg0) throws RemoteException;

    /**
     * The order of these declarations does not set the transaction codes; only the TRANSACTION_
     * constants do.
     */
    public int getCpuTempWithHPM() throws RemoteException;

    public void setPenSwitchEnable(boolean arg0) throws RemoteException;

    public boolean getPenSwitchEnable() throws RemoteException;

    public void setLocationEnabled(boolean arg0) throws RemoteException;

    /**
     * The last entry, matching code FIRST_CALL_TRANSACTION + 22. A new method needs its own
     * constant after this one so that existing codes keep their values.
     */
    public boolean isLocationEnabled() throws RemoteException;

}
