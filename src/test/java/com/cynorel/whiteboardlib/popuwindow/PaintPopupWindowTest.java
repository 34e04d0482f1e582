package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pen settings chosen in the pen popup reach the board's stroke paint. */
@RunWith(RobolectricTestRunner.class)
public class PaintPopupWindowTest {
    @Test
    public void colourSizeAndPenKindChangeStrokePaint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView sketchView = new SketchView(activity);
        activity.setContentView(sketchView);
        sketchView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        sketchView.layout(0, 0, 800, 600);
        PaintPopupWindow popup = new PaintPopupWindow(activity, sketchView);
        List<Integer> colours = new ArrayList<>();
        List<Integer> kinds = new ArrayList<>();
        popup.setPaintColorChangeLisener(colours::add);
        popup.setPaintTypeChangeLisener(kinds::add);

        popup.getContentView().findViewById(R.id.green_rbn).performClick();
        assertEquals(PaintPopupWindow.colorGreen, sketchView.strokePaint.getColor());
        assertEquals(PaintPopupWindow.colorGreen, (int) colours.get(colours.size() - 1));

        ((SeekBar) popup.getContentView().findViewById(R.id.stroke_seekbar)).setProgress(100);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(7 * density, sketchView.strokePaint.getStrokeWidth(), 1f);

        popup.getContentView().findViewById(R.id.yingguangbi_rbn).performClick();
        assertEquals(3, (int) kinds.get(kinds.size() - 1));
        popup.applyPenStyle();
        assertEquals(100, sketchView.strokePaint.getAlpha());
    }
}
