/*
 * Renders text into Bitmaps with Canvas.drawText. textToBitmap converts its sp and dp arguments to
 * pixels and has wrapLines split the text at newlines. wrapText then breaks any over-wide
 * paragraph character by character, and the bitmap height is sized to the resulting lines at a
 * fixed width. multilineToBitmap splits only at newlines without wrapping, and sizes its width to
 * the widest line instead. Both stack lines from the top using the font-metric line height plus a
 * fixed gap.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

public abstract class TextBitmapUtils {

    /**
     * Greedy per-character wrap: the candidate line grows one character at a time and is measured
     * each time, so words can break anywhere. With maxWidth 20 and every character 10 px wide,
     * abcde becomes ab, cd and e.
     */
    public static List<String> wrapText(String text, Paint paint, int maxWidth) {
        List<String> lines = new ArrayList<>();

        if (text == null || text.isEmpty()) return lines;

        int start = 0;
        int end = 1;
        int len = text.length();

        // A single character wider than maxWidth still gets a line of its own, because a break
        // needs at least two characters in the candidate.
        while (end <= len) {
            String subText = text.substring(start, end);
            float width = paint.measureText(subText);

            // 如果超出最大宽度，就在当前字符前断行。
            // 但（end - 1 > start）保证至少有一个字符在此行，避免产生空行。
            if (width > maxWidth && end - 1 > start) {
                lines.add(text.substring(start, end - 1));
                // The character that overflowed starts the next line and is measured again
                // together with the characters after it.
                start = end - 1;
                if (end == len) {
                    // 断行发生在最后一个字符处，最后一个字符单独成行
                    lines.add(text.substring(start, end));
                }
            } else if (end == len) {
                // 到达文本末尾，添加最后一行
                lines.add(text.substring(start, end));
            }
            end++;
        }
        return lines;
    }
    /**
     * 将字符串转为 Bitmap（支持 '\n' 换行 + 自动换行）
     *
     * @param text        文字内容
     * @param textSizeSp  字体大小 (sp)
     * @param textColor   字体颜色
     * @param bgColor     背景颜色
     * @param paddingDp   内边距 (dp)
     * @param widthDp     Bitmap 宽度 (dp)
     * @param lineSpace   行间距 (dp)
     * @param context     Context
     * @return Bitmap     最终生成的文字图片
     */
    public static Bitmap textToBitmap(String text, float textSizeSp, int textColor, int bgColor,
                                      int paddingDp, int widthDp, int lineSpace, Context context) {

        // Text size stays fractional, while padding, width and line gap are cut down to whole
        // pixels.
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                context.getResources().getDisplayMetrics());
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                context.getResources().getDisplayMetrics());
        int lineSpacePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpace,
                context.getResources().getDisplayMetrics());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.LEFT);

        // ====== 处理文本换行（包括换行符 \n + 自动换行）======
        List<String> lines = wrapLines(text, paint, widthPx - paddingPx * 2);
        // Null or empty text gives no lines, and the caller then gets null instead of a bitmap.
        if (lines.isEmpty()) return null;

        // 计算 Bitmap 高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height. For example, ascent -15
        // and descent 4 give 19 px, and three lines with an 8 px gap need 19*3 + 8*2 = 73 px
        // before padding.
        float singleLine = fm.descent - fm.ascent;
        float totalHeight = singleLine * lines.size() + lineSpacePx * (lines.size() - 1);

        // The width is fixed by the caller; the lines were already wrapped to fit widthPx minus
        // the padding on both sides.
        int bitmapWidth = widthPx;
        int bitmapHeight = (int) Math.ceil(totalHeight) + paddingPx * 2;

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        float x = paddingPx;
        // The first baseline sits -ascent below the top padding, so the tallest glyphs start right
        // at the padding edge.
        float y = paddingPx - fm.ascent;

        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += singleLine + lineSpacePx;
        }
        return bitmap;
    }

    /**
     * 根据宽度自动换行（适配任意语言）+ 自动处理 '\n'
     */
    public static List<String> wrapLines(String text, Paint paint, int maxWidth) {
        List<String> result = new ArrayList<>();
        if (text == null || text.isEmpty()) return result;

        // split drops trailing empty strings, so trailing newlines add no lines. A blank line
        // between two paragraphs is kept as an empty entry.
        String[] paragraphs = text.split("\n"); // 按照 \n 分段

        for (String p : paragraphs) {
            // Whitespace-only paragraphs are stored as empty strings, so they still take up a
            // line's height.
            if (p.trim().isEmpty()) {
                // 空行也保留
                result.add("");
                continue;
            }
            // 按字符逐个累计宽度换行
            if (paint.measureText(p) <= maxWidth) {
                result.add(p);
            } else {
                result.addAll(wrapText(p, paint, maxWidth));
            }
        }
        return result;
    }


    /**
     * Preset of 16 sp black text on white, with 16 dp padding and an 8 dp line gap.
     */
    public static Bitmap textToBitmapSimple(String text, int widthDp, Context context) {
        return textToBitmap(text, 16f, 0xFF000000, 0xFFFFFFFF,
                16, widthDp, 8, context);
    }

    public static Bitmap multilineToBitmap(String multilineText,
                                           float textSizeSp,
                                           int textColor,
                                           int bgColor,
                                           int paddingDp,
                                           int lineSpace,
                                           Context context) {

        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                context.getResources().getDisplayMetrics());
        int lineSpacePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpace,
                context.getResources().getDisplayMetrics());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.LEFT);

        List<String> lines = new ArrayList<>();
        // Null or empty input returns null.
        if (multilineText == null || multilineText.isEmpty()) {
            return null;
        }

        // 按照 '\n' 切分行
        String[] rawLines = multilineText.split("\n");
        // No width wrapping here: each newline-separated piece is one line however long it is, and
        // split drops trailing newlines.
        for (String line : rawLines) {
            lines.add(line);
        }

        // 计算行高
        Paint.FontMetrics fm = paint.getFontMetrics();
        float singleLine = fm.descent - fm.ascent;
        float totalHeight = singleLine * lines.size() + lineSpacePx * (lines.size() - 1);

        // 计算最大行宽
        int maxLineWidth = 0;
        for (String line : lines) {
            // Widths are rounded up so the widest line's last pixels are not cut off by the
            // integer bitmap width.
            int lineWidth = (int) Math.ceil(paint.measureText(line));
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
        }

        // The bitmap width follows the widest line plus padding on both sides, unlike the fixed
        // width in textToBitmap.
        int bitmapWidth = maxLineWidth + paddingPx * 2;
        int bitmapHeight = (int) Math.ceil(totalHeight) + paddingPx * 2;

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        float x = paddingPx;
        float y = paddingPx - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += singleLine + lineSpacePx;
        }

        return bitmap;
    }

}
