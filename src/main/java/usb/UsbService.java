/*
 * Opens USB devices, claims their interface 0, finds its interrupt endpoints and wraps each opened
 * device in a Channel. Each channel with an IN endpoint gets its own thread that keeps polling and
 * passes each 64-byte block to the data listener. connectDevices opens devices that already have
 * permission and queues the rest; permissionReceiver asks for the next queued device after each
 * answer, so permission is requested one device at a time. A detach removes the channel, which
 * ends its reader loop, and that thread then releases and closes the connection. Writes go through
 * RxJava's single scheduler. Both listeners are called without a null check, so they must be set
 * before devices are opened.
 */
package usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import com.galbetro.whiteboard.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import usb2.ByteUtils;
import usb2.Logger;

public class UsbService {


    public static String TAG = "com.garvolor.secondary.usbService." +
            "Usb";

    public UsbManager usbManager;
    public Context context;

    /**
     * Copy-on-write, so the receiver can remove a channel while reader threads test membership. A
     * channel's reader runs only while the channel is in this list.
     */
    public  volatile List<Channel> channels=new CopyOnWriteArrayList<>();;

    /**
     * Devices still waiting to be asked for permission. Requests go in list order, and each device
     * is removed right after it is asked.
     */
    public   List<UsbDevice> pendingDevices=new ArrayList<>();

    /**
     * Not used by readData; each read uses its own 64-byte buffer, which readData copies out before
     * it calls the listener.
     */
    public  byte[] buffer = new byte[64];


    /**
     * The context is kept because it registers the receiver, builds the permission PendingIntent
     * and shows toasts.
     */
    public UsbService( Context context) {
       this.context=context;
       usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

    }



    /**
     * Returns true only when the device opens and interface 0 is claimed. If the claim fails, the
     * connection is closed and false is returned. Only interrupt endpoints are picked, and either
     * endpoint can stay null.
     */
    public boolean openChannel(UsbDevice usbDevice){
        if (usbDevice != null) {
            UsbInterface usbInterface= usbDevice.getInterface(0);
            UsbEndpoint  inEndpoint=null,outEndpoint=null;

            UsbDeviceConnection  connection=usbManager.openDevice(usbDevice);
            if(connection==null){
                Logger.log(TAG, "连接失败");
                return  false;
            }
            Logger.log(TAG, "连接成功");



            // With force set to true, Android detaches any kernel driver that holds the interface
            // before claiming it.
            if(connection.claimInterface(usbInterface,true)){
                int endPoint_count = usbInterface.getEndpointCount();
                // If the interface has several interrupt endpoints in one direction, the last one
                // found wins.
                for (int b = 0; b < endPoint_count; b++) {
                    UsbEndpoint endp = usbInterface.getEndpoint(b);
                    Logger.log("", "endpoint.getType()=" + endp.getType());
                    if (endp.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                        if (UsbConstants.USB_DIR_IN == endp.getDirection()) {
                            inEndpoint = endp;
                        } else {
                            outEndpoint = endp;
                        }
                    }

                }

                //add channel




                Channel channel=new Channel(usbDevice,connection,usbDevice.getProductId()+"",inEndpoint,outEndpoint,usbInterface);

                // The channel is added before reading starts because the reader loop exits as soon
                // as the channel is not in the list. The receiver is registered so a later detach
                // is seen. The channel name is the product id in decimal, e.g. product id 1234
                // gives "1234".
                channels.add(channel);
                registerReceiver();


                //start read data
                startReading(channel);

                // Runs on the calling thread after the reader thread has started, so data may
                // arrive before onConnected returns.
                getConnectLisenner().onConnected(usbDevice,channel);

                return  true;

            }else {
                connection.close();
            }

        }
        return  false;
    }


