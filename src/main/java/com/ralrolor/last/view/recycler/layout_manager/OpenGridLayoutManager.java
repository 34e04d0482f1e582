package com.ralrolor.last.view.recycler.layout_manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import app.state.TriState;

public class OpenGridLayoutManager extends GridLayoutManager {
    public TriState verticalScrollMode = TriState.UNK;
    public TriState horizontalScrollMode = TriState.UNK;

    public OpenGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OpenGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Sets both axes to the same mode.
     */
    public OpenGridLayoutManager setScrollMode(TriState scrollMode) {
        this.verticalScrollMode = scrollMode;
        this.horizontalScrollMode = scrollMode;
        return this;
    }

    /**
     * Y forces true, N forces false; UNK and any other value defer to the superclass.
     */
    @Override
    public boolean OooOO0o() {
        switch (verticalScrollMode) {
            case Y:
                return true;
            case UNK:
                return super.OooOO0o();
            case N:
                return false;
            default:
                return super.OooOO0o();
        }
    }

    /**
     * Same rule as above, driven by horizontalScrollMode.
     */
    @Override
    public boolean OooOOO0() {
        switch (horizontalScrollMode) {
            case Y:
                return true;
            case UNK:
                return super.OooOOO0();
            case N:
                return false;
            default:
                return super.OooOOO0();
        }
    }
}
