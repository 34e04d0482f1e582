/*
 * RelativeLayout whose rounded, stroked and press-colored background comes from a
 * RoundViewDelegate built from XML attributes.
 */
package com.cynorel.whiteboardlib.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout{
    public RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this,context,attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius equals half the height only after layout, so it is set here; the other branch
        // rebuilds the background with the stored radius.
        if (delegate.isRadiusHalfHeight()){
            delegate.setCornerRadius(getHeight()/2);
        }else {
            delegate.updateBackground();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once with the given specs before the check and then again below; the last
        // super.onMeasure call sets the final measured size, so a view laid out at 100x60 ends at
        // 100x100.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽高相等模式
        if (delegate.isWidthHeightEqual() && getWidth()>0 && getHeight()>0){
            int max = Math.max(getWidth(),getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(max,MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec,measureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
