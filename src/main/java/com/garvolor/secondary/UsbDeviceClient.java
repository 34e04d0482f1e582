/*
 * Holds one process-wide client that finds attached USB secondary boards and forwards the
 * SecondaryInterface calls to a driver built for them. setApplication must run before getInstance,
 * which otherwise returns null. Listeners can be registered before start; they are kept in fields
 * and handed to the FuChuangInputOutput or CustomerView that start picks through selectDevice.
 * Until start finds a device, secondaryDevice stays null, and count, status and close fall back to
 * 0, false and doing nothing.
 */
package com.garvolor.secondary;

import android.app.Application;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

import usb.UsbService;
import usb.UsbUtils;
import usb2.Logger;
import usb2.PreferenceHelper;

public class UsbDeviceClient implements SecondaryInterface {
    public static String TAG = "com.garvolor.secondary.Client";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile UsbDeviceClient instance;
    /**
     * Null until start finds a supported device; each start replaces it with a fresh selection.
     */
    public SecondaryInterface secondaryDevice;
    public static class DeviceData {
        public float current;
        public float temperature;
        public float power;
        public float voltage;
        public int mode;
        /**
         * It has no initializer, so it holds 0 by default; ConnectionStateMachine reports these
         * values as its state codes.
         */
        public static int STATE_IDLE;
        public static int STATE_WAITING = 2;
        public static int STATE_CONNECTED = 3;
    }

    /**
     * start reads this with a default of true, so the boards are used unless false is stored under
     * this key.
     */
    public static String SWITCH_PREF_KEY = "swicth";//开关副板
    /**
     * Set by toggleExchange from the exchange preference, not from SWITCH_PREF_KEY.
     */
    public static volatile boolean switchEnabled;
    /**
     * Every listener passed to addListener, kept so that start can attach each one to the driver
     * it selects.
     */
    public List pendingListeners = new ArrayList<>();
    public List pendingDevices = new ArrayList<>();
    public static String EXCHANGE_PREF_KEY = "exchange";//是否交换左右副板
    public ConnectListener connectListener;
    public DeviceCheckListener deviceCheckListener;

    public interface DeviceCheckListener {
        void onDeviceCheckResult(int leftAndRightDeviceCount);
    }

    public interface ConnectListener {
        void onConnected(int currentDevicecount);

        void onDisconnected(int currentDevicecount);
    }

    public interface CheckDeviceCountListener {
    }

    public static abstract class DeviceCheckResult {
        public static int NONE = -1;
        public static int LEFT = 1;
        public static int RIGHT = 2;
        public static int BOTH = 3;
    }

