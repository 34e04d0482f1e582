package com.cynorel.whiteboardlib.bean;

/**
 * A typed record of the board: its stroke type and, for notes, the text.
 */
public class StrokeRecord {
    public int type;
    public String text;

    public StrokeRecord(int type) {
        this.type = type;
    }
}
