/*
 * Hosts a PaletteView in a floating window. onInflated wires the close, full-screen, pen, eraser
 * and clear buttons and finds the view. initViews then sets red ink, multi-touch and draw mode.
 * Clicks switch the view's mode or wipe its strokes.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import android.graphics.Color;
import com.cynorel.whiteboardlib.view.PaletteView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import window.FloatingWindowController;

/**
 * Window "321": a board in the board. A small drawing surface (PaletteView) in a floating window,
 * with pen, eraser and clear buttons.
 */
public class WhiteboardsWindowView extends BaseFloatingWindowView implements View.OnClickListener {
    public final Activity activity;
    public PaletteView paletteView;

    public WhiteboardsWindowView(FloatingWindowController controller, Context context, WindowManager.LayoutParams params, String tag, Activity activity) {
        super(controller, context, params, tag);
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_whiteboards;
    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getContext().getString(R.string.win_whiteboards));
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        findViewById(R.id.ll_paint).setOnClickListener(this);
        findViewById(R.id.ll_eraser).setOnClickListener(this);
        findViewById(R.id.ll_clear).setOnClickListener(this);
        // initViews dereferences this field, so onInflated has to run before it.
        paletteView = findViewById(R.id.paletteView);
    }

    @Override
    public void initViews() {
        // Ink starts red; the pen button later switches only the mode back to DRAW and leaves the
        // colour as it is.
        paletteView.setPenColor(Color.RED);
        paletteView.setMultiTouchEnabled(true);
        paletteView.setMode(PaletteView.Mode.DRAW);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            // The full-screen icon calls toggleMinimize.
            toggleMinimize();
        } else if (v.getId() == R.id.ll_paint) {
            paletteView.setMode(PaletteView.Mode.DRAW);
        } else if (v.getId() == R.id.ll_eraser) {
            // The eraser button uses PaletteView.Mode.ERASER_LOGO; the pen button returns to DRAW.
            paletteView.setMode(PaletteView.Mode.ERASER_LOGO);
        } else if (v.getId() == R.id.ll_clear) {
            // Clearing gives the view a fresh empty list and then redraws from it, so every stroke
            // goes in one step.
            paletteView.setDrawingPaths(new java.util.ArrayList<>());
            paletteView.redrawAll();
        }
    }
}
