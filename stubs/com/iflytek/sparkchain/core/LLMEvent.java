// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private final int eventID;
    private final String eventMsg;
    private final String sid;

    public LLMEvent(int eventID, String eventMsg, String sid) {
        this.eventID = eventID;
        this.eventMsg = eventMsg;
        this.sid = sid;
    }

    public int getEventID() {
        return eventID;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public String getSid() {
        return sid;
    }
}
