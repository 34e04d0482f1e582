/*
 * Turns a FrameLayout into a floating overlay window that the user moves and resizes by touch,
 * writing each change into the shared WindowManager.LayoutParams and pushing it out through the
 * FloatingWindowController. The constructor fixes the setup order: measure the screen, inflate the
 * subclass layout, run onInflated and then initViews, set the minimum sizes, and install the touch
 * listener last. On ACTION_DOWN, handleTouch asks getTouchZone for touchMode and resizeEdge. Each
 * later move goes to onTouchMove, which drags or resizes from the values captured at down and then
 * clamps to the screen. toggleMinimize alternates between maximize, which saves the current
 * bounds, and restoreBounds, which puts them back.
 */
package com.cynorel.whiteboardlib.windows.base;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import window.FloatingWindowController;

public abstract class BaseFloatingWindowView extends FrameLayout {
    /**
     * Only used to read the display size; every layout change goes through windowUpdater instead.
     */
    public final WindowManager windowManager;
    public final FloatingWindowController windowUpdater;
    /**
     * Mutated in place by drag, resize, clamp, maximize and restore, and the same object is passed
     * to every updateViewLayout call.
     */
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Compared in onTouchMove against a fixed list of values whose windows skip resizing.
     */
    public final String tag;

    /**
     * Flipped by toggleMinimize: true after maximize has run, false after restoreBounds.
     */
    public boolean isMinimized = false;
    /**
     * 0 means no gesture, 1 drag from the top strip, 2 corner resize, 3 drag from the bottom edge;
     * set on ACTION_DOWN and reset to 0 on ACTION_UP.
     */
    public int touchMode = 0;
    /**
     * Width in pixels of the corner and bottom-edge hit zones, 40 dp converted with the display
     * density.
     */
    public int edgeMargin;
    /**
     * Written by maximize and read back by restoreBounds.
     */
    public int savedWidth, savedHeight, savedX, savedY;
    public int minWidth, minHeight;
    /**
     * Full real display size in pixels, set only by updateScreenSize; it bounds clampToScreen and
     * maximize.
     */
    public int screenWidth, screenHeight;
    /**
     * 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. It is only set when getTouchZone
     * returns 2 and only read in that mode.
     */
    public int resizeEdge = 0;
    /**
     * Guards initOnce so that onInit runs at most once per view.
     */
    public boolean initialized = false;

