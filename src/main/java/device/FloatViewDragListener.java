/*
 * Moves a floating window with the finger: on press it stores the raw screen position, and on each
 * move it adds the change since the last event to the window's layout x and y and reapplies the
 * layout.
 */
package device;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatViewDragListener implements View.OnTouchListener {
    public int lastRawX, lastRawY;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public View targetView;

    public FloatViewDragListener(WindowManager windowManager, View floatView, WindowManager.LayoutParams windowParams) {
        this.targetView = floatView;
        this.windowManager = windowManager;
        this.params = windowParams;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones shift as the window
                // itself moves.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) event.getRawX() - lastRawX;
                int deltaY = (int) event.getRawY() - lastRawY;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                params.x += deltaX;
                params.y += deltaY;
                this.windowManager.updateViewLayout(targetView, params);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
