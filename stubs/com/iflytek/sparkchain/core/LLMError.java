// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public class LLMError {
    private final int errCode;
    private final String errMsg;
    private final String sid;

    public LLMError(int errCode, String errMsg, String sid) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sid = sid;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSid() {
        return sid;
    }
}