    public static Application application;
    public static void setApplication(Application application) {
        UsbDeviceClient.application = application;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static UsbDeviceClient getInstance() {
        if (application == null) {
            Logger.log(TAG, "theApplication 为空");
            return null;
        }
        if (instance == null) {
            synchronized (UsbDeviceClient.class) {
                if (instance == null) {
                    instance = new UsbDeviceClient();
                }
            }
        }

        return instance;
    }

    public boolean ready = false;

    @Override
    public int getDeviceCount() {
        if (secondaryDevice == null) {
            return 0;
        }
        return secondaryDevice.getDeviceCount();
    }

    @Override
    public void addListener(SecondaryListener listener) {
        if (secondaryDevice != null) {
            Logger.log(UsbService.TAG, "添加监听器");
            secondaryDevice.addListener(listener);
            pendingListeners.add(listener);
        } else {
            Logger.log(UsbService.TAG, "添加监听器111");
            pendingListeners.add(listener);

        }
    }

    @Override
    public boolean isConnected() {
        if (secondaryDevice == null) {
            return false;
        }
        return secondaryDevice.isConnected();
    }

    /**
     * Reports which board sides are attached through the device check listener, which must be set
     * first because it is called without a null check.
     */
    public void checkDevices() {
        //查询中
        boolean leftDeviceFound = false;
        boolean rightDeviceFound = false;
        SecondaryInterface secondaryInterface = null;
        List<UsbDevice> devices = UsbUtils.listDevices(application);
        for (UsbDevice device : devices) {
            Logger.log(TAG, "device:" + device.getVendorId() + "-" + device.getProductId());
            int vendorId = device.getVendorId();
            int productId = device.getProductId();
            // This device alone satisfies both sides, and the flags are only ever set to true, so
            // with it present the result is BOTH whatever else is attached.
            if (productId == FuChuangInputOutput.usbProductId && vendorId == FuChuangInputOutput.usbVendorId) {
                if (secondaryInterface == null) {
                    secondaryInterface = new FuChuangInputOutput(application);
                }
                // 该设备同时算作左右两块副板
                leftDeviceFound = true;
                rightDeviceFound = true;
                continue;
            }
            // For the CustomerView IDs, channelOne marks left and channelTwo marks right; any
            // other product ID marks neither. Example: a list holding only a channelTwo device
            // gives RIGHT (2), and an empty list gives NONE (-1).
            if (vendorId == CustomerView.pidLeft || vendorId == CustomerView.pidRight ||
                    vendorId == CustomerView.pidCenter) {
                if (productId == CustomerView.channelOne) {
                    Logger.log(TAG, "LETF_PID");
                    leftDeviceFound = true;
                } else if (productId == CustomerView.channelTwo) {
                    Logger.log(TAG, "RIGHT_PID");
                    rightDeviceFound = true;
                }
            }
        }
        //检查结果
        if (leftDeviceFound && !rightDeviceFound) {
            getDeviceCheckLisnner().onDeviceCheckResult(DeviceCheckResult.LEFT);
        } else if (!leftDeviceFound && rightDeviceFound) {
            getDeviceCheckLisnner().onDeviceCheckResult(DeviceCheckResult.RIGHT);
        } else if (leftDeviceFound && rightDeviceFound) {
            getDeviceCheckLisnner().onDeviceCheckResult(DeviceCheckResult.BOTH);
        } else {
            getDeviceCheckLisnner().onDeviceCheckResult(DeviceCheckResult.NONE);
        }

    }

    /**
     * The scan stops at the first FuChuangInputOutput match. Otherwise all matching dalrerio
     * devices are gathered into one CustomerView. Returns null when nothing matches or the
     * list is empty.
     */
    public final SecondaryInterface selectDevice() {//检查设备的状态
        SecondaryInterface secondaryInterface = null;
        List<UsbDevice> devices = UsbUtils.listDevices(application);
        for (UsbDevice device : devices) {
            Logger.log(UsbService.TAG, "device:" + device.getVendorId() + "-" + device.getProductId());
            int vendorId = device.getVendorId();
            int productId = device.getProductId();
            if (productId == FuChuangInputOutput.usbProductId && vendorId == FuChuangInputOutput.usbVendorId) {
                // A CustomerView built from earlier devices in the list is dropped here, because
                // the FuChuang driver wins whenever it appears.
                if (!(secondaryInterface instanceof FuChuangInputOutput)) {
                    secondaryInterface = new FuChuangInputOutput(application);
                }
                return secondaryInterface;
            }
            if (vendorId == CustomerView.pidLeft || vendorId == CustomerView.pidRight ||
                    vendorId == CustomerView.pidCenter) {
                // Any device with one of these vendor IDs creates the CustomerView, even if its
                // product ID matches no channel and nothing is set on it.
                if (secondaryInterface == null) {
                    secondaryInterface = new CustomerView(application);
                }
                if (productId == CustomerView.channelOne) {
                    Logger.log(TAG, "LETF_PID");
                    ((CustomerView) secondaryInterface).setLeftUsbDevice(device);
                } else if (productId == CustomerView.channelTwo) {
                    Logger.log(TAG, "RIGHT_PID");
                    ((CustomerView) secondaryInterface).setRightUsbDevice(device);
                } else if (productId == CustomerView.channelThree) {
                    ((CustomerView) secondaryInterface).setCenterUsbDevice(device);
                }
            }
        }
        return secondaryInterface;
    }

    public void toggleExchange() {
        // A missing key reads as false, so the first toggle stores true.
        boolean exchange = PreferenceHelper.getBoolean4(EXCHANGE_PREF_KEY, false);
        if (exchange) {
            PreferenceHelper.putBoolean(EXCHANGE_PREF_KEY, false);
        } else {
            PreferenceHelper.putBoolean(EXCHANGE_PREF_KEY, true);
        }

        // Read back after the write so that switchEnabled matches what was stored.
        switchEnabled = PreferenceHelper.getBoolean4(EXCHANGE_PREF_KEY, false);
    }

    @Override
    public void close() {
        if (secondaryDevice != null) {
            secondaryDevice.close();
        }
    }


    public CheckDeviceCountListener getCheckDeviceCountListener() {
        return null;
    }

    public void setCheckDeviceCountListener(CheckDeviceCountListener checkDeviceCountListener) {

    }

    public ConnectListener getConnectLisenner() {
        return connectListener;
    }

    /**
     * Stored so that start can apply it to a driver selected later, and forwarded now if a driver
     * already exists.
     */
    public void setConnectLisenner(ConnectListener connectLisenner) {
        this.connectListener = connectLisenner;
        if (secondaryDevice != null) {
            secondaryDevice.setConnectListner(connectLisenner);
        }
    }

    @Override
    public void setConnectListner(ConnectListener connectListner) {
        secondaryDevice.setConnectListner(connectListner);
    }

    public DeviceCheckListener getDeviceCheckLisnner() {
        return deviceCheckListener;
    }

    public void setDeviceCheckLisnner(DeviceCheckListener deviceCheckLisnner) {
        this.deviceCheckListener = deviceCheckLisnner;
    }

    public static Boolean cachedFlag = false;
    /**
     * Takes cachedFlag's value once, at class initialization; assigning cachedFlag later does not
     * change it.
     */
    public static Boolean initialFlag = cachedFlag;

    @Override
    public void start() {//启动secondaryDevice
        // Set before the preference check, so it becomes true even when the boards are switched
        // off.
        FuChuangInputOutput.switchingPending = true;
        Logger.log(UsbService.TAG, "clientStart ");
        boolean enabled = PreferenceHelper.getBoolean4(SWITCH_PREF_KEY, true);
        if (enabled) {
            // Returning here leaves secondaryDevice null, so the count and status queries report
            // no device.
            secondaryDevice = selectDevice();
            if (secondaryDevice == null) {
                return;
            }
            // The connect listener and the queued listeners are attached before the driver's own
            // start, so they are in place when it starts.
            secondaryDevice.setConnectListner(connectListener);

            if (secondaryDevice == null) {
                Logger.log(TAG, "secodaryInterface 为空");
                return;
            }
            for (Object listener :
                    pendingListeners) {
                secondaryDevice.addListener((SecondaryListener) listener);
            }

            secondaryDevice.start();
        }
    }


}
