/*
 * Carries calls to the panel's system service over binder. Stub receives a transaction code and a
 * Parcel, reads the arguments in a fixed order, calls the implementation and writes the result.
 * Proxy does the reverse on the caller's side: it writes the interface token and the arguments,
 * transacts, then reads the exception status and the result. The two sides share only DESCRIPTOR
 * and the TRANSACTION_ codes, so each method's number and the order of its parcel fields must
 * match the service exactly. asInterface chooses between a local object and a Proxy.
 */
package com.melmerel.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Message;
import android.os.Messenger;
import com.melmerel.sys.audio.IAudio;
import com.melmerel.sys.common.ICommon;
import com.melmerel.sys.device.IDevice;
import com.melmerel.sys.display.IDisplay;
import com.melmerel.sys.factory.IFactory;
import com.melmerel.sys.record.ISysRecorderService;
import com.melmerel.sys.source.ISource;
import com.melmerel.sys.system.ISystem;
import com.melmerel.sys.touch.ITouch;

/** Binder interface of the panel's system service (com.melmerel.sys.ISysCtrl), laid out as the aidl tool generates it: only the methods the app calls. */
public interface ISysCtrl extends IInterface {

    /**
     * The service side extends this class and implements the interface methods; onTransact turns
     * each incoming parcel into one of those calls.
     */
    public static abstract class Stub extends Binder implements ISysCtrl {
        /**
         * Written as the first field of every request and checked by enforceInterface. It must
         * equal the name the service uses, or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.melmerel.sys.ISysCtrl";
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for registerEventReceiver to 50 for
         * exitSignalSourceInteractiveMode2. The number alone names the method on the wire, so
         * inserting or reordering an entry would send later calls to different methods on the
         * service.
         */
        static final int TRANSACTION_registerEventReceiver = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterEventReceiver = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Code 3 (1 + 2). The call is made without the one-way flag like every other here, so it
         * still waits for its int reply.
         */
        static final int TRANSACTION_FactoryTest_testRS232Connection_async = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_disp_GetBacklightLevel = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_disp_SetBacklightLevel = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_enterSignalSourceInteractiveMode = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_exitSignalSourceInteractiveMode = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_reqOpsOpAsync = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getCurSigSrcUiPortId = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getAvailableUiSigSrcInPortList = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_selectSignalSourceInPort = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_selectSignalSourceInPortWithoutLiveTv = (IBinder.FIRST_CALL_TRANSACTION + 11);
        /**
         * Code 13 (1 + 12); it carries a Message where the earlier codes carry ints or a
         * Messenger.
         */
        static final int TRANSACTION_notifyEvent = (IBinder.FIRST_CALL_TRANSACTION + 12);
        /**
         * Codes 14 to 22 return binders for the sub-interfaces rather than plain values.
         */
        static final int TRANSACTION_getDeviceManager = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getSystemManager = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getFactoryManager = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getAudioManager = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getCommonManager = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getDisplayManager = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getSourceManager = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getTouchManager = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getSysRecorderManager = (IBinder.FIRST_CALL_TRANSACTION + 21);
        /**
         * Codes 23 onward continue the same scheme with plain values; 23 sets an int and 24 reads
         * one back.
         */
        static final int TRANSACTION_setPanelAutoBacklight = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getPanelAutoBacklight = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getOpsDevWorkState = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_opsBoardIsPlugged = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getAndroidTvInputIdFromUiInPortId = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getMainBoardTemp = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_readAmbientLightSensorData = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_setUsbReset = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_setWolWakeup = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getWolWakeup = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_setPowerOffTime = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setExactPowerOffTime = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_setRtcAlarmTime = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_wvtc_setScreenOn = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_wvtc_setBrightness = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_wvtc_getBrightness = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_wvtc_setCardPwr = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_wvtc_setColorMode = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_wvtc_setDisp2D3Dmode = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_wvtc_setColorTemperatureLevel = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_wvtc_getColorTemperatureLevel = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_signalSrc_EnterInteractiveUi = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getPlatfromHdmiPortIdFromUiHdmiPortId = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_getUiHdmiPortIdFromPlatfromHdmiPortId = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getSigSrcInPortPlugState = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getSigSrcInPortPlugState2 = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_reqOpsOpAsync_delay = (IBinder.FIRST_CALL_TRANSACTION + 48);
        /**
         * Last code, 1 + 49 = 50. A new method has to take the next number, and the service must
         * give it that same number.
         */
        static final int TRANSACTION_exitSignalSourceInteractiveMode2 = (IBinder.FIRST_CALL_TRANSACTION + 49);

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a Proxy that marshals each call.
         */
        public static ISysCtrl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder made in this process with
            // attachInterface under this descriptor; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISysCtrl))) {
                return ((ISysCtrl) iin);
            }
            // A new Proxy is built on every call, so callers usually keep the returned object
            // rather than call asInterface again.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so handing it out exposes these methods to other
            // processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query carries no token, so it is answered before any
                // enforceInterface check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerEventReceiver: {
                    // enforceInterface throws SecurityException when the token at the front of
                    // data differs from DESCRIPTOR, so a parcel meant for another interface never
                    // reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 means the caller passed null; any other value is followed
                    // by the parcelled Messenger, rebuilt with Messenger.CREATOR.
                    Messenger _arg0 = ((0!=data.readInt())?(android.os.Messenger.CREATOR.createFromParcel(data)):(null));
                    this.registerEventReceiver(_arg0);
                    // Only the exception marker is written; void calls send no result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterEventReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same null-flag layout as registration under code 2; the rebuilt Messenger
                    // goes to unregisterEventReceiver.
                    Messenger _arg0 = ((0!=data.readInt())?(android.os.Messenger.CREATOR.createFromParcel(data)):(null));
                    this.unregisterEventReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FactoryTest_testRS232Connection_async: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply holds the marker and then this int, and the Proxy reads them in
                    // that order.
                    int _result = this.FactoryTest_testRS232Connection_async();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_disp_GetBacklightLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.disp_GetBacklightLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_disp_SetBacklightLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single int argument. Cases 5 to 8, 11, 12 and several later ones follow
                    // this same read-int, call, write-marker shape.
                    int _arg0 = data.readInt();
                    this.disp_SetBacklightLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enterSignalSourceInteractiveMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.enterSignalSourceInteractiveMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exitSignalSourceInteractiveMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.exitSignalSourceInteractiveMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reqOpsOpAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.reqOpsOpAsync(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurSigSrcUiPortId: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments: after the token check the call runs at once and its int
                    // follows the marker.
                    int _result = this.getCurSigSrcUiPortId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAvailableUiSigSrcInPortList: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _result = this.getAvailableUiSigSrcInPortList();
                    reply.writeNoException();
                    // writeIntArray writes the length and then the elements, or -1 for a null
                    // array.
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_selectSignalSourceInPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.selectSignalSourceInPort(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectSignalSourceInPortWithoutLiveTv: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.selectSignalSourceInPortWithoutLiveTv(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same null-flag layout as the Messenger cases, using Message.CREATOR.
                    Message _arg0 = ((0!=data.readInt())?(android.os.Message.CREATOR.createFromParcel(data)):(null));
                    this.notifyEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IDevice _result = this.getDeviceManager();
                    reply.writeNoException();
                    // A null manager is sent as a null binder; otherwise its binder is written, so
                    // the caller can reach that interface directly.
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getSystemManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ISystem _result = this.getSystemManager();
                    reply.writeNoException();
                    // Same binder-returning shape as getDeviceManager, under code 15; cases 16 to
                    // 22 repeat it for the other managers.
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getFactoryManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IFactory _result = this.getFactoryManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getAudioManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IAudio _result = this.getAudioManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getCommonManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ICommon _result = this.getCommonManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getDisplayManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IDisplay _result = this.getDisplayManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getSourceManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ISource _result = this.getSourceManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getTouchManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ITouch _result = this.getTouchManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_getSysRecorderManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ISysRecorderService _result = this.getSysRecorderManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(((((_result!=null))?(_result.asBinder()):(null))));
                    return true;
                }
                case TRANSACTION_setPanelAutoBacklight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setPanelAutoBacklight(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPanelAutoBacklight: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike setPanelAutoBacklight just above, this case reads nothing and writes
                    // the int result after the marker.
                    int _result = this.getPanelAutoBacklight();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getOpsDevWorkState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getOpsDevWorkState();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0 in an int.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_opsBoardIsPlugged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.opsBoardIsPlugged();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getAndroidTvInputIdFromUiInPortId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.getAndroidTvInputIdFromUiInPortId(_arg0);
                    reply.writeNoException();
                    // writeString accepts null, so the Proxy can receive a null id.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMainBoardTemp: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMainBoardTemp();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_readAmbientLightSensorData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.readAmbientLightSensorData();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setUsbReset: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments and no result: the reply holds only the marker.
                    this.setUsbReset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWolWakeup: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int is read as true.
                    boolean _arg0 = (0!=data.readInt());
                    this.setWolWakeup(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWolWakeup: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWolWakeup();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setPowerOffTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Three ints are read in the order hour, minute, second, matching the Proxy's
                    // writes.
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setPowerOffTime(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExactPowerOffTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads the length that writeIntArray wrote and returns null
                    // for -1.
                    int[] _arg0 = data.createIntArray();
                    this.setExactPowerOffTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRtcAlarmTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same int-array layout as setExactPowerOffTime, under code 35.
                    int[] _arg0 = data.createIntArray();
                    this.setRtcAlarmTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_setScreenOn: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean is rebuilt from an int, so non-zero means true.
                    boolean _arg0 = (0!=data.readInt());
                    this.wvtc_setScreenOn(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_setBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.wvtc_setBrightness(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_getBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.wvtc_getBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_wvtc_setCardPwr: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0!=data.readInt());
                    this.wvtc_setCardPwr(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_setColorMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.wvtc_setColorMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_setDisp2D3Dmode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.wvtc_setDisp2D3Dmode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_setColorTemperatureLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.wvtc_setColorTemperatureLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wvtc_getColorTemperatureLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.wvtc_getColorTemperatureLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_signalSrc_EnterInteractiveUi: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.signalSrc_EnterInteractiveUi(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlatfromHdmiPortIdFromUiHdmiPortId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Takes one int and returns one int, both carried with no checking at this
                    // layer.
                    int _result = this.getPlatfromHdmiPortIdFromUiHdmiPortId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUiHdmiPortIdFromPlatfromHdmiPortId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // One int in and an int array out; the array may be null if the implementation
                    // returns null.
                    int[] _result = this.getUiHdmiPortIdFromPlatfromHdmiPortId(_arg0);
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getSigSrcInPortPlugState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The boolean is read after the port int; swapping the write order on either
                    // side would mix the two up.
                    boolean _arg1 = (0!=data.readInt());
                    boolean _result = this.getSigSrcInPortPlugState(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getSigSrcInPortPlugState2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.getSigSrcInPortPlugState2(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_reqOpsOpAsync_delay: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Two ints, act then param, read in the order they were written.
                    int _arg1 = data.readInt();
                    this.reqOpsOpAsync_delay(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exitSignalSourceInteractiveMode2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The port id comes first and then the key code, as
                    // exitSignalSourceInteractiveMode2's Proxy writes them.
                    int _arg1 = data.readInt();
                    this.exitSignalSourceInteractiveMode2(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation returned by asInterface for a remote binder. Each method
         * obtains two Parcels, writes the token and the arguments, transacts synchronously, and
         * recycles both Parcels in finally even when the call throws.
         */
        private static class Proxy implements ISysCtrl {
            /**
             * Binder of the service, as passed to asInterface.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on hands over the service's
                // binder itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // Not part of the interface; it returns the same descriptor that Stub checks.
                return DESCRIPTOR;
            }

            @Override
            public void registerEventReceiver(Messenger messenger) throws RemoteException {
                // Request and reply parcels come from the platform pool and must be recycled after
                // use.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because Stub's enforceInterface expects it at the
                    // front.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag int lets the service tell null from a Messenger. A Messenger is
                    // written as its target binder, giving the service a way to post Messages back
                    // to the handler behind it.
                    if ((messenger!=null)) { _data.writeInt(1); messenger.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // Flags 0 make this a two-way call: the thread waits until the service's
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_registerEventReceiver, _data, _reply, 0);
                    // readException rethrows here any exception the service reported; otherwise
                    // the call completed normally.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns the pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterEventReceiver(Messenger messenger) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null-flag layout as registerEventReceiver, sent under code 2.
                    if ((messenger!=null)) { _data.writeInt(1); messenger.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_unregisterEventReceiver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int FactoryTest_testRS232Connection_async() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Despite the _async suffix the call uses flags 0, so the caller still blocks
                    // until the service's int reply arrives.
                    mRemote.transact(Stub.TRANSACTION_FactoryTest_testRS232Connection_async, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException; if the service reported an exception, this
                    // line is never reached and nothing is returned.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int disp_GetBacklightLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disp_GetBacklightLevel, _data, _reply, 0);
                    _reply.readException();
                    // Returns whatever int the service wrote under code 4; no range is checked on
                    // this side.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void disp_SetBacklightLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The level is sent unchecked, so the service sees exactly this int.
                    _data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_disp_SetBacklightLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enterSignalSourceInteractiveMode(int UiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The port id is the only argument for code 6.
                    _data.writeInt(UiPortId);
                    mRemote.transact(Stub.TRANSACTION_enterSignalSourceInteractiveMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exitSignalSourceInteractiveMode(int UiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 7 takes only the port id; exitSignalSourceInteractiveMode2 sends the
                    // same id plus a key code under code 50.
                    _data.writeInt(UiPortId);
                    mRemote.transact(Stub.TRANSACTION_exitSignalSourceInteractiveMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reqOpsOpAsync(int act) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // act is passed as is under code 8; the call blocks like all the others
                    // because flags are 0.
                    _data.writeInt(act);
                    mRemote.transact(Stub.TRANSACTION_reqOpsOpAsync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurSigSrcUiPortId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurSigSrcUiPortId, _data, _reply, 0);
                    _reply.readException();
                    // The current port id is the single int after the marker.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int[] getAvailableUiSigSrcInPortList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAvailableUiSigSrcInPortList, _data, _reply, 0);
                    _reply.readException();
                    // createIntArray returns null when the service wrote a null array, so callers
                    // must handle null as well as an empty array.
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void selectSignalSourceInPort(int UiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(UiPortId);
                    // Codes 11 and 12 carry the same single int, so only the constant tells the
                    // two select calls apart on the service.
                    mRemote.transact(Stub.TRANSACTION_selectSignalSourceInPort, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void selectSignalSourceInPortWithoutLiveTv(int UiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(UiPortId);
                    // Same layout as selectSignalSourceInPort; only the code, 12, differs.
                    mRemote.transact(Stub.TRANSACTION_selectSignalSourceInPortWithoutLiveTv, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyEvent(Message msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null-flag scheme, using Message.writeToParcel; Stub rebuilds the
                    // Message with Message.CREATOR.
                    if ((msg!=null)) { _data.writeInt(1); msg.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDevice getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IDevice _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceManager, _data, _reply, 0);
                    _reply.readException();
                    // readStrongBinder returns the binder the service wrote, and
                    // IDevice.Stub.asInterface turns it into that interface's local object or
                    // proxy.
                    _result = IDevice.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ISystem getSystemManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISystem _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSystemManager, _data, _reply, 0);
                    _reply.readException();
                    // Same as getDeviceManager under code 15, wrapped through
                    // ISystem.Stub.asInterface.
                    _result = ISystem.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IFactory getFactoryManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IFactory _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFactoryManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 16; the binder is wrapped through IFactory.Stub.asInterface.
                    _result = IFactory.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IAudio getAudioManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAudio _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAudioManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 17; the binder is wrapped through IAudio.Stub.asInterface.
                    _result = IAudio.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ICommon getCommonManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICommon _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCommonManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 18; the binder is wrapped through ICommon.Stub.asInterface.
                    _result = ICommon.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IDisplay getDisplayManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IDisplay _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisplayManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 19; the binder is wrapped through IDisplay.Stub.asInterface.
                    _result = IDisplay.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ISource getSourceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISource _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSourceManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 20; the binder is wrapped through ISource.Stub.asInterface.
                    _result = ISource.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ITouch getTouchManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITouch _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTouchManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 21; the binder is wrapped through ITouch.Stub.asInterface.
                    _result = ITouch.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ISysRecorderService getSysRecorderManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISysRecorderService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSysRecorderManager, _data, _reply, 0);
                    _reply.readException();
                    // Code 22, the last getter that returns a binder; it is wrapped through
                    // ISysRecorderService.Stub.asInterface.
                    _result = ISysRecorderService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPanelAutoBacklight(int onOff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // onOff is an int, so any value passes through to the service unchanged.
                    _data.writeInt(onOff);
                    mRemote.transact(Stub.TRANSACTION_setPanelAutoBacklight, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPanelAutoBacklight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPanelAutoBacklight, _data, _reply, 0);
                    _reply.readException();
                    // The setting is read back under code 24 as a plain int.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getOpsDevWorkState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOpsDevWorkState, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply int becomes true.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean opsBoardIsPlugged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_opsBoardIsPlugged, _data, _reply, 0);
                    _reply.readException();
                    // Same int-to-boolean reading as getOpsDevWorkState, under code 26.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAndroidTvInputIdFromUiInPortId(int UiInPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(UiInPortId);
                    mRemote.transact(Stub.TRANSACTION_getAndroidTvInputIdFromUiInPortId, _data, _reply, 0);
                    _reply.readException();
                    // readString can return null when the service wrote null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMainBoardTemp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMainBoardTemp, _data, _reply, 0);
                    _reply.readException();
                    // Code 28 returns the int exactly as the service wrote it, with no unit or
                    // range applied here.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int readAmbientLightSensorData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readAmbientLightSensorData, _data, _reply, 0);
                    _reply.readException();
                    // Code 29 has the same no-argument, single-int shape.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setUsbReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Only the token is written; the request carries no arguments.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setUsbReset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWolWakeup(boolean bWolCtrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is written as 1 or 0.
                    _data.writeInt(((bWolCtrl)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setWolWakeup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getWolWakeup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWolWakeup, _data, _reply, 0);
                    _reply.readException();
                    // Code 32 reads the boolean back as a non-zero int.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPowerOffTime(int hour, int minute, int second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Hour, minute and second are written in this order to match Stub's _arg0 to
                    // _arg2; nothing checks their ranges on this side.
                    _data.writeInt(hour);
                    _data.writeInt(minute);
                    _data.writeInt(second);
                    mRemote.transact(Stub.TRANSACTION_setPowerOffTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setExactPowerOffTime(int[] offTimes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length and then the elements; a null array is written as -1 and
                    // reaches the service as null.
                    _data.writeIntArray(offTimes);
                    mRemote.transact(Stub.TRANSACTION_setExactPowerOffTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRtcAlarmTime(int[] onTimes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same int-array layout as setExactPowerOffTime, under code 35.
                    _data.writeIntArray(onTimes);
                    mRemote.transact(Stub.TRANSACTION_setRtcAlarmTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void wvtc_setScreenOn(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is written as 1 or 0 under code 36.
                    _data.writeInt(((on)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_wvtc_setScreenOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void wvtc_setBrightness(int brightness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes as is under code 37.
                    _data.writeInt(brightness);
                    mRemote.transact(Stub.TRANSACTION_wvtc_setBrightness, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int wvtc_getBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_wvtc_getBrightness, _data, _reply, 0);
                    _reply.readException();
                    // Code 38 returns the int the service wrote.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void wvtc_setCardPwr(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is written as 1 or 0 under code 39.
                    _data.writeInt(((enable)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_wvtc_setCardPwr, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void wvtc_setColorMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mode is sent unchecked under code 40.
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_wvtc_setColorMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void wvtc_setDisp2D3Dmode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same single-int layout as wvtc_setColorMode, but under code 41.
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_wvtc_setDisp2D3Dmode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void wvtc_setColorTemperatureLevel(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // index goes as a plain int under code 42.
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_wvtc_setColorTemperatureLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int wvtc_getColorTemperatureLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_wvtc_getColorTemperatureLevel, _data, _reply, 0);
                    _reply.readException();
                    // Code 43 returns the level as the service's int.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void signalSrc_EnterInteractiveUi(int portId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The port id is sent under code 44, separate from
                    // enterSignalSourceInteractiveMode's code 6.
                    _data.writeInt(portId);
                    mRemote.transact(Stub.TRANSACTION_signalSrc_EnterInteractiveUi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPlatfromHdmiPortIdFromUiHdmiPortId(int UiHdmiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is mapped by the service under code 45, and its int answer is
                    // returned unchanged.
                    _data.writeInt(UiHdmiPortId);
                    mRemote.transact(Stub.TRANSACTION_getPlatfromHdmiPortIdFromUiHdmiPortId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int[] getUiHdmiPortIdFromPlatfromHdmiPortId(int platfromHdmiPortId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 46 sends one int; the answer is an int array that may be null.
                    _data.writeInt(platfromHdmiPortId);
                    mRemote.transact(Stub.TRANSACTION_getUiHdmiPortIdFromPlatfromHdmiPortId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSigSrcInPortPlugState(int UiInPort, boolean withOpsDev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(UiInPort);
                    // The flag follows the port int, matching the order in which Stub reads them.
                    _data.writeInt(((withOpsDev)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_getSigSrcInPortPlugState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSigSrcInPortPlugState2(int UiInPort) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same call as getSigSrcInPortPlugState without the boolean, under code 48.
                    _data.writeInt(UiInPort);
                    mRemote.transact(Stub.TRANSACTION_getSigSrcInPortPlugState2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reqOpsOpAsync_delay(int act, int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(act);
                    // act is written before param, matching Stub's _arg0 and _arg1.
                    _data.writeInt(param);
                    mRemote.transact(Stub.TRANSACTION_reqOpsOpAsync_delay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exitSignalSourceInteractiveMode2(int UiPortId, int keyCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(UiPortId);
                    // The port id is written first and the key code second, under code 50.
                    _data.writeInt(keyCode);
                    mRemote.transact(Stub.TRANSACTION_exitSignalSourceInteractiveMode2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implemented by a Stub subclass in the service and by Proxy on the caller's side. Every
     * method declares RemoteException because a Proxy call crosses processes and can fail in
     * transport.
     */
    public void registerEventReceiver(Messenger messenger) throws RemoteException;

    public void unregisterEventReceiver(Messenger messenger) throws RemoteException;

    public int FactoryTest_testRS232Connection_async() throws RemoteException;

    public int disp_GetBacklightLevel() throws RemoteException;

    public void disp_SetBacklightLevel(int level) throws RemoteException;

    public void enterSignalSourceInteractiveMode(int UiPortId) throws RemoteException;

    public void exitSignalSourceInteractiveMode(int UiPortId) throws RemoteException;

    public void reqOpsOpAsync(int act) throws RemoteException;

    public int getCurSigSrcUiPortId() throws RemoteException;

    /**
     * Can return null as well as an empty array when the service sends a null array.
     */
    public int[] getAvailableUiSigSrcInPortList() throws RemoteException;

    public void selectSignalSourceInPort(int UiPortId) throws RemoteException;

    public void selectSignalSourceInPortWithoutLiveTv(int UiPortId) throws RemoteException;

    public void notifyEvent(Message msg) throws RemoteException;

    /**
     * Each manager getter returns another binder interface, obtained through that interface's
     * asInterface.
     */
    public IDevice getDeviceManager() throws RemoteException;

    public ISystem getSystemManager() throws RemoteException;

    public IFactory getFactoryManager() throws RemoteException;

    public IAudio getAudioManager() throws RemoteException;

    public ICommon getCommonManager() throws RemoteException;

    public IDisplay getDisplayManager() throws RemoteException;

    public ISource getSourceManager() throws RemoteException;

    public ITouch getTouchManager() throws RemoteException;

    public ISysRecorderService getSysRecorderManager() throws RemoteException;

    public void setPanelAutoBacklight(int onOff) throws RemoteException;

    public int getPanelAutoBacklight() throws RemoteException;

    public boolean getOpsDevWorkState() throws RemoteException;

    public boolean opsBoardIsPlugged() throws RemoteException;

    /**
     * The returned string can be null.
     */
    public String getAndroidTvInputIdFromUiInPortId(int UiInPortId) throws RemoteException;

    public int getMainBoardTemp() throws RemoteException;

    public int readAmbientLightSensorData() throws RemoteException;

    public void setUsbReset() throws RemoteException;

    public void setWolWakeup(boolean bWolCtrl) throws RemoteException;

    public boolean getWolWakeup() throws RemoteException;

    /**
     * The three ints are sent as given, in this order.
     */
    public void setPowerOffTime(int hour, int minute, int second) throws RemoteException;

    /**
     * The array can be null; it is sent with its length first.
     */
    public void setExactPowerOffTime(int[] offTimes) throws RemoteException;

    public void setRtcAlarmTime(int[] onTimes) throws RemoteException;

    public void wvtc_setScreenOn(boolean on) throws RemoteException;

    public void wvtc_setBrightness(int brightness) throws RemoteException;

    public int wvtc_getBrightness() throws RemoteException;

    public void wvtc_setCardPwr(boolean enable) throws RemoteException;

    public void wvtc_setColorMode(int mode) throws RemoteException;

    public void wvtc_setDisp2D3Dmode(int mode) throws RemoteException;

    public void wvtc_setColorTemperatureLevel(int index) throws RemoteException;

    public int wvtc_getColorTemperatureLevel() throws RemoteException;

    public void signalSrc_EnterInteractiveUi(int portId) throws RemoteException;

    public int getPlatfromHdmiPortIdFromUiHdmiPortId(int UiHdmiPortId) throws RemoteException;

    public int[] getUiHdmiPortIdFromPlatfromHdmiPortId(int platfromHdmiPortId) throws RemoteException;

    /**
     * The boolean travels after the port int.
     */
    public boolean getSigSrcInPortPlugState(int UiInPort, boolean withOpsDev) throws RemoteException;

    public boolean getSigSrcInPortPlugState2(int UiInPort) throws RemoteException;

    public void reqOpsOpAsync_delay(int act, int param) throws RemoteException;

    public void exitSignalSourceInteractiveMode2(int UiPortId, int keyCode) throws RemoteException;

}
