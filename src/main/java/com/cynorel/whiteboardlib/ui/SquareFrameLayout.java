/*
 * Frame layout that always comes out square, with its height forced to its measured width.
 */
package com.cynorel.whiteboardlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: 300 px wide gives 300 x 300, while children keep the sizes
        // measured against the original height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
