/*
 * Renders views into screen-sized ARGB bitmaps for snapshots. WebViews are switched to a software
 * layer so their content draws onto an off-screen canvas. captureViewTree is the main path: it
 * draws the root background and each visible direct child at its on-screen position. Named web
 * containers go to drawViewWithWebViews or drawPlainView, and if anything throws it falls back to
 * captureView. captureView places one view and walks it with drawViewRecursive. Screen size comes
 * from the application's default display.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.TheApplication;

public abstract class ViewSnapshots {


    /**
     * Height in pixels of the default display, read through the application context so no Activity
     * is needed.
     */
    public static final int getScreenHeight() {
        WindowManager windowManager = (WindowManager) TheApplication.getTheApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Width counterpart of getScreenHeight, read the same way.
     */
    public static final int getScreenWidth() {
        WindowManager windowManager = (WindowManager) TheApplication.getTheApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Returns null for a null view or context, or when drawing throws. The bitmap is screen-sized,
     * not view-sized; the view sits at its on-screen offset and the rest stays transparent.
     */
    public static Bitmap captureView(View view, Context context) {
        if (view == null || context == null) {
            return null;
        }

        try {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();


            Bitmap screenShot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenShot);

            int[] viewLocation = new int[2];
            // For example, a view at screen position (100, 200) is drawn with its top-left corner
            // at (100, 200) in the bitmap.
            view.getLocationOnScreen(viewLocation);
            int viewLeft = viewLocation[0];
            int viewTop = viewLocation[1];

            int saveCount = canvas.save();
            try {
                canvas.translate(viewLeft, viewTop);

                // A view that was never laid out has zero size, and drawViewRecursive would clip
                // it away entirely. Measuring with UNSPECIFIED lets it take its natural size
                // first.
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    view.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                }

                drawViewRecursive(view, canvas);

            } finally {
                // Restoring in finally puts the canvas back to its earlier state even if drawing
                // throws.
                canvas.restoreToCount(saveCount);
            }

            return screenShot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the root's direct children are placed by screen position. Deeper descendants are drawn
     * by each child's own draw, relative to that child.
     */
    public static Bitmap captureViewTree(View rootView, Context context) {
        if (rootView == null || context == null) {
            return null;
        }

        try {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();

            Bitmap screenshot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);

            // White fill first, so transparent regions come out white rather than clear.
            canvas.drawColor(Color.WHITE);

            int[] rootLocation = new int[2];
            rootView.getLocationOnScreen(rootLocation);
            int rootLeft = rootLocation[0];
            int rootTop = rootLocation[1];
            int rootWidth = rootView.getWidth();
            int rootHeight = rootView.getHeight();

            if (rootView.getBackground() != null) {
                // Moves the background's bounds to screen coordinates just long enough to draw,
                // then restores the old bounds so the live view keeps its own.
                Rect oldBounds = rootView.getBackground().copyBounds();
                rootView.getBackground().setBounds(rootLeft, rootTop, rootLeft + rootWidth, rootTop + rootHeight);
                rootView.getBackground().draw(canvas);
                rootView.getBackground().setBounds(oldBounds);
            }

            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    // Children that are invisible or gone are skipped completely.
                    if (child == null || child.getVisibility() != View.VISIBLE) continue;

                    int[] childLocation = new int[2];
                    child.getLocationOnScreen(childLocation);
                    int childLeft = childLocation[0];
                    int childTop = childLocation[1];
                    int childWidth = child.getWidth();
                    int childHeight = child.getHeight();

                    int saveCount = canvas.save();
                    try {
                        // The clip is set in screen coordinates before translating, which keeps
                        // the child inside its own on-screen rectangle.
                        canvas.clipRect(childLeft, childTop,
                                childLeft + childWidth,
                                childTop + childHeight);
                        canvas.translate(childLeft, childTop);

                        // Web containers are looked up by resource name and drawn specially
                        if (child.getId() == context.getResources().getIdentifier("frameLayoutWeb", "id", context.getPackageName())) {
                            drawViewWithWebViews(child, canvas, screenWidth, screenHeight);
                        } else if (child.getId() == context.getResources().getIdentifier("webview_view", "id", context.getPackageName())) {
                            drawPlainView(child, canvas, screenWidth, screenHeight);
                        } else {
                            child.draw(canvas);
                        }
                    } finally {
                        canvas.restoreToCount(saveCount);
                    }
                }
            } else {
                // A root that is not a ViewGroup is drawn once at its screen position.
                int saveCount = canvas.save();
                try {
                    canvas.translate(rootLocation[0], rootLocation[1]);
                    rootView.draw(canvas);
                } finally {
                    canvas.restoreToCount(saveCount);
                }
            }

            return screenshot;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure retries with captureView, which does not paint the white fill first.
            return captureView(rootView, context);
        }
    }

    /**
     * For a ViewGroup, draws its background and then each visible direct child at its layout
     * offset, sending WebView children to drawWebViewFull. Any other view just draws itself.
     * Expects the canvas to be already translated to the view's origin.
     */
    public static void drawViewWithWebViews(View view, Canvas canvas, int screenWidth, int screenHeight) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            Drawable background = view.getBackground();
            if (background != null) {
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // A container narrower than the screen gets its background stretched to full
                // screen width at its own height. For example, an 800px view on a 1920px screen
                // has its background painted across 0..1920.
                if (viewWidth < screenWidth) {
                    Rect oldBounds = background.copyBounds();
                    view.getBackground().setBounds(0, 0, screenWidth, viewHeight);
                    view.getBackground().draw(canvas);
                    background.setBounds(oldBounds);
                } else {
                    view.getBackground().draw(canvas);
                }
            }

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    int saveCount = canvas.save();
                    try {
                        canvas.translate(child.getLeft(), child.getTop());

                        if (child instanceof WebView) {
                            WebView webView = (WebView) child;
                            drawWebViewFull(webView, canvas, screenWidth, screenHeight);
                        } else {
                            // Non-WebView children draw their whole subtree through View.draw, so
                            // WebViews nested deeper use the normal draw path.
                            child.draw(canvas);
                        }
                    } finally {
                        canvas.restoreToCount(saveCount);
                    }
                }
            }
        } else {
            view.draw(canvas);
        }
    }

    /**
     * Draws a view and its visible descendants with the canvas at the view's origin, clipped to
     * the view's size. A leaf gets a full draw; a ViewGroup gets only its background, so its
     * children are not painted twice, and each child is then drawn by recursion at its layout
     * offset. Exceptions are logged and end drawing of that subtree.
     */
    public static void drawViewRecursive(View view, Canvas canvas) {
        if (view == null || canvas == null) {
            return;
        }

        try {
            int saveCount = canvas.save();

            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            canvas.clipRect(0, 0, viewWidth, viewHeight);

            // WebView is itself a ViewGroup, so after drawWebView its children still go through
            // the loop below.
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                drawWebView(webView, canvas);
            } else if (!(view instanceof ViewGroup)) {
                view.draw(canvas);
            } else if (view.getBackground() != null) {
                view.getBackground().draw(canvas);
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child != null && child.getVisibility() == View.VISIBLE) {
                        int childSaveCount = canvas.save();
                        try {
                            canvas.translate(child.getLeft(), child.getTop());
                            drawViewRecursive(child, canvas);
                        } finally {
                            canvas.restoreToCount(childSaveCount);
                        }
                    }
                }
            }

            canvas.restoreToCount(saveCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a WebView and, when it is narrower than the screen, fills a white strip from its right
     * edge to the screen width. For example, width 1200 on a 1920 screen fills x 1200..1920 over
     * the WebView's height. If drawing throws, it paints a light grey box of the WebView's size
     * and then the same strip.
     */
    public static void drawWebViewFull(WebView webView, Canvas canvas, int screenWidth, int screenHeight) {
        if (webView == null || canvas == null) return;

        try {
            int originalLayerType = webView.getLayerType();
            // Software rendering makes the WebView paint through the supplied canvas; the saved
            // layer type is put back after drawing.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            int webWidth = webView.getWidth();
            int webHeight = webView.getHeight();

            // Re-measuring at its current size with EXACTLY keeps the drawn content the same size
            // as on screen.
            webView.measure(
                    View.MeasureSpec.makeMeasureSpec(webWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(webHeight, View.MeasureSpec.EXACTLY)
            );

            webView.draw(canvas);

            if (webWidth < screenWidth) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);

                // A zero width means the WebView has not been laid out, so no strip is drawn.
                if (webWidth > 0) {
                    canvas.drawRect(
                            webWidth,
                            0,
                            screenWidth,
                            webHeight,
                            paint
                    );
                }
            }

            webView.setLayerType(originalLayerType, null);

        } catch (Exception e) {
            e.printStackTrace();
            Paint paint = new Paint();
            paint.setColor(Color.LTGRAY);
            int webWidth = webView.getWidth();
            int webHeight = webView.getHeight();

            canvas.drawRect(0, 0, webWidth, webHeight, paint);

            if (webWidth < screenWidth) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(webWidth, 0, screenWidth, webHeight, paint);
            }
        }
    }

    /**
     * Same as drawWebViewFull but with no screen-width strip; drawViewRecursive uses it, with the
     * canvas already clipped to the view.
     */
    public static void drawWebView(WebView webView, Canvas canvas) {
        if (webView == null || canvas == null) return;

        try {
            int originalLayerType = webView.getLayerType();
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.measure(
                    View.MeasureSpec.makeMeasureSpec(webView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(webView.getHeight(), View.MeasureSpec.EXACTLY)
            );

            webView.draw(canvas);
            webView.setLayerType(originalLayerType, null);

        } catch (Exception e) {
            e.printStackTrace();
            Paint paint = new Paint();
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(0, 0, webView.getWidth(), webView.getHeight(), paint);
        }
    }

    /**
     * Draws the view as it is, then paints white from its right edge to the screen width at its
     * own height. For example, width 1500 on a 1920 screen fills x 1500..1920. Nothing extra is
     * drawn when the width is 0 or already at least the screen width.
     */
    public static void drawPlainView(View view, Canvas canvas, int screenWidth, int screenHeight) {
        view.draw(canvas);

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        if (viewWidth < screenWidth) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);

            if (viewWidth > 0) {
                canvas.drawRect(
                        viewWidth,
                        0,
                        screenWidth,
                        viewHeight,
                        paint
                );
            }
        }
    }


    /**
     * Returns a bitmap of exactly the view's current size. Returns null when the view is null, not
     * yet laid out, or both paths fail.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }

        try {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            view.draw(canvas);

            // A recycled or empty result is released where possible and reported as null.
            if (bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return null;
            }

            return bitmap;
        } catch (Exception e) {
            // Fall back to the view's drawing cache
            try {
                // The cached bitmap belongs to the view and goes away when caching is turned off,
                // so a copy is made before disabling it.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    Bitmap copiedBitmap = Bitmap.createBitmap(cacheBitmap);
                    view.setDrawingCacheEnabled(false);
                    return copiedBitmap;
                }
                view.setDrawingCacheEnabled(false);
            } catch (Exception ex) {
            }
        }

        return null;
    }


    /**
     * Shows the popup at (x, y) in the anchor's window only when the anchor's Activity is not
     * finishing or destroyed and the anchor is attached. Otherwise it dismisses any showing
     * instance and returns. Each check swallows its own exceptions, so a check that throws counts
     * as passed.
     */
    public static void showPopupSafely(final PopupWindow popupWindow, final View anchorView, final int x, final int y) {
        if (popupWindow == null || anchorView == null) {
            return;
        }

        try {
            Context context = anchorView.getContext();

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!anchorView.isAttachedToWindow()) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            }
        } catch (Exception e) {
        }

        try {
            // Dismissing first and removing the content view from any old parent let the same
            // PopupWindow be shown again with a fresh content attachment.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            View contentView = popupWindow.getContentView();
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } catch (Exception e) {
        }

        // Outside any try, so an exception from showing reaches the caller.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

}
