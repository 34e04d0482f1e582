/*
 * Drives the app's floating windows from a fully set up MainActivity on a 1920 by 1080 landscape
 * screen. Windows are opened the way the app opens them: clicks on views,
 * ToolManager.onToolSelected, EventBusPoster and EventBus posts, MessageChannel messages or
 * FloatingWindowManager calls. Each window is then found in manager.windowViews by its string tag.
 * Its webview_android bridge is called by reflection. Tests that reach the network first point
 * ApiClient.BASE_URL at a loopback HttpServer and drop ApiClient.instance. The main looper is
 * idled by hand so that posted work runs.
 */
package window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.windows.MineWindowsView;
import com.cynorel.whiteboardlib.windows.LoginWindowsView;
import com.cynorel.whiteboardlib.windows.MathsDrawingBoardWindowView;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.windows.InsertWebToolWindowView;
import com.cynorel.whiteboardlib.windows.OpenWebToolWindowView;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.windows.ActiveWindowView;
import com.cynorel.whiteboardlib.windows.GoPurchaseWindowView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.function.BooleanSupplier;
import whiteboard.adapter.ChatAdapter;
import com.cynorel.whiteboardlib.windows.AiMeetingSummaryWindowView;
import com.cynorel.whiteboardlib.windows.AiMeetingWindowView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;
import cache.ToolsDao;
import com.cynorel.whiteboardlib.windows.AncientPoetryWindowView;
import com.cynorel.whiteboardlib.windows.ChartDetailsWindowsView;
import com.cynorel.whiteboardlib.windows.InteractionWindowView;
import com.cynorel.whiteboardlib.windows.MoreSettingWindowView;
import com.cynorel.whiteboardlib.windows.SimulationWindowView;
import com.cynorel.whiteboardlib.windows.WhiteboardsWindowView;
import com.cynorel.whiteboardlib.entity.OfficePreviewEvent;
import com.cynorel.whiteboardlib.windows.OfficePreViewWindowsView;
import org.greenrobot.eventbus.EventBus;
import com.galbetro.whiteboards.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import api2.ApiClient;
import app.core.PrefsUtils;
import audio.ToolManager;

