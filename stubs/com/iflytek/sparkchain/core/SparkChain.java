// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();

    private SparkChain() {
    }

    public static SparkChain getInst() {
        return INSTANCE;
    }

    /** Starts the SDK for the application; 0 = success. */
    public int init(android.content.Context context) {
        return 0;
    }

    /** Releases the SDK; 0 = success. */
    public int unInit() {
        return 0;
    }
}
