/*
 * Keeps the connectivity answer from the latest broadcast it receives, for callers to read through
 * isConnected.
 */
package com.galbetro.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.LogUtils;

/** Follows connectivity and Wi-Fi state changes while the upgrade presenter is initialised. */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * False until the first broadcast arrives.
     */
    private boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network the state becomes disconnected. The
        // intent's action is not checked, so any delivered broadcast refreshes the value.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        LogUtils.logInfo("network state changed, connected: " + connected);
    }

    public boolean isConnected() {
        return connected;
    }
}