    /**
     * Devices that already have permission open at once. Every other device is
     * queued. The head of the queue is then asked and removed, and the receiver moves on
     * after each answer. Always returns true.
     */
    public  boolean connectDevices(List<UsbDevice> usbDevices) {

        for (UsbDevice d : usbDevices) {
            Logger.log(TAG, "连接usb-pid=" + d.getProductId());

            //获取使用权
            if (!usbManager.hasPermission(d)) {

                pendingDevices.add(d);

            } else {


                // The result of openChannel is not checked, so a device that fails to open does
                // not change the return value.
                openChannel(d);
            }

        }

        // Only one request is made here; the receiver requests each later device once the previous
        // dialog is answered.
        if(!pendingDevices.isEmpty()){
            UsbDevice pending=pendingDevices.get(0);
            requestPermission(pending,usbManager);
            pendingDevices.remove(pending);

        }

        return true;

    }


    /**
     * Runs over and over on the channel's reader thread. The interface is claimed again before
     * every read.
     */
    public void readData(Channel channel) {
        channel.connection.claimInterface(channel.usbInterface, true);
        byte[] buffer = new byte[64];
        // Blocks for at most 50 ms. A negative result (timeout or error) delivers nothing, and the
        // loop simply calls again.
        int result = channel.connection.bulkTransfer(channel.inEndpoint, buffer, buffer.length, 50);
        if (result >= 0) {
            byte[] datas = new byte[64];
            // The listener always gets a fresh 64-byte array, with result as the real length. For
            // an 8-byte report, length is 8 and bytes 8 to 63 are zero, because buffer is newly
            // allocated. A result of 0 is still delivered.
            System.arraycopy(buffer, 0, datas, 0, 64);
            getmDataReceiveLisener().onDataReceived(datas,result,channel);
        }
    }



    /**
     * Shared by every reader thread of every instance. Any value other than 1 stops all loops
     * after their current read.
     */
    public static volatile int running = 1;


