/*
 * Binds the middle one of three ContrastPictureBean items, then checks the item's size and that
 * its rotate button turns that same bean.
 */
package whiteboard.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.ContrastPictureBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContrastPictureAdapterTest {

    @Test
    public void threePicturesShareTheWidthAndRotateByQuarterTurns() {
        ContrastPictureBean second = new ContrastPictureBean("/b.png");
        // The expected width of 300 equals 900 shared by the three pictures, and the expected
        // height is the 600 given here.
        ContrastPictureAdapter adapter = new ContrastPictureAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new ContrastPictureBean("/a.png"), second, new ContrastPictureBean("/c.png"))),
                600, 900, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Position 1 holds second, so the clicks below rotate that bean.
        adapter.onBindViewHolder(holder, 1);

        assertEquals(300, holder.itemView.getLayoutParams().width);
        assertEquals(600, holder.itemView.getLayoutParams().height);
        View rotate = holder.itemView.findViewById(R.id.ivRotation);
        rotate.performClick();
        rotate.performClick();
        // Two quarter turns from a new bean give 90 + 90 = 180.
        assertEquals(180, second.getRotation());
    }
}
