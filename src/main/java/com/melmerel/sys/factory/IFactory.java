/*
 * Defines both halves of a Binder IPC contract for a system service. Callers turn a binder into an
 * IFactory through Stub.asInterface, which returns either the in-process implementation or a Proxy
 * that packs each call into a Parcel. The Proxy writes the interface token and the arguments,
 * sends a blocking transaction identified by a per-method code, then reads back an exception
 * header and the result. On the service side, Stub.onTransact switches on that code, checks the
 * token, reads the arguments in the same order, calls the abstract method a subclass supplies and
 * writes the reply. Both sides must agree on the descriptor, the transaction codes and the order
 * of every Parcel field; booleans travel as ints, 1 for true and 0 for false.
 */
package com.melmerel.sys.factory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.factory.IFactory), laid out as the aidl tool generates it: only the methods the app calls. */
public interface IFactory extends IInterface {

    /**
     * Server-side base class: a service extends it and implements the interface methods, and
     * Binder delivers incoming calls to onTransact, which unpacks them and calls those methods. It
     * also holds the static asInterface factory and the nested Proxy used by clients.
     */
    public static abstract class Stub extends Binder implements IFactory {
        /**
         * Token that every request carries and that onTransact checks with enforceInterface; it is
         * also the key for the local-interface lookup in asInterface. Changing it on one side only
         * makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.factory.IFactory";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so getAgingMode is code 1 and
         * updateConfigFile is code 27. The numbering follows the alphabetical order of the
         * methods, and the service uses the same numbers. Inserting or reordering an entry
         * therefore shifts every later code and routes calls to the wrong handler unless both
         * sides change together.
         */
        static final int TRANSACTION_getAgingMode = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getBoardHwId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getBoardSubHwId = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getFactoryMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getHDCPKey = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getPanelBinVersionInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getProperty = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getRS232Enable = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getSerialEnable = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getSplitScreenMode = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getUSBTether = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getWatchDog = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_readMacAddress = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_saveMacAddress = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setAgingMode = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setBootVideo = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setFactoryMode = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setHDCPKey = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_setLogo = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setProperty = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setRS232Enable = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setSerialEnable = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_setSplitScreenMode = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_setUSBTether = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_setWatchDog = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_updateBin = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_updateConfigFile = (IBinder.FIRST_CALL_TRANSACTION + 26);

