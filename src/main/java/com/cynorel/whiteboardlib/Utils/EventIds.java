package com.cynorel.whiteboardlib.Utils;

/**
 * The event codes the board's subscribers compare: every MSG_* code of {@link EventBusPoster}
 * plus the ones only the board itself posts. Codes stay unique.
 */
public abstract class EventIds extends EventBusPoster {
    public static int MSG_TAB_ONE = 7;
    public static int MSG_SCREENSHOT = 13;
    public static int MSG_OPEN_DOCUMENT = 15;
    public static int MSG_LOGOUT = 21;
    public static int MSG_GESTURES = 25;
    public static int MSG_OPEN_DOCUMENT_2 = 36;
    public static int MSG_SHIELD = 37;
}
