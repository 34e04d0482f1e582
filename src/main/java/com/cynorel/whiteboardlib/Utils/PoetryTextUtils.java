/*
 * Pairs two multi-line strings line by line into AncientPoetryListBean rows, matching the i-th
 * title line with the i-th value line. splitLines does the split, and toJson serializes any object
 * with fastjson. The shorter side is padded with null, so the list is as long as the larger line
 * count.
 */
package com.cynorel.whiteboardlib.Utils;

import com.alibaba.fastjson.JSON;
import com.cynorel.whiteboardlib.bean.AncientPoetryListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class PoetryTextUtils {
    /**
     * 将字符串按换行符拆分成键值对列表
     *
     * @param title 标题文本（支持换行符分隔多行）
     * @param value 值文本（支持换行符分隔多行）
     * @return 键值对列表（若某列数据不足，缺失的行以null填充）
     */
    public static ArrayList pairLines(String title, String value) {
        ArrayList<AncientPoetryListBean> result = new ArrayList<>();

        // 按换行符分割标题和值
        List<String> titleLines = splitLines(title);
        List<String> valueLines = splitLines(value);

        // 取较大的行数（确保所有行都能被处理）
        int maxLineCount = Math.max(titleLines.size(), valueLines.size());

        // 逐行配对
        for (int i = 0; i < maxLineCount; i++) {
            // 获取对应行（若行不存在则为null）
            String titleLine = i < titleLines.size() ? titleLines.get(i) : null;
            String valueLine = i < valueLines.size() ? valueLines.get(i) : null;

            // 创建Bean对象（即使某个值为null也创建）
            result.add(new AncientPoetryListBean(titleLine, valueLine));
        }

        return result;
    }

    /**
     * 将字符串按换行符拆分成行列表
     *
     * @param text 原始字符串
     * @return 拆分后的行列表（保留空行，不做过滤）
     */
    public static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        // Null or empty input yields a one-element list holding that same null or empty string, so
        // pairLines always produces at least one row.
        if (text == null || text.isEmpty()) {
            // null或空字符串视为一行
            lines.add(text);
            return lines;
        }
        // 按\r\n换行符分割
        String[] lineArray = text.split("\r\n", -1); // -1参数保留末尾空行
        // The split above uses only \r\n, so text with bare \n endings stays one line. The -1
        // limit keeps trailing empty strings, so "a\r\n" yields "a" and "".
        for (String line : lineArray) {
            lines.add(line);
        }
        return lines;
    }


    public static String toJson(Object object){
        return JSON.toJSONString(object);
    }
}
