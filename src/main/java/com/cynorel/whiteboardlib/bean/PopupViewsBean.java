/*
 * Bundles six View references given to the constructor into one object; all fields are public and
 * can be replaced after construction.
 */
package com.cynorel.whiteboardlib.bean;

import android.view.View;

public class PopupViewsBean {

    /**
     * The argument order is filling, frame, llOne, llAi, linearOCR, linearSearch, and swapping two
     * Views still compiles.
     */
    public PopupViewsBean(View filling, View frame, View llOne, View llAi, View linearOCR, View linearSearch) {
        this.filling = filling;
        this.frame = frame;
        this.llOne = llOne;
        this.llAi = llAi;
        this.linearOCR = linearOCR;
        this.linearSearch = linearSearch;
    }

    public View filling;//填空
    public View frame;//画框
    public View llOne;//一拖N
    public View llAi;//AI一拖
    public View linearOCR;
    public View linearSearch;

}
