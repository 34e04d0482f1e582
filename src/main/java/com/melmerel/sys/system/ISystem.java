/*
 * Connects a caller over Android Binder to a system service whose calls cover shell commands,
 * system properties, secure settings, the boot logo and video, reset, update, reboot, shutdown,
 * app installation and screen size. A caller passes the service's IBinder to Stub.asInterface and
 * calls ISystem methods on the result. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under one transaction code, then reads an exception status
 * and any result. On the service side, onTransact reads the same fields in the same order and
 * calls the matching abstract method, so codes and argument order must agree on both ends.
 */
package com.melmerel.sys.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.system.ISystem), laid out as the aidl tool generates it: only the methods the app calls. */
public interface ISystem extends IInterface {

    public static abstract class Stub extends Binder implements ISystem {
        private static final String DESCRIPTOR = "com.melmerel.sys.system.ISystem";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; for example,
         * setBootLogo is FIRST_CALL_TRANSACTION + 5. The service decodes calls by these numbers,
         * so inserting or reordering a constant shifts every later code and routes calls to the
         * wrong method.
         */
        static final int TRANSACTION_writeShellCmd = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSystemPropValue = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSystemPropValue = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerBootVideoAndLogoResult = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unRegisterBootVideoAndLogoResult = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setBootLogo = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setBootVideo = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_factoryReset = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_updateSystem = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_reboot = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_shutdown = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_startPowerActionPage = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setInstallAppEnable = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getInstallAppEnable = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getSettingsSecureValueString = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setSettingsSecureValueString = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getScreenSize = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setScreenSize = (IBinder.FIRST_CALL_TRANSACTION + 17);

