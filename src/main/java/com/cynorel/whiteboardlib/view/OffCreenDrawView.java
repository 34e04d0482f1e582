/*
 * Draws content supplied by a pluggable Drawer on a hardware-layered view. Each onDraw first wipes
 * the canvas to transparent, then hands it to the drawer if one is set, so with no drawer the view
 * shows nothing. setDrawer swaps the callback; a redraw must be requested separately.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

/**
 * 使用硬件层的绘制视图，每次绘制先清空画布，再交给 Drawer 绘制内容。
 */
public class OffCreenDrawView extends View {
    public OffCreenDrawView(Context context) {
        super(context);
        initLayer();
    }

    public OffCreenDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public OffCreenDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer();
    }

    public final void initLayer() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public Drawer drawer;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing to transparent makes each frame show only what the drawer paints in this pass.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (drawer != null) {
            drawer.draw(canvas);
        }
    }

    public interface Drawer {
        void draw(Canvas canvas);
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }
}
