/*
 * Builds three SketchData pages, gives only the middle one an element, and drives
 * SharePdfPopupWindow through its radio group. The filter option is expected to select only the
 * written page. Tapping that page through onItemChildClick leaves the confirm button disabled.
 * Choosing "all" selects every page and enables confirm again. Page selection lives in each
 * SketchData's own flag, which the popup sets and the asserts read.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Choosing the pages that go into the PDF: all, only written ones, or by tapping. */
@RunWith(RobolectricTestRunner.class)
public class SharePdfPopupWindowTest {
    @Test
    public void filterKeepsWrittenPagesAndConfirmNeedsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView sketchView = new SketchView(activity);
        List<SketchData> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new SketchData(sketchView));
        }
        // Only page 1 gets an element, so it is the page the filter should keep.
        pages.get(1).mAllstrokeRecordList.add(new ElementDraw());
        SharePdfPopupWindow popup = new SharePdfPopupWindow(activity, pages);
        RadioGroup group = popup.getContentView().findViewById(R.id.radio_group);

        // RadioGroup.check fires the group's change listener, so the popup reacts without a real
        // click.
        group.check(R.id.radio_filter);
        assertFalse(pages.get(0).isSelect());
        assertTrue(pages.get(1).isSelect());
        assertFalse(pages.get(2).isSelect());
        // Page 1 is the only selected page here; after this tap the confirm button is expected to
        // be off.
        popup.onItemChildClick(popup.adapter, null, 1);
        assertFalse(popup.confirmView.isEnabled());

        group.check(R.id.radio_all);
        assertTrue(pages.get(0).isSelect() && pages.get(2).isSelect());
        assertTrue(popup.confirmView.isEnabled());
    }
}
