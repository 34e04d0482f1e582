/*
 * Builds rounded, stroked, press-aware backgrounds for a host view from XML attributes. The
 * constructor reads every attribute once through initAttributes. updateBackground turns the stored
 * colors and radii into either a RippleDrawable or a StateListDrawable and sets it on the view,
 * and each setter changes one value and then calls updateBackground again. Press colors default to
 * Integer.MAX_VALUE, which updateBackground treats as no press color given. For a TextView it can
 * also install a two-state text color list.
 */
package com.cynorel.whiteboardlib.view.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

public class RoundViewDelegate {
    public View view;
    public Context context;
    /**
     * Reused by every rebuild; fillDrawable reconfigures it in place.
     */
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    public int strokeWidth;
    public int strokeColor;
    public int strokePressColor;
    public int backgroundColor;
    public int backgroundPressColor;
    public int textPressColor;
    public int cornerRadius;
    public int cornerRadiusTL;
    public int cornerRadiusTR;
    public int cornerRadiusBL;
    public int cornerRadiusBR;
    /**
     * Eight floats holding an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects.
     */
    public float[] cornerRadii = new float[8];
    public boolean radiusHalfHeight;
    public boolean rippleEnable;
    public boolean widthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initAttributes(context, attrs);
    }

    public final void fillDrawable(GradientDrawable drawable, int bgColor, int strokeColor) {
        drawable.setColor(bgColor);
        // Any nonzero per-corner radius switches to per-corner mode, and corners left at 0 stay
        // square; the single cornerRadius applies only when all four are 0.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerRadiusTL;
            cornerRadii[2] = cornerRadii[3] = cornerRadiusTR;
            cornerRadii[4] = cornerRadii[5] = cornerRadiusBR;
            cornerRadii[6] = cornerRadii[7] = cornerRadiusBL;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor);
    }

    public final ColorStateList createPressColorStateList(int normalStateColor, int pressedStateColor) {
        // ColorStateList uses the first state set that matches, so pressed, focused and activated
        // get the press color and the empty set catches every other state.
        int[] colors = {pressedStateColor, pressedStateColor, pressedStateColor, normalStateColor};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_activated};
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public int dp2px(float dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }

    public void setBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;
        updateBackground();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // All four round views read the RoundTextView styleable, so they share one set of
        // attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
        // Integer.MAX_VALUE is the default for every press color and marks that color as not set.
        backgroundPressColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        strokePressColor = ta.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = ta.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        widthHeightEqual = ta.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);
        cornerRadiusTL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
        cornerRadiusTR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
        cornerRadiusBL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
        cornerRadiusBR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);
        rippleEnable = ta.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, true);
        // recycle returns the TypedArray for reuse, so it must not be read after this call.
        ta.recycle();
    }

    public void updateBackground() {
            StateListDrawable bg = new StateListDrawable();
            // With ripple on, the normal drawable becomes the ripple's content and the press color
            // list becomes the ripple color.
            if (rippleEnable) {
                fillDrawable(normalDrawable, backgroundColor, strokeColor);
                ColorStateList colorStateList = createPressColorStateList(backgroundColor, backgroundPressColor);
                RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, normalDrawable, null);
                view.setBackground(rippleDrawable);
            } else {
                fillDrawable(normalDrawable, backgroundColor, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // A pressed drawable is added only if a press background or press stroke color was
                // set; an unset one falls back to its normal color, so setting only
                // strokePressColor keeps the background color unchanged when pressed.
                if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
                    fillDrawable(pressedDrawable,
                            backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                            strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(bg);
            }

            // The pressed text color is paired with the view's current default text color, which
            // serves as the not-pressed color.
            if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
                ColorStateList textColorStateList = ((TextView) view).getTextColors();
                ColorStateList textList = new ColorStateList(
                        new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}},
                        new int[]{textColorStateList.getDefaultColor(), textPressColor}
                );
                ((TextView) view).setTextColor(textList);
            }

    }

    public void setCornerRadius(int radius) {
        // Takes dp and stores pixels, then rebuilds the background.
        this.cornerRadius = dp2px(radius);
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        // Takes the width in dp and converts it to pixels, as setCornerRadius does.
        this.strokeWidth = dp2px(strokeWidth);
        updateBackground();
    }
}
