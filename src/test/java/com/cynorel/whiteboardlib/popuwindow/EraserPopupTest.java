package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Eraser size and clearing the page, from the eraser popup and the clear dialog. */
@RunWith(RobolectricTestRunner.class)
public class EraserPopupTest {
    private Activity activity;
    private SketchView sketchView;

    @Before
    public void drawOneStroke() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sketchView = new SketchView(activity);
        activity.setContentView(sketchView);
        sketchView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        sketchView.layout(0, 0, 800, 600);
        long t = SystemClock.uptimeMillis();
        sketchView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        sketchView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        sketchView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, sketchView.sketchData.mAllstrokeRecordList.size());
    }

    @Test
    public void sliderReportsSizeAndSecondPressClearsPage() {
        int[] size = {-1};
        EraserPopup popup = new EraserPopup(activity, 10, new EraserPopup.EraserCallback() {
            @Override
            public void onSizeChanged(int progress) {
                size[0] = progress;
            }

            @Override
            public void clear() {
                sketchView.clearAll();
            }
        });
        popup.showAtLocation(sketchView, Gravity.NO_GRAVITY, 0, 0);
        ((SeekBar) popup.getContentView().findViewById(R.id.stroke_seekbar)).setProgress(80);
        assertEquals(80, size[0]);
        assertTrue(popup.eraserLogo.getLayoutParams().width > 0);

        View clear = popup.getContentView().findViewById(R.id.ll_clear);
        clear.performClick();
        assertEquals(1, sketchView.sketchData.mAllstrokeRecordList.size());
        clear.performClick();
        assertEquals(0, sketchView.sketchData.mAllstrokeRecordList.size());
    }

    @Test
    public void clearHistoryConfirmClearsRecords() {
        ClearHistoryDialog dialog = new ClearHistoryDialog(activity);
        dialog.setClickListener(sketchView::clearAll);
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, sketchView.sketchData.mAllstrokeRecordList.size());
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, sketchView.sketchData.mAllstrokeRecordList.size());
    }
}
