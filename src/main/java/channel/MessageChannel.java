package channel;

import android.content.Context;

import window.FloatingWindowManager;

/**
 * Delivers a message to the floating window registered under a tag: the window is opened (as an
 * overlay) with the message as its content. WhiteboardUtils sends the chosen chart type ("bar",
 * "line", ...) on "3190", which opens the chart editor for that type.
 */
public class MessageChannel {
    private static volatile MessageChannel instance;
    private final Context appContext;

    private MessageChannel(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MessageChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageChannel.class) {
                if (instance == null) {
                    instance = new MessageChannel(context);
                }
            }
        }
        return instance;
    }

    public void send(String tag, String data) {
        FloatingWindowManager.getInstance(appContext).showWindowWithText(tag, data);
    }
}
