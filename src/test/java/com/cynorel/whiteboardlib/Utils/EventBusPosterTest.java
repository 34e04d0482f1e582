/*
 * Checks that three EventBusPoster helpers each post one EvenBusMsg on the default EventBus, with
 * the expected id and payload, in call order. A subscriber collects the messages and is
 * unregistered in a finally block, so a failing post leaves no stale subscriber on the shared
 * default bus.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;

import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class EventBusPosterTest {

    /**
     * Subscriber that records every EvenBusMsg it is handed, in arrival order.
     */
    public static class Board {
        final List<EvenBusMsg> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EvenBusMsg msg) {
            got.add(msg);
        }
    }

    @Test
    public void codesReachSubscriber() {
        Board board = new Board();
        EventBus.getDefault().register(board);
        try {
            EventBusPoster.postTextMessage("1");
            EventBusPoster.postOpenUrl("http://127.0.0.1/page");
            EventBusPoster.postZoom(0);
        } finally {
            EventBus.getDefault().unregister(board);
        }
        // With the default posting thread mode, delivery runs on the posting thread, so all three
        // messages are already recorded when the posts return.
        assertEquals(3, board.got.size());
        assertEquals(EventBusPoster.MSG_TEXT_C, board.got.get(0).id);   // the logout branch
        assertEquals("1", board.got.get(0).data);
        assertEquals(EventIds.MSG_OPEN_DOCUMENT, board.got.get(1).id);
        assertEquals("http://127.0.0.1/page", board.got.get(1).data);
        assertEquals(EventIds.MSG_ZOOM, board.got.get(2).id);
        assertEquals(0, board.got.get(2).data);
    }
}
