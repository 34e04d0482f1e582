package com.ralrolor.last.view.recycler.layout_manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.state.TriState;

//可定制的列表展示布局
public class OpenLinearLayoutManager extends LinearLayoutManager {
    public OpenLinearLayoutManager(Context context) {
        super(context);
    }

    public OpenLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TriState verticalScrollMode = TriState.UNK;
    public TriState horizontalScrollMode = TriState.UNK;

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
     * Same rule, driven by horizontalScrollMode.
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
