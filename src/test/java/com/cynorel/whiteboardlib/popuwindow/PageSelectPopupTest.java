package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import whiteboard.adapter.SketchAdapter;

/** The page list shows every page; tapping one switches the board to it, deleting one drops it. */
@RunWith(RobolectricTestRunner.class)
public class PageSelectPopupTest {
    @Test
    public void tapSwitchesPageAndDeleteMovesSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView sketchView = new SketchView(activity);
        activity.setContentView(sketchView);
        List<SketchData> pages = new ArrayList<>(Arrays.asList(new SketchData(sketchView), new SketchData(sketchView), new SketchData(sketchView)));
        List<String> moves = new ArrayList<>();
        SketchAdapter adapter = new SketchAdapter(activity, pages, new SketchAdapter.SketchActionListener() {
            @Override
            public void onSketchClick(SketchData sketchData, int position) {
                sketchView.updateSketchData(sketchData);
            }

            @Override
            public void onCopy(int copyposition, int position) {
            }

            @Override
            public void onMove(int selected, int position) {
                moves.add(selected + ":" + position);
            }

            @Override
            public void onSelectionReset(int selected) {
            }
        });
        PageSelectPopup popup = new PageSelectPopup(activity, adapter);
        ListView list = popup.getContentView().findViewById(R.id.sketch_data_gv);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        assertEquals(3, list.getChildCount());

        list.getChildAt(2).findViewById(R.id.grid_sketch_lay).performClick();
        assertSame(pages.get(2), sketchView.sketchData);
        list.getChildAt(2).findViewById(R.id.grid_delete).performClick();
        assertSame(pages.get(1), sketchView.sketchData);
        assertEquals(Arrays.asList("1:2"), moves);
    }
}
