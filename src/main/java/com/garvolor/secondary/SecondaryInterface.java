/*
 * Contract for a secondary-board driver: start and close bound its life, a connect listener and
 * SecondaryListener callbacks receive its events, and getDeviceCount and isConnected report its
 * status. UsbDeviceClient implements it and forwards these calls to the concrete driver it
 * selects.
 */
package com.garvolor.secondary;

public interface SecondaryInterface {
    void start();

    void close();

    void setConnectListner(UsbDeviceClient.ConnectListener connectListener);

    void addListener(SecondaryInterface.SecondaryListener listener);

    int getDeviceCount();

    boolean isConnected();

    public interface SecondaryListener {
        void onAttached();

        void onDetached();

        void onOpened();

        void onClosed();

        void onDataReceived();

        void onError();

        void onTimeout();

        void onStateChanged(UsbDeviceClient.DeviceData deviceData);

        void onReset();

        void onStart();

        void onStop();

        void onPacket(UsbDeviceClient.DeviceData deviceData);

        void onFlush();
    }
}
