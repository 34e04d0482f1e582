/*
 * Lays two swatches out in a real RecyclerView. It checks that only the one with isSelectUI set
 * shows its selected mark. It also checks that a click on the other swatch's fl_screen_bg reaches
 * the child-click listener with position 1.
 */
package whiteboard.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.BgBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolidColorAdapterTest {

    @Test
    public void marksSelectedSwatchAndReportsItsClick() {
        BgBean white = new BgBean();
        white.color = "#FFFFFF";
        white.isSelectUI = true;
        BgBean red = new BgBean();
        red.color = "#FF0000";
        SolidColorAdapter adapter = new SolidColorAdapter(Arrays.asList(white, red));
        // A one-element array lets the lambda write the clicked position.
        int[] clicked = {-1};
        adapter.setOnItemChildClickListener((a, v, position) -> clicked[0] = position);

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Measuring and laying out at 400 by 400 makes the RecyclerView create and attach its item
        // views; before that, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);

        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
        list.getChildAt(1).findViewById(R.id.fl_screen_bg).performClick();
        assertEquals(1, clicked[0]);
    }
}
