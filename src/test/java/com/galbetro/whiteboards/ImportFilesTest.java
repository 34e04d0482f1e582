/*
 * Exercises the ways content reaches a running whiteboard. Each test builds MainActivity on a
 * temporary shared-storage folder and takes its fragment tagged "wb". It then injects a
 * file-picker result, a web-tool card or a tap followed by typed text, and inspects the element
 * list of the fragment's sketch view. Picked files are imported off the main thread, so pick polls
 * the looper until a photo element appears. The office-file case points the app at a local HTTP
 * server, then checks that the upload arrives and that the page count stays the same.
 */
package com.galbetro.whiteboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.whiteboard.WhiteboardFragment;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.ElementWebTool;
import com.cynorel.whiteboardlib.bean.WebToolBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Picked files, web-tool cards and typed text land in the running board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ImportFilesTest {
    /**
     * A fresh folder is created for each test and deleted afterwards; it backs both shared storage
     * and the picked files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WhiteboardFragment fragment;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by tag only after the looper has run, so the pending fragment
        // transaction has been applied.
        fragment = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
    }

    /** The file picker's answer for one file, as the fragment receives it. */
    private void pick(File file) throws Exception {
        fragment.onActivityResult(1, 10001, new Intent().setData(Uri.fromFile(file)));
        // The import finishes off the main thread, so this waits up to 100 rounds of 30 ms (about
        // 3 s). Each round idles the main looper so posted results are applied, and the loop stops
        // as soon as a photo element appears.
        for (int i = 0; i < 100 && photos().isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<BaseElement> photos() {
        // The record list is copied before filtering, so removeIf leaves the board's own list
        // untouched.
        List<BaseElement> list = new java.util.ArrayList<>(fragment.sketchView.sketchData.mAllstrokeRecordList);
        list.removeIf(e -> !(e instanceof ElementPhoto));
        return list;
    }

    /** A solid red PNG of the given size, written to file. */
    public static File redPng(File file, int width, int height) throws IOException {
        // PNG is lossless and ignores the quality value, so every pixel reads back as pure red.
        Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureLandsOnTheBoard() throws Exception {
        pick(redPng(folder.newFile("red.png"), 200, 100));
        assertEquals(1, photos().size());
        // Pixel (100, 50) is the centre of the 200x100 picture, which checks that the imported
        // bitmap kept the red fill.
        assertEquals(Color.RED, ((ElementPhoto) photos().get(0)).bitmap.getPixel(100, 50));
    }

    @Test
    public void svgIsDrawnThroughItsVectorsAndLands() throws Exception {
        File svg = folder.newFile("box.svg");
        // A 120x80 SVG filled with blue; the asserts need the rasterized bitmap to keep its
        // declared width and to be blue at the centre (60, 40).
        java.nio.file.Files.write(svg.toPath(), ("<svg xmlns='http://www.w3.org/2000/svg' width='120' height='80'>"
                + "<rect width='120' height='80' fill='#0000ff'/></svg>").getBytes());
        pick(svg);
        Bitmap bitmap = ((ElementPhoto) photos().get(0)).bitmap;
        assertEquals(120, bitmap.getWidth());
        assertEquals(Color.BLUE, bitmap.getPixel(60, 40));
    }

    @Test
    public void officeFileIsSentForConversionAndARefusalLeavesThePages() throws Exception {
        // Port 0 lets the system choose a free port, and pointAppHere sends the app's requests to
        // this server.
        localserver.LocalServer server = new localserver.LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        // Grants this uid the all-files storage operation before the pick, so the import runs with
        // full storage access.
        shadowOf(fragment.getContext().getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), fragment.getContext().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        try {
            File ppt = folder.newFile("talk.pptx");
            java.nio.file.Files.write(ppt.toPath(), "slides-123".getBytes());
            // Page count taken before the pick; it must be unchanged after the conversion request.
            int pages = fragment.sketchDataList.size();
            pick(ppt);
            List<String> sent = server.received("/cloudClass/common/parseIntoPictures");
            assertEquals(1, sent.size());
            // The single request body must carry both the file name and the file's bytes.
            assertTrue(sent.get(0).contains("talk.pptx") && sent.get(0).contains("slides-123"));
            assertEquals(pages, fragment.sketchDataList.size());
        } finally {
            // The server is stopped in finally so a failed assert does not leave it listening.
            server.stop();
        }
    }

    @Test
    public void webToolCardLandsAndDraws() {
        Bitmap card = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.MAGENTA);
        // Builds a web-tool element from the magenta card and adds it. The centre-pixel check
        // expects the card to be drawn over the middle of the view.
        fragment.addImageElement(fragment.createWebTool(card, new WebToolBean(), "{}", "7"), card);
        List<BaseElement> all = fragment.sketchView.sketchData.mAllstrokeRecordList;
        assertTrue(all.get(all.size() - 1) instanceof ElementWebTool);
        assertEquals(Color.MAGENTA, fragment.sketchView.getResultBitmap().getPixel(fragment.sketchView.getWidth() / 2, fragment.sketchView.getHeight() / 2));
    }

    @Test
    public void textBoxTypedInShapeModeLandsAsText() {
        com.cynorel.whiteboardlib.view.SketchView view = fragment.sketchView;
        // Edit mode 7 with stroke type 6 is the combination this test drives; a down and an up at
        // the same point form a tap.
        view.setEditMode(7);
        view.setStrokeType(6);
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 400, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 500, 400, 0));
        // Idles so the popup shown from the touch handler is open before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.textInputPopup.isShowing());
        fragment.editText.setText("Hello board");
        // Dismissing the popup must commit the typed text as the newest element, placed at the
        // tap's x of 500.
        fragment.textInputPopup.dismiss();
        List<BaseElement> all = view.sketchData.mAllstrokeRecordList;
        com.cynorel.whiteboardlib.element.TextElement text = (com.cynorel.whiteboardlib.element.TextElement) all.get(all.size() - 1);
        assertEquals("Hello board", text.text);
        assertEquals(500, text.originX, 1f);
    }
}
