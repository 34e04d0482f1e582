/*
 * Draws a solid colour band of fixed height under each RecyclerView item. getItemOffsets reserves
 * the band's height below every item, and onDraw paints the drawable into that reserved space. A
 * height of zero or less turns both off, leaving items unspaced and undrawn over. Both fields are
 * public, so changes apply on the next layout and draw.
 */
package app.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration
{
    public int dividerHeight;

    public Drawable divider;

    public DividerDecoration(@ColorInt int colourDivider, int heightDivider)
    {
        super();

        this.dividerHeight = heightDivider;

        this.divider = new ColorDrawable(colourDivider);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        if (this.dividerHeight <= 0)
        {
            super.onDraw(c, parent, state);
            return;
        }

        int left = parent.getPaddingLeft();
        // The band spans the parent's width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        // draw a divider just below every child
        for (int i = 0; i < parent.getChildCount(); ++i)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin, so it fills exactly the gap that
            // getItemOffsets added.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.dividerHeight;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        if (this.dividerHeight > 0)
        {
            // Other edges of outRect stay as given.
            outRect.bottom = this.dividerHeight;
        }
    }
}
