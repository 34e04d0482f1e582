/*
 * Attaches an 800x600 SketchView to a plain activity and registers it in the WhiteboardViews
 * singleton. It then opens ShapePopupWindow, lays out its shape grid and taps position 6. The test
 * expects edit mode 7, stroke type 10 on the current sketch data, and the popup closed.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import audio.WhiteboardViews;

/** Shapes tool (314): picking the ellipse in the shape grid puts the board in shape mode 7. */
@RunWith(RobolectricTestRunner.class)
public class ShapePopupWindowTest {
    @Test
    public void pickingEllipseSwitchesBoardToShapeMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView sketch = new SketchView(activity);
        activity.setContentView(sketch);
        // Gives the board a real size before any shape mode is set on it.
        sketch.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        sketch.layout(0, 0, 800, 600);
        // The popup's constructor takes only the activity, so the board is registered in the
        // shared WhiteboardViews instance before the popup is built.
        WhiteboardViews.getInstance().setSketchView(sketch);

        ShapePopupWindow popup = new ShapePopupWindow(activity);
        popup.showAtLocation(sketch, 0, 0, 0);
        RecyclerView grid = popup.contentView.findViewById(com.cynorel.whiteboardlib.R.id.universal_rv);
        // The large exact size lets the grid lay out every cell; findViewHolderForAdapterPosition
        // returns null for a position that has not been laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1400, 900);
        // Position 6 is zero-based, so this taps the seventh cell.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Lets work posted by the click run before the mode and dismissal are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(7, sketch.getEditMode());
        assertEquals(10, sketch.getInstant().getCurSketchData().strokeType);
        assertFalse(popup.isShowing());
    }
}
