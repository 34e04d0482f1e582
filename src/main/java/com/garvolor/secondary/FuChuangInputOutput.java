/*
 * Turns raw reports read from the left and right touch device files into screen-space touch points
 * and listener callbacks, and does the same for button and pen reports. The constructor builds a
 * usb2.UsbService over the left, right and command paths and registers for a broadcast that clears
 * the static switchingPending flag. start() writes the init commands on an io thread, installs a
 * receive callback and then opens the port. Each callback sorts a report by its header bytes, runs
 * the matching parser and fans the result out to the registered listeners. close() closes the
 * port, unregisters the broadcast receiver and reports the disconnect.
 */
package com.garvolor.secondary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import protocol.base.MessageBase;
import protocol.message.SimpleMessage;
import protocol.model.ButtonMessage;
import protocol.message.input.PenMessage;
import protocol.message.input.TouchMessage;
import protocol.parser.PenParser;
import protocol.parser.TouchParser;
import usb.UsbUtils;
import usb2.ByteUtils;
import usb2.Logger;

public class FuChuangInputOutput extends BroadcastReceiver implements SecondaryInterface {
    public static int usbVendorId = 0xb100;
    public static int usbProductId = 0x28e1;

    public static String leftDevPath = "/dev/isolution-touchL";
    public static String cmdDevPath = "/dev/isolution-touchCMD";
    public static String rightDevPath = "/dev/isolution-touchR";
    /**
     * Static, so one value is shared by every instance; it starts true and onReceive clears it
     * once the channel-switching broadcast arrives.
     */
    public static boolean switchingPending = true;
    public UsbDeviceClient.ConnectListener connectLisenner;
    public Handler handler;
    public Runnable handlerTask;
    /**
     * Sent once per start(): the left command goes to the left path, and the right command goes to
     * the right path 10 ms later.
     */
    public final byte[] rightInitCmd = new byte[]{(byte) 0xa1, 0x55, (byte) 0xe7, 0x01};
    public final byte[] leftInitCmd = new byte[]{(byte) 0xa1, 0x55, (byte) 0xe8, 0x01};
    /**
     * Each panel has its own parser and state tracker, so a report from one side never changes the
     * parse or state of the other.
     */
    public MessageBase leftParser = new TouchParser();
    public MessageBase rightParser = new TouchParser();
    public ConnectionStateMachine leftTracker = new ConnectionStateMachine();
    public ConnectionStateMachine rightTracker = new ConnectionStateMachine();
    public MessageBase penParser = new PenParser();
    public MessageBase keyParser = new SimpleMessage();
    /**
     * The same two objects are overwritten on every report and handed to listeners, so a listener
     * that keeps one sees it change on the next report.
     */
    public UsbDeviceClient.DeviceData leftPoint = new UsbDeviceClient.DeviceData();
    public UsbDeviceClient.DeviceData rightPoint = new UsbDeviceClient.DeviceData();
    /**
     * addListener puts every listener in both lists; left touch, button and pen events go through
     * listeners, and right touch events go through listenerBackup. CopyOnWriteArrayList lets the
     * io thread iterate while another thread adds.
     */
    public final List listeners = new CopyOnWriteArrayList<>();
    public final List listenerBackup = new CopyOnWriteArrayList<>();
    /**
     * Volatile because start() writes it on an io thread while isConnected() may read it from any
     * thread.
     */
    public volatile boolean ready = false;
    public Context context;
    public usb2.UsbService serialPort;

    @Override
    public int getDeviceCount() {
        return 2;
    }

    @Override
    public void addListener(SecondaryListener listener) {
        // No duplicate check: adding the same listener twice makes it receive every event twice.
        listeners.add(listener);
        listenerBackup.add(listener);
    }

    @Override
    public boolean isConnected() {
        return ready;
    }

