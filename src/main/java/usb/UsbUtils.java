/*
 * Holds the listener interfaces for the USB layer and a helper that lists attached USB devices.
 * listDevices reads UsbManager's device map, collects every device in the map's iteration order,
 * and logs each device's interface names. It does not open any device or ask for permission.
 */
package usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import usb2.Logger;

public abstract class UsbUtils {



    public static String TAG = "com.garvolor.secondary.usbService." +
            "Usb";



    public   interface ConnectionStateListener{
        void connect();

        void disconnect();
    }


    public interface TransferListener {
        void onTransfer(byte[] data, int length, String hint);
    }


    /**
     * UsbService.openChannel calls this once a device's channel is added and its reading has
     * started.
     */
    public  interface ConnectListener {
        void onConnected(UsbDevice device, UsbService.Channel channel);
    }



    public static List<UsbDevice> listDevices(Context context) {

        UsbManager manager = (UsbManager) context.getSystemService(Context.
                USB_SERVICE);
        Map<String, UsbDevice> map = manager.getDeviceList();

        Iterator<UsbDevice> iterator = map.values().iterator();

        // A new list is built on every call; it is empty when no device is attached.
        List<UsbDevice> mDevice = new ArrayList<>();

        while (iterator.hasNext()) {

            UsbDevice device = iterator.next();
            mDevice.add(device);

            int interCount = device.getInterfaceCount();


            for(int c=0;c<interCount;c++){

                UsbInterface usbInterface=device.getInterface(c);
                // getName can return null; concatenating it with "" logs the text "null" instead.
                Logger.log(TAG, usbInterface.getName()+"");
            }
        }
        return mDevice;
    }



}
