/*
 * WebView whose three constructors pass the context through fixContext before the superclass sees
 * it; fixContext returns its argument as given.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(fixContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
        super(fixContext(context), attributeSet);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(fixContext(context), attributeSet, defStyleAttr);

    }

    public static Context fixContext(Context context) {
        return context;
    }
}
