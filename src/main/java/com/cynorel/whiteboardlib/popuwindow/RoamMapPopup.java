/*
 * Shows a small floating mini map of a sketch's roaming view and keeps it in step with the roam
 * model. The constructor binds a RoamMiniMapView to the SketchView and ManyouModle, sizes the
 * window to 240×160 dp and registers the popup as the model's RoamMapListener. Each onRoamChanged
 * callback then refreshes the mini map. dismiss clears that listener and showAboveView sets it
 * again, so a popup shown again resumes receiving updates.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.RoamMapListener;
import com.cynorel.whiteboardlib.view.RoamMiniMapView;
import com.cynorel.whiteboardlib.view.SketchView;

public class RoamMapPopup extends PopupWindow implements RoamMapListener {

    public final ManyouModle roamModel;
    public final RoamMiniMapView miniMapView;

    public RoamMapPopup(Context context, SketchView sketchView, ManyouModle roamModel) {
        super(context);

        this.roamModel = roamModel;

        // 创建小地图视图
        miniMapView = new RoamMiniMapView(context);
        miniMapView.bind(sketchView, roamModel);

        setContentView(miniMapView);

        // ---------- 关键配置 ----------
        setFocusable(false);           // 不获取焦点
        setTouchable(true);
        setOutsideTouchable(false);     // 不响应外部触摸
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 不随软键盘调整，也不需要输入法
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // 尺寸（dp转px）
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
        setWidth(width);
        setHeight(height);

        // 注册漫游变化回调
        roamModel.setRoamMapListener(this);
    }

    @Override
    public void onRoamChanged() {
        if (miniMapView != null) {
            miniMapView.refresh();
        }
    }

    // 显示在锚点上方，水平居中
    public void showAboveView(View anchor, int marginDp) {
        // 获取锚点在窗口中的位置
        int[] location = new int[2];
        // Window-relative coordinates suit showAtLocation with NO_GRAVITY, whose x and y are
        // offsets from the window's top-left.
        anchor.getLocationInWindow(location);

        int marginPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, marginDp, anchor.getResources().getDisplayMetrics());
        // Example with the anchor at (100, 900), anchor width 200, a 480×320 px popup and 8 dp =
        // 16 px margin: x = 100 + 100 - 240 = -40 and y = 900 - 320 - 16 = 564. The popup's bottom
        // edge then sits one margin above the anchor's top. x goes negative when the popup is
        // wider than twice the space left of the anchor's centre.
        int x = location[0] + anchor.getWidth() / 2 - getWidth() / 2;
        int y = location[1] - getHeight() - marginPx;

        roamModel.setRoamMapListener(this);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is registered again by showAboveView when the popup is shown again.
        roamModel.setRoamMapListener(null);
    }

    public RoamMiniMapView getMiniMapView() {
        return miniMapView;
    }
}
