/*
 * Colors, and optionally makes clickable, every occurrence of chosen phrases inside one fixed text
 * shown in a TextView. append and appendResource search the text immediately and record each hit
 * as a range with its click listener in highlights. apply later turns the valid ranges into spans
 * and sets the result on the view. Because matching happens when append is called, setIgnoreCase
 * and setSplitWords must be called before the appends they should affect. color, underline and
 * clickable are read only in apply.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynorel.whiteboardlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanHighlighter {
    /**
     * Half-open character range from start to end within text, plus the listener for taps on it.
     */
    public static class HighlightRange {
        public final int start;
        public final int end;
        public final View.OnClickListener listener;
        public HighlightRange(int start, int end, View.OnClickListener l) {
            this.start = start; this.end = end; this.listener = l;
        }
        /**
         * Rejects empty ranges and ranges outside 0..length, so apply skips them instead of
         * letting setSpan throw.
         */
        public boolean isValidFor(int length) {
            return start >= 0 && end <= length && start < end;
        }
    }

    public final List<HighlightRange> highlights = new ArrayList<>();
    public final TextView textView;
    public final Context context;
    public final String text;

    public boolean underline = false;
    public boolean splitWords = false; // 可选：未命中时是否按空白分词高亮
    public boolean clickable = true;   // 默认可点
    public boolean ignoreCase = true; // 默认忽略大小写
    public int color ;

    public SpanHighlighter(Context ctx, TextView tv, int textRes) {
        this.context = ctx;
        this.textView = tv;
        this.text = ctx.getString(textRes);
        this.color = ContextCompat.getColor(ctx,R.color.color26);
    }

    public SpanHighlighter(Context ctx, TextView tv, String rawText) {
        this.context = ctx;
        this.textView = tv;
        this.text = rawText;
        this.color = ContextCompat.getColor(ctx,R.color.color26);
    }

    public SpanHighlighter appendResource(int strId, View.OnClickListener listener) {
        return append(context.getString(strId), listener);
    }

    /**
     * 添加一个文本目标，若在主文本中找到则高亮所有匹配位置。
     * 若未找到，并且 splitWords==true，则按空白分割并尝试高亮每个单词（长度>3）。
     */
    public SpanHighlighter append(String targetText, View.OnClickListener listener) {
        if (TextUtils.isEmpty(targetText)) return this;

        // 先尝试直接查找（findIndices 支持是否忽略大小写）
        List<Integer> indices = findIndices(text, targetText);
        // Every occurrence is recorded, and appending the same target twice records each range
        // twice.
        if (!indices.isEmpty()) {
            for (int p : indices) {
                int s = p, e = s + targetText.length();
                highlights.add(new HighlightRange(s, e, listener));
            }
        } else if (splitWords) {
            // 未找到整句且允许分词：逐词匹配（避免太小的词）
            String[] parts = targetText.split("\\s+");
            // Words of three characters or fewer are skipped. For "tap the Settings icon" only
            // Settings and icon are searched, and every hit of each word gets the same listener.
            for (String part : parts) {
                if (part.length() <= 3) continue; // 跳过短词
                List<Integer> partIdx = findIndices(text, part);
                for (int p : partIdx) {
                    int s = p, e = s + part.length();
                    highlights.add(new HighlightRange(s, e, listener));
                }
            }
        }
        return this;
    }

    /**
     * 在原文中查找所有子串的起始下标。
     * 支持可选的忽略大小写（ignoreCase 控制）
     */
    public final List<Integer> findIndices(String source, String target) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) return list;
        try {
            int flags = ignoreCase ? (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) : Pattern.UNICODE_CASE;
            // Pattern.quote makes the target literal, so characters such as . or ( match only
            // themselves. find resumes after the end of each match, so matches never overlap: aa
            // in aaa is found only at 0.
            Pattern p = Pattern.compile(Pattern.quote(target), flags);
            Matcher m = p.matcher(source);
            while (m.find()) list.add(m.start());
        } catch (Exception ex) {
            // fallback：简单 indexOf 循环
            String s = ignoreCase ? source.toLowerCase() : source;
            String t = ignoreCase ? target.toLowerCase() : target;
            // This path advances by one character, so unlike the regex path it reports overlapping
            // hits: aa in aaa gives 0 and 1.
            int idx = s.indexOf(t);
            while (idx >= 0) {
                list.add(idx);
                idx = s.indexOf(t, idx + 1);
            }
        }
        return list;
    }

    /**
     * 可选：当点击词语未命中时，启用按空格分割并尝试匹配单词（默认 false）
     */
    public SpanHighlighter setSplitWords(boolean split) {
        this.splitWords = split;
        return this;
    }

    public void apply() {
        // With no text or no recorded ranges, the view gets plain text, replacing any spans it
        // showed before.
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        if (highlights.isEmpty()) {
            textView.setText(text);
            return;
        }

        SpannableString ss = new SpannableString(text);
        for (HighlightRange r : highlights) {
            if (!r.isValidFor(text.length())) continue;
            // 前景色高亮
            ss.setSpan(new ForegroundColorSpan(color), r.start, r.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The LinkSpan covers exactly the same characters as the color span.
            if (clickable) {
                ss.setSpan(new LinkSpan(r.listener, underline), r.start, r.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ss);
        if (clickable) {
            // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the spans are
            // drawn but taps do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * ClickableSpan that forwards taps to a listener that may be null, and decides the underline
     * itself.
     */
    public static class LinkSpan extends ClickableSpan {
        public final View.OnClickListener listener;
        public final boolean underline;
        public LinkSpan(View.OnClickListener l, boolean underline) {
            this.listener = l;
            this.underline = underline;
        }
        @Override
        public void onClick(View widget) {
            if (listener != null) listener.onClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Overrides the underline that super.updateDrawState applies to links, so
            // underline=false removes it.
            ds.setUnderlineText(underline);
        }
    }
    public SpanHighlighter setIgnoreCase(boolean ignore) {
        this.ignoreCase = ignore;
        return this;
    }
    public SpanHighlighter setColor(int color) {
        this.color = color;
        return this;
    }
}
