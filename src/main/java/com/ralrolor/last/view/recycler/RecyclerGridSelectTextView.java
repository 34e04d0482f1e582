/*
 * Makes the concrete selectable-text view: a vertical grid of three columns with scrolling turned
 * off on both axes by the layout manager. The base constructor calls setupLayoutManager before
 * this class's own constructor body runs.
 */
package com.ralrolor.last.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrolor.last.view.recycler.layout_manager.OpenGridLayoutManager;

import app.state.TriState;

//网格可选文字标签的页面展示布局
public class RecyclerGridSelectTextView<MODEL> extends BaseRecyclerGridSelectTextView<MODEL> {
    /**
     * Has no initializer on purpose. It is assigned during the base constructor, and an
     * initializer here would run afterwards and reset it to null.
     */
    public OpenGridLayoutManager layoutManager;
    /**
     * A compile-time constant, so it already holds 3 when setupLayoutManager runs inside the base
     * constructor.
     */
    public final int spanCount = 3;

    public RecyclerGridSelectTextView(Context context) {
        this(context, null);
    }

    public RecyclerGridSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerGridSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public OpenGridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Returns -1 when no layout manager has been set.
     */
    public int getSpanCount() {
        return layoutManager != null ? layoutManager.getSpanCount() : -1;
    }

    @Override
    public void setupLayoutManager() {
        // TriState.N makes both canScroll methods return false, so this grid never scrolls itself.
        layoutManager = new OpenGridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false).setScrollMode(TriState.N);
        setLayoutManager(layoutManager);
    }
}
