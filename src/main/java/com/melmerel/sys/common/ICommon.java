/*
 * Carries calls between a client process and a system service over Binder, for methods whose
 * arguments and results are booleans, ints, floats, strings, string arrays, byte arrays and
 * callback binders. A caller hands the service's IBinder to Stub.asInterface. It gets back the
 * service's own object when both live in one process, and a Proxy otherwise. Each Proxy method
 * writes an interface token and its arguments into a Parcel, makes a blocking transaction under a
 * fixed code, then checks for a remote exception and reads the result. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the abstract
 * method and writes an exception marker and then the result. The Proxy's write order, the Stub's
 * read order and the shared code table must stay in step.
 */
package com.melmerel.sys.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the panel's system service (com.melmerel.sys.common.ICommon), laid out as the aidl tool generates it: only the methods the app calls. */
public interface ICommon extends IInterface {

    /**
     * Service-side base class: a Binder that a service subclasses, supplying every ICommon method.
     * Incoming transactions are decoded in onTransact and routed to those methods. Its static
     * asInterface is also the client's entry point for turning a raw IBinder into an ICommon.
     */
    public static abstract class Stub extends Binder implements ICommon {
        /**
         * Token string written at the head of every request parcel and checked by enforceInterface
         * on arrival. The constructor also registers the local object under it, and onTransact
         * returns it for INTERFACE_TRANSACTION. Client and service must agree on it exactly, or
         * every call is rejected by the token check.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.common.ICommon";
        /**
         * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, so this first code is 1
         * and each later code is its offset plus 1. The service matches calls by number alone, so
         * this table's order must match the service's exactly. Inserting or removing an entry
         * shifts every code after it and routes calls to the wrong method.
         */
        static final int TRANSACTION_setAdbStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getAdbStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Offset 2 gives code 3. The Stub reads a single String for it, and the getter at code 4
         * sends a String back the same way.
         */
        static final int TRANSACTION_setPowerMode = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getPowerMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setScreenLockPassword = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getScreenLockPassword = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setScreenLock = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getScreenLockStatus = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_startScreenLock = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 10);
        /**
         * Codes 12 to 14 (offsets 11 to 13) each send one int and get one int back. The two
         * setters that follow send two ints in order and get only the exception marker back.
         */
        static final int TRANSACTION_getStreamVolume = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getStreamMaxVolume = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getStreamMinVolume = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setStreamMaxVolume = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setStreamMinVolume = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getSidebarEnabled = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setSidebarEnabled = (IBinder.FIRST_CALL_TRANSACTION + 17);
        /**
         * Offsets 18 to 21 pair registration and removal for two callback types; each of these
         * four sends one strong binder rather than plain values.
         */
        static final int TRANSACTION_registerScreenDownChanged = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_registerWidgetStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_unRegisterScreenDownChanged = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_unRegisterWidgetStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_moveScreenDown = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getMoveScreenDownEnabled = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getWOLEnabled = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_setWOLEnabled = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getScreenBrightness = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_setScreenBrightness = (IBinder.FIRST_CALL_TRANSACTION + 27);
        /**
         * The float pair at offsets 28 and 29 travels as a 4-byte float. It is a separate
         * transaction from the int pair at offsets 26 and 27, and the two encodings are never
         * mixed.
         */
        static final int TRANSACTION_getScreenBrightnessFloat = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_setScreenBrightnessFloat = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getSn = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getBalanceStatus = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setBalance = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_getBassStatus = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_setBass = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getSoundModeStatus = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_setSoundMode = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_getTrebleStatus = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_setTreble = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_getUserSoundModeParam = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_setUserSoundModeParam = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_isSupportMultiUser = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_getCompassEnabled = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_setCompassEnabled = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_getDeskTimeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_setDeskTimeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getSidebarModeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_setSidebarModeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_getZenMode = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_setZenMode = (IBinder.FIRST_CALL_TRANSACTION + 50);
        /**
         * Offset 51 gives code 52. This request carries four values in the order String, boolean,
         * boolean, String and returns an int.
         */
        static final int TRANSACTION_installPackage = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_installPackageSilently = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_uninstallPackage = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_allowInstallAll = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_allowInstallMulti = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_forbidInstallAll = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_forbidInstallMulti = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_clearPackageInstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_clearPackageUninstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_allowUninstallAll = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_allowUninstallMulti = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_isAllowedInstallAll = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_forbidUninstallAll = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_forbidUninstallMulti = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_isAllowedUninstallAll = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_getForbiddenInstallPackages = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_getForbiddenUninstallPackages = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_getAllowedInstallPackages = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_getAllowedUninstallPackages = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_closeOperation = (IBinder.FIRST_CALL_TRANSACTION + 70);
        /**
         * Offsets 71 to 74 carry the capture and record calls. The one at offset 72 is the only
         * code in the table whose reply holds a byte array.
         */
        static final int TRANSACTION_screenCap = (IBinder.FIRST_CALL_TRANSACTION + 71);
        static final int TRANSACTION_screenCapBuffer = (IBinder.FIRST_CALL_TRANSACTION + 72);
        static final int TRANSACTION_screenRecord = (IBinder.FIRST_CALL_TRANSACTION + 73);
        static final int TRANSACTION_stopRecord = (IBinder.FIRST_CALL_TRANSACTION + 74);
        static final int TRANSACTION_sendKeyToPc = (IBinder.FIRST_CALL_TRANSACTION + 75);
        static final int TRANSACTION_getPackageInstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 76);
        static final int TRANSACTION_getPackageUninstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 77);
        static final int TRANSACTION_setPackageInstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 78);
        static final int TRANSACTION_setPackageUninstallationPolicies = (IBinder.FIRST_CALL_TRANSACTION + 79);
        static final int TRANSACTION_removeAppProcess = (IBinder.FIRST_CALL_TRANSACTION + 80);
        static final int TRANSACTION_removeRecentTask = (IBinder.FIRST_CALL_TRANSACTION + 81);
        /**
         * Last entry: offset 82 gives code 83, so the table spans codes 1 to 83, one per interface
         * method.
         */
        static final int TRANSACTION_removeTask = (IBinder.FIRST_CALL_TRANSACTION + 82);

        /**
         * attachInterface stores this object with DESCRIPTOR, so a later queryLocalInterface on
         * this Binder in the same process returns it and asInterface can skip the Parcel round
         * trip.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a Binder handle into an ICommon. A null handle gives null, a Binder living in
         * this process yields its own local object, and any other handle is wrapped in a new
         * Proxy. Calling this twice on one remote handle builds two separate Proxy objects.
         */
        public static ICommon asInterface(IBinder obj) {
            // A missing handle is passed through as null rather than rejected, so callers must
            // check the result before use.
            if ((obj == null)) {
                return null;
            }
            // For a Binder in this process this returns the object registered by the constructor's
            // attachInterface; for a handle to another process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test sends any local object registered under this descriptor that
            // does not implement ICommon down the Proxy path instead of failing on a cast.
            if (((iin != null) && (iin instanceof ICommon))) {
                return ((ICommon) iin);
            }
            // Calls through this Proxy always cross the Binder boundary, even when the service
            // happens to answer from the same device process group.
            return new Proxy(obj);
        }

        /**
         * The Stub is its own Binder, so writing it into a Parcel sends this object's handle.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming call by its code. It checks the interface token, reads the
         * arguments in the order the Proxy wrote them, invokes the abstract method, then writes
         * the no-exception marker and any result. Returning true tells the Binder layer the code
         * was handled. Exceptions thrown by the implementation are not caught here; they leave
         * this method before writeNoException runs, so no result is written.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The Binder framework's descriptor query carries no interface token, which is why
                // there is no enforceInterface here; the reply is just DESCRIPTOR.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setAdbStatus: {
                    // Reads and checks the token the Proxy wrote with writeInterfaceToken. A
                    // request marked with another descriptor throws before any argument is read.
                    // Every call case below begins this way.
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints. The Proxy writes 1 or 0, and here any nonzero value
                    // counts as true, so 2 or -1 would also read as true.
                    boolean _arg0 = (0!=data.readInt());
                    this.setAdbStatus(_arg0);
                    // The marker must come before any result, because the Proxy calls
                    // readException first and then reads the result from the position after it.
                    // Void methods write only this marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAdbStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAdbStatus();
                    reply.writeNoException();
                    // A boolean result goes out as 1 or 0, and the Proxy maps any nonzero value
                    // back to true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setPowerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString yields null when the caller passed null, so the implementation
                    // can receive null here.
                    String _arg0 = data.readString();
                    this.setPowerMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPowerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getPowerMode();
                    reply.writeNoException();
                    // A null result from the implementation is written as a null string and
                    // reaches the caller as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setScreenLockPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int arrives as sent. No range check happens at this layer, so the
                    // implementation sees whatever value the caller chose.
                    int _arg0 = data.readInt();
                    this.setScreenLockPassword(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenLockPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getScreenLockPassword();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setScreenLock: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setScreenLock(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenLockStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result comes from the implementation; the only work done here is
                    // encoding it as 1 or 0.
                    boolean _result = this.getScreenLockStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startScreenLock: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, so nothing else is read from the request.
                    this.startScreenLock();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDeviceName: {
                    data.enforceInterface(DESCRIPTOR);
                    // One String, possibly null, is the only argument.
                    String _arg0 = data.readString();
                    this.setDeviceName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int argument is read before the call, and the int result is
                    // written after the no-exception marker.
                    int _arg0 = data.readInt();
                    int _result = this.getStreamVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStreamMaxVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.getStreamMaxVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStreamMinVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.getStreamMinVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setStreamMaxVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two ints are read in the order the Proxy wrote them. Swapping these
                    // reads would silently swap the first and second arguments, since both are
                    // plain ints.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setStreamMaxVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStreamMinVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setStreamMinVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSidebarEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the boolean result is written as 1 or 0 after the marker.
                    boolean _result = this.getSidebarEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setSidebarEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setSidebarEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerScreenDownChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the binder the caller wrote for its callback, and
                    // the callback type's asInterface converts it before the registration call.
                    IScreenDownCallback _arg0 = IScreenDownCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerScreenDownChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWidgetStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    IWidgetStateCallback _arg0 = IWidgetStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerWidgetStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterScreenDownChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback is decoded exactly as in the registration case, so the service
                    // receives it in the same form for both calls.
                    IScreenDownCallback _arg0 = IScreenDownCallback.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterScreenDownChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterWidgetStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    IWidgetStateCallback _arg0 = IWidgetStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterWidgetStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moveScreenDown: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int argument and no result; the reply holds only the exception marker.
                    int _arg0 = data.readInt();
                    this.moveScreenDown(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMoveScreenDownEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getMoveScreenDownEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getWOLEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWOLEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setWOLEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int from the request enables the setting, the same decoding used
                    // by every boolean argument in this switch.
                    boolean _arg0 = (0!=data.readInt());
                    this.setWOLEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is written as is, without scaling.
                    int _result = this.getScreenBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setScreenBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setScreenBrightness(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenBrightnessFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    // Float results go out with writeFloat and come back through readFloat, four
                    // bytes each way. They are never converted to or from the int values used at
                    // offsets 26 and 27.
                    float _result = this.getScreenBrightnessFloat();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_setScreenBrightnessFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads a float. The Proxy's writeFloat and this readFloat must stay paired,
                    // since reading the slot as an int would reinterpret the same bits.
                    float _arg0 = data.readFloat();
                    this.setScreenBrightnessFloat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSn: {
                    data.enforceInterface(DESCRIPTOR);
                    // The String result may be null, and it is written unchanged.
                    String _result = this.getSn();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getFirmwareVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getFirmwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBalanceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBalanceStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBalance: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int argument is passed through unchanged; the int getter nearby returns
                    // the implementation's value the same way.
                    int _arg0 = data.readInt();
                    this.setBalance(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBassStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBassStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBass: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setBass(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSoundModeStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSoundModeStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSoundMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setSoundMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTrebleStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTrebleStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTreble: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setTreble(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserSoundModeParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int argument is read before the call and passed unchanged, and the int
                    // result follows the marker.
                    int _arg0 = data.readInt();
                    int _result = this.getUserSoundModeParam(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setUserSoundModeParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints, read in the order written. The first is the same kind of argument
                    // the getter above takes.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setUserSoundModeParam(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSupportMultiUser: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSupportMultiUser();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getCompassEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getCompassEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setCompassEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setCompassEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeskTimeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDeskTimeEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setDeskTimeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setDeskTimeEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSidebarModeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSidebarModeEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setSidebarModeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setSidebarModeEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getZenMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getZenMode();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setZenMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.setZenMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four arguments are read in the order String, int-encoded boolean,
                    // int-encoded boolean, String, matching the Proxy's writes; the int result
                    // follows the no-exception marker.
                    String _arg0 = data.readString();
                    boolean _arg1 = (0!=data.readInt());
                    boolean _arg2 = (0!=data.readInt());
                    String _arg3 = data.readString();
                    int _result = this.installPackage(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_installPackageSilently: {
                    data.enforceInterface(DESCRIPTOR);
                    // The layout matches the case above with one boolean removed: String, boolean
                    // as int, String.
                    String _arg0 = data.readString();
                    boolean _arg1 = (0!=data.readInt());
                    String _arg2 = data.readString();
                    int _result = this.installPackageSilently(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_uninstallPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two strings read in order; either may be null if the caller passed null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.uninstallPackage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_allowInstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments and returns nothing beyond the marker.
                    this.allowInstallAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_allowInstallMulti: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray reads a length and then that many strings. A length of -1,
                    // which is written for a null array, yields null, and a length of 0 yields an
                    // empty array.
                    String[] _arg0 = data.createStringArray();
                    this.allowInstallMulti(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forbidInstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.forbidInstallAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forbidInstallMulti: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    this.forbidInstallMulti(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPackageInstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the boolean result goes back as 1 or 0.
                    boolean _result = this.clearPackageInstallationPolicies();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_clearPackageUninstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.clearPackageUninstallationPolicies();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_allowUninstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.allowUninstallAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_allowUninstallMulti: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    this.allowUninstallMulti(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAllowedInstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // Token only in; the boolean is encoded as 1 or 0 after the marker.
                    boolean _result = this.isAllowedInstallAll();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_forbidUninstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.forbidUninstallAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forbidUninstallMulti: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    this.forbidUninstallMulti(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAllowedUninstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isAllowedUninstallAll();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getForbiddenInstallPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getForbiddenInstallPackages();
                    reply.writeNoException();
                    // writeStringArray writes the length and then each string. A null array is
                    // written as length -1 and reaches the caller as null.
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getForbiddenUninstallPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getForbiddenUninstallPackages();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getAllowedInstallPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getAllowedInstallPackages();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getAllowedUninstallPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.getAllowedUninstallPackages();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_closeOperation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeOperation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_screenCap: {
                    data.enforceInterface(DESCRIPTOR);
                    // Seven ints and then one String are read in the exact order the Proxy writes
                    // them. Position alone ties each value to its parameter.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    String _arg7 = data.readString();
                    int _result = this.screenCap(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_screenCapBuffer: {
                    data.enforceInterface(DESCRIPTOR);
                    // Seven ints, read in the same order as the capture case above but without the
                    // trailing String.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    byte[] _result = this.screenCapBuffer(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    // writeByteArray sends the length and the bytes, or -1 for null. The whole
                    // array travels in this one reply parcel, so its size is bounded by the Binder
                    // transaction buffer.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_screenRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // Six ints and then a String, the same style as the capture request but one
                    // int shorter.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    String _arg6 = data.readString();
                    int _result = this.screenRecord(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments and no result.
                    this.stopRecord();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendKeyToPc: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints, read in the order written.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.sendKeyToPc(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPackageInstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int in and a string array out; the array is written after the
                    // no-exception marker.
                    int _arg0 = data.readInt();
                    String[] _result = this.getPackageInstallationPolicies(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getPackageUninstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String[] _result = this.getPackageUninstallationPolicies(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_setPackageInstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int followed by a string array, read in that order; a null array arrives
                    // as null.
                    int _arg0 = data.readInt();
                    String[] _arg1 = data.createStringArray();
                    boolean _result = this.setPackageInstallationPolicies(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setPackageUninstallationPolicies: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String[] _arg1 = data.createStringArray();
                    boolean _result = this.setPackageUninstallationPolicies(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_removeAppProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean argument in and a boolean result out, both carried as int 1 or 0.
                    boolean _arg0 = (0!=data.readInt());
                    boolean _result = this.removeAppProcess(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_removeRecentTask: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; only the encoded boolean result is written.
                    boolean _result = this.removeRecentTask();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_removeTask: {
                    data.enforceInterface(DESCRIPTOR);
                    // One string argument, possibly null; the boolean result is sent as 1 or 0.
                    String _arg0 = data.readString();
                    boolean _result = this.removeTask(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes outside this switch go to Binder.onTransact. It handles framework codes and
            // returns false for the rest, which the transacting side sees as an unhandled call.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used for a handle that lives in another process. Each method marshals its
         * arguments, runs a blocking transaction and unmarshals the reply. No per-call data is
         * kept in fields, because every call obtains its own parcels.
         */
        private static class Proxy implements ICommon {
            /**
             * Remote handle passed in by asInterface. Every transaction goes through it, and no
             * shown code reassigns it.
             */
            private IBinder mRemote;

            /**
             * Stores the handle without calling it. A dead or wrong handle shows up only on the
             * first transaction.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote handle, not this Proxy, so writing this object into a Parcel
             * forwards the service's own binder.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of ICommon. It gives the token string locally, without asking the remote
             * side through INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends one boolean, encoded as 1 or 0, under code 1 and waits for the reply. Nothing
             * is read after the exception check.
             */
            @Override
            public void setAdbStatus(boolean arg0) throws RemoteException {
                // Parcels come from a shared pool. Both are returned in the finally block, so
                // neither may be used after it.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must precede the arguments, because the Stub's enforceInterface
                    // reads it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    // Flags 0 makes this a two-way call, so the thread blocks until the service
                    // replies. A dead service surfaces here as a RemoteException, and the finally
                    // block still recycles both parcels.
                    mRemote.transact(Stub.TRANSACTION_setAdbStatus, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. Otherwise it
                    // consumes the no-exception marker, leaving the reply positioned at any
                    // result.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool whether the call
                    // succeeded or threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token. The reply's int becomes true for any nonzero value and false
             * for 0.
             */
            @Override
            public boolean getAdbStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAdbStatus, _data, _reply, 0);
                    _reply.readException();
                    // The result is copied out before finally recycles the reply; reading after
                    // the recycle would touch a parcel already back in the pool.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes one String, which may be null; the Stub's readString then hands null to the
             * implementation.
             */
            @Override
            public void setPowerMode(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setPowerMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the String from the reply, or null if the service returned null.
             */
            @Override
            public String getPowerMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPowerMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends one int as given, with no check of its value on this side.
             */
            @Override
            public void setScreenLockPassword(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setScreenLockPassword, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads one int after the exception check; the value is returned without
             * interpretation.
             */
            @Override
            public int getScreenLockPassword() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenLockPassword, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the boolean as 1 or 0 under code 7 (offset 6).
             */
            @Override
            public void setScreenLock(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setScreenLock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only; any nonzero reply int decodes to true.
             */
            @Override
            public boolean getScreenLockStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenLockStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Carries no arguments and reads no result. It still blocks until the service
             * finishes, because flags are 0 rather than one-way.
             */
            @Override
            public void startScreenLock() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startScreenLock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One String goes out, and nothing comes back besides a possible exception.
             */
            @Override
            public void setDeviceName(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_setDeviceName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads a String result, which may be null.
             */
            @Override
            public String getDeviceName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the int argument, then reads an int result; the service gets the argument
             * unchanged.
             */
            @Override
            public int getStreamVolume(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getStreamVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as getStreamVolume under code 13: one int out, one int back.
             */
            @Override
            public int getStreamMaxVolume(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getStreamMaxVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape under code 14; a caller using both bounds makes two separate round trips.
             */
            @Override
            public int getStreamMinVolume(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getStreamMinVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes its two ints in parameter order. The Stub reads them back in the same order,
             * so arg0 and arg1 keep their positions.
             */
            @Override
            public void setStreamMaxVolume(int arg0, int arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    mRemote.transact(Stub.TRANSACTION_setStreamMaxVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Mirrors setStreamMaxVolume under code 16, with the same two-int layout.
             */
            @Override
            public void setStreamMinVolume(int arg0, int arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    mRemote.transact(Stub.TRANSACTION_setStreamMinVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with the boolean decoded from the reply's int.
             */
            @Override
            public boolean getSidebarEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSidebarEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0, with no result.
             */
            @Override
            public void setSidebarEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSidebarEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the callback as a strong binder obtained through asBinder(). A null callback
             * is written as a null binder rather than calling asBinder on null.
             */
            @Override
            public void registerScreenDownChanged(IScreenDownCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_registerScreenDownChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same encoding as the screen-down registration, for the widget callback type, under
             * code 20.
             */
            @Override
            public void registerWidgetStateChanged(IWidgetStateCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_registerWidgetStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Encodes the callback exactly as registration does, null included.
             */
            @Override
            public void unRegisterScreenDownChanged(IScreenDownCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_unRegisterScreenDownChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same encoding as its registration counterpart, under code 22.
             */
            @Override
            public void unRegisterWidgetStateChanged(IWidgetStateCallback arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((arg0!=null))?(arg0.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_unRegisterWidgetStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int argument and a void reply.
             */
            @Override
            public void moveScreenDown(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_moveScreenDown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only; returns true for any nonzero reply int.
             */
            @Override
            public boolean getMoveScreenDownEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMoveScreenDownEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with a boolean result under code 25.
             */
            @Override
            public boolean getWOLEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWOLEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0 under code 26.
             */
            @Override
            public void setWOLEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setWOLEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads an int result; it is a different transaction from the float getter and is not
             * derived from it.
             */
            @Override
            public int getScreenBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenBrightness, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends an int as given; the float setter is a separate code with its own encoding.
             */
            @Override
            public void setScreenBrightness(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setScreenBrightness, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads the result with readFloat, matching the Stub's writeFloat.
             */
            @Override
            public float getScreenBrightnessFloat() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenBrightnessFloat, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a float with writeFloat; the Stub reads it with readFloat.
             */
            @Override
            public void setScreenBrightnessFloat(float arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(arg0);
                    mRemote.transact(Stub.TRANSACTION_setScreenBrightnessFloat, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the reply string as read; null stays null.
             */
            @Override
            public String getSn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as getSn under code 32.
             */
            @Override
            public String getFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with an int result.
             */
            @Override
            public int getBalanceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBalanceStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One int out, under code 34.
             */
            @Override
            public void setBalance(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBalance, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with an int result under code 35.
             */
            @Override
            public int getBassStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBassStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One int out, under code 36.
             */
            @Override
            public void setBass(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setBass, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with an int result under code 37.
             */
            @Override
            public int getSoundModeStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSoundModeStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One int out, under code 38.
             */
            @Override
            public void setSoundMode(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setSoundMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with an int result under code 39.
             */
            @Override
            public int getTrebleStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrebleStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One int out, under code 40.
             */
            @Override
            public void setTreble(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_setTreble, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int and reads one int, under code 41.
             */
            @Override
            public int getUserSoundModeParam(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getUserSoundModeParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes two ints in parameter order under code 42; the first mirrors the getter's
             * single argument.
             */
            @Override
            public void setUserSoundModeParam(int arg0, int arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    mRemote.transact(Stub.TRANSACTION_setUserSoundModeParam, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 43.
             */
            @Override
            public boolean isSupportMultiUser() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSupportMultiUser, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with a boolean result under code 44.
             */
            @Override
            public boolean getCompassEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCompassEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0 under code 45.
             */
            @Override
            public void setCompassEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setCompassEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 46.
             */
            @Override
            public boolean getDeskTimeEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeskTimeEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0 under code 47.
             */
            @Override
            public void setDeskTimeEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDeskTimeEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 48.
             */
            @Override
            public boolean getSidebarModeEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSidebarModeEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0 under code 49.
             */
            @Override
            public void setSidebarModeEnabled(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSidebarModeEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 50.
             */
            @Override
            public boolean getZenMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getZenMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends 1 or 0 under code 51.
             */
            @Override
            public void setZenMode(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setZenMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes String, boolean, boolean, String in parameter order and reads an int result.
             * For example, installPackage(p, true, false, q) puts p, 1, 0, q after the token.
             */
            @Override
            public int installPackage(String arg0, boolean arg1, boolean arg2, String arg3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeInt(((arg1)?(1):(0)));
                    _data.writeInt(((arg2)?(1):(0)));
                    _data.writeString(arg3);
                    mRemote.transact(Stub.TRANSACTION_installPackage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes String, 1 or 0, String. For example, the call (p, false, q) sends p, 0, q,
             * and the int reply is returned.
             */
            @Override
            public int installPackageSilently(String arg0, boolean arg1, String arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeInt(((arg1)?(1):(0)));
                    _data.writeString(arg2);
                    mRemote.transact(Stub.TRANSACTION_installPackageSilently, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two strings in parameter order, with no result.
             */
            @Override
            public void uninstallPackage(String arg0, String arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    mRemote.transact(Stub.TRANSACTION_uninstallPackage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, and only the exception marker comes back.
             */
            @Override
            public void allowInstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_allowInstallAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * writeStringArray sends the length and then each entry. A null array goes as length
             * -1, which the Stub's createStringArray turns back into null; an empty array arrives
             * as empty.
             */
            @Override
            public void allowInstallMulti(String[] arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(arg0);
                    mRemote.transact(Stub.TRANSACTION_allowInstallMulti, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a void reply, under code 57.
             */
            @Override
            public void forbidInstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_forbidInstallAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same string-array encoding as allowInstallMulti, under code 58.
             */
            @Override
            public void forbidInstallMulti(String[] arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(arg0);
                    mRemote.transact(Stub.TRANSACTION_forbidInstallMulti, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only; returns the boolean the service reported, decoded from a nonzero int.
             */
            @Override
            public boolean clearPackageInstallationPolicies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearPackageInstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as the installation counterpart, under code 60.
             */
            @Override
            public boolean clearPackageUninstallationPolicies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearPackageUninstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with a void reply, under code 61.
             */
            @Override
            public void allowUninstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_allowUninstallAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * String-array argument, null sent as length -1, under code 62.
             */
            @Override
            public void allowUninstallMulti(String[] arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(arg0);
                    mRemote.transact(Stub.TRANSACTION_allowUninstallMulti, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 63.
             */
            @Override
            public boolean isAllowedInstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isAllowedInstallAll, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with a void reply, under code 64.
             */
            @Override
            public void forbidUninstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_forbidUninstallAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * String-array argument, under code 65.
             */
            @Override
            public void forbidUninstallMulti(String[] arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(arg0);
                    mRemote.transact(Stub.TRANSACTION_forbidUninstallMulti, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token only, with a boolean result under code 66.
             */
            @Override
            public boolean isAllowedUninstallAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isAllowedUninstallAll, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * createStringArray builds a fresh array from the reply, or null when the service
             * returned null, so callers must handle both null and empty.
             */
            @Override
            public String[] getForbiddenInstallPackages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getForbiddenInstallPackages, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same array decoding as above, under code 68.
             */
            @Override
            public String[] getForbiddenUninstallPackages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getForbiddenUninstallPackages, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same array decoding, under code 69.
             */
            @Override
            public String[] getAllowedInstallPackages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllowedInstallPackages, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same array decoding, under code 70.
             */
            @Override
            public String[] getAllowedUninstallPackages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllowedUninstallPackages, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * No arguments and no result. The call still waits for the reply and rethrows any
             * service exception.
             */
            @Override
            public void closeOperation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeOperation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes seven ints and then the String, matching the Stub's read order. For example,
             * screenCap(a, b, c, d, e, f, g, s) puts a through g and then s after the token, and
             * the int reply is returned.
             */
            @Override
            public int screenCap(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, String arg7) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    _data.writeInt(arg3);
                    _data.writeInt(arg4);
                    _data.writeInt(arg5);
                    _data.writeInt(arg6);
                    _data.writeString(arg7);
                    mRemote.transact(Stub.TRANSACTION_screenCap, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Seven ints out and a byte array back. createByteArray gives a new array from the
             * reply, or null if the service returned null.
             */
            @Override
            public byte[] screenCapBuffer(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    _data.writeInt(arg3);
                    _data.writeInt(arg4);
                    _data.writeInt(arg5);
                    _data.writeInt(arg6);
                    mRemote.transact(Stub.TRANSACTION_screenCapBuffer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Six ints and then a String, one int fewer than screenCap before the trailing String;
             * returns an int.
             */
            @Override
            public int screenRecord(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, String arg6) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    _data.writeInt(arg3);
                    _data.writeInt(arg4);
                    _data.writeInt(arg5);
                    _data.writeString(arg6);
                    mRemote.transact(Stub.TRANSACTION_screenRecord, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * No arguments; blocks until the service has handled the call.
             */
            @Override
            public void stopRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Three ints in parameter order, with no result.
             */
            @Override
            public void sendKeyToPc(int arg0, int arg1, int arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    mRemote.transact(Stub.TRANSACTION_sendKeyToPc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int and returns the string array the service wrote, or null.
             */
            @Override
            public String[] getPackageInstallationPolicies(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getPackageInstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as the installation getter, under code 78.
             */
            @Override
            public String[] getPackageUninstallationPolicies(int arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    mRemote.transact(Stub.TRANSACTION_getPackageUninstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes an int and then a string array, in that order, and decodes the boolean reply.
             */
            @Override
            public boolean setPackageInstallationPolicies(int arg0, String[] arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeStringArray(arg1);
                    mRemote.transact(Stub.TRANSACTION_setPackageInstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as the installation setter, under code 80.
             */
            @Override
            public boolean setPackageUninstallationPolicies(int arg0, String[] arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    _data.writeStringArray(arg1);
                    mRemote.transact(Stub.TRANSACTION_setPackageUninstallationPolicies, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A boolean goes out and a boolean comes back, each carried as an int.
             */
            @Override
            public boolean removeAppProcess(boolean arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((arg0)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_removeAppProcess, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Token only, with a boolean result under code 82.
             */
            @Override
            public boolean removeRecentTask() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_removeRecentTask, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One string goes out, possibly null, and a boolean comes back.
             */
            @Override
            public boolean removeTask(String arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg0);
                    mRemote.transact(Stub.TRANSACTION_removeTask, _data, _reply, 0);
                    _reply.readException();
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
     * Reached through code 1, with the flag crossing as int 1 or 0. Through a Proxy this blocks
     * until the service replies; on a local Stub it is a plain Java call with no Parcel.
     */
    public void setAdbStatus(boolean arg0) throws RemoteException;

    /**
     * Code 2. The service's boolean reaches a remote caller as 1 or 0 and is decoded back.
     */
    public boolean getAdbStatus() throws RemoteException;

    /**
     * Code 3. A null argument is carried as a null string and arrives as null.
     */
    public void setPowerMode(String arg0) throws RemoteException;

    /**
     * Code 4. May return null.
     */
    public String getPowerMode() throws RemoteException;

    /**
     * Code 5. The int is delivered unchanged, with no range check in either Stub or Proxy.
     */
    public void setScreenLockPassword(int arg0) throws RemoteException;

    /**
     * Code 6. Returns an int.
     */
    public int getScreenLockPassword() throws RemoteException;

    /**
     * Code 7. The flag is carried as int 1 or 0.
     */
    public void setScreenLock(boolean arg0) throws RemoteException;

    /**
     * Code 8. Returns a boolean.
     */
    public boolean getScreenLockStatus() throws RemoteException;

    /**
     * Code 9. No arguments, and the caller still waits for completion.
     */
    public void startScreenLock() throws RemoteException;

    /**
     * Code 10. A String argument, possibly null.
     */
    public void setDeviceName(String arg0) throws RemoteException;

    /**
     * Code 11. Returns a String or null.
     */
    public String getDeviceName() throws RemoteException;

    /**
     * Code 12. One int in and one int out.
     */
    public int getStreamVolume(int arg0) throws RemoteException;

    /**
     * Code 13. One int in and one int out.
     */
    public int getStreamMaxVolume(int arg0) throws RemoteException;

    /**
     * Code 14. One int in and one int out.
     */
    public int getStreamMinVolume(int arg0) throws RemoteException;

    /**
     * Code 15. Two ints, whose order is kept by position on the wire.
     */
    public void setStreamMaxVolume(int arg0, int arg1) throws RemoteException;

    /**
     * Code 16. Two ints, whose order is kept by position on the wire.
     */
    public void setStreamMinVolume(int arg0, int arg1) throws RemoteException;

    /**
     * Code 17. Returns a boolean.
     */
    public boolean getSidebarEnabled() throws RemoteException;

    /**
     * Code 18. The flag is carried as int 1 or 0.
     */
    public void setSidebarEnabled(boolean arg0) throws RemoteException;

    /**
     * Code 19. The callback crosses as a binder, or as null when the argument is null.
     */
    public void registerScreenDownChanged(IScreenDownCallback arg0) throws RemoteException;

    /**
     * Code 20. The callback crosses as a binder.
     */
    public void registerWidgetStateChanged(IWidgetStateCallback arg0) throws RemoteException;

    /**
     * Code 21. Encoded like its registration counterpart.
     */
    public void unRegisterScreenDownChanged(IScreenDownCallback arg0) throws RemoteException;

    /**
     * Code 22. Encoded like its registration counterpart.
     */
    public void unRegisterWidgetStateChanged(IWidgetStateCallback arg0) throws RemoteException;

    /**
     * Code 23. One int argument.
     */
    public void moveScreenDown(int arg0) throws RemoteException;

    /**
     * Code 24. Returns a boolean.
     */
    public boolean getMoveScreenDownEnabled() throws RemoteException;

    /**
     * Code 25. Returns a boolean.
     */
    public boolean getWOLEnabled() throws RemoteException;

    /**
     * Code 26. The flag is carried as 1 or 0.
     */
    public void setWOLEnabled(boolean arg0) throws RemoteException;

    /**
     * Code 27. Returns an int, separate from the float form at code 29.
     */
    public int getScreenBrightness() throws RemoteException;

    /**
     * Code 28. Takes an int, separate from the float setter at code 30.
     */
    public void setScreenBrightness(int arg0) throws RemoteException;

    /**
     * Code 29. Returns a float carried as four bytes.
     */
    public float getScreenBrightnessFloat() throws RemoteException;

    /**
     * Code 30. Takes a float carried as four bytes.
     */
    public void setScreenBrightnessFloat(float arg0) throws RemoteException;

    /**
     * Code 31. Returns a String or null.
     */
    public String getSn() throws RemoteException;

    /**
     * Code 32. Returns a String or null.
     */
    public String getFirmwareVersion() throws RemoteException;

    public int getBalanceStatus() throws RemoteException;

    public void setBalance(int arg0) throws RemoteException;

    public int getBassStatus() throws RemoteException;

    public void setBass(int arg0) throws RemoteException;

    public int getSoundModeStatus() throws RemoteException;

    public void setSoundMode(int arg0) throws RemoteException;

    public int getTrebleStatus() throws RemoteException;

    public void setTreble(int arg0) throws RemoteException;

    public int getUserSoundModeParam(int arg0) throws RemoteException;

    public void setUserSoundModeParam(int arg0, int arg1) throws RemoteException;

    public boolean isSupportMultiUser() throws RemoteException;

    public boolean getCompassEnabled() throws RemoteException;

    public void setCompassEnabled(boolean arg0) throws RemoteException;

    public boolean getDeskTimeEnabled() throws RemoteException;

    public void setDeskTimeEnabled(boolean arg0) throws RemoteException;

    public boolean getSidebarModeEnabled() throws RemoteException;

    public void setSidebarModeEnabled(boolean arg0) throws RemoteException;

    public boolean getZenMode() throws RemoteException;

    public void setZenMode(boolean arg0) throws RemoteException;

    /**
     * Code 52. Arguments cross in order as String, 1 or 0, 1 or 0, String, and an int comes back.
     */
    public int installPackage(String arg0, boolean arg1, boolean arg2, String arg3) throws RemoteException;

    /**
     * Code 53. Arguments cross as String, 1 or 0, String, and an int comes back.
     */
    public int installPackageSilently(String arg0, boolean arg1, String arg2) throws RemoteException;

    public void uninstallPackage(String arg0, String arg1) throws RemoteException;

    public void allowInstallAll() throws RemoteException;

    /**
     * Code 56. A null array crosses as length -1 and arrives as null. When the call is local, the
     * array itself is passed with no copy.
     */
    public void allowInstallMulti(String[] arg0) throws RemoteException;

    public void forbidInstallAll() throws RemoteException;

    public void forbidInstallMulti(String[] arg0) throws RemoteException;

    public boolean clearPackageInstallationPolicies() throws RemoteException;

    public boolean clearPackageUninstallationPolicies() throws RemoteException;

    public void allowUninstallAll() throws RemoteException;

    public void allowUninstallMulti(String[] arg0) throws RemoteException;

    public boolean isAllowedInstallAll() throws RemoteException;

    public void forbidUninstallAll() throws RemoteException;

    public void forbidUninstallMulti(String[] arg0) throws RemoteException;

    public boolean isAllowedUninstallAll() throws RemoteException;

    /**
     * Code 67. May return null or an empty array; a remote caller always gets a newly built array.
     */
    public String[] getForbiddenInstallPackages() throws RemoteException;

    public String[] getForbiddenUninstallPackages() throws RemoteException;

    public String[] getAllowedInstallPackages() throws RemoteException;

    public String[] getAllowedUninstallPackages() throws RemoteException;

    public void closeOperation() throws RemoteException;

    /**
     * Code 72. Seven ints and a String, with an int result.
     */
    public int screenCap(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, String arg7) throws RemoteException;

    /**
     * Code 73. The byte array returns in one reply parcel, so its size is bounded by the Binder
     * transaction buffer.
     */
    public byte[] screenCapBuffer(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) throws RemoteException;

    /**
     * Code 74. Six ints and a String, with an int result.
     */
    public int screenRecord(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, String arg6) throws RemoteException;

    public void stopRecord() throws RemoteException;

    /**
     * Code 76. Three ints, in order.
     */
    public void sendKeyToPc(int arg0, int arg1, int arg2) throws RemoteException;

    public String[] getPackageInstallationPolicies(int arg0) throws RemoteException;

    public String[] getPackageUninstallationPolicies(int arg0) throws RemoteException;

    /**
     * Code 79. An int, then a string array, with a boolean result.
     */
    public boolean setPackageInstallationPolicies(int arg0, String[] arg1) throws RemoteException;

    public boolean setPackageUninstallationPolicies(int arg0, String[] arg1) throws RemoteException;

    /**
     * Code 81. Boolean in and boolean out.
     */
    public boolean removeAppProcess(boolean arg0) throws RemoteException;

    public boolean removeRecentTask() throws RemoteException;

    /**
     * Code 83, the last in the table. A String in and a boolean out.
     */
    public boolean removeTask(String arg0) throws RemoteException;

}
