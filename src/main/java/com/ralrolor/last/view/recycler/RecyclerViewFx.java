/*
 * Extends RecyclerView with two scroll listeners added in the constructor. scrollToPosition picks
 * one of three cases from the visible range; for a target below that range it sets scrollPending,
 * which layoutListener acts on and clears at the next onScrolled. scrollListener runs every
 * Runnable in listeners when scrolling goes idle with the adapter's last item attached. Only
 * layout managers that extend LinearLayoutManager take part.
 */
package com.ralrolor.last.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFx extends RecyclerView {
    public RecyclerViewFx(Context context) {
        this(context, null);
    }

    public RecyclerViewFx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before this body, so listeners and scrollPending already exist
        // when these listeners are created.
        layoutListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only runs after scrollToPosition has flagged a target below the visible range.
                if (!scrollPending) return;
                RecyclerView.LayoutManager lm = getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int fpi = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    // The first visible position is used as a child index, and only when it falls
                    // within the attached children. Its top is passed to scrollTo.
                    if (fpi >= 0 && fpi < getChildCount()) {
                        View firstChild = getChildAt(fpi);
                        int delta = firstChild.getTop();
                        scrollTo(0, delta);
                    }
                }
                // The flag is cleared on the first onScrolled after it was set, whether or not the
                // branch above ran.
                scrollPending = false;
            }
        };
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling has come to rest and at least one listener is
                // registered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listeners.size() > 0) {
                    RecyclerView.LayoutManager lm = getLayoutManager();
                    if (lm == null) return;
                    int childCount = lm.getChildCount();
                    int itemCount = lm.getItemCount();
                    // The null check covers a missing child. For example, with 30 items, if the
                    // last attached child is at position 29, every listener runs.
                    View lastView = lm.getChildAt(childCount - 1);
                    // idle with the last item on screen: notify every listener
                    if (lastView != null && lm.getPosition(lastView) == itemCount - 1) {
                        for (int i = 0; i < listeners.size(); i++) {
                            ((Runnable) listeners.get(i)).run();
                        }
                    }
                }
            }
        };
        addOnScrollListener(layoutListener);
        addOnScrollListener(scrollListener);
    }

    /**
     * Raw list whose entries are cast to Runnable when run, so any other type throws
     * ClassCastException.
     */
    public final List listeners = new ArrayList();
    public RecyclerView.OnScrollListener scrollListener;
    public RecyclerView.OnScrollListener layoutListener;
    public boolean scrollPending = false;

    @Override
    public synchronized void scrollToPosition(int position) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int firstPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            if (position <= firstPosition) {
                super.scrollToPosition(position);
            } else if (position <= lastPosition) {
                // For example, with positions 10 to 15 visible and a target of 12, child index 2
                // is used and the list scrolls by its top, which brings that item to the top edge.
                int top = getChildAt(position - firstPosition).getTop();
                scrollBy(0, top);
            } else {
                // target lies below the visible range; finished in layoutListener
                scrollPending = true;
                super.scrollToPosition(position);
            }
        }
    }
}
