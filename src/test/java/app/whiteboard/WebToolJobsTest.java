/*
 * Checks two web-page tools of the running whiteboard by calling their JavaScript bridges the way
 * the pages would. start resets the static floating-window manager and option popup, stores
 * pattern 1 and launches MainActivity; manager then holds the windows opened by tool clicks, keyed
 * by id strings. Both tests finish by polling photos, which filters the current page's records for
 * ElementPhoto, until the inserted pictures appear.
 */
package app.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static window.FloatingWindowJobsTest.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.windows.ChartDetailsWindowsView;
import com.cynorel.whiteboardlib.windows.MineWindowsView;
import com.galbetro.filepicker.FilePickerActivity;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;
import com.galbetro.whiteboards.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import api2.StoragePaths;
import audio.ToolManager;
import window.FloatingWindowManager;

/** Web-page tools of the running board: the chart insert and the Mine window's "open local file". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WebToolJobsTest {
    MainActivity main;
    FloatingWindowManager manager;

    @Before
    public void start() throws Exception {
        // Both are static and outlive a test; clearing them makes the next getInstance build a
        // manager for this test's activity.
        FloatingWindowManager.instance = null;
        WhiteboardUtils.optionPopup = null;
        SharedPrefsUtils.put("patternType", 1);   // the teaching pattern, chosen at first start
        main = SelectionRecognitionTest.start();
        manager = FloatingWindowManager.getInstance(main);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<ElementPhoto> photos() {
        List<ElementPhoto> list = new ArrayList<>();
        for (Object e : WhiteboardFragment.sketchView.getInstant().getCurSketchData().mAllstrokeRecordList) {
            if (e instanceof ElementPhoto) list.add((ElementPhoto) e);
        }
        return list;
    }

    @Test
    public void chartFromThePageLandsOnTheBoard() throws Exception {
        RecyclerView bar = main.findViewById(R.id.recyclerviewTools);   // the tool bar: shape, screenshot, chart, ...
        // measure(0, 0) passes unspecified specs; laying out to 1920 by 100 makes the RecyclerView
        // bind view holders, without which findViewHolderForAdapterPosition returns null.
        bar.measure(0, 0);
        bar.layout(0, 0, 1920, 100);
        // Guards the position used below: clicking position 2 is only meaningful while the third
        // main tool has id 319.
        assertEquals("319", ToolManager.getInstance().getMainTools().get(2).getId());
        bar.findViewHolderForAdapterPosition(2).itemView.performClick();
        WhiteboardUtils.optionPopup.getContentView().findViewById(R.id.linearChartType3).performClick();
        idle();
        // The chart option opens a floating window stored under 3190.
        ChartDetailsWindowsView chart = (ChartDetailsWindowsView) manager.windowViews.get("3190");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG ignores the quality argument and is lossless, so the inserted bitmap can be compared
        // pixel by pixel.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // what the page hands over: the canvas' data URI, unchanged
        String page = new String(main.getAssets().open("webtool/index.html").readAllBytes(), "UTF-8");
        // Ties the test to the page: the data URI built below matches what the page's script
        // really passes only while this line is there.
        assertTrue(page.contains("var data = c.toDataURL('image/png');"));
        // The bridge is fetched under the name it was registered with and called by reflection, as
        // the page's script calls it.
        Object bridge = shadowOf(chart.webView).getJavascriptInterface("webview_android");
        // NO_WRAP keeps the base64 on one line, the form toDataURL produces; the other two
        // arguments are passed as "1" and "{}".
        bridge.getClass().getMethod("setChartData", String.class, String.class, String.class).invoke(bridge,
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "1", "{}");
        // Insertion completes asynchronously, so the test polls until exactly one photo record
        // exists.
        await(() -> photos().size() == 1);
        // (30, 20) is the centre of the 60 by 40 picture.
        assertEquals(Color.RED, photos().get(0).bitmap.getPixel(30, 20));
    }

    @Test
    public void mineOpensLocalPicturesOntoTheBoard() throws Exception {
        File dir = new File(StoragePaths.PHOTO_DIR);
        dir.mkdirs();
        // One PNG and one JPEG, each taken through the Mine window, the file picker and the
        // preview in its own loop turn.
        for (String name : new String[] {"wt20-red.png", "wt20-blue.jpg"}) {
            File file = new File(dir, name);
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The file stays for the picker during the test and is removed when the JVM exits.
            file.deleteOnExit();
            main.findViewById(R.id.ll_mine).performClick();
            idle();
            Object bridge = shadowOf(((MineWindowsView) manager.windowViews.get("226")).webView).getJavascriptInterface("webview_android");
            // Called by reflection like the page's script; it starts the picker, whose intent is
            // taken from the shadow and used to build a real FilePickerActivity.
            bridge.getClass().getMethod("openLocalFileDialog").invoke(bridge);
            idle();
            Intent request = shadowOf(main).getNextStartedActivity();
            FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
            RecyclerView rows = picker.binding.fileRecycler;
            idle();
            // Exact 800 by 1200 specs give the list room to bind rows; the file is picked by its
            // shown name, since other files may be listed too.
            rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 800, 1200);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.picker_recycler_item_name)).getText().toString())) row.performClick();
            }
            picker.binding.btnConfirm.performClick();
            // The picker's result is delivered to main with the request that started it, which
            // Robolectric does not do on its own.
            shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The preview window appears under 230 once the result has been handled.
            await(() -> manager.windowViews.containsKey("230"));
            manager.windowViews.get("230").findViewById(R.id.ll_total).performClick();   // the preview's insert
        }
        // Both inserts land on the same current page, so the count reaches two.
        await(() -> photos().size() == 2);
        assertEquals(2, photos().size());
    }
}
