// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

/** Shared error code and delivery of the stand-in's failures. */
public final class ServiceUnreachable {
    public static final int CODE = 10001;
    public static final String MESSAGE = "SparkChain service not reachable";

    private ServiceUnreachable() {
    }

    public static String newSid() {
        return "local" + Long.toHexString(System.nanoTime());
    }

    public static void deliver(Runnable callback) {
        Thread thread = new Thread(callback, "sparkchain-callback");
        thread.setDaemon(true);
        thread.start();
    }
}
