/*
 * LinearLayout whose touch interception is switched by a public flag.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout{
    public boolean intercept = false;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When intercept is true, the layout takes each gesture from its children: they get
        // ACTION_CANCEL, and later events go to this layout's onTouchEvent.
        return intercept;
    }
}
