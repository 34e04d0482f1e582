/*
 * Builds PreviewFileWindowView directly, once for an image path and once for a video path, and
 * checks what the window's controls do. Inserting the image must post one EventBus message
 * carrying the file path and close the window under id 230. Closing the video after it was muted
 * must unmute the music stream. The test instance itself is the EventBus subscriber during the
 * insert click. Both tests run under a plain Application.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import window.FloatingWindowController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreviewFileWindowViewTest {
    /**
     * Filled by onMsg while the test object is registered on the default EventBus.
     */
    final List<EvenBusMsg> posted = new ArrayList<>();

    @Subscribe
    public void onMsg(EvenBusMsg msg) { posted.add(msg); }

    @Test
    public void insertingAPreviewedImageSendsItToTheBoardAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> removed = new ArrayList<>();
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { removed.add(tool); }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        PreviewFileWindowView window = new PreviewFileWindowView(controller, activity.getApplicationContext(),
                new WindowManager.LayoutParams(), "230", "photo.PNG", "/sdcard/photo.PNG", activity);
        // Registration covers only the click. finally unregisters so that later posts on the
        // shared default bus don't reach this instance.
        EventBus.getDefault().register(this);
        try {
            // For a file name ending in ".PNG" in upper case, the insert row must be visible
            // before it is clicked.
            View insert = window.findViewById(R.id.ll_total);
            assertEquals(View.VISIBLE, insert.getVisibility());
            insert.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Expects exactly one message: MSG_INT_STRING with data 0 and the file's path. The
        // controller must then have received id 230 once.
        assertEquals(1, posted.size());
        assertEquals(EventBusPoster.MSG_INT_STRING, posted.get(0).id);
        assertEquals(0, posted.get(0).data);
        assertEquals("/sdcard/photo.PNG", posted.get(0).fileUrl);
        assertEquals("[230]", removed.toString());
    }

    @Test
    public void closingAMutedVideoGivesTheSoundBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        PreviewFileWindowView window = new PreviewFileWindowView(controller, activity.getApplicationContext(),
                new WindowManager.LayoutParams(), "230", "clip.mp4", "/sdcard/clip.mp4", activity);
        // The mute state is read from the system AudioManager, not from the player.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        window.videoPlayer.fullscreenButton.performClick();   // the player's mute button
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // Closing the window must give the music stream its sound back.
        window.findViewById(R.id.ivClose).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
