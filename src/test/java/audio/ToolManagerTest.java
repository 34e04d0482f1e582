/*
 * Drives the board's toolbar tools through a real MainActivity at 1920×1080 landscape. Before each
 * test, a LocalServer in a temporary folder is started and the app pointed at it, external storage
 * and device memory are faked, MainActivity is started in the teaching pattern, and the toolbox
 * popup is opened. After each test the server is stopped. Tools are reached through select, and
 * background work is waited for with await or settle, which interleave sleeps with main-looper
 * drains. onMsg collects EventBus messages while a test keeps this instance registered.
 */
package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.galbetro.whiteboards.MainActivity;
import app.whiteboard.WhiteboardFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import com.flyco.tablayout.CommonTabLayout;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.EditText;
import localserver.LocalServer;
import android.widget.RadioGroup;
import org.robolectric.annotation.GraphicsMode;
import com.cynorel.whiteboardlib.popuwindow.CropPopupWindow;
import com.cynorel.whiteboardlib.view.MovableImageView;
import com.google.gson.JsonParser;
import com.cynorel.whiteboardlib.popuwindow.DisciplinaryToolPopup;
import com.cynorel.whiteboardlib.activity.ContrastFullScreenActivity;
import com.cynorel.whiteboardlib.activity.ContrastTeachingActivity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.MotionEvent;
import com.cynorel.whiteboardlib.view.PaletteView;
import android.content.Intent;
import com.cynorel.whiteboardlib.activity.AmplifyFullActivity;
import com.cynorel.whiteboardlib.popuwindow.ScreenshotPopup;
import device.DeviceSettings;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Toolbar tools reached from the running board through ToolManager.onToolSelected. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ToolManagerTest {
    /**
     * Filled by onMsg only while a test has registered this instance with EventBus.
     */
    final List<EvenBusMsg> posted = new ArrayList<>();
    Activity activity;
    WhiteboardFragment board;

    /**
     * EventBus calls this for every EvenBusMsg posted while registered;
     * screenshotInsertsCropIntoBoard reads the last one.
     */
    @Subscribe
    public void onMsg(EvenBusMsg msg) {
        posted.add(msg);
    }

    /**
     * A new folder for each test; the local server is rooted in it and some tests write their
     * output files there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    LocalServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port; server.url() later gives the address actually
        // chosen.
        server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        // External storage must read as mounted, with a real directory behind it, before the
        // activity is started below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();   // the panel's 8 GB, half free
        // 8L << 30 is 8 GiB and 4L << 30 is 4 GiB; the shift is done on a long because 8 << 30 in
        // int would overflow.
        memory.totalMem = 8L << 30;
        memory.availMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        SharedPrefsUtils.put("patternType", 1);   // the teaching pattern, chosen at first start
        // The pattern preference is set before setup so it is already stored when the activity is
        // created.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work posted during creation so the board fragment and its views exist before they
        // are looked up.
        ShadowLooper.idleMainLooper();
        board = (WhiteboardFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Every test therefore begins with the toolbox popup showing, which toolIdsOpenTheirPopups
        // asserts first.
        board.requireView().findViewById(R.id.more_llt).performClick();   // the toolbox
        ShadowLooper.idleMainLooper();
    }

    /** Taps the tool's button on the board's tool bar, or else picks it in the toolbox. */
    void select(String id) {
        // Assumes the main-tools list and the bar's adapter share positions, so index i in one is
        // position i in the other.
        RecyclerView bar = board.requireView().findViewById(R.id.recyclerviewTools);
        List<ToolsItem> items = ToolManager.getInstance().getMainTools();
        int i = 0;
        while (i < items.size() && !items.get(i).getId().equals(id)) i++;
        if (i < items.size()) {
            // Scrolling, measuring and laying out the bar at 1920 × 100 px gets the holder at
            // position i bound; without a layout pass findViewHolderForAdapterPosition returns
            // null.
            bar.scrollToPosition(i);
            bar.measure(0, 0);
            bar.layout(0, 0, 1920, 100);
            bar.findViewHolderForAdapterPosition(i).itemView.performClick();
        } else {
            // Tools not on the bar are selected by calling the manager directly.
            ToolManager.getInstance().onToolSelected(activity, id);
        }
        // Runs whatever the click posted so any popup is showing before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolIdsOpenTheirPopups() {
        assertTrue(board.moreToolPopup.isShowing());
        // Five tools in a row; the popups opened by the earlier ones must still be showing after
        // the later ones, since all five are checked together.
        select("314");
        select("315");
        select("322");
        select("313");
        select("316");
        assertTrue(WhiteboardUtils.shapePopup.isShowing());
        assertTrue(WhiteboardUtils.centerPopup.isShowing());
        assertTrue(WhiteboardUtils.maskingPopup.isShowing());
        assertTrue(WhiteboardUtils.morePopup.isShowing());
        assertTrue(ContrastDialog.getInstance().dialog.isShowing());
    }

    @Test
    public void loggingOutForgetsTheUserTools() {
        ArrayList<ToolsItem> mine = new ArrayList<>();
        mine.add(new ToolsItem(R.string.text_timer, R.drawable.ic_timer, "315"));
        // Seeds one user tool so the clearing after sign-out can be observed.
        ToolManager.getInstance().setUserToolList(mine);
        assertEquals(1, ToolManager.getInstance().getUserToolList(false).size());
        board.handler.sendMessage(android.os.Message.obtain(board.handler, 4, "0"));   // signed out
        // The handler runs on the main looper, so message 4 is handled only when the looper is
        // drained.
        ShadowLooper.idleMainLooper();
        assertTrue(ToolManager.getInstance().getUserToolList(false).isEmpty());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the app's background calls have come back. */
    /** Lets the main looper run until done holds, for at most 30 s. */
    void await(BooleanSupplier done) throws InterruptedException {
        // Returns without error when time runs out, leaving the caller's next assertion to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Unlike await it has no condition: it always waits the full 50 × 100 ms = 5 s, draining the
     * looper, for work whose end the test cannot observe.
     */
    void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void toolboxAddsAWebTool() throws Exception {
        View box = board.moreToolPopup.getContentView();
        // The toolbox must have its tabs built before its add button is used.
        assertTrue(((CommonTabLayout) box.findViewById(R.id.tl_3)).getTabCount() > 0);
        box.findViewById(R.id.iv_tool_add).performClick();
        settle();
        // The add form is the most recently shown popup window after the add click and settle.
        View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) add.findViewById(R.id.et_custom)).setText("Local page");
        ((EditText) add.findViewById(R.id.et_custom2)).setText(server.url() + "page");
        add.findViewById(R.id.btn_add).performClick();
        settle();
        // The add goes out as two requests, one carrying the page name and one the tool id web0;
        // get(0) is the first body each path received.
        assertTrue(server.received("/resource/toolbar/batchAddNetworkToolBar").get(0).contains("Local page"));
        assertTrue(server.received("/resource/toolbar/batchAddToolBar").get(0).contains("web0"));
        // Exactly one list fetch is expected after adding.
        assertEquals(1, server.received("/resource/toolbar/getToolList").size());
        // the tool list the app fetched back still has the added web tool
        assertTrue(ToolManager.getInstance().userTools.stream().anyMatch(t -> "web0".equals(t.getId())));
    }

    @Test
    public void screenshotInsertsCropIntoBoard() throws Exception {
        // Registered before selecting so the insert message at the end is captured, then
        // unregistered before the assertion.
        EventBus.getDefault().register(this);
        select("309");
        assertTrue(WhiteboardUtils.screenshotPopup.isShowing());
        ScreenshotPopup shot = WhiteboardUtils.screenshotPopup.toolPop;
        // Three modes are switched on in turn; the checks below require each to keep its effect
        // after the others are chosen.
        shot.spotlightLayout.performClick();
        shot.amplifyLayout.performClick();
        shot.paintLayout.performClick();
        assertTrue(shot.spotlightLayout.isSelected());
        assertEquals(View.VISIBLE, shot.amplifyVisibilityLayout.getVisibility());
        assertEquals(View.VISIBLE, shot.paintColorLayout.getVisibility());
        PaletteView pen = WhiteboardUtils.screenshotPopup.focusView.paletteView;   // annotate
        // Down at (10,10), move to (60,40), up at (60,40) over 40 ms makes one stroke on the
        // palette.
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(pen.getBgBitmap() != null);

        // full screen, then saved locally from there
        shot.amplifyFullLayout.performClick();
        // Robolectric does not start activities itself, so the started intent is taken from the
        // shadow and the activity built from it.
        Intent full = shadowOf(activity).getNextStartedActivity();
        AmplifyFullActivity amplify = Robolectric.buildActivity(AmplifyFullActivity.class, full).setup().get();
        await(() -> amplify.paletteView.getBitmap() != null);   // Glide loads the capture as its background
        amplify.saveLayout.performClick();
        await(() -> amplify.savedBitmap != null);   // merged off the main thread
        // The local-save choice is in the latest dialog; the check after it looks for a file named
        // Screenshot… in DeviceSettings.screenshotDir.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearSaveToLocal).performClick();
        assertTrue(new File(DeviceSettings.screenshotDir).list((d, n) -> n.startsWith("Screenshot")).length > 0);

        shot.contentView.findViewById(R.id.linearInsertToWhiteboard).performClick();
        EventBus.getDefault().unregister(this);
        // The last message posted, not just any of them, must be the file message from the insert.
        assertEquals(EventBusPoster.MSG_FILE, posted.get(posted.size() - 1).id);
    }

    @Test
    public void comparisonTeachingShowsCapturesFullScreen() throws Exception {
        select("316");
        // The comparison dialog's screenshot button leads to the screenshot popup, whose
        // add-to-contrast button puts the capture in the dialog's pictures.
        View contrast = ContrastDialog.getInstance().dialog.findViewById(R.id.linearScreenshot);
        contrast.performClick();
        ShadowLooper.idleMainLooper();
        WhiteboardUtils.screenshotPopup.toolPop.addToContrastLayout.performClick();
        settle();
        assertEquals(1, ContrastDialog.getInstance().pictures.size());

        ContrastDialog.getInstance().dialog.findViewById(R.id.tvStartExplain).performClick();
        Intent teach = shadowOf(activity).getNextStartedActivity();
        ContrastTeachingActivity teaching = Robolectric.buildActivity(ContrastTeachingActivity.class, teach).setup().get();
        RecyclerView grid = teaching.findViewById(R.id.recyclerView);
        // Laid out at 1920 × 1000 so the first grid holder exists before its full-screen button is
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1920, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFullScreen).performClick();
        Intent full = shadowOf(teaching).getNextStartedActivity();
        assertEquals(ContrastFullScreenActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen activity, built from the captured intent, must not finish itself right
        // after setup.
        assertTrue(!Robolectric.buildActivity(ContrastFullScreenActivity.class, full).setup().get().isFinishing());

        // shared while the temporary picture cannot be written: the dialog offers a retry
        File temp = new File(DeviceSettings.tempDir);
        // The real temp folder is moved aside and a plain file is put at its path, so writing the
        // temporary picture there fails.
        File kept = new File(temp.getPath() + ".kept");
        temp.renameTo(kept);
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());   // a file where the folder belongs
        try {
            teaching.findViewById(R.id.linearSave).performClick();
            View retry = ShadowDialog.getLatestDialog().findViewById(R.id.try_llt);
            await(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, retry.getVisibility());
        } finally {
            // Restored in finally so later tests in the same JVM find the temp folder as before.
            temp.delete();
            kept.renameTo(temp);
        }
    }

    @Test
    public void subjectResourcesListFromTheServer() throws Exception {
        // JsonParser.parseString is lenient, so unquoted keys and single quotes are accepted; the
        // reply holds one resource with one preview image served by the same server.
        server.toolLists.put("/cloudClass/resource/getDisciplinaryToolList", JsonParser.parseString(
                "[{id:7,resourceName:'Ruler',previewList:[{id:1,filePath:'" + server.url() + "files/r.png'}]}]"));
        select("412");
        // The list arrives from the server in the background, hence the fixed wait before checking
        // both adapters.
        settle();
        DisciplinaryToolPopup subjects = WhiteboardUtils.subjectResPopup;
        assertTrue(subjects.isShowing());
        assertEquals(1, subjects.toolAdapter.getItemCount());
        assertEquals(1, subjects.previewAdapter.getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // a picture that cannot be read decodes to null
    public void curtainTakesAStyleAndCloses() {
        select("322");
        View curtain = WhiteboardUtils.maskingPopup.getContentView();
        // Picture mode plus the red style must give the curtain a background bitmap.
        curtain.findViewById(R.id.ll_picture).performClick();
        curtain.findViewById(R.id.iv_style_red).performClick();
        assertTrue(((MovableImageView) curtain.findViewById(R.id.movabeleImageview_background)).bgBitmap != null);
        // a picked picture that cannot be read leaves the style in place
        WhiteboardUtils.maskingPopup.setPhotoPath(new File(folder.getRoot(), "gone.png").getPath());
        ShadowLooper.idleMainLooper();
        assertTrue(((MovableImageView) curtain.findViewById(R.id.movabeleImageview_background)).bgBitmap != null);
        curtain.findViewById(R.id.ll_close).performClick();
        assertTrue(!WhiteboardUtils.maskingPopup.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the crop is cut out with BitmapRegionDecoder
    public void cropsACaptureIntoAFolder() throws Exception {
        // The crop window is taken as the latest popup window once the capture's posted work has
        // run.
        board.captureScreenshot();
        ShadowLooper.idleMainLooper();
        CropPopupWindow crop = (CropPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Dragging from (100,100) to (400,300) draws a 300 × 200 box.
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));   // draw the box
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 400, 300, 0));
        crop.cropView.setOutPutPath(folder.getRoot().getPath());   // the folder the picker gives
        crop.cropView.saveBitmap();
        settle();
        File[] saved = folder.getRoot().listFiles((d, n) -> n.startsWith("Galbetro_Screenshot"));
        assertTrue(saved.length > 0);
        assertTrue(saved[0].getName().endsWith(".png"));
        // The first four bytes 0x89 'P' 'N' 'G' are the PNG file signature, so the content is PNG
        // and not only the name.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4));
        // Saving must also close the crop window.
        assertTrue(!crop.isShowing());
    }

    @Test
    public void splitScreenOpensTheChosenBoards() {
        WhiteboardUtils.morePopup = null;   // as in a fresh process: no split-screen window left open
        select("313");
        View split = WhiteboardUtils.morePopup.getContentView();
        ((RadioGroup) split.findViewById(R.id.text_rgp)).check(R.id.text_rgp_three);
        split.findViewById(R.id.tv_ok).performClick();
        Intent boards = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, boards.getIntExtra("textNum", 0));
    }
}
