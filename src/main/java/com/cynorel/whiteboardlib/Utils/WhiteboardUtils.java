/*
 * Opens and positions the whiteboard's floating popups and captures screenshots of the board. Each
 * show method acts as a toggle on its static popup field: if that popup is showing it is
 * dismissed, otherwise a new one is built and placed above a toolbar view or on the root layout. A
 * screenshot runs in steps: takeScreenshot guards with screenshotBusy, draws the page and the
 * sketch strokes into a bitmap on a posted UI task, then hands it to showScreenshotPopup. Half a
 * second after the popup opens, showScreenshotPopup clears the busy flag. A separate
 * event-tracking helper reports each screenshot.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import channel.MessageChannel;
import com.luck.picture.lib.entity.LocalMedia;
import com.cynorel.whiteboardlib.activity.SplitScreenActivity;
import com.cynorel.whiteboardlib.popuwindow.ChartTypePopupWindow;
import com.cynorel.whiteboardlib.popuwindow.CountDownPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.DisciplinaryToolPopup;
import com.cynorel.whiteboardlib.popuwindow.FocusPopup;
import com.cynorel.whiteboardlib.popuwindow.MaskingPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ShapePopupWindow;
import com.cynorel.whiteboardlib.popuwindow.SplitScreenPopupWindow;
import com.cynorel.whiteboardlib.view.SketchView;

import device.DeviceSettings;
import io.reactivex.functions.Consumer;
import audio.WhiteboardViews;

import java.util.ArrayList;

public abstract class WhiteboardUtils {
    /**
     * Set when a capture starts and cleared by every early return, by the error path, or 500 ms
     * after the screenshot popup appears, so taps in that window are ignored.
     */
    public static boolean screenshotBusy = false;
    /**
     * The open screenshot popup; takeScreenshot treats any non-null value as a capture already in
     * place.
     */
    public static FocusPopup screenshotPopup = null;

    public static ShapePopupWindow shapePopup = null;
    public static ChartTypePopupWindow optionPopup = null;
    public static DisciplinaryToolPopup subjectResPopup = null;
    public static CountDownPopupWindow centerPopup = null;
    public static SplitScreenPopupWindow morePopup = null;
    public static MaskingPopupWindow maskingPopup = null;

    public static void openSplitScreen(Context context, int colorId, int textNum) {
        // Debounced through DeviceHelper; the eraser flag is set before the split-screen activity
        // starts, and the chosen colour and count travel as intent extras.
        if (!DeviceHelper.isRepeatTouch(313)) {
            DeviceSettings.eraserFlag = true;
            Intent intent=new Intent(context, SplitScreenActivity.class);
            intent.putExtra("colorId",colorId);
            intent.putExtra("textNum",textNum);
            context.startActivity(intent);
        }
    }

    /**
     * 关闭 ShapePopupWindow
     */
    public static void dismissShapePopup() {
        // Only acts on a showing popup, and then refreshes its tools without closing the window.
        if (shapePopup != null && shapePopup.isShowing()) {
            shapePopup.refreshTools();
        }
    }

    public static MaskingPopupWindow getMaskingPopup() {
        return maskingPopup;
    }

    /**
     * Clears both the popup reference and the busy flag, unlike clearBusyFlag, which leaves the
     * popup field as it is.
     */
    public static void resetScreenshotState() {
        screenshotPopup = null;
        screenshotBusy = false;
    }

    public static void clearBusyFlag() {
        screenshotBusy = false;
    }

    public static void openUrl(Context context,String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static void showShapePopup(Context context) {
        // When boxedFlag is set the call does nothing, not even closing an open shape popup.
        if (DeviceSettings.boxedFlag){
            return;
        }
        if (shapePopup != null && shapePopup.isShowing()) {
            shapePopup.dismiss();
            return;
        }
        shapePopup = new ShapePopupWindow(context);
        View contentView = shapePopup.getContentView();
        // Measuring with UNSPECIFIED specs lets the unshown popup report its natural size, which
        // the centring below needs.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        View targetView = WhiteboardViews.getInstance().getRecyclerviewTools();
        int[] targetLocation = new int[2];
        // 获取目标View的位置
        targetView.getLocationOnScreen(targetLocation);
        int targetX = targetLocation[0] + targetView.getWidth() / 2;
        int targetY = targetLocation[1]; // 从顶部开始计算
        // 获取根布局
        View rootLayout = WhiteboardViews.getInstance().getRootLayout();

        int rootLocation[] = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);

        int margin = 24;
        // 计算弹窗位置
        int showX = targetX - contentWidth / 2 - rootLocation[0]; // 横向居中
        int showY = targetY - contentHeight - margin - rootLocation[1]; // 显示在目标上方
        Log.e("TAGGG", "showDraggableShapePopupWindow showX: " + showX);
        Log.e("TAGGG", "showDraggableShapePopupWindow showY: " + showY);

        // The popup gets the same root-relative coordinates it is shown at.
        shapePopup.setPosition(showX, showY);
        shapePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, showX, showY);
    }

    public static void showOptionPopup(Context context) {
        // While the chart popup is pinned, the toggle is skipped entirely.
        if (ChartTypePopupWindow.chartPinned){
            return;
        }
        if (optionPopup != null && optionPopup.isShowing()) {
            optionPopup.dismiss();
            return;
        }
        // Whatever data the popup returns is sent on the message channel under key "3190".
        optionPopup = new ChartTypePopupWindow(context, data -> {
            MessageChannel.getInstance(context).send("3190", data);
        });
        View contentView = optionPopup.getContentView();
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        View targetView = WhiteboardViews.getInstance().getRecyclerviewTools();
        int[] targetLocation = new int[2];
        // 获取目标View的位置
        targetView.getLocationOnScreen(targetLocation);
        int targetX = targetLocation[0] + targetView.getWidth() / 2;
        int targetY = targetLocation[1]; // 从顶部开始计算
        // 获取根布局
        View rootLayout = WhiteboardViews.getInstance().getRootLayout();

        int rootLocation[] = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);

        int margin = 24;
        // 计算弹窗位置
        int showX = targetX - contentWidth / 2 - rootLocation[0]; // 横向居中
        int showY = targetY - contentHeight - margin - rootLocation[1]; // 显示在目标上方

        optionPopup.setPosition(showX, showY);
        optionPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, showX, showY);
    }

    public static void showSubjectResPopup(Context context) {
        if (DisciplinaryToolPopup.nailed) {
            return;
        }
        if (subjectResPopup != null && subjectResPopup.isShowing()) {
            subjectResPopup.dismiss();
            return;
        }
        subjectResPopup = new DisciplinaryToolPopup(context);
        View contentView = subjectResPopup.getContentView();
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        // Anchored to the "more" layout rather than the tool list, with a 15 px gap instead of 24.
        View targetView = WhiteboardViews.getInstance().getMoreLinearLayout();
        int[] targetLocation = new int[2];
        // 获取目标View的位置
        targetView.getLocationOnScreen(targetLocation);
        int targetX = targetLocation[0] + targetView.getWidth() / 2; // 横向居中
        int targetY = targetLocation[1]; // 从顶部开始计算
        // 获取根布局
        View rootLayout = WhiteboardViews.getInstance().getRootLayout();

        int rootLocation[] = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);

        int margin = 15;
        // 计算弹窗位置
        int showX = targetX - contentWidth / 2 - rootLocation[0]; // 横向居中
        int showY = targetY - contentHeight - margin - rootLocation[1]; // 显示在目标上方
        Log.e("TAGGG", "showDraggableSubjectResPopupWindow showX: " + showX);
        Log.e("TAGGG", "showDraggableSubjectResPopupWindow showY: " + showY);

        subjectResPopup.setOffset(showX, showY);

        subjectResPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, showX, showY);
    }

    public static void showCenterPopup(Context context) {
        // Unlike the other popups, this one has no pinned check and is centred on the root layout,
        // so no size measurement is needed.
        if (centerPopup != null && centerPopup.isShowing()) {
            centerPopup.dismiss();
            return;
        }
        centerPopup = new CountDownPopupWindow(context);
        View rootLayout = WhiteboardViews.getInstance().getRootLayout();
        centerPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    public static void showMorePopup(Context context) {
        if (SplitScreenPopupWindow.nailState){
            return;
        }
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            return;
        }

        morePopup = new SplitScreenPopupWindow(context);

        View contentView = morePopup.getContentView();
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        View targetView = WhiteboardViews.getInstance().getMoreLinearLayout();
        int[] targetLocation = new int[2];
        // 获取目标View的位置
        targetView.getLocationOnScreen(targetLocation);
        int targetX = targetLocation[0] + targetView.getWidth() / 2;
        int targetY = targetLocation[1]; // 从顶部开始计算

        // 获取根布局
        View rootLayout = WhiteboardViews.getInstance().getRootLayout();

        int rootLocation[] = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);

        int margin = 15;
        // 计算弹窗位置
        int showX = targetX - contentWidth / 2 - rootLocation[0]; // 横向居中
        int showY = targetY - contentHeight - margin - rootLocation[1]; // 显示在目标上方

        morePopup.setPosition(showX, showY);
        morePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, showX, showY);

        // The listener is attached after the popup is already showing; confirming passes the
        // chosen colour and number to openSplitScreen, which applies its own debounce.
        morePopup.setClickListener(new SplitScreenPopupWindow.SplitScreenListener() {
            @Override
            public void onConfirm(int colorId, int num) {
                openSplitScreen(context,colorId,num);
            }
        });
    }

    /**
     * Runs on the WebView's message queue. The page is rendered into a temporary bitmap the size
     * of the WebView and drawn at the canvas origin, with the visible strokes layered on top. The
     * strokes use the variant with a transparent background so the page stays visible beneath
     * them.
     */
    public static void drawWebViewToBitmap(WebView webView, Canvas canvas, SketchView sketchView, Context context, Bitmap bitmap) {
        Bitmap webViewBitmap = Bitmap.createBitmap(
                webView.getWidth(),
                webView.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        webView.draw(new Canvas(webViewBitmap));
        canvas.drawBitmap(webViewBitmap, 0, 0, null);
        // drawBitmap has already copied the pixels into the shared bitmap, so the temporary bitmap
        // is no longer needed.
        webViewBitmap.recycle();

        if (sketchView.getVisibility() == View.VISIBLE) {
            Bitmap strokeBitmap = sketchView.getStrokeBitmapWithTransparentBackground();
            if (strokeBitmap != null) {
                Paint p = new Paint();
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvas.drawBitmap(strokeBitmap, 0, 0, p);
            }
        }

        showScreenshotPopup(context, sketchView, bitmap);
    }

    /**
     * Also sends the screenshot tracking event with null properties. The Handler is bound to the
     * calling thread's looper, which is the UI thread when this is reached from the posted draw
     * tasks.
     */
    public static void showScreenshotPopup(Context context, SketchView sketchView, Bitmap bitmap) {
        EventTrackUtils.reportEvent("iwb_take_screenshot","截图","",null);
        screenshotPopup = new FocusPopup(context);
        screenshotPopup.setRootView(sketchView);
        screenshotPopup.setBitmap(bitmap);
        screenshotPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, 0, 0);

        new Handler().postDelayed(() -> clearBusyFlag(), 500);
    }

    /**
     * Any exception here clears the busy flag and no popup is shown. If the drawing cache comes
     * back null, only the stroke layer is drawn. This path takes getResultBitmap from the sketch
     * view rather than its transparent-background variant.
     */
    public static void drawViewToBitmap(View view, Canvas canvas, SketchView sketchView, Context context, Bitmap bitmap) {
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmapWithParent = view.getDrawingCache(true);
            if (bitmapWithParent != null) {
                canvas.drawBitmap(bitmapWithParent, 0, 0, null);
                view.destroyDrawingCache(); // 立即释放资源
            }
            // 第二层：SketchView
            if (sketchView.getVisibility() == View.VISIBLE) {
                Bitmap strokeBitmap = sketchView.getResultBitmap();
                if (strokeBitmap != null) {
                    Paint p = new Paint();
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    canvas.drawBitmap(strokeBitmap, 0, 0, p);
                }
            }

            showScreenshotPopup(context, sketchView, bitmap);

        } catch (Exception e) {
            Log.e("ToolUtils", "Bitmap processing error: " + e.getMessage());
            screenshotBusy = false;
        }

    }

    /**
     * A second call while the popup is showing closes it instead of capturing, so the same control
     * both takes and dismisses a screenshot. A popup reference that is set but not showing blocks
     * further captures until resetScreenshotState clears it.
     */
    public static void takeScreenshot(Context context,View view,SketchView sketchView,WebView webView) {
        if (screenshotBusy) return;
        screenshotBusy = true;

        if (screenshotPopup != null && screenshotPopup.isShowing()) {
            screenshotPopup.dismiss();
            screenshotPopup = null;
            screenshotBusy = false;
            return;
        }

        if (screenshotPopup != null) {
            screenshotBusy = false;
            return;
        }

        // A sketch view that is not laid out yet has zero size, and Bitmap.createBitmap rejects
        // zero dimensions.
        if (sketchView.getWidth() <= 0 || sketchView.getHeight() <= 0) {
            screenshotBusy = false;
            return;
        }
        // The capture bitmap always matches the sketch view's size, whichever layer is drawn under
        // the strokes.
        Bitmap bitmap = Bitmap.createBitmap(
                sketchView.getWidth(),
                sketchView.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // The WebView path is taken only when it is visible and fully loaded; for example,
        // progress 80 falls back to the drawing-cache path on the given view.
        if (webView != null && webView.getVisibility() == View.VISIBLE && webView.getProgress() == 100) {
            webView.post(() -> {
                drawWebViewToBitmap(webView, canvas, sketchView, context, bitmap);
            });
        } else {
            view.post(() -> {
                drawViewToBitmap(view, canvas, sketchView, context, bitmap);
            });
        }
    }

    public static void showMaskingPopup(Context context) {
        // Same toggle as the other popups: a second call while it is showing only dismisses it.
        if (maskingPopup != null && maskingPopup.isShowing()) {
            maskingPopup.dismiss();
            return;
        }

        maskingPopup = new MaskingPopupWindow(context);
        maskingPopup.setMaskingListener(new MaskingPopupWindow.MaskingListener() {
            @Override
            public void onRequestPhoto() {
                // Takes the real path of the first picked item. The popup is looked up when the
                // result arrives, so the path goes to whichever masking popup is current at that
                // moment.
                Consumer<ArrayList<LocalMedia>> result = localMedia -> {//选取到的图片
                    String path = localMedia.stream().findFirst().get().getRealPath();
                    getMaskingPopup().setPhotoPath(path);
                };
                WebViewHelper2.loadListAsync(context, result);
            }
        });

        maskingPopup.showAtLocation(WhiteboardViews.getInstance().getSketchView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