    public BaseFloatingWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag) {
        super(context);

        this.windowUpdater = windowUpdater;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = params;
        this.tag = tag;

        edgeMargin = dpToPx(context, 40);
        updateScreenSize();

        // 加载布局（子类实现）
        LayoutInflater.from(context).inflate(getLayoutResId(), this);

        // onInflated and initViews run inside this superclass constructor, before the subclass's
        // own field initializers and constructor body, so they cannot rely on subclass fields.
        onInflated();  // 子类初始化 View
        initViews();

        // Runs after inflation, so an override may size itself from inflated views.
        setMinimumSizes();
        setupTouchListener();
    }

    public abstract int getLayoutResId();
    public abstract void onInflated();
    public abstract void initViews();

    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 200);
        minHeight = dpToPx(getContext(), 300);
    }

    /** 获取当前 LayoutParams */
    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    /** 最大化/还原状态变化回调 */
    public void onMinimizedChanged(boolean minimized) {}

    /** 销毁窗口 */
    public void destroy() {
        removeAllViews();
        setOnTouchListener(null);
    }

    /** 判断是否右侧重力 */
    public final boolean isRightGravity() {
        int g = layoutParams.gravity;
        // Both END and RIGHT count as right gravity; in that case x is the offset from the right
        // screen edge, which is why drag and resize invert or re-anchor x.
        return (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.END
                || (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    /** 判断是否底部重力 */
    public final boolean isBottomGravity() {
        return (layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
    }

    /** 一次性初始化回调（子类可重写） */
    public void onInit() {}

    /**
     * The flag is set before onInit runs, so a call to initOnce from inside onInit does not run it
     * again.
     */
    public final void initOnce() {
        if (!initialized) {
            initialized = true;
            onInit();
        }
    }

    /** 触摸监听 */
    public void setupTouchListener() {
        // Created once per listener and captured by the lambda, so the values recorded on
        // ACTION_DOWN survive to the following MOVE and UP events.
        final int[] initialPos = new int[2];
        final int[] initialTouch = new int[2];
        final int[] initialSize = new int[2];

        setOnTouchListener((v, event) -> handleTouch(initialPos, initialTouch, initialSize, v, event));
    }

    /** 触摸事件处理 */
    public final boolean handleTouch(int[] initialPos, int[] initialTouch, int[] initialSize, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialPos[0] = layoutParams.x;
                initialPos[1] = layoutParams.y;
                initialTouch[0] = (int) event.getRawX();
                initialTouch[1] = (int) event.getRawY();
                initialSize[0] = getWidth();
                initialSize[1] = getHeight();

                // The zone uses view-local coordinates, while the deltas use raw screen
                // coordinates because the window itself moves under the finger.
                touchMode = getTouchZone(event.getX(), event.getY(), getWidth(), getHeight());
                // Returning false outside every zone leaves the touch to the view's normal
                // handling.
                return touchMode != 0;

            case MotionEvent.ACTION_MOVE:
                // Moves and ups of a gesture that started outside every zone are not consumed.
                if (touchMode == 0) return false;
                onTouchMove(event, initialPos, initialTouch, initialSize);
                return true;

            case MotionEvent.ACTION_UP:
                if (touchMode == 0) return false;
                touchMode = 0;
                return true;
        }
        return false;
    }

    /** 触摸区域判定 */
    public int getTouchZone(float x, float y, int winWidth, int winHeight) {
        // Corners are checked first, then the bottom edge, then the top strip. With edgeMargin 80,
        // width 600 and height 900: a touch at (590, 10) is the top-right corner (mode 2, edge 2),
        // (300, 890) is the bottom edge (mode 3), (300, 30) is a drag (mode 1), and (300, 400)
        // gives 0.
        if (x < edgeMargin && y < edgeMargin) { resizeEdge = 1; return 2; }
        if (x > winWidth - edgeMargin && y < edgeMargin) { resizeEdge = 2; return 2; }
        if (x < edgeMargin && y > winHeight - edgeMargin) { resizeEdge = 3; return 2; }
        if (x > winWidth - edgeMargin && y > winHeight - edgeMargin) { resizeEdge = 4; return 2; }
        if (y > winHeight - edgeMargin && x > edgeMargin && x < winWidth - edgeMargin) return 3;
        if (y < dpToPx(getContext(), 40)) return 1;
        return 0;
    }

    /** 拖动/缩放逻辑 */
    public void onTouchMove(MotionEvent event, int[] initialPos, int[] initialTouch, int[] initialSize) {
        // Deltas are measured from the down point, not the previous move, so each move applies the
        // total offset to initialPos and rounding does not accumulate.
        int dx = (int) (event.getRawX() - initialTouch[0]);
        int dy = (int) (event.getRawY() - initialTouch[1]);

        switch (touchMode) {
            case 1: // Drag
            case 3: // Drag from bottom edge
                // With right gravity, x grows leftward, so the delta is subtracted. Starting at x
                // 100, a finger moving 30 right gives x 70, and the window still follows the
                // finger.
                if (isRightGravity()) layoutParams.x = initialPos[0] - dx;
                else layoutParams.x = initialPos[0] + dx;

                if (isBottomGravity()) layoutParams.y = initialPos[1] - dy;
                else layoutParams.y = initialPos[1] + dy;

                clampToScreen();
                windowUpdater.updateViewLayout(this, layoutParams);
                break;

            case 2: // Resize
                // Windows with the listed tags keep their size but are still clamped and re-laid
                // out.
                switch (tag) {
                    // 这些窗口不进行拉伸缩放
                    case "210":
                    case "225":
                    case "226":
                    case "320":
                    case "411":
                        break;
                    default:
                        resizeByTouch(dx, dy, initialPos, initialSize);
                        break;
                }
                clampToScreen();
                windowUpdater.updateViewLayout(this, layoutParams);
                break;

            default:
                clampToScreen();
                windowUpdater.updateViewLayout(this, layoutParams);
                break;
        }
    }

    /** 边缘拉伸实现 */
    public void resizeByTouch(int dx, int dy, int[] initialPos, int[] initialSize) {
        switch (resizeEdge) {
            case 1: // Top-left
                // A left or top edge changes the size by the opposite amount and keeps the opposite
                // edge in place. Dragging left by 50 from width 600 gives x - 50 and width 650.
                layoutParams.width = Math.max(minWidth, initialSize[0] - dx);
                layoutParams.height = Math.max(minHeight, initialSize[1] - dy);
                // With right gravity, x anchors the right edge, which stays fixed here; otherwise
                // x shifts by the size change so the right edge stays put.
                layoutParams.x = isRightGravity() ? initialPos[0] : initialPos[0] + initialSize[0] - layoutParams.width;
                layoutParams.y = isBottomGravity() ? initialPos[1] : initialPos[1] + initialSize[1] - layoutParams.height;
                break;
            case 2: // Top-right
                // Growing to the right keeps x under left gravity. Under right gravity, x drops by
                // the growth: x 100, width 600, dx 50 gives width 650 and x 50. A width held at
                // minWidth by Math.max keeps the opposite edge fixed.
                layoutParams.width = Math.max(minWidth, initialSize[0] + dx);
                layoutParams.height = Math.max(minHeight, initialSize[1] - dy);
                layoutParams.y = isBottomGravity() ? initialPos[1] : initialPos[1] + initialSize[1] - layoutParams.height;
                if (isRightGravity()) layoutParams.x = initialPos[0] + initialSize[0] - layoutParams.width;
                break;
            case 3: // Bottom-left
                layoutParams.width = Math.max(minWidth, initialSize[0] - dx);
                layoutParams.height = Math.max(minHeight, initialSize[1] + dy);
                layoutParams.x = isRightGravity() ? initialPos[0] : initialPos[0] + initialSize[0] - layoutParams.width;
                if (isBottomGravity()) layoutParams.y = initialPos[1] + initialSize[1] - layoutParams.height;
                break;
            case 4: // Bottom-right
                layoutParams.width = Math.max(minWidth, initialSize[0] + dx);
                layoutParams.height = Math.max(minHeight, initialSize[1] + dy);
                if (isRightGravity()) layoutParams.x = initialPos[0] + initialSize[0] - layoutParams.width;
                if (isBottomGravity()) layoutParams.y = initialPos[1] + initialSize[1] - layoutParams.height;
                break;
        }
    }

    /** 最大化 */
    public void maximize() {
        savedWidth = layoutParams.width;
        savedHeight = layoutParams.height;
        savedX = layoutParams.x;
        savedY = layoutParams.y;

        // x and y of 0 with the full display size cover the screen whatever the gravity.
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowUpdater.updateViewLayout(this, layoutParams);
    }

    /** 还原位置和大小 */
    public void restoreBounds() {
        layoutParams.width = savedWidth;
        layoutParams.height = savedHeight;
        layoutParams.x = savedX;
        layoutParams.y = savedY;

        windowUpdater.updateViewLayout(this, layoutParams);
    }


    /** 屏幕边界检测 */
    public void clampToScreen() {
        if (isRightGravity()) {
            // x is an offset from whichever edge the gravity anchors, so both branches keep it in
            // [0, screenWidth - width]: screen 1080, width 600, x 700 becomes 480.
            layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenWidth - layoutParams.width));
        } else {
            layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenWidth - layoutParams.width));
        }

        if (isBottomGravity()) {
            layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenHeight - layoutParams.height));
        } else {
            layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenHeight - layoutParams.height));
        }

        // The size is kept between the minimum and the full screen.
        layoutParams.width = Math.max(minWidth, Math.min(layoutParams.width, screenWidth));
        layoutParams.height = Math.max(minHeight, Math.min(layoutParams.height, screenHeight));
    }

    public final void updateScreenSize() {
        Point size = new Point();
        // getRealSize reports the whole display, including areas under the system bars.
        windowManager.getDefaultDisplay().getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /** 最大化/还原切换 */
    public void toggleMinimize() {
        if (isMinimized) {
            restoreBounds();
        } else {
            maximize();
        }
        // The flag flips after the layout change, so onMinimizedChanged receives the new state,
        // where true means maximized.
        isMinimized = !isMinimized;
        onMinimizedChanged(isMinimized);
    }

    public int dpToPx(Context context, int dp) {
        // The result is truncated, not rounded: 40 dp at density 2.75 gives 110.
        return (int)(dp * context.getResources().getDisplayMetrics().density);
    }
}
