package com.cynorel.whiteboardlib.Utils;

/**
 * Its only method has an empty body, so calls have no effect.
 */
public abstract class EventLogUtils {
    /**
     * 记录事件（当前为空实现）
     *
     * @param eventName 事件名
     * @param eventDetail 事件详情
     */
    public static void recordEvent(String eventName, String eventDetail) {
    }
}
