/*
 * PopupWindow that forwards a source bitmap and a root view to its MagnifierView; magnifierView
 * must be assigned before setBitmap or setRootView is called.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 放大镜
 */
public class MagnifierPop extends PopupWindow {
     public MagnifierView magnifierView;
    public View rootView;

    public void setBitmap(Bitmap bitmap){
        magnifierView.setResBitmap(bitmap);
    }


    public void setRootView(View rootView) {
        this.rootView = rootView;
        magnifierView.setRootView(rootView);
    }

    public View getRootView() {
        return rootView;
    }

}