    @Override
    public void close() {
        serialPort.close();
        try {
            // Android throws IllegalArgumentException when the receiver is not registered, so a
            // second close() logs the exception instead of failing.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        ready = false;
        // Close reports through onConnected(0), the same call the port's disconnect callback
        // makes. Like that callback, it does so only if a listener has been set.
        if (getConnectLisenner() != null) {
            getConnectLisenner().onConnected(0);
        }
        handler = null;
        handlerTask = null;
    }

    public UsbDeviceClient.ConnectListener getConnectLisenner() {
        return connectLisenner;
    }

    public List<SecondaryListener> getmDataRecive() {
        return listeners;
    }

    /**
     * Registers this object as a receiver before anything else, so the channel-switching broadcast
     * can be caught even before start() runs. The port gets the paths in left, right, command
     * order, and its disconnect callback is routed to the same listener that close() uses.
     */
    public FuChuangInputOutput(Context c) {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("dazzle.channel.switching.completed");
        c.registerReceiver(this, filter2);
        context = c;
        serialPort = new usb2.UsbService();
        List<String> pathList = new ArrayList<>();
        pathList.add(leftDevPath);
        pathList.add(rightDevPath);
        pathList.add(cmdDevPath);
        serialPort.setPathList(pathList);
        serialPort.setConnectLisenner(new UsbUtils.ConnectionStateListener() {
            @Override
            public void connect() {

            }

            @Override
            public void disconnect() {
                if (getConnectLisenner() != null) {
                    getConnectLisenner().onConnected(0);
                }
            }
        });
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored, and switchingPending is only ever cleared here, never set
        // back to true.
        if (action.equals("dazzle.channel.switching.completed")) {
            switchingPending = false;
        }
    }

    /**
     * Returns {width, height} in pixels of the default display. If the window service is missing,
     * the fresh DisplayMetrics keeps its zero fields, so the result is {0, 0} and every scaled
     * touch coordinate becomes 0.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Both setters write the same field, so whichever of them is called last decides which
     * listener receives connection events.
     */
    public void setConnectLisenner(UsbDeviceClient.ConnectListener connectLisenner) {
        this.connectLisenner = connectLisenner;
    }

    @Override
    public void setConnectListner(UsbDeviceClient.ConnectListener connectListner) {
        this.connectLisenner = connectListner;
    }

    @Override
    public void start() {
        Single<String> initialize = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                emitter.onSuccess("Initialization Success");
            }
        });
        initialize.observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                serialPort.writeFile(leftDevPath, leftInitCmd);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                serialPort.writeFile(rightDevPath, rightInitCmd);
                // ready turns true and onDisconnected(0) is called right after the two init
                // writes, before the receive callback is installed and before open().
                ready = true;
                if (getConnectLisenner() != null) {
                    getConnectLisenner().onDisconnected(0);
                }
                // The callback is installed before open(), so it is already in place when the port
                // opens and reports start arriving.
                serialPort.setmDataReceiveLisener(new UsbUtils.TransferListener() {
                    @Override
                    public void onTransfer(byte[] data, int len, String fileName) {
                        Logger.log(UsbUtils.TAG, "xxxxxx6666：" + fileName);
                        Logger.log(UsbUtils.TAG, "示例厂商接收到报文：" + ByteUtils.toHexString(data));
                        Logger.log(UsbUtils.TAG, "xxxxxxsss：" + data[0] + data[1] + data[5]);
                        // Order matters: a report with first byte 0x02 counts as touch unless its
                        // second byte is 0x1f. So the button branch below is only reached for 0x02
                        // reports whose second byte is 0x1f and whose fifth byte is 0x13.
                        if (data[0] == (byte) 0x02 && data[1] != 0x1f) {
                            // The touch source is chosen by comparing the file name with the
                            // literal paths, not with the leftDevPath and rightDevPath fields, so
                            // changing those fields alone stops these branches from matching.
                            if (fileName.equals("/dev/isolution-touchL")) {
                                leftParser.parse(data);
                                TouchMessage msg = (TouchMessage) leftParser.getMsg();
                                // The status byte moves the per-panel tracker, and its state is
                                // copied into mode. Any state other than idle or waiting is
                                // reported as connected.
                                leftTracker.handleByte(msg.status);
                                if (leftTracker.getCurrentState().getState() == UsbDeviceClient.DeviceData.STATE_IDLE) {
                                    leftPoint.mode = UsbDeviceClient.DeviceData.STATE_IDLE;
                                } else if (leftTracker.getCurrentState().getState() == UsbDeviceClient.DeviceData.STATE_WAITING) {
                                    leftPoint.mode = UsbDeviceClient.DeviceData.STATE_WAITING;
                                } else {
                                    leftPoint.mode = UsbDeviceClient.DeviceData.STATE_CONNECTED;
                                }
                                Logger.log(UsbUtils.TAG, "宽：" + msg.width + "---高：" + msg.height + "----x：" + msg.x + "----y" + msg.y);
                                // Touch coordinates range over 0..32767 and are scaled to the screen size
                                int[] screenSize = getScreenSize(context);
                                int w = screenSize[0], h = screenSize[1];
                                double xScale = w / (32767.0);
                                double yScale = h / (32767.0);
                                Logger.log(UsbUtils.TAG, "计算后宽1：" + w + "---高" + h + "---xScale:" + xScale + "---yScale ：" + yScale);
                                // The contact width and height are scaled the same way as the
                                // position and stored in power and temperature.
                                leftPoint.power = (float) (msg.width * xScale);
                                leftPoint.temperature = (float) (msg.height * yScale);
                                Logger.log(UsbUtils.TAG, "计算后宽2：" + leftPoint.power + "---高：" + leftPoint.temperature + "----x：" + msg.x + "----y" + msg.y);
                                double x = msg.x - 29000.0f;
                                Logger.log(UsbUtils.TAG, "计算后宽2L：" + "----x：" + x);
                                // The left panel covers the left half of the screen
                                leftPoint.voltage = ((float) (0f + msg.x * xScale)) / 2;
                                leftPoint.current = (float) (0f + msg.y * yScale);

                                // Left touch points reach listeners through onPacket.
                                for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                    l.onPacket(leftPoint);
                                }
                            } else if (fileName.equals("/dev/isolution-touchR")) {
                                rightParser.parse(data);
                                TouchMessage msg = (TouchMessage) rightParser.getMsg();
                                rightTracker.handleByte(msg.status);
                                if (rightTracker.getCurrentState().getState() == UsbDeviceClient.DeviceData.STATE_IDLE) {
                                    rightPoint.mode = UsbDeviceClient.DeviceData.STATE_IDLE;
                                } else if (rightTracker.getCurrentState().getState() == UsbDeviceClient.DeviceData.STATE_WAITING) {
                                    rightPoint.mode = UsbDeviceClient.DeviceData.STATE_WAITING;
                                } else {
                                    rightPoint.mode = UsbDeviceClient.DeviceData.STATE_CONNECTED;
                                }
                                Logger.log(UsbUtils.TAG, "宽：" + msg.width + "---高：" + msg.height + "----x：" + msg.x + "----y" + msg.y);
                                int[] screenSize = getScreenSize(context);
                                int w = screenSize[0], h = screenSize[1];
                                double xScale = w / (32767.0);
                                double yScale = h / (32767.0);
                                Logger.log(UsbUtils.TAG, "计算后宽1：" + w + "---高" + h + "---xScale:" + xScale + "---yScale ：" + yScale);
                                rightPoint.power = (float) (msg.width * xScale);
                                rightPoint.temperature = (float) (msg.height * yScale);
                                Logger.log(UsbUtils.TAG, "计算后宽2：" + rightPoint.power + "---高：" + rightPoint.temperature + "----x：" + msg.x + "----y" + msg.y);
                                // The right panel covers the right half of the screen
                                rightPoint.voltage = ((float) (0f + msg.x * xScale)) / 2 + w / 2.0f;
                                rightPoint.current = (float) (0f + msg.y * yScale);

                                // Right touch points go through listenerBackup and onStateChanged,
                                // not onPacket. Because addListener fills both lists, the same
                                // listeners are reached but through a different callback.
                                for (SecondaryListener l : (List<SecondaryListener>) listenerBackup) {
                                    l.onStateChanged(rightPoint);
                                }
                            }
                            // This log runs after either touch branch and always prints the right
                            // point's last values, even for a left report.
                            Logger.log(UsbUtils.TAG, "计算后宽3：" + rightPoint.power + "---高：" + rightPoint.temperature + "----x：" + rightPoint.voltage + "----y" + rightPoint.current);
                        } else if (data[0] == (byte) 0x02 && data[4] == (byte) 0x13) {
                            keyParser.parse(data);
                            ButtonMessage msg = (ButtonMessage) keyParser.getMsg();
                            // Only a press fires onTimeout; a report parsed as not pressed is
                            // dropped.
                            if (msg.isPressed()) {
                                for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                    l.onTimeout();
                                }
                            }
                        } else if (data[0] == (byte) 0xfc && data[1] == (byte) 0xa9) {
                            penParser.parse(data);
                            PenMessage msg = (PenMessage) penParser.getMsg();
                            // The static UsbDeviceClient.cachedFlag chooses between two tables for
                            // byte 5 of a pen report. With the flag set, 1..10 and 11..20 each map
                            // to ten callbacks, from onAttached to onDetached. Example: 11 fires
                            // onAttached.
                            if (UsbDeviceClient.cachedFlag) {
                                switch (data[5]) {
                                    case 1:
                                    case 11:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onAttached();
                                        }
                                        break;

                                    case 2:
                                    case 12:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onStart();
                                        }
                                        break;
                                    case 3:
                                    case 13:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onOpened();
                                        }
                                        break;
                                    case 4:
                                    case 14:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onReset();
                                        }
                                        break;
                                    case 5:
                                    case 15:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onError();
                                        }
                                        break;
                                    case 6:
                                    case 16:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onDataReceived();
                                        }
                                        break;
                                    case 7:
                                    case 17:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onClosed();
                                        }
                                        break;
                                    case 8:
                                    case 18:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onFlush();
                                        }
                                        break;
                                    case 9:
                                    case 19:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onStop();
                                        }
                                        break;
                                    case 10:
                                    case 20:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onDetached();
                                        }
                                        break;
                                }
                            } else {
                                // Without the flag the table is shorter: 1..8 and 9..16 map to
                                // eight callbacks from onStart to onStop, with no onAttached or
                                // onDetached. Example: 11 fires onReset here, while with the flag
                                // it fires onAttached. Any value outside 1..16 fires nothing.
                                switch (data[5]) {
                                    case 1:
                                    case 9:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onStart();
                                        }
                                        break;
                                    case 2:
                                    case 10:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onOpened();
                                        }
                                        break;
                                    case 3:
                                    case 11:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onReset();
                                        }
                                        break;
                                    case 4:
                                    case 12:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onError();
                                        }
                                        break;
                                    case 5:
                                    case 13:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onDataReceived();
                                        }
                                        break;
                                    case 6:
                                    case 14:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onClosed();
                                        }
                                        break;
                                    case 7:
                                    case 15:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onFlush();
                                        }
                                        break;
                                    case 8:
                                    case 16:
                                        for (SecondaryListener l : (List<SecondaryListener>) listeners) {
                                            l.onStop();
                                        }
                                        break;
                                }
                            }
                        }

                    }
                });
                // Runs on the io thread after the init writes and the callback setup, so received
                // reports only begin once both panels have been sent their init commands.
                serialPort.open();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors are only printed: ready stays false and no connection listener is told.
                throwable.printStackTrace();
            }
        });
    }
}
