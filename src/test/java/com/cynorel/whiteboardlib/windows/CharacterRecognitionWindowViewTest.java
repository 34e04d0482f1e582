/*
 * Starts the board through SelectionRecognitionTest with en-US saved as the ink recognition
 * language, then opens window 89 from FloatingWindowManager. The test checks the window's language
 * list: the entry at index 1 must be marked selected. Tapping a language whose model is not
 * downloaded must show two toasts ending in the download-failure text, while the saved choice
 * stays unchanged.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import window.FloatingWindowManager;

@RunWith(RobolectricTestRunner.class)
public class CharacterRecognitionWindowViewTest {

    @Test
    public void languageListAsksForDownloadShowsFailureAndKeepsChoice() {
        // Set before the activity starts, so the value is already stored when the board first
        // reads it.
        SharedPrefsUtils.put("ink_recognition_language", "en-US");
        Activity activity = SelectionRecognitionTest.start();
        shadowOf(Looper.getMainLooper()).idle();   // the board asks for its locale's model at start
        assertEquals(activity.getString(R.string.ink_model_download_failed), ShadowToast.getTextOfLatestToast());
        FloatingWindowManager.getInstance(activity).showWindowWithoutText("89", true);
        shadowOf(Looper.getMainLooper()).idle();
        CharacterRecognitionWindowView window =
                (CharacterRecognitionWindowView) FloatingWindowManager.getInstance(activity).windowViews.get("89");
        // The recycler view only creates rows once measured and laid out. A height of 2000 px
        // leaves room for more than two rows.
        window.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.recyclerView.layout(0, 0, 720, 2000);
        assertTrue(window.recyclerView.getChildCount() > 2);
        // Index 1 of the list must be the selected entry for the saved en-US value.
        assertTrue(((LanguageBean) window.languages.get(1)).selected);

        // The count is taken here so the check below counts only the toasts caused by the tap.
        int shown = ShadowToast.shownToastCount();
        window.recyclerView.getChildAt(0).performClick();   // Chinese, not downloaded
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 2, ShadowToast.shownToastCount());   // "downloading", then the failure
        assertEquals(activity.getString(R.string.ink_model_download_failed), ShadowToast.getTextOfLatestToast());
        // A failed download must not overwrite the saved language.
        assertEquals("en-US", SharedPrefsUtils.getString2("ink_recognition_language", ""));
    }
}
