/*
 * A RadioGroup that wraps its children into rows, like a flow layout, instead of one line.
 * onMeasure measures every child and adds up row widths and heights to find the size it needs.
 * onLayout applies the same wrapping rule again to place each child left to right, starting a new
 * row when the next child would pass the right padding. Both passes cast each child's layout
 * params to MarginLayoutParams, so every child needs params that carry margins.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class AutofeedRadioGroup extends RadioGroup {

    public AutofeedRadioGroup(Context context) {
        super(context);
    }

    public AutofeedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int lineStartX = getPaddingLeft();
        int lineStartY = getPaddingTop();
        int maxLineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childTotalWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // A child is wrapped when its width plus margins, plus the right padding, would pass
            // the group's width. For example, with width 300, padding 10 and children 120 wide,
            // they sit at x 10 and 130, and the third (250 + 120 + 10 = 380) wraps.
            if (lineStartX + childTotalWidth + getPaddingRight() > r - l) {
                // Start a new line
                lineStartX = getPaddingLeft();
                lineStartY += maxLineHeight;
                // The new row's height starts from this child alone. A child wider than the whole
                // row also wraps, and if it is the first child, y only moves by the empty row's
                // height of 0.
                maxLineHeight = getChildAt(i).getMeasuredHeight() + params.topMargin + params.bottomMargin;
            } else {
                maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }

            // Position the child
            int innerLeft = lineStartX + params.leftMargin;
            int innerTop = lineStartY + params.topMargin;
            int innerRight = innerLeft + child.getMeasuredWidth();
            int innerBottom = innerTop + child.getMeasuredHeight();

            child.layout(innerLeft, innerTop, innerRight, innerBottom);

            // x advances by the full width of the child including both margins, matching the
            // measure pass.
            lineStartX += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // measureChildren measures each child that is not GONE against the group's own specs and
        // padding, without margins; the margins are added in the loop below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childTotalWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childTotalHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // This is the wrap test from onLayout, written against the row width without padding,
            // so both passes break rows at the same children when widthSize equals the laid-out
            // width.
            if (lineWidth + childTotalWidth + getPaddingLeft() + getPaddingRight() > widthSize) {
                // Start a new line
                width = Math.max(lineWidth, width);
                height += lineHeight;
                lineWidth = childTotalWidth;
                lineHeight = childTotalHeight;
            } else {
                lineWidth += childTotalWidth;
                lineHeight = Math.max(lineHeight, childTotalHeight);
            }

            // The last child closes the final row. With no children, width and height stay 0, so
            // the wanted size is just the padding.
            if (i == count - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // EXACTLY specs keep the given size; in any other mode the size is the content plus
        // padding.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height + getPaddingTop() + getPaddingBottom());
    }
}
