/*
 * Draws a triangle on the running MainActivity board, frame-selects it, and drives AiToolsPopup's
 * shape and formula items. Shape recognition with no model only toasts no content, so the test
 * calls createShapeElement directly and checks that each drawn corner is matched. Formula
 * recognition goes to a loopback HTTP server: a failing answer gives one retry and the no-content
 * toast, and a LaTeX answer replaces the strokes with a rendered formula photo that ends up
 * selected. ApiClient.BASE_URL is pointed at the server, and the cached client is cleared in
 * finally.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.ElementTriangle;
import com.cynorel.whiteboardlib.view.SelectJobsTest;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.galbetro.whiteboards.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiClient;
import ru.noties.jlatexmath.JLatexMathInitProvider;

/** A hand-drawn triangle, selected on the running board, through the AI tools menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiToolsPopupTest {

    @Test
    public void triangleBecomesShapeAndFormulaOcrRetriesOrInsertsFormula() throws Exception {
        MainActivity activity = SelectionRecognitionTest.start();
        SketchView board = activity.findViewById(R.id.sketch_view);
        // The bounds run from x 100 to 300, so their centre is 200 and the apex sits 80 px left of
        // it.
        float[] xy = {120, 100, 300, 300, 100, 300, 120, 100};   // apex off the bounds centre
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Three segments get ten moves each; every move's time is 10 ms after the previous one.
        for (int s = 0; s < 3; s++) {
            for (int i = 1; i <= 10; i++) {
                board.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE,
                        xy[2 * s] + (xy[2 * s + 2] - xy[2 * s]) * i / 10, xy[2 * s + 1] + (xy[2 * s + 3] - xy[2 * s + 1]) * i / 10, 0));
            }
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 120, 100, 0));
        board.setEditMode(3);
        app.core.PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        // The frame from 50,50 to 400,400 encloses the whole triangle, which spans 100 to 300 on
        // both axes.
        SelectionRecognitionTest.drag(board, 50, 50, 400, 400);
        SelectModle select = (SelectModle) board.currentMode();
        // The selection is copied before the popup actions run, because the formula step later
        // replaces the board's elements.
        List<BaseElement> group = new ArrayList<>(select.selectedElements);
        assertEquals(1, group.size());

        AiToolsPopup popup = new AiToolsPopup(activity, select);
        popup.getContentView().findViewById(R.id.ll_ai_graphics).performClick();   // no shape model here
        // Idling the main looper shows the toast posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_content_recognized), ShadowToast.getTextOfLatestToast());
        // ElementTriangle keeps its corners as three x,y pairs in threePoints.
        ElementTriangle shape = (ElementTriangle) popup.createShapeElement("TRIANGLE",
                select.getElementsBounds(group), group, group.get(0));
        for (int v = 0; v < 6; v += 2) {   // each drawn corner found, in any order
            float near = Float.MAX_VALUE;
            for (int c = 0; c < 6; c += 2) {
                near = Math.min(near, Math.abs(xy[v] - shape.threePoints[c]) + Math.abs(xy[v + 1] - shape.threePoints[c + 1]));
            }
            // The distance is |dx|+|dy|, so the apex 120,100 would fail by 80 if its corner were
            // placed at the bounds' top centre 200,100.
            assertTrue(near < 20);
        }

        // The server handler runs on the server's own thread while the test thread reads, hence a
        // copy-on-write list.
        List<String> uploads = new CopyOnWriteArrayList<>();
        AtomicReference<String> answer = new AtomicReference<>("{\"code\":503,\"msg\":\"recognition not available\"}");
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("getLatexOcr")) {   // the board's other calls aside
                uploads.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            // Every request gets HTTP 200; success or failure is only in the JSON code field.
            byte[] out = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            ApiClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Clears the earlier toast so the wait loop below does not stop at once.
            ShadowToast.reset();
            new AiToolsPopup(activity, select).getContentView().findViewById(R.id.ll_ai_mathematical).performClick();
            // Waits up to 200 rounds of 25 ms, about five seconds, idling the main looper each
            // round so posted results run.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.no_content_recognized), ShadowToast.getTextOfLatestToast());
            assertEquals(2, uploads.size());   // first try, then one retry
            assertTrue(uploads.get(0), uploads.get(0).startsWith("/resource/ocr/getLatexOcr?type=2 multipart/form-data"));

            Robolectric.setupContentProvider(JLatexMathInitProvider.class);   // the manifest's, as Android starts it
            // The Java escapes give the JSON text \\frac{a}{b}, which parses to the LaTeX
            // \frac{a}{b}.
            answer.set("{\"code\":0,\"data\":{\"res\":{\"latex\":\"\\\\frac{a}{b}\"}}}");
            new AiToolsPopup(activity, select).getContentView().findViewById(R.id.ll_ai_mathematical).performClick();
            // Polls until the board's element list differs from the selected strokes, again for
            // about five seconds.
            for (int i = 0; i < 200 && board.sketchData.mAllstrokeRecordList.equals(group); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(board.sketchData.mAllstrokeRecordList.get(0) instanceof ElementPhoto);   // the rendered formula
            assertEquals(1, board.sketchData.mAllstrokeRecordList.size());   // in place of the strokes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // then selected
            assertEquals(board.sketchData.mAllstrokeRecordList, select.selectedElements);
            assertArrayEquals(new int[2], SelectJobsTest.unlike(board));   // and shown, not the strokes
        } finally {
            server.stop(0);
            ApiClient.instance = null;
        }
    }
}
