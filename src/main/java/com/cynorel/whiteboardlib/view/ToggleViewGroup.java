/*
 * A LinearLayout whose content follows horizontal finger drags through scrollBy. Negative scrollX
 * means the content has moved right. The first child's margins and the padding limit how far it
 * can go. On release, a drag past half the view width reports status 1 to the listener and snaps
 * back to 0 at once. A shorter drag animates back to 0 through the Scroller, which computeScroll
 * steps frame by frame. lastX carries the previous finger position between events.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToggleViewGroup extends LinearLayout {
    public float lastX;
    public final String tag = getClass().getName();
    //外部接口
    public StatusListener statusListener;
    public Scroller scroller;
    /**
     * While status is 1, onTouchEvent consumes every event and does nothing else.
     */
    public int status = 0;
    //正在拖动
    public boolean dragging = false;

    public ToggleViewGroup(Context context) {
        super(context);
        initScroller();
    }


    public ToggleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ToggleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    public void initScroller() {
        // The decelerating interpolator makes the snap-back start fast and slow down near 0.
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    /**
     * 判断手指移动方向是否向左
     */
    public final boolean isMovingLeft(float lastX, float currentX) {
        // A zero delta is neither left nor right, so a motionless move falls into the scrollBy
        // branch with dx 0.
        float deltaX = currentX - lastX;
        if (deltaX < 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断手指移动方向是否向右
     */
    public final boolean isMovingRight(float lastX, float currentX) {
        float deltaX = currentX - lastX;
        if (deltaX > 0) {
            return true;
        }
        return false;
    }

    /**
     * 滑动到最初始的状态
     */
    public void scrollToStart() {
        scrollTo(0, 0);
    }

    /**
     * 重置侧滑状态
     */
    public void reset() {
        // Stopping the scroller first prevents computeScroll from scrolling away again after the
        // snap to 0.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        status = 0;
    }

    public final void animateBack(int scrollBackDistance) {
        // The scroll starts at -|d| and moves +|d| over 200 ms, so it always ends at 0. For
        // scrollX -150 it runs from -150 to 0.
        scroller.startScroll(-Math.abs(scrollBackDistance), 0, Math.abs(scrollBackDistance), 0,200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each invalidate leads to another computeScroll until the animation finishes.
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
        super.computeScroll();
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The scroller is replaced on every layout pass, which drops any animation in progress.
        initScroller();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        if (status == 1) {
            return true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // This requires at least one child view.
                final View child = getChildAt(0);
                LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int firstViewLeftSize = getPaddingLeft() + lp.leftMargin;
                EventLogUtils.recordEvent(tag,"getScrollX()-" + getScrollX());

                // -getScrollX() is how far the content sits to the right. A leftward move while
                // that offset is below the left inset snaps back to 0.
                if (isMovingLeft(lastX, currentX) && -getScrollX() < firstViewLeftSize) {
                    scrollTo(0, 0);
                } else if (isMovingRight(lastX, currentX) && -getScrollX() >= getWidth() - (child.getWidth() + lp.rightMargin + getPaddingRight() + firstViewLeftSize)) {
                    // The right limit is the free space to the right of the child. With a width of
                    // 600, a child of 400, a leftMargin of 20, a rightMargin of 20 and no padding,
                    // that is 600 - 440 = 160, so scrollX is pinned at -160.
                    scrollTo(-(getWidth() - (child.getWidth() + lp.rightMargin + getPaddingRight() + firstViewLeftSize)), 0);
                } else {
                    dragging = true;
                    //向左滑动为正，向右滑动为负
                    int dx = (int) -(currentX - lastX);
                    //根据两次滑动的偏移量实现跟随式滑动
                    scrollBy(dx, 0);
                }

                break;
            case MotionEvent.ACTION_UP:
                // reset() stops the scroller started above and snaps to 0 immediately. The status
                // is 1 only for the callback and is then restored to 0, so touch stays enabled.
                if (-getScrollX() > (getWidth() / 2)) {
                    animateBack(getScrollX());
                    reset();
                    if (statusListener != null && status == 0) {
                        status = 1;

                            statusListener.onStatusChanged(1);

                        status = 0;
                    }
                } else {
                    if (statusListener != null && status == 1) {
                        status = 0;
                        statusListener.onStatusChanged(0);
                    }
                    // Releasing at or below half the width starts the animated return to 0.
                    animateBack(getScrollX());
                }
                break;

        }
        // lastX is updated after every event, including down. That makes the first move's delta
        // relative to the touch-down point.
        lastX = currentX;
        return true;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * SOURCE retention means the annotation only marks the int parameter; it adds no value check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public interface StatusListener {
        void onStatusChanged(@Status int status);


    }

}
