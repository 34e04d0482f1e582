/*
 * RelativeLayout that lets observers see every touch event and can veto its delivery to the layout
 * and its children. dispatchTouchEvent first passes each event to every registered
 * DispatchTouchEventListener. It then asks the optional isNeeddispatch condition whether normal
 * dispatch goes ahead. onMeasure measures each child with the layout's own specs.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class InterceptRelativeLayout extends RelativeLayout {
    public boolean interceptFlag = false;
    public RectF rectF;

    public interface isNeeddispatch {
        boolean shouldDispatch();
    }

    public interface DispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent event);
    }

    /**
     * Listeners run in registration order, and duplicates are kept, so a listener added twice is
     * called twice per event.
     */
    public List<DispatchTouchEventListener> listeners = new ArrayList<>();
    public isNeeddispatch dispatchCondition;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean interceptArmed = false;

    public void addDispatchListener(DispatchTouchEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listeners != null) {
            for (DispatchTouchEventListener listener : listeners) {
                listener.dispatchTouchEvent(ev);
            }

        }
        // The listeners have already seen the event, so a veto hides it only from the children. A
        // false return on ACTION_DOWN makes the parent stop sending the rest of that gesture here,
        // so the listeners miss it too.
        if (dispatchCondition != null && !dispatchCondition.shouldDispatch()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    public isNeeddispatch getIsNeeddispatch() {
        return dispatchCondition;
    }

    public void setIsNeeddispatch(isNeeddispatch dispatchCondition) {
        this.dispatchCondition = dispatchCondition;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Every child receives the parent's width and height specs in place of the sizes
            // RelativeLayout derived from its layout params.
            v.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
