/*
 * Bridges up to two USB devices, held as left and right, to listener callbacks through a
 * UsbService. The constructor registers two callbacks. When a channel connects, one sends
 * pollCommand on it and reports which sides are set. When a frame arrives, the other routes it by
 * header bytes to left or right position handling, a button press or a mode change. Each position
 * frame goes through its own parser and ConnectionStateMachine, is scaled to screen pixels into a
 * reused DeviceData, and can block the other side through the Handled flags and timestamps.
 * Callers set the left and/or right device, add listeners, then call start; close tears all
 * channels down.
 */
package com.garvolor.secondary;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import protocol.base.MessageBase;
import protocol.model.ButtonMessage;
import protocol.model.ModeMessage;
import protocol.model.ParamInfo;
import protocol.message.ParamsMessage;
import protocol.message.SimpleMessage;
import protocol.message.StatusMessage;
import usb.UsbService;
import usb.UsbUtils;
import usb2.ByteUtils;
import usb2.Logger;

public class CustomerView implements SecondaryInterface {

    public static int pidLeft = 0x1FF7;
    public static int pidRight = 0x1FF7;
    public static int pidCenter = 0x08D3;

    public static int channelOne = 1;
    public static int channelTwo = 2;
    public static int channelThree = 3;

    /**
     * Sent on each newly connected channel and, through sendPollCommand, on every open channel.
     */
    public final byte[] pollCommand = {0x05, 0x1F, (byte) 0xF7, (byte) 0xFC, 0x12, 0, 0, 0, 0x24};
    public UsbDevice rightUsbDevice;
    public UsbDevice leftUsbDevice;
    public UsbDevice centerUsbDevice;
    public UsbDeviceClient.ConnectListener connectListener;
    public UsbService usbManager;
    public ConnectionStateMachine leftStateMachine = new ConnectionStateMachine(); // 左状态机
    public ConnectionStateMachine rightStateMachine = new ConnectionStateMachine(); // 右状态机
    public volatile boolean connected = false;
    /**
     * addListener puts each listener into both lists. Left frames, button presses and mode changes
     * go to dataReceiveList, while right frames go to allListeners.
     */
    public List<SecondaryInterface.SecondaryListener> dataReceiveList = new ArrayList<>();
    public List<SecondaryInterface.SecondaryListener> allListeners = new ArrayList<>();
    public MessageBase leftParser = new ParamsMessage();
    public MessageBase rightParser = new ParamsMessage();
    public MessageBase buttonParser = new SimpleMessage();
    public MessageBase modeParser = new StatusMessage();
    public ParamInfo leftMessage;
    public ParamInfo rightMessage;
    /**
     * Each frame object is one instance overwritten by every accepted frame of its side. Listeners
     * get the same object each time, so its fields change after their callback returns.
     */
    public UsbDeviceClient.DeviceData leftFrame = new UsbDeviceClient.DeviceData();
    public UsbDeviceClient.DeviceData rightFrame = new UsbDeviceClient.DeviceData();
    /**
     * A side's flag is set true when its state machine reports IDLE or WAITING, and false only on
     * CONNECTED. While it is true, frames from the other side are ignored.
     */
    public boolean leftHandled = false;
    public boolean rightHandled = false;
    /**
     * Each timestamp is written by the opposite side's branch. For example, a left frame reaching
     * WAITING or CONNECTED sets lastRightTime, so right frames within the next 2000 ms are
     * dropped.
     */
    public long lastRightTime = 0;
    public long lastLeftTime = 0;