        /**
         * Registers this object as the local implementation for DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder from the service lookup into an IFactory. For a binder created by a Stub
         * in the same process, the lookup returns that Stub, so calls become direct Java calls
         * with no Parcel. For a binder from another process, the lookup returns null and a Proxy
         * is built around the binder.
         */
        public static IFactory asInterface(IBinder obj) {
            // A null binder, for instance when no service is registered, yields null rather than a
            // Proxy, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers an object registered under the same descriptor that does
            // not implement this interface; such an object falls through to the Proxy path.
            if (((iin != null) && (iin instanceof IFactory))) {
                return ((IFactory) iin);
            }
            // A new Proxy is made on every call; it holds only the binder, so repeated calls give
            // distinct but equivalent wrappers.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // On the service side the Stub is itself the binder handed out to clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check; this is how a
                // caller can learn which interface a binder speaks.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAgingMode: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it does not match DESCRIPTOR, so a request built for
                    // another interface is refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAgingMode();
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    // Booleans go over the wire as ints: true becomes 1 and false becomes 0.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getBoardHwId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBoardHwId();
                    reply.writeNoException();
                    // Ints are written unchanged, so what the values mean is decided by the
                    // implementation alone.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBoardSubHwId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBoardSubHwId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFactoryMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getFactoryMode();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getHDCPKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is the only payload after the token, matching the single writeInt in
                    // Proxy.getHDCPKey.
                    int _arg0 = data.readInt();
                    boolean _result = this.getHDCPKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getPanelBinVersionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getPanelBinVersionInfo();
                    reply.writeNoException();
                    // writeString carries null as well as text, so a null return from the
                    // implementation reaches the client as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name arrives exactly as the client wrote it, null included, and is
                    // handed to the implementation as is.
                    String _arg0 = data.readString();
                    String _result = this.getProperty(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getRS232Enable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getRS232Enable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getSerialEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSerialEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getSplitScreenMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSplitScreenMode();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getUSBTether: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getUSBTether();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getWatchDog: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWatchDog();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_readMacAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.readMacAddress();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_saveMacAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Void methods still write the no-exception header so the waiting Proxy can
                    // tell success from a remote failure; no other data follows.
                    this.saveMacAddress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAgingMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int decodes as true, so a client writing 2 gets the same effect
                    // as one writing 1; only 0 means false.
                    boolean _arg0 = (0!=data.readInt());
                    this.setAgingMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBootVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Takes a string and answers with a boolean, using the same 1/0 encoding as
                    // the getters.
                    boolean _result = this.setBootVideo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setFactoryMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setFactoryMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHDCPKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two arguments are read int first and string second, the order the Proxy
                    // writes them; swapping the order on either side alone would misread both
                    // values.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result = this.setHDCPKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setLogo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.setLogo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The first string read becomes the method's first argument and the second
                    // string its second, matching Proxy.setProperty.
                    String _arg1 = data.readString();
                    this.setProperty(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRS232Enable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setRS232Enable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSerialEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setSerialEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSplitScreenMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setSplitScreenMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUSBTether: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setUSBTether(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWatchDog: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setWatchDog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBin: {
                    data.enforceInterface(DESCRIPTOR);
                    // updateBin and updateConfigFile take no arguments and return nothing; the
                    // reply holds only the header, yet the client still blocks until the method
                    // finishes.
                    this.updateBin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateConfigFile: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateConfigFile();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which serves the
            // framework's built-in codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service lives in another process: each method packs its
         * arguments into a Parcel, sends it through mRemote and unpacks the reply.
         */
        private static class Proxy implements IFactory {
            /**
             * Binder of the remote service, set once in the constructor and used for every
             * transaction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy, so callers can use it for binder-level
                // work such as death notifications or passing it to another process.
                return mRemote;
            }

            /**
             * Not part of IFactory; it reports the descriptor this Proxy writes into every
             * request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows this pattern. It obtains request and reply Parcels from
             * the shared pool, writes the token and then the arguments, and sends with flags 0 so
             * the call blocks until the service replies. It then rethrows any exception the
             * service reported, reads the result, and in finally returns both Parcels to the pool
             * even when the call throws.
             */
            @Override
            public boolean getAgingMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must be written first, since the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact throws RemoteException when the binder is dead or the call fails in
                    // transit; _result is then never read, and the finally block still recycles
                    // both Parcels.
                    mRemote.transact(Stub.TRANSACTION_getAgingMode, _data, _reply, 0);
                    // readException consumes the header the Stub wrote and, if the service
                    // reported an exception, rethrows it here before any result is read.
                    _reply.readException();
                    // Reverses the Stub's 1/0 encoding: 0 gives false and anything else gives
                    // true.
                    _result = (0!=_reply.readInt());
                } finally {
                    // Recycling returns the Parcels to the pool and neither may be touched
                    // afterwards, which is why the result is copied into a local first.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getBoardHwId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBoardHwId, _data, _reply, 0);
                    _reply.readException();
                    // The int comes back exactly as the service wrote it, with no decoding.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getBoardSubHwId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBoardSubHwId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getFactoryMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFactoryMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getHDCPKey(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getHDCPKey, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPanelBinVersionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPanelBinVersionInfo, _data, _reply, 0);
                    _reply.readException();
                    // A null string written by the service comes back as null, so callers need to
                    // handle it.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getProperty(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // arg0 may be null; writeString carries null through to the Stub unchanged.
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_getProperty, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getRS232Enable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRS232Enable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSerialEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSerialEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSplitScreenMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSplitScreenMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getUSBTether() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUSBTether, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWatchDog() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchDog, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String readMacAddress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readMacAddress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void saveMacAddress(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_saveMacAddress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAgingMode(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0, which the Stub decodes with a non-zero test.
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setAgingMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setBootVideo(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBootVideo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFactoryMode(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setFactoryMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setHDCPKey(int arg0, String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_setHDCPKey, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setLogo(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setLogo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setProperty(String arg0, String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_setProperty, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRS232Enable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setRS232Enable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSerialEnable(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSerialEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSplitScreenMode(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSplitScreenMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUSBTether(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setUSBTether, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWatchDog(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setWatchDog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateBin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateConfigFile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateConfigFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The abstract methods below are implemented by a Stub subclass in the service. Clients reach
     * them either directly or through Proxy, and each may throw RemoteException when the call
     * crosses processes.
     */
    public boolean getAgingMode() throws RemoteException;

    public int getBoardHwId() throws RemoteException;

    public int getBoardSubHwId() throws RemoteException;

    public boolean getFactoryMode() throws RemoteException;

    /**
     * Takes an int and returns a boolean; what the int selects is decided by the implementation.
     */
    public boolean getHDCPKey(int arg0) throws RemoteException;

    public String getPanelBinVersionInfo() throws RemoteException;

    /**
     * Returns whatever string the service supplies for the given name, null included.
     */
    public String getProperty(String arg0) throws RemoteException;

    public boolean getRS232Enable() throws RemoteException;

    public boolean getSerialEnable() throws RemoteException;

    public boolean getSplitScreenMode() throws RemoteException;

    public boolean getUSBTether() throws RemoteException;

    public boolean getWatchDog() throws RemoteException;

    public String readMacAddress() throws RemoteException;

    /**
     * Has no reply value, so the caller learns of a failure only through an exception raised by
     * the service.
     */
    public void saveMacAddress(String arg0) throws RemoteException;

    public void setAgingMode(boolean arg0) throws RemoteException;

    public boolean setBootVideo(String arg0) throws RemoteException;

    public void setFactoryMode(boolean arg0) throws RemoteException;

    /**
     * Returns the service's boolean outcome; the int and the string travel in that order.
     */
    public boolean setHDCPKey(int arg0, String arg1) throws RemoteException;

    public boolean setLogo(String arg0) throws RemoteException;

    public void setProperty(String arg0, String arg1) throws RemoteException;

    public void setRS232Enable(boolean arg0) throws RemoteException;

    public void setSerialEnable(boolean arg0) throws RemoteException;

    public void setSplitScreenMode(boolean arg0) throws RemoteException;

    public void setUSBTether(boolean arg0) throws RemoteException;

    public void setWatchDog(boolean arg0) throws RemoteException;

    public void updateBin() throws RemoteException;

    /**
     * Like updateBin, takes no arguments and returns nothing, so a failure is visible only as an
     * exception.
     */
    public void updateConfigFile() throws RemoteException;

}
