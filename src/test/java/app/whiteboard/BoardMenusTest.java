package app.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.dialog.TrialRecordDialog;
import com.cynorel.whiteboardlib.dialog.TrialRemainingDialog;
import com.cynorel.whiteboardlib.dialog.UploadPictureDialog;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.popuwindow.EraserPopup;
import com.cynorel.whiteboardlib.popuwindow.HelpExplainPopup;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectOperateWindow;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.view.RoamMiniMapView;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;
import com.galbetro.whiteboards.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.core.PrefsUtils;
import device.DeviceSettings;
import localserver.LocalServer;
import window.FloatingWindowJobsTest;
import window.FloatingWindowManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Board popups and menus opened from the running app by clicking its own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class BoardMenusTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private SketchView sketch;

    @Before
    public void start() throws Exception {
        activity = SelectionRecognitionTest.start();
        sketch = activity.findViewById(R.id.sketch_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow latest() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void selectionMenuDeletesAndUndoBringsBack() {
        drag(200, 200, 400, 300);
        drag(200, 400, 400, 500);
        int drawn = sketch.sketchData.mAllstrokeRecordList.size();
        assertTrue(drawn >= 2);
        click(R.id.canvas_selectllt);
        assertEquals(3, sketch.getEditMode());
        PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        drag(100, 100, 600, 600);
        PopupWindow menu = latest();
        assertTrue(menu instanceof SelectOperateWindow && menu.isShowing());
        menu.getContentView().findViewById(R.id.delete_llt).performClick();
        assertEquals(drawn - 2, sketch.sketchData.mAllstrokeRecordList.size());
        click(R.id.undo_llt);
        assertEquals(drawn, sketch.sketchData.mAllstrokeRecordList.size());
    }

    @Test
    public void penButtonOpensPenSettings() {
        click(R.id.stroke_llt);
        if (!(latest() instanceof PaintPopupWindow)) click(R.id.stroke_llt);
        View pen = latest().getContentView();
        pen.findViewById(R.id.green_rbn).performClick();
        assertEquals(PaintPopupWindow.colorGreen, sketch.strokePaint.getColor());
        ((SeekBar) pen.findViewById(R.id.stroke_seekbar)).setProgress(100);
        assertEquals(7f, sketch.strokePaint.getStrokeWidth(), 1f);
        pen.findViewById(R.id.iv_help_explain).performClick();
        HelpExplainPopup help = (HelpExplainPopup) latest();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.text_open_gesture), help.explainText.getText().toString());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(help.isShowing());
    }

    @Test
    public void eraserButtonOpensEraserThatClearsOnSecondPress() {
        drag(200, 200, 400, 300);
        click(R.id.eraser_llt);
        click(R.id.eraser_llt);
        PopupWindow eraser = latest();
        assertTrue(eraser instanceof EraserPopup && eraser.isShowing());
        View clear = eraser.getContentView().findViewById(R.id.ll_clear);
        clear.performClick();
        assertEquals(1, sketch.sketchData.mAllstrokeRecordList.size());
        clear.performClick();
        assertEquals(0, sketch.sketchData.mAllstrokeRecordList.size());
    }

    @Test
    public void selectButtonTwiceOpensSelectChoices() {
        click(R.id.canvas_selectllt);
        click(R.id.canvas_selectllt);
        PopupWindow choices = latest();
        assertTrue(choices instanceof SelectAllPopup && choices.isShowing());
        choices.getContentView().findViewById(R.id.ll_circle_select).performClick();
        assertEquals(1, PrefsUtils.getInt3("selectType", 0));
    }

    @Test
    public void pageListOpensAndSwitchesPage() {
        SketchData first = sketch.sketchData;
        click(R.id.next_page_ll);
        assertNotSame(first, sketch.sketchData);
        click(R.id.showall_llt);
        PopupWindow pages = latest();
        assertTrue(pages instanceof PageSelectPopup && pages.isShowing());
        ListView list = pages.getContentView().findViewById(R.id.sketch_data_gv);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.grid_sketch_lay).performClick();
        assertSame(first, sketch.sketchData);
    }

    /** Clicks row i of the popup's list, as laid out on screen. */
    private PopupWindow row(PopupWindow popup, int i) {
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
        return latest();
    }

    @Test
    public void firstStartPatternThenMenuLeadsToThemeBackgroundAndAbout() {
        pickPattern();
        click(R.id.ll_menu);
        PopupWindow menu = latest();
        assertTrue(menu instanceof UserMenuPopup && menu.isShowing());
        PopupWindow setUp = row(menu, 2);
        assertTrue(setUp instanceof OptionPopupWindow && setUp.isShowing());
        View theme = row(setUp, 0).getContentView();
        RecyclerView colours = theme.findViewById(R.id.rv_color);
        colours.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 600, 400);
        colours.getChildAt(1).findViewById(R.id.fl_screen_bg).performClick();
        ((RadioGroup) theme.findViewById(R.id.radio_group)).check(R.id.radio_current);
        theme.findViewById(R.id.tvSave).performClick();
        assertEquals(0xff000000, sketch.sketchData.bgColor);
        assertEquals("Black", sketch.sketchData.bgName);

        click(R.id.ll_menu);
        PopupWindow about = row(row(latest(), 3), 1);
        assertEquals("1.0", ((TextView) about.getContentView()
                .findViewById(R.id.tv_version_name)).getText().toString());
    }

    /** The first start asks for the usage pattern; the classroom one is chosen. */
    private void pickPattern() {
        Dialog pattern = ShadowDialog.getLatestDialog();
        pattern.findViewById(R.id.tv_confirm).performClick();
        assertTrue(pattern.isShowing());
        pattern.findViewById(R.id.fl_edu).performClick();
        pattern.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, DeviceSettings.pageCount);
    }

    private Dialog awaitDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 250 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    public void unpaidTrialDialogsLeadToActivationAndPurchase() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        try {
            pickPattern();
            awaitDialog(TrialRecordDialog.class).findViewById(R.id.tv_go_activate).performClick();
            Map<String, ?> windows = FloatingWindowManager.getInstance(activity).windowViews;
            assertTrue(windows.containsKey("95"));
            start();
            PrefsUtils.putString("token", "t");
            awaitDialog(TrialRemainingDialog.class).findViewById(R.id.tv_go_purchase).performClick();
            assertTrue(windows.containsKey("96"));
            assertEquals("", DeviceSettings.pendingText);
        } finally {
            PrefsUtils.putString("token", "");   // the prefs outlive the test
            server.stop();
        }
    }

    @Test
    public void menuSaveNamesThePagesAndRunsThePdfExport() throws Exception {
        pickPattern();
        drag(200, 200, 400, 300);
        click(R.id.ll_menu);
        row(latest(), 0);
        RenameDialog name = (RenameDialog) ShadowDialog.getLatestDialog();
        name.setText("lesson");
        ShadowToast.reset();
        name.binding.saveTv.performClick();
        assertFalse(name.isShowing());
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Robolectric's PdfDocument has no native backing (its constructor throws "document is
        // closed!"), so PdfImageUtils cannot write here and the export reports the failure.
        assertEquals(activity.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadedPictureOffersCloudSaveToLoggedInUser() {
        PrefsUtils.putString("token", "t");
        try {
            EventBusPoster.postTextD("/sdcard/photo.png");
            ShadowLooper.idleMainLooper();
            Dialog upload = ShadowDialog.getLatestDialog();
            assertTrue(upload instanceof UploadPictureDialog && upload.isShowing());
            upload.findViewById(R.id.ll_save_my_cloud).performClick();
            assertTrue(FloatingWindowManager.getInstance(activity).windowViews.containsKey("226"));
            assertFalse(upload.isShowing());
        } finally {
            PrefsUtils.putString("token", "");
        }
    }

    @Test
    public void miniMapViewportDragPansTheBoard() {
        drag(200, 200, 400, 300);
        click(R.id.iv_roam_map);
        RoamMiniMapView map = ((RoamMapPopup) latest()).miniMapView;
        map.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 240, 160);
        map.draw(new Canvas(Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888)));
        RectF before = new RectF(), after = new RectF();
        ((PointElement) sketch.sketchData.mAllstrokeRecordList.get(0)).path.computeBounds(before, true);
        float x = map.viewportRect.centerX(), y = map.viewportRect.centerY();
        long t = SystemClock.uptimeMillis();
        assertTrue(map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 5, y, 0));
        ((PointElement) sketch.sketchData.mAllstrokeRecordList.get(0)).path.computeBounds(after, true);
        assertTrue(after.left > before.left);
    }

    @Test
    public void newerVersionOffersUpgradeThatDownloadsOrCanBeIgnored() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        Files.write(server.versionFile.toPath(), ("{\"versionCode\":\"99\",\"versionName\":\"9.9\",\"fileName\":\"wb\","
                + "\"downloadUrl\":\"" + server.url() + "files/wb.apk\"}").getBytes());
        PrefsUtils.putBoolean("isAutomaticUpdate", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        try {
            start();
            for (int i = 0; i < 250 && !(latest() instanceof UpgradePopupWindow); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            UpgradePopupWindow upgrade = (UpgradePopupWindow) latest();
            assertTrue(upgrade.isShowing());
            assertTrue(((TextView) upgrade.getContentView().findViewById(R.id.tv_title_text)).getText().toString().endsWith("9.9"));
            // confirming close starts no download; Update does
            upgrade.getContentView().findViewById(R.id.iv_update_close).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            WhiteboardFragment board = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
            assertNull(board.bitmapLoader);
            upgrade.getContentView().findViewById(R.id.tv_upgrade).performClick();
            for (int i = 0; i < 250 && server.received("/files/wb.apk").isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(1, server.received("/files/wb.apk").size());
            upgrade.getContentView().findViewById(R.id.tv_cancel).performClick();
            assertEquals("99", PrefsUtils.getStringWithDefault("ignoredUpdateVersionCode", ""));
            assertFalse(upgrade.isShowing());
        } finally {
            PrefsUtils.putBoolean("isAutomaticUpdate", true);
            PrefsUtils.putString("ignoredUpdateVersionCode", "");
            server.stop();
        }
    }

    @Test
    public void upgradeProgressFollowsTheSlowDownloadAndClosingStopsIt() throws Exception {
        Semaphore rest = new Semaphore(0);
        HttpServer apk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apk.createContext("/", exchange -> {   // 4 KB, the second half once the test allows it
            exchange.sendResponseHeaders(200, 4096);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.getResponseBody().flush();
            rest.acquireUninterruptibly();
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        apk.start();
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        Files.write(server.versionFile.toPath(), ("{\"versionCode\":\"99\",\"versionName\":\"9.9\",\"fileName\":\"wb\","
                + "\"downloadUrl\":\"http://127.0.0.1:" + apk.getAddress().getPort() + "/wb.apk\"}").getBytes());
        PrefsUtils.putBoolean("isAutomaticUpdate", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        try {
            start();
            FloatingWindowJobsTest.await(() -> latest() instanceof UpgradePopupWindow);
            UpgradePopupWindow upgrade = (UpgradePopupWindow) latest();
            TextView percent = upgrade.getTvProgress();
            upgrade.getContentView().findViewById(R.id.tv_upgrade).performClick();
            FloatingWindowJobsTest.await(() -> percent.getText().toString().equals("50%"));
            assertEquals("50%", percent.getText().toString());
            assertEquals(50, upgrade.getProgressBar().getProgress());
            rest.release();
            FloatingWindowJobsTest.await(() -> !installer.getAllSessions().isEmpty());
            assertEquals("100%", percent.getText().toString());
            assertEquals(1, installer.getAllSessions().size());   // the APK went to the installer
            // again, closed at half: the rest arrives but nothing more is installed
            upgrade.getContentView().findViewById(R.id.iv_update_close).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            upgrade.getContentView().findViewById(R.id.tv_upgrade).performClick();
            FloatingWindowJobsTest.await(() -> percent.getText().toString().equals("50%"));
            upgrade.getContentView().findViewById(R.id.iv_update_close).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            rest.release();
            WhiteboardFragment board = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
            board.bitmapLoader.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);   // the download has ended
            ShadowLooper.idleMainLooper();
            assertEquals(1, installer.getAllSessions().size());
            assertEquals("0%", percent.getText().toString());
        } finally {
            rest.release(2);
            PrefsUtils.putBoolean("isAutomaticUpdate", true);
            server.stop();
            apk.stop(0);
        }
    }

    @Test
    public void menuLogoutAsksAndLogsOutThenOffersLogin() {
        PrefsUtils.putString("token", "t");
        PrefsUtils.putString("userInfo", "{\"userName\":\"Ada\"}");
        try {
            pickPattern();
            click(R.id.ll_menu);
            UserMenuPopup menu = (UserMenuPopup) latest();
            assertEquals("Ada", menu.nameText.getText().toString());
            menu.exitLoginLayout.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.tv_cancel).performClick();
            assertTrue(menu.isShowing());
            menu.exitLoginLayout.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(menu.isShowing());
            assertEquals("", PrefsUtils.getStringOrEmpty("token"));
            click(R.id.ll_menu);
            latest().getContentView().findViewById(R.id.rl_login).performClick();
            assertTrue(FloatingWindowManager.getInstance(activity).windowViews.containsKey("225"));
        } finally {
            PrefsUtils.putString("token", "");
            PrefsUtils.putString("userInfo", "");
        }
    }

    @Test
    public void menuExitAsksBeforeClosing() {
        pickPattern();
        click(R.id.ll_menu);
        row(latest(), 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tv_exit_whiteboard_confirm),
                ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
