// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.ServiceUnreachable;

public class ITS {
    private final TransType transType;
    private String fromLanguage;
    private String toLanguage;
    private volatile ITSCallbacks callbacks;

    public ITS(TransType transType) {
        this.transType = transType;
    }

    public void fromlanguage(String language) {
        this.fromLanguage = language;
    }

    public void tolanguage(String language) {
        this.toLanguage = language;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Starts an asynchronous translation; 0 = accepted. It ends in onError. */
    public int arun(String text, final Object usrContext) {
        final ITSCallbacks target = callbacks;
        if (target == null) {
            return ServiceUnreachable.CODE;
        }
        final ITSError error = new ITSError(ServiceUnreachable.CODE, ServiceUnreachable.MESSAGE,
                ServiceUnreachable.newSid());
        ServiceUnreachable.deliver(() -> target.onError(error, usrContext));
        return 0;
    }

    public static class TransResult {
        private final String src;
        private final String dst;

        public TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class ITSResult {
        private final TransResult transResult;

        public ITSResult(TransResult transResult) {
            this.transResult = transResult;
        }

        public TransResult getTransResult() {
            return transResult;
        }
    }

    public static class ITSError {
        private final int code;
        private final String errMsg;
        private final String sid;

        public ITSError(int code, String errMsg, String sid) {
            this.code = code;
            this.errMsg = errMsg;
            this.sid = sid;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getSid() {
            return sid;
        }
    }
}
