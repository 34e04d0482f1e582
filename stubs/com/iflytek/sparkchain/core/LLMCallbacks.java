// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
