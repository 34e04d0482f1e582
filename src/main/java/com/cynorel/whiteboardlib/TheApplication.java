package com.cynorel.whiteboardlib;

import com.garvolor.secondary.UsbDeviceClient;
import com.iflytek.sparkchain.core.SparkChain;
import com.ralrolor.last.core.LastApplication;

/**
 * The manifest's application: the singleton most of the code reads.
 */
public class TheApplication extends LastApplication {
    public static TheApplication instance;

    private String accessToken;

    public static TheApplication getTheApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        UsbDeviceClient.setApplication(this);
    }

    /** Starts the SparkChain AI SDK (the board calls this a few seconds after start-up). */
    public static void initSparkChain() {
        SparkChain.getInst().init(instance);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
