// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain, no public registry serves it).
// The cloud service cannot be reached from here: init/unInit succeed, every request is accepted
// and then ends in its error callback (service not reachable), on a background thread as the SDK
// delivers its callbacks.
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String content;
    private final int status;
    private final String role;
    private final String sid;
    private final String raw;
    private final int completionTokens;
    private final int promptTokens;
    private final int totalTokens;

    public LLMResult(String content, int status, String role, String sid, String raw,
            int completionTokens, int promptTokens, int totalTokens) {
        this.content = content;
        this.status = status;
        this.role = role;
        this.sid = sid;
        this.raw = raw;
        this.completionTokens = completionTokens;
        this.promptTokens = promptTokens;
        this.totalTokens = totalTokens;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getRole() {
        return role;
    }

    public String getSid() {
        return sid;
    }

    public String getRaw() {
        return raw;
    }

    public int getCompletionTokens() {
        return completionTokens;
    }

    public int getPromptTokens() {
        return promptTokens;
    }

    public int getTotalTokens() {
        return totalTokens;
    }
}