/** Floating tool windows opened the way the running app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FloatingWindowJobsTest {
    MainActivity main;
    FloatingWindowManager manager;

    @Before
    public void start() {
        // External storage is reported as mounted and backed by target/sdcard, so code that writes
        // files there finds a real folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        // Cleared so the next getInstance call builds a new manager instead of returning one tied
        // to a previous test's activity.
        FloatingWindowManager.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        manager = FloatingWindowManager.getInstance(main);
    }

    @After
    public void closeAll() {
        // Closes whatever windows the test left open, then lets the main looper run what closing
        // posted.
        manager.removeAllWindows();
        idle();
    }

    /** Lets the main looper run until done holds, for at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s. When time runs out, it returns without failing and
        // leaves the decision to the caller's asserts.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineOpensIsReusedAndCloses() {
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        Object first = manager.windowViews.get("226");
        assertTrue(first instanceof MineWindowsView);
        assertNotNull(((MineWindowsView) first).getParent());
        // A second click finds the open window and keeps it, so the same view stays in the map.
        main.findViewById(R.id.ll_mine).performClick();
        assertSame(first, manager.windowViews.get("226"));
        manager.removeWindow("226");
        assertNull(((MineWindowsView) first).getParent());
        assertFalse(manager.windowViews.containsKey("226"));
    }

    /** A local server standing in for every address the code names; returns its base url. */
    static String localServer(String body) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the url.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void mathsBoardAsksForLoginAndOpensOnceTheBridgeStoresTheToken() throws Exception {
        // Every API request now gets a JSON body with code 9.
        ApiClient.BASE_URL = localServer("{\"code\":\"9\"}");
        // Dropped so the next use of ApiClient is built against the new BASE_URL.
        ApiClient.instance = null;
        // An empty token makes the maths board ask for login below.
        PrefsUtils.putString("token", "");
        ToolManager.getInstance().onToolSelected(main, "223");
        // Tool 223 without a token opens the login window under 225 instead of the board, with
        // loginType maths.
        LoginWindowsView login = (LoginWindowsView) manager.windowViews.get("225");
        assertEquals("maths", login.loginType);
        // the login page, with its bridge, may read no other local file and reach no other origin
        assertFalse(login.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(login.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // The page's JavaScript bridge is taken from Robolectric's WebView shadow and called by
        // reflection.
        Object bridge = shadowOf(login.webView).getJavascriptInterface("webview_android");
        assertEquals("[]", bridge.getClass().getMethod("getUsbList").invoke(bridge));
        // The user JSON's userIconPath and the token in the second argument get stored in
        // PrefsUtils; the third argument is not checked here.
        bridge.getClass().getMethod("loginSuccess", String.class, String.class, String.class)
                .invoke(bridge, "{\"userIconPath\":\"a.png\"}", "tok1", "old");
        assertEquals("tok1", PrefsUtils.getStringOrEmpty("token"));
        assertEquals("a.png", PrefsUtils.getStringOrEmpty("userIconPath"));
        // the tool sync ends, the login type goes back to the board, which opens the maths board
        for (int i = 0; i < 250 && manager.windowViews.get("223") == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(manager.windowViews.get("223") instanceof MathsDrawingBoardWindowView);
    }

    @Test
    public void webToolsLoadTheirPagesAndTellTheServerAddress() throws Exception {
        String server = localServer("<html>tool</html>");
        // Window 97 loads the url of the ToolsItem set here, which is the local tool page.
        manager.setToolsItem(new ToolsItem("Local tool", server + "tool"));
        manager.showWindowWithoutText("97", false);
        OpenWebToolWindowView open = (OpenWebToolWindowView) manager.windowViews.get("97");
        assertEquals(server + "tool", shadowOf(open.webView).getLastLoadedUrl());

        // The server url goes to SharedPrefsUtils and the token to PrefsUtils, and the bridge is
        // checked to hand back each one.
        SharedPrefsUtils.put("web_server_url", server);
        PrefsUtils.putString("token", "tok2");
        // Window 99 loads the webUrl from this JSON.
        manager.setToolJson("{\"title\":\"Board\",\"webUrl\":\"" + server + "board\"}");
        manager.setSourceId("223");
        manager.showWindowWithoutText("99", false);
        InsertWebToolWindowView insert = (InsertWebToolWindowView) manager.windowViews.get("99");
        assertEquals(server + "board", shadowOf(insert.webView).getLastLoadedUrl());
        Object bridge = shadowOf(insert.webView).getJavascriptInterface("webview_android");
        // getWebServerUrl returns the stored url for the argument x, and getToken returns the
        // stored token for 0.
        assertEquals(server, bridge.getClass().getMethod("getWebServerUrl", String.class).invoke(bridge, "x"));
        assertEquals("tok2", bridge.getClass().getMethod("getToken", int.class).invoke(bridge, 0));
    }

    @Test
    public void activationAndPurchaseOpenAndActivationAsksForLogin() throws Exception {
        PrefsUtils.putString("token", "");
        // Each string opens its window once the main looper runs: GoPurchase under 96 and Active
        // under 95.
        EventBusPoster.postTextA("GoPurchase");
        EventBusPoster.postTextA("Active");
        idle();
        assertTrue(manager.windowViews.get("96") instanceof GoPurchaseWindowView);
        ActiveWindowView active = (ActiveWindowView) manager.windowViews.get("95");
        Object bridge = shadowOf(active.webView).getJavascriptInterface("webview_android");
        // With the empty token, the activation page gets an empty string.
        assertEquals("", bridge.getClass().getMethod("getToken", int.class).invoke(bridge, 0));
        // openLogin closes the activation window and opens login under 225 with loginType Active.
        bridge.getClass().getMethod("openLogin").invoke(bridge);
        idle();
        assertEquals("Active", ((LoginWindowsView) manager.windowViews.get("225")).loginType);
        assertFalse(manager.windowViews.containsKey("95"));
    }

    @Test
    public void aiChatAndTranslateShowTheServiceError() throws Exception {
        // Opens the chat window under 92 once the looper runs; hello then becomes the first
        // message.
        manager.setAIChatInputText("hello");
        idle();
        View chat = manager.windowViews.get("92");
        chat.findViewById(R.id.iv_llm_chat_start).performClick();
        ChatAdapter messages = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat_messages)).getAdapter();
        // Waits for three messages. The first is the question and the third is the reply that
        // starts with the error prefix.
        await(() -> messages.getItemCount() == 3);
        assertEquals("hello", messages.messages.get(0).getContent());
        assertTrue(messages.messages.get(2).getContent().startsWith("错误"));
        TextView asked = ((RecyclerView) chat.findViewById(R.id.rv_chat_messages)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tvMessage);   // the question's bubble has a colour behind its white text
        android.graphics.drawable.GradientDrawable bubble = (android.graphics.drawable.GradientDrawable)
                ((android.graphics.drawable.LayerDrawable) asked.getBackground()).getDrawable(0);
        // Layer 0 of the bubble's LayerDrawable is a GradientDrawable, and an alpha above 0 means
        // its colour shows behind the text.
        assertNotEquals(0, android.graphics.Color.alpha(bubble.getColor().getDefaultColor()));

        manager.setAITranslateInputText("hello");
        idle();
        View translate = manager.windowViews.get("91");
        translate.findViewById(R.id.ai_trans_translate_btn).performClick();
        TextView result = translate.findViewById(R.id.ai_trans_result);
        // Waits until the translation call puts any text into the result view.
        await(() -> result.getText().length() > 0);
        assertTrue(result.getText().length() > 0);
    }

    @Test
    public void aiDemoStartsTheMeetingWhoseTranscriptGoesToTheSummary() {
        // nothing in the app opens "94": it is opened by its tag here
        manager.showWindowWithoutText("94", false);
        manager.windowViews.get("94").findViewById(R.id.tvStartUp).performClick();
        idle();
        assertFalse(manager.windowViews.containsKey("94"));
        View meeting = manager.windowViews.get("93");
        assertTrue(meeting instanceof AiMeetingWindowView);
        ((TextView) meeting.findViewById(R.id.tv_content)).setText(" minutes ");
        meeting.findViewById(R.id.tv_meet_summary).performClick();
        idle();
        assertFalse(manager.windowViews.containsKey("93"));
        assertEquals("minutes", ((AiMeetingSummaryWindowView) manager.windowViews.get("90")).content);
    }

    @Test
    public void toolboxToolsOpenTheirWindows() {
        PrefsUtils.putString("token", "tok3");
        for (String id : new String[] {"202", "203", "321", "325"}) {
            ToolManager.getInstance().onToolSelected(main, id);
        }
        channel.MessageChannel.getInstance(main).send("3190", "bar");   // the chart type popup's pick
        idle();
        assertTrue(manager.windowViews.get("202") instanceof SimulationWindowView);
        assertTrue(manager.windowViews.get("203") instanceof AncientPoetryWindowView);
        assertTrue(manager.windowViews.get("321") instanceof WhiteboardsWindowView);
        assertTrue(manager.windowViews.get("325") instanceof InteractionWindowView);
        ChartDetailsWindowsView chart = (ChartDetailsWindowsView) manager.windowViews.get("3190");
        // The chart window is opened by the 3190 message, not by a tool id, and its url ends with
        // its own chart type.
        assertTrue(chart.chartUrl.endsWith("chartType=" + chart.chartType));
    }

    @Test
    public void moreSettingsSwitchesSceneAndGoesToHandwritingLanguages() {
        device.DeviceSettings.pageCount = 1;   // the education scene
        manager.showWindowWithoutText("98", true);
        MoreSettingWindowView settings = (MoreSettingWindowView) manager.windowViews.get("98");
        settings.findViewById(R.id.ll_switch_scenes).performClick();
        idle();
        RecyclerView list = settings.languagePopup.getContentView().findViewById(R.id.rv_language_list);
        // Measured and laid out at 400 by 400 so the popup's list creates its rows; getChildAt(1)
        // is then the second row.
        int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly);
        list.layout(0, 0, 400, 400);
        // The second row changes pageCount from 1 to 2.
        list.getChildAt(1).performClick();
        assertEquals(2, device.DeviceSettings.pageCount);
        // frontFlipButton swaps settings window 98 for the handwriting languages window 89, and
        // its iv_go_back swaps them back.
        settings.frontFlipButton.performClick();
        idle();
        assertFalse(manager.windowViews.containsKey("98"));
        manager.windowViews.get("89").findViewById(R.id.iv_go_back).performClick();
        assertTrue(manager.windowViews.get("98") instanceof MoreSettingWindowView);
        assertFalse(manager.windowViews.containsKey("89"));
    }

    @Test
    public void poetryInsertsThePickedPoemAndOfficePreviewOpens() throws Exception {
        ToolManager.getInstance().onToolSelected(main, "203");
        AncientPoetryWindowView poetry = (AncientPoetryWindowView) manager.windowViews.get("203");
        Object bridge = shadowOf(poetry.webView).getJavascriptInterface("webview_android");
        // insertGuShiCi with a poem JSON and false closes the poetry window and opens 228.
        bridge.getClass().getMethod("insertGuShiCi", String.class, boolean.class)
                .invoke(bridge, "{\"title\":\"Night\",\"author\":\"Li Bai\",\"dynasty\":\"Tang\",\"content\":\"Moon\"}", false);
        idle();
        assertFalse(manager.windowViews.containsKey("203"));
        View insert = manager.windowViews.get("228");
        assertEquals("Tang · Li Bai", ((TextView) insert.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, insert.findViewById(R.id.linearInsertToWhiteboard).getVisibility());

        String url = localServer("doc") + "doc.pdf";
        // An OfficePreviewEvent with the url, name, 1 and a local path opens window 227 with that
        // url and the extension pdf.
        EventBus.getDefault().post(new OfficePreviewEvent(url, "doc.pdf", 1, "/sdcard/doc.pdf"));
        idle();
        OfficePreViewWindowsView office = (OfficePreViewWindowsView) manager.windowViews.get("227");
        assertEquals(url, office.fileUrl);
        assertEquals("pdf", office.fileExtension);
    }

    @Test
    public void aCornerDraggedPastTheMinimumSizeLeavesTheWindowInPlace() {
        manager.setAIChatInputText("");
        idle();
        BaseFloatingWindowView chat = manager.windowViews.get("92");
        // Laid out at its minimum size, so any drag that shrinks it goes below the minimum.
        chat.layout(0, 0, chat.minWidth, chat.minHeight);
        int x = chat.layoutParams.x;
        // The same arrays go to both calls, so whatever the down event stores in them is there for
        // the move.
        int[] pos = new int[2], touch = new int[2], size = new int[2];
        // Down at 5,5 lands on the window's top-left corner.
        chat.handleTouch(pos, touch, size, chat, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        chat.handleTouch(pos, touch, size, chat, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 105, 5, 0));   // the top-left corner, 100 to the right
        // Moving the left edge 100 to the right would shrink the width below minWidth, so x stays
        // where it was.
        assertEquals(x, chat.layoutParams.x);
    }

    @Test
    public void mineClosedBeforeTheToolListArrivesDoesNotCrash() throws Exception {
        // The response carries mine set to late, so the test can tell when it has been stored.
        ApiClient.BASE_URL = localServer("{\"code\":\"9\",\"mine\":\"late\"}");
        ApiClient.instance = null;
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        Object bridge = shadowOf(((MineWindowsView) manager.windowViews.get("226")).webView).getJavascriptInterface("webview_android");
        bridge.getClass().getMethod("loginSuccess", String.class, String.class, String.class).invoke(bridge, "", "tok4", "old");
        manager.removeWindow("226");   // closed before the tool list that the login fetches arrives
        // Waits until ToolsDao holds the late response, then runs what that posted. The test
        // passes if nothing throws with the window already gone.
        await(() -> ToolsDao.getInstance().getToolsListMessage().contains("late"));
        idle();
    }
}
