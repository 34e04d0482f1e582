package com.cynorel.whiteboardlib.entity;

/** One AI chat message: type 1 is the user's, 2 the assistant's; content and time in ms. */
public class ChatMessage {
    private final int type;
    private String content;
    private final long timestamp;

    public ChatMessage(int type, String content, long timestamp) {
        this.type = type;
        this.content = content;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
