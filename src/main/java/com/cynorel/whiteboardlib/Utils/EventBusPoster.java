/*
 * Sends whiteboard commands as EvenBusMsg objects on the default EventBus. Each method pairs one
 * message id from the table below with a payload: none, an int flag, a String, a File, a Bitmap, a
 * callback, or two values. Subscribers elsewhere tell messages apart by that id. post delivers to
 * every registered subscriber, on a thread chosen by each subscriber's thread mode. The named
 * wrappers at the top only forward to the generic posters further down.
 */
package com.cynorel.whiteboardlib.Utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.webkit.ValueCallback;

import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class EventBusPoster {
    /**
     * The ids are static but not final, so any code can change a value, and a subscriber must
     * compare against the same field. The values are declared out of order. 36, 37, 39 and 40 are
     * not declared in this class.
     */
    public static int MSG_REFRESH_ALL = 1;
    public static int MSG_SELECT_MODE = 2;
    public static int MSG_TOOL_A = 3;
    public static int MSG_TOOL_B = 4;
    public static int MSG_TOOL_C = 5;
    public static int MSG_TOOL_D = 6;
    public static int MSG_UNUSED_7 = 7;
    public static int MSG_TOOL_E = 8;
    public static int MSG_CLEAR_PAGE = 9;
    public static int MSG_UNUSED_10 = 10;
    public static int MSG_ZOOM = 11;
    public static int MSG_TEXT_A = 12;
    public static int MSG_TEXT_C = 14;
    public static int MSG_UNUSED_13 = 13;
    public static int MSG_UNUSED_15 = 15;
    public static int MSG_FILE = 16;
    public static int MSG_EMPTY_B = 18;
    public static int MSG_TEXT_B = 17;
    public static int MSG_EMPTY_C = 19;
    public static int MSG_INSERT_TXT = 24;
    public static int MSG_UNUSED_21 = 21;
    public static int MSG_EMPTY_A = 20;
    public static int MSG_EMPTY_D = 22;
    public static int MSG_TEXT_D = 23;
    public static int MSG_INSERT_LATEX = 26;
    public static int MSG_UNUSED_25 = 25;
    public static int MSG_EMPTY_E = 27;
    public static int MSG_TEXT_E = 29;
    public static int MSG_TEXT_F = 28;
    public static int MSG_TEXT_G = 30;
    public static int MSG_CALLBACK = 31;
    public static int MSG_INT_STRING = 32;
    public static int MSG_TWO_STRINGS = 33;
    public static int MSG_BITMAP_RECT = 34;
    public static int MSG_INT_A = 35;
    /**
     * 41 is paired below with both a File and an int, set through fields instead of the
     * constructor.
     */
    public static int MSG_FILE_INT = 41;
    public static int MSG_OPEN_LOCAL_FILE = 38;

    /** A login state for the board's handler ("0" logged out, "1" logged in elsewhere): it logs out. */
    public static void postTextMessage(String text) {
        // Goes out as MSG_TEXT_C (14), carrying the state string unchanged.
        postTextC(text);
    }

    /** After a login: the board's text handler opens the window the login type names ("maths", "class", "Active", ...). */
    public static void postLoginType(String loginType) {
        // Goes out as MSG_TEXT_A (12).
        postTextA(loginType);
    }

    /** A file path for the user window's second page. */
    public static void postTextF2(String path) {
        // Goes out as MSG_TEXT_E (29).
        postTextE(path);
    }

    public static void postOpenUrl(String url) {
        // The only id taken from EventIds instead of this class's table, so its value is set
        // there.
        EventBus.getDefault().post(new EvenBusMsg(EventIds.MSG_OPEN_DOCUMENT, url));
    }

    public static void postOpenLocalFile() {
        // Carries only the id (38) and no payload.
        EventBus.getDefault().post(new EvenBusMsg(MSG_OPEN_LOCAL_FILE));
    }

    /** Ends the current selection before another drawing tool takes over. */
    public static void postBeforeToolChange() {
        // Goes out as MSG_EMPTY_B (18), with no payload.
        postEmptyB();
    }

    /** Switches the board to the shape tool. */
    public static void postToolChanged() {
        // Goes out as MSG_TOOL_D (6) with data 1.
        postToolD();
    }

    public static void postTextB(String string) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_B, string));
    }

    public static void postTextG(String text) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_G, text));
    }

    public static void postTextE(String text) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_E, text));
    }

    public static void postTextC(String string) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_C, string));
    }
    public static void postFile(File file) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_FILE, file));
    }

    public static void postFileMessage(File file, int arg0) {
        // The constructor takes only the id here. The file and the int are written into the
        // message's fields afterwards, before posting.
        EvenBusMsg evenBusMsg = new EvenBusMsg(MSG_FILE_INT);
        evenBusMsg.file = file;
        evenBusMsg.data = arg0;
        EventBus.getDefault().post(evenBusMsg);
    }
    public static void postTextD(String string) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_D, string));
    }

    public static void postTextF(String text) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_F, text));
    }

    public static void postEmptyA() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_EMPTY_A));
    }
    public static void postEmptyD() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_EMPTY_D));
    }

    public static void postEmptyB() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_EMPTY_B));
    }

    public static void postEmptyE() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_EMPTY_E));
    }

    public static void postEmptyC() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_EMPTY_C));
    }

    public static void postToolD() {
        // Tool ids A–D carry 1, while tool E and clear page carry 0. Only the subscriber gives
        // that number a meaning.
        EventBus.getDefault().post(new EvenBusMsg(MSG_TOOL_D, 1));
    }

    public static void postToolC() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TOOL_C, 1));
    }

    public static void postClearPage() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_CLEAR_PAGE, 0));
    }

    public static void postToolA() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TOOL_A, 1));
    }

    public static void postToolB() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TOOL_B, 1));
    }

    public static void postToolE() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TOOL_E, 0));
    }

    public static void postRefreshSelect() {
        // The same id as postSelectMode. Data 1 here and 0 there is the only thing that tells the
        // two apart.
        EventBus.getDefault().post(new EvenBusMsg(MSG_SELECT_MODE, 1));
    }
    public static void postSelectMode() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_SELECT_MODE, 0));
    }

    public static void postZoom(int zoom) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_ZOOM, zoom));
    }

    public static void postRefreshAll() {
        EventBus.getDefault().post(new EvenBusMsg(MSG_REFRESH_ALL));
    }

    public static void postCallback(ValueCallback callback) {
        // The callback object itself travels in the message, so a subscriber can call it to hand a
        // value back to the sender.
        EventBus.getDefault().post(new EvenBusMsg(MSG_CALLBACK, callback));
    }

    public static void setInsertTxtToPic(String text) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_INSERT_TXT, text));
    }

    public static void setInsertLatexToPic(Bitmap screenshot) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_INSERT_LATEX, screenshot));
    }

    public static void postIntA(int code) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_INT_A, code));
    }

    public static void postIntString(int code, String msg) {
        // The id, the int and the string travel in one message through the three-argument
        // constructor.
        EventBus.getDefault().post(new EvenBusMsg(MSG_INT_STRING, code, msg));
    }

    public static void postTwoStrings(String string1, String string2) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TWO_STRINGS, string1, string2));
    }

    public static void postBitmapRect(Bitmap screenshot, RectF rectF) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_BITMAP_RECT, screenshot, rectF));
    }

    public static void postTextA(String text) {
        EventBus.getDefault().post(new EvenBusMsg(MSG_TEXT_A, text));
    }
}
