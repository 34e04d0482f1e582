package com.cynorel.whiteboardlib.element;

import android.text.TextPaint;

/**
 * Text typed in the input popup, anchored at x, y (board pixels) and wrapped at maxWidth.
 */
public class TextRecord {
    public int x;
    public int y;
    public String text;
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public int maxWidth;

}