    public CustomerView(Context context) {
        usbManager = new UsbService(context);
        usbManager.setConnectLisenner(new UsbUtils.ConnectListener() {
            @Override
            public void onConnected(UsbDevice usbDevice, UsbService.Channel channel) {
                try {
                    // Blocks the callback's thread for one second before polling, delaying
                    // anything else queued on that thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                usbManager.sendData(pollCommand, channel);
                // Set true for every connected channel; only close sets it back to false.
                connected = true;
                // Reports through onDisconnected which of leftUsbDevice and rightUsbDevice are
                // set: BOTH, LEFT or RIGHT. Nothing is reported if neither is set.
                if (connectListener != null) {
                    if (leftUsbDevice != null && rightUsbDevice != null) {
                        connectListener.onDisconnected(UsbDeviceClient.DeviceCheckResult.BOTH);
                    } else if (leftUsbDevice != null) {
                        connectListener.onDisconnected(UsbDeviceClient.DeviceCheckResult.LEFT);
                    } else if (rightUsbDevice != null) {
                        connectListener.onDisconnected(UsbDeviceClient.DeviceCheckResult.RIGHT);
                    }
                }
            }
        });


        usbManager.setmDataReceiveLisener(new UsbService.DataReceiveListener() {
            @Override
            public void onDataReceived(byte[] data, int length, UsbService.Channel channel) {
                long currentTime = 0;
                // 0x05 frames other than 0x05 0x1F carry left/right data; 0x05 0x1F falls through to the button/mode checks
                if (data[0] == 0x05 && data[1] != 0x1F) {
                    currentTime = System.currentTimeMillis();

                    switch (data[1]) {
                        // The cast is needed because Java bytes are signed: data[1] holding 0x80
                        // is -128, which an int literal 0x80 (128) would never match.
                        case (byte) 0x80:
                            // Trace: if a left frame at t=10000 reached CONNECTED, lastRightTime
                            // is 10000. A right frame at 11500 gives 1500 < 2000 and is dropped;
                            // one at 12000 passes if leftHandled is still false.
                            if (!leftHandled && (currentTime - lastRightTime) >= 2000) {
                                Log.e(UsbService.TAG, "Acme接收到报文右：" + ByteUtils.toHexString(data));
                                rightParser.parse(data);
                                rightMessage = (ParamInfo) rightParser.getMsg();
                                rightStateMachine.handleByte(rightMessage.stateByte);
                                int state = rightStateMachine.getCurrentState().getState();
                                if (state == UsbDeviceClient.DeviceData.STATE_IDLE) {
                                    rightFrame.mode = UsbDeviceClient.DeviceData.STATE_IDLE;
                                    rightHandled = true;
                                } else if (state == UsbDeviceClient.DeviceData.STATE_WAITING) {
                                    rightFrame.mode = UsbDeviceClient.DeviceData.STATE_WAITING;
                                    rightHandled = true;
                                    lastLeftTime = currentTime;
                                } else {
                                    rightFrame.mode = UsbDeviceClient.DeviceData.STATE_CONNECTED;
                                    rightHandled = false;
                                    lastLeftTime = currentTime;
                                }
                                int[] screenSize = getScreenSize(context);
                                int left = 0;
                                int right = screenSize[0];
                                int top = 0;
                                int bottom = screenSize[1];
                                // Device coordinates run 0..32767 and are mapped linearly to
                                // pixels. On a 1920-pixel-wide screen, scaleX is 1920/32767, so
                                // x=32767 gives 1920 and x=16384 gives about 960.
                                double scaleX = (right - left) / (double) 32767;
                                double scaleY = (bottom - top) / (double) 32767;
                                rightFrame.power = (float) (rightMessage.width * scaleX + left);
                                rightFrame.temperature = (float) (rightMessage.height * scaleY + top);
                                // Halving x and adding half the width puts right-device x in the
                                // right half of the screen. For width 1920, x=16384 gives 480 +
                                // 960 = 1440, and x=32767 gives 1920.
                                rightFrame.voltage = (float) ((rightMessage.x * scaleX + left)) / 2 + right / 2.0F;
                                rightFrame.current = (float) (rightMessage.y * scaleY + top);
                                Log.e(UsbService.TAG, "右宽：" + rightFrame.power + "---高：" + rightFrame.temperature + "----x：" + rightFrame.voltage + "----y" + rightFrame.current);
                                // Right frames reach listeners through onStateChanged, not
                                // onPacket.
                                for (SecondaryInterface.SecondaryListener l : allListeners) {
                                    l.onStateChanged(rightFrame);
                                }
                            }
                            break;
                        case 0x40:
                            if (!rightHandled && (currentTime - lastLeftTime) >= 2000) {
                                Log.e(UsbService.TAG, "Acme接收到报文左：" + ByteUtils.toHexString(data));
                                leftParser.parse(data);
                                leftMessage = (ParamInfo) leftParser.getMsg();
                                leftStateMachine.handleByte(leftMessage.stateByte);
                                int state = leftStateMachine.getCurrentState().getState();
                                if (state == UsbDeviceClient.DeviceData.STATE_IDLE) {
                                    leftHandled = true;
                                    leftFrame.mode = UsbDeviceClient.DeviceData.STATE_IDLE;
                                } else if (state == UsbDeviceClient.DeviceData.STATE_WAITING) {
                                    leftFrame.mode = UsbDeviceClient.DeviceData.STATE_WAITING;
                                    leftHandled = true;
                                    lastRightTime = currentTime;
                                } else {
                                    leftFrame.mode = UsbDeviceClient.DeviceData.STATE_CONNECTED;
                                    leftHandled = false;
                                    lastRightTime = currentTime;
                                }
                                int[] screenSize = getScreenSize(context);
                                int left = 0;
                                int right = screenSize[0];
                                int top = 0;
                                int bottom = screenSize[1];
                                double scaleX = (right - left) / (double) 32767;
                                double scaleY = (bottom - top) / (double) 32767;
                                leftFrame.power = (float) (leftMessage.width * scaleX + left);
                                leftFrame.temperature = (float) (leftMessage.height * scaleY + top);
                                // Halving without an offset keeps left-device x in the left half,
                                // 0..width/2. For width 1920, x=16384 gives about 480.
                                leftFrame.voltage = (float) ((leftMessage.x * scaleX + left)) / 2;
                                leftFrame.current = (float) (leftMessage.y * scaleY + top);
                                Log.e(UsbService.TAG, "左宽：" + leftFrame.power + "---高：" + leftFrame.temperature + "----x：" + leftFrame.voltage + "----y" + leftFrame.current);
                                for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                    l.onPacket(leftFrame);
                                }
                            }
                            break;
                    }
                    String tag = UsbDeviceClient.TAG;
                    // Every 0x05 frame whose second byte is not 0x1F ends here, including second
                    // bytes other than 0x80 and 0x40, which are ignored, so none reach the button
                    // or mode checks.
                    return;
                }

                // Button frames are checked before mode frames. A press is reported to
                // dataReceiveList as onTimeout, and a release produces no callback.
                if (data[0] == 0x05 && data[4] == 0x13) {
                    buttonParser.parse(data);
                    if (((ButtonMessage) buttonParser.getMsg()).isPressed()) {
                        for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                            l.onTimeout();
                        }
                    }
                } else if ((data[0] & 0xFF) == 0x05 && (data[4] & 0xFF) == (ModeMessage.HEADER_4 & 0xFF) && (data[5] & 0xFF) == (ModeMessage.HEADER_5 & 0xFF)) {  // MODE模式
                    modeParser.parse(data);
                    // Mode values 0 to 7 each map to one callback on dataReceiveList; any other
                    // value is dropped silently.
                    switch (((ModeMessage) modeParser.getMsg()).mode) {
                        case 0:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onClosed();
                            }
                            break;
                        case 1:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onDataReceived();
                            }
                            break;
                        case 2:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onError();
                            }
                            break;
                        case 3:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onFlush();
                            }
                            break;
                        case 4:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onOpened();
                            }
                            break;
                        case 5:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onReset();
                            }
                            break;
                        case 6:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onStart();
                            }
                            break;
                        case 7:
                            for (SecondaryInterface.SecondaryListener l : dataReceiveList) {
                                l.onStop();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a WindowManager the fresh DisplayMetrics keeps its default fields, so width and
        // height are zero and every scaled coordinate becomes zero.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        return new int[]{width, height};
    }


    @Override
    public int getDeviceCount() {
        // Counts channels currently held by UsbService, not the device fields set on this object.
        return usbManager.channels.size();
    }

    @Override
    public void addListener(SecondaryInterface.SecondaryListener listener) {
        dataReceiveList.add(listener);
        allListeners.add(listener);
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    public void sendPollCommand() {
        for (UsbService.Channel channel : usbManager.channels) {
            usbManager.sendData(pollCommand, channel);
        }
    }

    @Override
    public void close() {
        for (UsbService.Channel channel : usbManager.channels) {
            // Closes every channel's connection before clearing the list, so nothing keeps a
            // handle to a closed connection.
            channel.connection.close();
        }
        usbManager.channels.clear();
        connected = false;
        if (connectListener != null) {
            // Close is reported through onConnected with 0.
            connectListener.onConnected(0);
        }
    }

    public UsbDevice getCenterUsbDevice() {
        return centerUsbDevice;
    }

    public UsbDevice getLeftUsbDevice() {
        return leftUsbDevice;
    }

    public UsbDevice getRightUsbDevice() {
        return rightUsbDevice;
    }

    /**
     * Returns the live list, so changes made by the caller alter who receives left frames and
     * events.
     */
    public List<SecondaryInterface.SecondaryListener> getmDataRecive() {
        return dataReceiveList;
    }

    public void setCenterUsbDevice(UsbDevice centerUsbDevice) {
        this.centerUsbDevice = centerUsbDevice;
    }

    @Override
    public void setConnectListner(UsbDeviceClient.ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setLeftUsbDevice(UsbDevice leftUsbDevice) {
        this.leftUsbDevice = leftUsbDevice;
    }

    public void setRightUsbDevice(UsbDevice rightUsbDevice) {
        this.rightUsbDevice = rightUsbDevice;
    }

    @Override
    public void start() {
        List<UsbDevice> deviceList = new ArrayList<>();
        // Only the left and right devices are connected here; centerUsbDevice is never passed to
        // UsbService.
        if (getLeftUsbDevice() != null) {
            deviceList.add(getLeftUsbDevice());
        }
        if (getRightUsbDevice() != null) {
            deviceList.add(getRightUsbDevice());
        }
        // With neither side set, the call only logs and connectDevices is not called.
        if (deviceList.size() == 0) {
            Logger.log(UsbDeviceClient.TAG, "左右设备为空");
            return;
        }
        usbManager.connectDevices(deviceList);
    }
}
