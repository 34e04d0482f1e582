/*
 * Extends GridLayoutManager so that scrolling on each axis can be forced on, forced off, or left
 * to the grid's orientation, using a TriState per axis. UNK and any other value defer to
 * GridLayoutManager, so the default behaves like a plain grid. setScrollMode sets both axes at
 * once and returns this for chaining.
 */
package com.ralrolor.last.view.recycler.layout_manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import app.state.TriState;

public class OpenGridLayoutManager extends GridLayoutManager {
    /**
     * Y forces scrolling even on the axis that does not match the orientation.
     */
    public TriState verticalScrollMode = TriState.UNK;
    public TriState horizontalScrollMode = TriState.UNK;

    public OpenGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OpenGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Sets both axes to the same mode, so a mixed setting means writing the public fields
     * directly.
     */
    public OpenGridLayoutManager setScrollMode(TriState scrollMode) {
        this.verticalScrollMode = scrollMode;
        this.horizontalScrollMode = scrollMode;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        // Y returns true, N returns false, and UNK or any other value uses the orientation-based
        // answer from the parent class.
        switch (verticalScrollMode) {
            case Y:
                return true;
            case UNK:
                return super.canScrollVertically();
            case N:
                return false;
            default:
                return super.canScrollVertically();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        switch (horizontalScrollMode) {
            case Y:
                return true;
            case UNK:
                return super.canScrollHorizontally();
            case N:
                return false;
            default:
                return super.canScrollHorizontally();
        }
    }
}