        /**
         * Registers this object as the local implementation of DESCRIPTOR. That registration is
         * what lets queryLocalInterface in asInterface find it when caller and service share a
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For an in-process Stub it returns the object itself, so
         * calls run directly without parcels. Otherwise it wraps the binder in a Proxy that
         * marshals every call.
         */
        public static ISystem asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISystem))) {
                return ((ISystem) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_writeShellCmd: {
                    // enforceInterface throws if the parcel was not written for this descriptor.
                    // That way a parcel from another interface that reuses code
                    // FIRST_CALL_TRANSACTION + 0 is rejected before writeShellCmd runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.writeShellCmd(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemPropValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two strings are read in the order the Proxy wrote them, so the first
                    // string read becomes the first argument of the implementation.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setSystemPropValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSystemPropValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Here the result string is written after the status marker, matching the
                    // Proxy's read order.
                    String _result = this.getSystemPropValue(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerBootVideoAndLogoResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder, and the callback Stub's asInterface
                    // turns it into a usable object. A null binder, which the Proxy sends for a
                    // null callback, comes out as null.
                    IBootVideoAndLogoCallback _arg0 = IBootVideoAndLogoCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerBootVideoAndLogoResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterBootVideoAndLogoResult: {
                    data.enforceInterface(DESCRIPTOR);
                    IBootVideoAndLogoCallback _arg0 = IBootVideoAndLogoCallback.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterBootVideoAndLogoResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBootLogo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setBootLogo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBootVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setBootVideo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_factoryReset: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token for this code, so nothing is read before the
                    // call.
                    this.factoryReset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSystem: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.updateSystem(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reboot: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reboot();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdown: {
                    data.enforceInterface(DESCRIPTOR);
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPowerActionPage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startPowerActionPage();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInstallAppEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean travels as an int, and any nonzero value reads as true. The Proxy
                    // always writes 1 or 0.
                    boolean _arg0 = (0!=data.readInt());
                    this.setInstallAppEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstallAppEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getInstallAppEnable();
                    reply.writeNoException();
                    // The boolean result goes back as 1 or 0 for the Proxy's nonzero test.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getSettingsSecureValueString: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getSettingsSecureValueString(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setSettingsSecureValueString: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setSettingsSecureValueString(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenSize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getScreenSize();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setScreenSize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // This is the only call that takes an argument and also returns a boolean: one
                    // string in, one int out.
                    boolean _result = this.setScreenSize(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Any code not matched above, including codes past setScreenSize, falls through to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used when the service lives in another process. It holds the remote binder and turns
         * each interface call into a blocking transaction on it.
         */
        private static class Proxy implements ISystem {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void writeShellCmd(String arg0) throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block. They
                // are recycled even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    // Flags 0 makes this a two-way call. The calling thread waits until the
                    // service's onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_writeShellCmd, _data, _reply, 0);
                    // Rethrows here an exception the service recorded in the reply instead of
                    // writeNoException. A void call therefore still reports failures.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSystemPropValue(String arg0, String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_setSystemPropValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSystemPropValue(String arg0, String arg1) throws RemoteException {
                // Follows the same request and reply pattern as the void calls. The difference is
                // that a string is read from the reply after the status.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    // Both strings follow the token in the order given, matching the two reads in
                    // onTransact.
                    mRemote.transact(Stub.TRANSACTION_getSystemPropValue, _data, _reply, 0);
                    _reply.readException();
                    // The string is read only after readException, because the service writes its
                    // status first. Reading them in the other order would take the status as the
                    // value.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result is returned after the finally block recycles the parcels. This works
                // because the String has already been read out of the reply.
                return _result;
            }

            @Override
            public void registerBootVideoAndLogoResult(IBootVideoAndLogoCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than dereferenced, so the
                    // service receives null too.
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_registerBootVideoAndLogoResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterBootVideoAndLogoResult(IBootVideoAndLogoCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same null-safe conversion as registration, so passing null sends a
                    // null binder.
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_unRegisterBootVideoAndLogoResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBootLogo(String arg0) throws RemoteException {
                // Sends the token and one string under code FIRST_CALL_TRANSACTION + 5. No result
                // is read beyond the status.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBootLogo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBootVideo(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBootVideo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void factoryReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent. The call still waits for the service's
                    // status, so a failure surfaces here as an exception.
                    mRemote.transact(Stub.TRANSACTION_factoryReset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSystem(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    // The single string is sent under code FIRST_CALL_TRANSACTION + 8, and only
                    // the status comes back.
                    mRemote.transact(Stub.TRANSACTION_updateSystem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reboot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments and no result. The call returns once the service's
                    // onTransact has finished and written its status.
                    mRemote.transact(Stub.TRANSACTION_reboot, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the token alone under code FIRST_CALL_TRANSACTION + 10, then checks
                    // the status.
                    mRemote.transact(Stub.TRANSACTION_shutdown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPowerActionPage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the token alone under code FIRST_CALL_TRANSACTION + 11. As with every
                    // Proxy call, it blocks until the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_startPowerActionPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInstallAppEnable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes true as 1 and false as 0 for the int read in onTransact.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setInstallAppEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getInstallAppEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInstallAppEnable, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the int the service wrote: 0 means false and anything else means
                    // true. It is read after the status, as with every result.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSettingsSecureValueString(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    // Sends one string under code FIRST_CALL_TRANSACTION + 14 and reads one string
                    // back after the status.
                    mRemote.transact(Stub.TRANSACTION_getSettingsSecureValueString, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSettingsSecureValueString(String arg0, String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    // The two strings keep their argument order on the wire, matching the
                    // service's two reads.
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_setSettingsSecureValueString, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getScreenSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No argument is written after the token. The whole request is the token and
                    // the code FIRST_CALL_TRANSACTION + 16.
                    mRemote.transact(Stub.TRANSACTION_getScreenSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setScreenSize(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setScreenSize, _data, _reply, 0);
                    _reply.readException();
                    // The boolean reply is read after the status; for example, a reply int of 1
                    // returns true.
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
     * Sent under code FIRST_CALL_TRANSACTION + 0 with one string. Only a status comes back, so
     * failures show up as RemoteException or a rethrown service exception.
     */
    public void writeShellCmd(String arg0) throws RemoteException;

    public void setSystemPropValue(String arg0, String arg1) throws RemoteException;

    /**
     * Sent with two strings in argument order; one string is returned.
     */
    public String getSystemPropValue(String arg0, String arg1) throws RemoteException;

    /**
     * The callback's binder is sent to the service, and a null callback is sent as a null binder.
     */
    public void registerBootVideoAndLogoResult(IBootVideoAndLogoCallback arg0) throws RemoteException;

    public void unRegisterBootVideoAndLogoResult(IBootVideoAndLogoCallback arg0) throws RemoteException;

    public void setBootLogo(String arg0) throws RemoteException;

    public void setBootVideo(String arg0) throws RemoteException;

    public void factoryReset() throws RemoteException;

    public void updateSystem(String arg0) throws RemoteException;

    public void reboot() throws RemoteException;

    public void shutdown() throws RemoteException;

    public void startPowerActionPage() throws RemoteException;

    /**
     * Travels as an int of 1 or 0 under code FIRST_CALL_TRANSACTION + 12.
     */
    public void setInstallAppEnable(boolean arg0) throws RemoteException;

    public boolean getInstallAppEnable() throws RemoteException;

    public String getSettingsSecureValueString(String arg0) throws RemoteException;

    public void setSettingsSecureValueString(String arg0, String arg1) throws RemoteException;

    /**
     * Takes no argument and returns the string the service writes after its status.
     */
    public String getScreenSize() throws RemoteException;

    /**
     * Sends one string and returns the service's boolean, decoded from an int as nonzero means
     * true.
     */
    public boolean setScreenSize(String arg0) throws RemoteException;

}
