/*
 * Checks that scrollToPosition on RecyclerViewFx brings an item that is already visible to the
 * top. A 50-row adapter of 100-pixel rows is laid out in a 500x1000 list. That places rows 0 to 9
 * on screen, and scrolling to row 3 must leave it as the first visible row.
 */
package com.ralrolor.last.view.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFxTest {
    /** Scrolling to an item that is already on screen, below the first, brings it to the top. */
    @Test
    public void visibleItemScrollsToTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewFx list = new RecyclerViewFx(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Fifty rows are more than fit, so the list has room to move row 3 to the top.
                return 50;
            }
        });
        activity.setContentView(list);
        // The list is measured and laid out by hand so rows exist before the scroll; 1000 / 100 =
        // 10 rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);

        // The first visible row is read right after the call, with no looper idle in between.
        list.scrollToPosition(3);
        assertEquals(3, layout.findFirstVisibleItemPosition());
    }
}
