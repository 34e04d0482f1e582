/*
 * Extends StaggeredGridLayoutManager with per-axis scroll overrides held in two TriState fields. Y
 * forces scrolling on, N forces it off, and UNK or any other value defers to the parent class. It
 * has only the attribute constructor, the signature RecyclerView uses when it builds a layout
 * manager named in XML.
 */
package com.ralrolor.last.view.recycler.layout_manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.state.TriState;

//可定制的网格展示布局
public class OpenStaggerGridLayoutManager extends StaggeredGridLayoutManager {
    public OpenStaggerGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both fields start as UNK, so a layout manager built from XML scrolls like a plain staggered
     * grid until they are changed.
     */
    public TriState verticalScrollMode = TriState.UNK;
    public TriState horizontalScrollMode = TriState.UNK;

    @Override
    public boolean canScrollVertically() {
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
