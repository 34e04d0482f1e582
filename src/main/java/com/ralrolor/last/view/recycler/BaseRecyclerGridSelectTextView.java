/*
 * Provides a RecyclerView of selectable text items, backed by one SimpleAdapter. Construction
 * reads the item layout from XML attributes, builds the adapter, then asks the subclass for a
 * layout manager. Callers push data through setDataList, which refreshes the adapter. They select
 * positions through setItemSelected and read the chosen models back from the adapter's choose
 * list. Every accessor tolerates a null adapter.
 */
package com.ralrolor.last.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrolor.last.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyed.KeyedData;
import app.recycler.SimpleAdapter;

//可选文字标签的页面展示布局
abstract public class BaseRecyclerGridSelectTextView<MODEL> extends RecyclerViewFx {
    /**
     * Read in readAttributes before initAdapter uses it. Falls back to item_recycler_grid_select
     * when the attribute is absent or reading fails.
     */
    public int itemLayoutId;
    public SimpleAdapter adapter;

    public BaseRecyclerGridSelectTextView(Context context) {
        this(context, null);
    }

    public BaseRecyclerGridSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the adapter is built from itemLayoutId, so the attributes must be read
     * first. initAdapter calls the abstract setupLayoutManager while the subclass constructor has
     * not yet run.
     */
    public BaseRecyclerGridSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initAdapter();
    }

    @Override
    public SimpleAdapter getAdapter() {
        return adapter;
    }

    /**
     * The list is handed to the adapter through a raw cast, and a delayed refresh follows.
     */
    public void setDataList(List<MODEL> list) {
        if (adapter != null) {
            adapter.setDataList((List) list);
            adapter.notifyDelayed();
        }
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so later changes to arr show in
     * the adapter. A null array throws before the adapter is touched.
     */
    public void setDataList(MODEL[] arr) {
        if (adapter != null) {
            adapter.setDataList((List) Arrays.asList(arr));
            adapter.notifyDelayed();
        }
    }

    /**
     * With no adapter this returns a new empty list, never null.
     */
    public List<MODEL> getDataList() {
        if (adapter == null) {
            return new ArrayList<>();
        }
        return (List<MODEL>) adapter.getDataList();
    }

    /**
     * Returns null, not an empty list, when there is no adapter or nothing is chosen. Null entries
     * and entries whose data is null are skipped. For example, a selection of [A, null, entry with
     * null data] yields [A], and a selection of only null entries yields an empty list.
     */
    public List<MODEL> getSelectModelList() {
        if (adapter == null) {
            return null;
        }
        List<KeyedData> sel = adapter.getChooseList();
        if (sel.size() == 0) {
            return null;
        }
        List<MODEL> arr = new ArrayList<>();
        for (int i = 0; i < sel.size(); i++) {
            KeyedData o = sel.get(i);
            if (o == null) {
                continue;
            }
            Object val = o.getData();
            if (val != null) {
                arr.add((MODEL) val);
            }
        }
        return arr;
    }

    /**
     * Overrides View.isSelected to report whether the adapter has any chosen item, not the view's
     * own selected state.
     */
    @Override
    public boolean isSelected() {
        return adapter != null && adapter.getChooseList().size() != 0;
    }

    public final void initAdapter() {
        adapter = new SimpleAdapter(getContext(), itemLayoutId, null, null);
        setupLayoutManager();
        setAdapter(adapter);
    }

    /**
     * Any exception while reading, such as null attrs, falls back to the default item layout. The
     * TypedArray is recycled in finally whether or not reading succeeded.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.getResources().obtainAttributes(attrs, R.styleable.BaseRecyclerGridSelectTextView);
            itemLayoutId = typedArray.getResourceId(R.styleable.BaseRecyclerGridSelectTextView_item_layout, R.layout.item_recycler_grid_select);
        } catch (Exception ignored) {
            itemLayoutId = R.layout.item_recycler_grid_select;
        } finally {
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract void setupLayoutManager();

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    /**
     * An int overload, separate from View.setSelected(boolean). It forwards with force set to
     * false.
     */
    public void setSelected(int position) {
        setItemSelected(position, false);
    }

    public void setItemSelected(int position, boolean force) {
        if (adapter != null) {
            adapter.selectPosition(position, force);
        }
    }
}
