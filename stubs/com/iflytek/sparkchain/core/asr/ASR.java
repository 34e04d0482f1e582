// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.ServiceUnreachable;

import java.util.Collections;
import java.util.List;

public class ASR {
    private volatile AsrCallbacks callbacks;
    private volatile boolean running;
    /**
     * These settings are only stored and nothing reads them, so they change nothing here; the real
     * SDK sends them with the recognition session.
     */
    private String language;
    private String domain;
    private String accent;
    private boolean vinfo;
    private int vadEos;
    private String dwa;

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void language(String language) {
        this.language = language;
    }

    public void domain(String domain) {
        this.domain = domain;
    }

    public void accent(String accent) {
        this.accent = accent;
    }

    public void vinfo(boolean vinfo) {
        this.vinfo = vinfo;
    }

    public void vadEos(int vadEos) {
        this.vadEos = vadEos;
    }

    public void dwa(String dwa) {
        this.dwa = dwa;
    }

    /** Opens a session; 0 = accepted. The session then fails: the service is not reachable. */
    public int start(final Object usrContext) {
        final AsrCallbacks target = callbacks;
        if (target == null) {
            return ServiceUnreachable.CODE;
        }
        running = true;
        final ASRError error = new ASRError(ServiceUnreachable.CODE, ServiceUnreachable.MESSAGE,
                ServiceUnreachable.newSid());
        ServiceUnreachable.deliver(() -> {
            running = false;
            target.onError(error, usrContext);
        });
        return 0;
    }

    /** Sends audio to the open session; non-zero when no session is open. */
    public int write(byte[] data) {
        // Audio written while a session is open is accepted but dropped, since nothing is sent to
        // a service.
        return running ? 0 : ServiceUnreachable.CODE;
    }

    public int stop(boolean immediate) {
        running = false;
        return 0;
    }

    public static class ASRResult {
        private final int status;
        private final String bestMatchText;
        private final String sid;
        private final int begin;
        private final int end;
        private final List<Vad> vads;
        private final List<Transcription> transcriptions;

        public ASRResult(int status, String bestMatchText, String sid, int begin, int end,
                List<Vad> vads, List<Transcription> transcriptions) {
            this.status = status;
            this.bestMatchText = bestMatchText;
            this.sid = sid;
            this.begin = begin;
            this.end = end;
            this.vads = Collections.unmodifiableList(vads);
            this.transcriptions = Collections.unmodifiableList(transcriptions);
        }

        public int getStatus() {
            return status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }

        public String getSid() {
            return sid;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        public List<Vad> getVads() {
            return vads;
        }

        public List<Transcription> getTranscriptions() {
            return transcriptions;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;
        private final String sid;

        public ASRError(int code, String errMsg, String sid) {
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
