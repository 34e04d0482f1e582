/*
 * Exercises WhiteboardFragment inside a live MainActivity: strokes with undo and redo, page
 * copying and turning, key shortcuts, picture intents, bar buttons and the first-start pattern
 * chooser. start builds the activity from an intent with fresh preferences and mounted external
 * storage, idles the main looper and looks up the fragment by its tag. click, key and stroke also
 * idle after their input, so posted work is done before anything is asserted. Stroke and photo
 * counts are read from the current SketchData's record list.
 */
package app.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.popuwindow.UsagePatternDialog;
import com.cynorel.whiteboardlib.view.SketchView;
import com.galbetro.whiteboards.MainActivity;
import com.galbetro.whiteboards.R;
import androidx.recyclerview.widget.RecyclerView;
import window.FloatingWindowManager;

import app.core.PrefsUtils;
import device.DeviceSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WhiteboardFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private WhiteboardFragment board;

    private void start() {
        start(new Intent());
    }

    private void start(Intent intent) {
        PrefsUtils.preferences = null;   // this test's fresh preferences, not an earlier test's
        // Storage is mounted and given a directory under target before the activity is built, so
        // start-up code touching external storage finds it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Fields such as redoPopup, adapter and paintColors are read later from this instance.
        board = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stroke(View view) {
        // Every event shares down time t; the moves step 30 in x and 20 in y, from (130, 120) to
        // (250, 200), and the up ends there at t + 80.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 30, 100 + i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 250, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeLandsOnThePageAndUndoTakesItBack() {
        start();
        SketchView sketch = activity.findViewById(R.id.sketch_view);
        assertEquals(View.VISIBLE, sketch.getVisibility());
        int before = sketch.getInstant().getCurSketchData().mAllstrokeRecordList.size();
        stroke(sketch);
        assertEquals(before + 1, sketch.getInstant().getCurSketchData().mAllstrokeRecordList.size());
        // The undo button removes the record; redo goes through the button in redoPopup's content
        // view.
        click(R.id.undo_llt);
        assertEquals(before, sketch.getInstant().getCurSketchData().mAllstrokeRecordList.size());
        board.redoPopup.getContentView().findViewById(R.id.btn_redo_popup).performClick();
        assertEquals(before + 1, sketch.getInstant().getCurSketchData().mAllstrokeRecordList.size());
    }

    @Test
    public void aCopiedPageIsDrawnOnAlone() {
        start();
        SketchView sketch = activity.findViewById(R.id.sketch_view);
        stroke(sketch);
        // getView builds page 0's grid row under a throwaway parent; its copy button appends a
        // copy as page 2 and makes it current.
        board.adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.grid_copy).performClick();
        List<SketchData> pages = WhiteboardFragment.getSketchDataList(board);
        assertEquals(2, pages.size());
        assertSame(pages.get(1), sketch.getInstant().getCurSketchData());
        stroke(sketch);
        // The copy keeps the original's stroke and gains the new one while page 0 stays at one, so
        // the pages do not share a record list.
        assertEquals(1, pages.get(0).mAllstrokeRecordList.size());
        assertEquals(2, pages.get(1).mAllstrokeRecordList.size());
    }

    private void key(int code, int meta) {
        // Key-down events only, with down and event time 0; meta carries the Ctrl state.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyShortcutsUndoRedoAndTurnPages() {
        start();
        SketchView sketch = activity.findViewById(R.id.sketch_view);
        stroke(sketch);
        // The same list object is checked after each shortcut, so undo and redo must change it in
        // place.
        List<?> records = sketch.getInstant().getCurSketchData().mAllstrokeRecordList;
        key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
        assertEquals(0, records.size());
        key(KeyEvent.KEYCODE_Y, KeyEvent.META_CTRL_ON);
        assertEquals(1, records.size());
        TextView number = activity.findViewById(R.id.page_number_tv);
        // Adding a page moves to it, giving 2 / 2; PAGE_UP goes back one page and PAGE_DOWN
        // forward one.
        click(R.id.iv_add);
        key(KeyEvent.KEYCODE_PAGE_UP, 0);
        assertEquals("1 / 2", number.getText().toString());
        key(KeyEvent.KEYCODE_PAGE_DOWN, 0);
        assertEquals("2 / 2", number.getText().toString());
    }

    private int photos() {
        int n = 0;
        for (Object e : WhiteboardFragment.sketchView.getInstant().getCurSketchData().mAllstrokeRecordList) {
            n += e instanceof ElementPhoto ? 1 : 0;
        }
        return n;
    }

    private void waitFor(int count) throws InterruptedException {
        // At most 50 rounds: a real 100 ms sleep gives background decoding time, then 1.1 s of
        // looper time runs posted and delayed tasks. The loop ends early once enough photos exist,
        // and the assertion then needs the exact count.
        for (int i = 0; i < 50 && photos() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertEquals(count, photos());
    }

    @Test
    public void picturesHandedToTheBoardLandOnIt() throws Exception {
        // shared storage lies under /storage on the panel
        File png = new File(tmp.newFolder("storage"), "picture.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // A blank 40 by 30 PNG; only that it decodes matters.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path arrives first as a launch extra and then through onNewIntent under another key;
        // each must add one photo.
        start(new Intent().putExtra("insert_img_path", png.getPath()));
        waitFor(1);
        activity.onNewIntent(new Intent().putExtra("ImagePath", png.getPath()));
        waitFor(2);
    }

    @Test
    public void backPressedTwiceExits() {
        start();
        // The first press must not finish the activity; only the second does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksTheUsagePatternAndSwitchesLayout() {
        start();
        // Kept to check that choosing a pattern replaces the fragment's view.
        View before = board.fragmentView;
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof UsagePatternDialog);
        // Choosing fl_meet and confirming must store pattern 2 and set pageCount to 2.
        chooser.findViewById(R.id.fl_meet).performClick();
        chooser.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DeviceSettings.pageCount);
        assertEquals(2, SharedPrefsUtils.getInt2("patternType", 0));
        assertNotSame(before, board.fragmentView);
        // The static sketchView must point at the view now in the activity, not at one from the
        // replaced layout.
        assertSame(WhiteboardFragment.sketchView, activity.findViewById(R.id.sketch_view));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void myToolsStripListsToolsAndOpensOne() {
        // Pattern 2 is stored before start, the same value the chooser stores for fl_meet.
        SharedPrefsUtils.put("patternType", 2);
        start();
        RecyclerView strip = activity.findViewById(R.id.recyclerviewMyTools);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.measure(0, 0);
        // Laying out gives the strip view holders; its second item opens a floating window under
        // key 92.
        strip.layout(0, 0, 400, 80);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingWindowManager.getInstance(activity).windowViews.containsKey("92"));
    }

    @Test
    public void barButtonsOpenTheirPanels() {
        start();
        click(R.id.ll_menu);
        assertTrue(board.dropdownPopup.isShowing());
        click(R.id.more_llt);
        assertTrue(board.moreToolPopup.isShowing());
        click(R.id.iv_roam_map);
        assertTrue(board.extraPopup.isShowing());
        // ll_canvas toggles canvasHidden, so the test checks a flip from whatever the start value
        // was.
        boolean white = board.canvasHidden;
        click(R.id.ll_canvas);
        assertEquals(!white, board.canvasHidden);
        click(R.id.ll_main);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void toolButtonsSetTheEditModeAndPageButtonsTurnPages() {
        start();
        SketchView sketch = activity.findViewById(R.id.sketch_view);
        click(R.id.canvas_selectllt);
        // Each tool button sets its own edit mode number: select 3, eraser 5, stroke 1.
        assertEquals(3, sketch.getEditMode());
        click(R.id.eraser_llt);
        assertEquals(5, sketch.getEditMode());
        click(R.id.stroke_llt);
        assertEquals(1, sketch.getEditMode());
        // Roam is kept as a preference, so its flip is read back through PrefsUtils.
        boolean roam = PrefsUtils.getBooleanWithDefault("isRoam", false);
        click(R.id.roam_llt);
        assertEquals(!roam, PrefsUtils.getBooleanWithDefault("isRoam", false));
        TextView number = activity.findViewById(R.id.page_number_tv);
        click(R.id.iv_add);
        assertEquals("2 / 2", number.getText().toString());
        click(R.id.last_page_ll);
        assertEquals("1 / 2", number.getText().toString());
        click(R.id.next_page_ll);
        assertEquals("2 / 2", number.getText().toString());
    }

    @Test
    public void emptyPictureSelectionIsRefusedWithAMessage() {
        start();
        // Request code 2 with RESULT_OK but no data: the fragment must show the retry message and
        // insert nothing.
        board.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.img_Over_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(0, photos());
    }

    /** The pen popup, opened by a long press, closes with the board and takes its banner timer along. */
    @Test
    public void closingTheBoardClosesThePenPopup() {
        start();
        activity.findViewById(R.id.stroke_llt).performLongClick();
        assertTrue(board.paintColors.isShowing());
        // commitNow removes the fragment synchronously, so its teardown has already run when the
        // popup is checked.
        activity.getSupportFragmentManager().beginTransaction().remove(board).commitNow();
        assertFalse(board.paintColors.isShowing());
    }
}
