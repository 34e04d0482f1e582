// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public class LLM {
    private final LLMConfig config;
    private final Memory memory;
    private volatile LLMCallbacks callbacks;

    LLM(LLMConfig config, Memory memory) {
        this.config = config;
        this.memory = memory;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Starts an asynchronous request; 0 = accepted. The answer arrives through the callbacks. */
    public int arun(String prompt, final Object usrContext) {
        final LLMCallbacks target = callbacks;
        if (target == null) {
            return ServiceUnreachable.CODE;
        }
        final LLMError error = new LLMError(ServiceUnreachable.CODE, ServiceUnreachable.MESSAGE,
                ServiceUnreachable.newSid());
        ServiceUnreachable.deliver(() -> target.onLLMError(error, usrContext));
        return 0;
    }

    /** Stops the running request; nothing is running against an unreachable service. */
    public int stop() {
        return 0;
    }
}