    /**
     * 请求授权
     */
    public void requestPermission(Parcelable parcelable, UsbManager usbManager) {
        // The argument is cast straight to UsbDevice, so any other Parcelable throws
        // ClassCastException.
        UsbDevice usbDevice = (UsbDevice) parcelable;
        if (!usbManager.hasPermission(usbDevice)) {

            //申请权限对话框
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // The receiver is registered before the request so the answer broadcast is caught.
            registerReceiver();
            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0));

        } else {
            // A device that already has permission only gets a toast here; it is not opened.
            Toast.makeText(context, context.getString(R.string.error_already), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The same action is used for the PendingIntent and for the receiver's filter, so answers come
     * back to permissionReceiver.
     */
    private final static String ACTION_USB_PERMISSION = "com.example.myviewproject.permission";



    /**
     * 广播监听
     */
    public BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        // Permission answers are handled, and a detach removes the device's channel so its
        // connection gets closed; attach broadcasts do nothing here.
        // Whether the answer is grant or deny, the next queued device is requested, so only one
        // dialog is shown at a time.
        public void onReceive(Context context, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                synchronized (this) {
                    UsbDevice pUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // If the intent carries no device, nothing is opened and no further queued
                    // device is requested.
                    if (pUsbDevice != null) {
                        //允许权限申请
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {


                            // The queue moves on even when the open fails.
                            openChannel(pUsbDevice);

                            if(!pendingDevices.isEmpty()){
                                UsbDevice pending=pendingDevices.get(0);
                                requestPermission(pending,getUsbManager(UsbService.this));
                                pendingDevices.remove(pending);

                            }

                        }else{
                            if(!pendingDevices.isEmpty()){
                                UsbDevice pending=pendingDevices.get(0);
                                requestPermission(pending,getUsbManager(UsbService.this));
                                pendingDevices.remove(pending);

                            }

                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                UsbDevice dUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                for (Channel c : channels) {
                    if (c.device.equals(dUsbDevice)) {
                        // Removing inside this loop is allowed because the copy-on-write iterator
                        // walks a snapshot.
                        channels.remove(c);
                        // A channel without an IN endpoint has no reader thread to close its
                        // connection, so it is closed here. Otherwise the reader thread sees the
                        // removal and closes it.
                        if (c.inEndpoint == null) {
                            c.connection.close();
                        }
                    }
                }
            }
        }
    };

    /**
     * Ensures the receiver is registered at most once per instance.
     */
    private boolean receiverRegistered;



    public void registerReceiver(){
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // From API level 33, registration takes an export flag. Not exported means other apps
        // cannot send broadcasts to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(permissionReceiver,filter ,Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(permissionReceiver,filter);
        }
    }






    /**
     * 写入数据进行传输
     *
     * @param data    待传输的数据
     */

    public boolean sendData(byte[] data,Channel channel) {


        // The Single only emits an empty string as a trigger so the write runs on the
        // Schedulers.single() thread. All writes from every channel therefore run one at a time,
        // in the order submitted.
        Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emmit) throws Exception {

                        emmit.onSuccess("");
                    }
                })
                .observeOn(Schedulers.single())
                .subscribeOn(Schedulers.single())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String bean) throws Exception {

                        // A channel with no connection or no OUT endpoint is skipped silently.
                        if(channel.connection==null){
                            return;
                        }
                        if(channel.outEndpoint==null ){
                            return;
                        }

                        channel.connection.claimInterface(channel.usbInterface, true);
                        Logger.log(TAG,"发送的报文="+ ByteUtils.toHexString(data));

                        // The whole array goes in one transfer with a 1000 ms timeout. The outcome
                        // is only logged.
                        int result = channel.connection.bulkTransfer(channel.outEndpoint, data,
                                data.length, 1000);

                        if (result < 0) {
                            Logger.log(TAG,"发送失败");

                        } else {
                            Logger.log(TAG,"发送成功,");
                        }
                    }
                });


        // Returns false at once, whatever happens to the write, which may not have run yet.
        return false;
    }

    /**
     * A channel without an IN endpoint gets no thread.
     */
    public void startReading( Channel channel) {

        Logger.log(TAG,"开始读取数据");
        if (channel.inEndpoint == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when running changes or the channel leaves the list. Each pass
                // blocks for up to 50 ms inside readData.
                while (running == 1 && channels.contains(channel)) {
                    readData(channel);
                }
                // The connection is released and closed only when the channel was removed. If the
                // loop ended because of running, it stays open.
                if (!channels.contains(channel)) {
                    channel.connection.releaseInterface(channel.usbInterface);
                    channel.connection.close();
                }
            }
        }).start();
    }

    public UsbUtils.ConnectListener connectListener;

    public UsbUtils.ConnectListener getConnectLisenner() {
        return connectListener;
    }


    public DataReceiveListener dataListener;

    public DataReceiveListener getmDataReceiveLisener() {

        return dataListener;
    }

    public void setConnectLisenner(UsbUtils.ConnectListener listener) {

        this.connectListener = listener;
    }

    public void setmDataReceiveLisener(DataReceiveListener mDataReceiveLisener) {
        this.dataListener = mDataReceiveLisener;
    }

    /**
     * data is always the 64-byte array from readData; length is the number of bytes actually
     * transferred.
     */
    public interface DataReceiveListener {

        void onDataReceived(byte[] data, int length, Channel channel);


    }


    /**
     * One opened device: its connection, claimed interface 0, and the interrupt endpoints found on
     * it.
     */
    public static class Channel {

        public  UsbDevice device;

        public  String name;

        public  UsbDeviceConnection connection;

        /**
         * Either endpoint may be null when interface 0 has no interrupt endpoint in that
         * direction.
         */
        public UsbEndpoint inEndpoint, outEndpoint;

        public  UsbInterface usbInterface;

        public Channel(UsbDevice device, UsbDeviceConnection connection, String name, UsbEndpoint inEndpoint, UsbEndpoint outEndpoint, UsbInterface usbInterface) {
            this.device = device;
            this.connection = connection;
            this.name = name;
            this.inEndpoint = inEndpoint;
            this.outEndpoint = outEndpoint;
            this.usbInterface = usbInterface;
        }
    }

    /**
     * Lets the anonymous receiver get the manager it passes to requestPermission.
     */
    public static UsbManager getUsbManager(UsbService usbService) {
        return usbService.usbManager;
    }
}
