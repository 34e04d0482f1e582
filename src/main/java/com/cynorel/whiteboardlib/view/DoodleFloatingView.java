/*
 * A floating panel that inflates a layout holding a PaletteView and three button areas. It
 * registers itself as their click listener and sets up the palette with a red pen and multi-touch.
 * Clicks switch the palette between eraser and drawing modes, or ask the owning DoodleService to
 * take the window away. The context passed in must be that service, because onClick casts it.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galbetro.service.DoodleService;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;

public class DoodleFloatingView extends LinearLayout implements View.OnClickListener {
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public PaletteView paletteView;

    public LinearLayout exitButton;
    public LinearLayout eraserButton;
    public LinearLayout paintButton;

    public DoodleFloatingView(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        this.windowManager = windowManager;
        this.layoutParams = params;

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_doodle_floating, this);

        // 查找视图
        findViews();

        setClickListeners();

        // 初始化画板参数
        setupPalette();
    }

    public final void setClickListeners() {
        exitButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
    }

    public final void setupPalette() {
        paletteView.setPenColor(PaintPopupWindow.colorRed);
        paletteView.setMultiTouchEnabled(true);

        // 确保初始测量和布局
        paletteView.post(new Runnable() {
            @Override
            public void run() {
                // 初始测量和布局画板视图
                paletteView.measure(
                        View.MeasureSpec.makeMeasureSpec(paletteView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(paletteView.getHeight(), View.MeasureSpec.EXACTLY)
                );
                paletteView.layout(0, 0, paletteView.getMeasuredWidth(), paletteView.getMeasuredHeight());

                // 强制重绘所有内容
                paletteView.redrawAll();
            }
        });
    }


    public final void findViews() {
        paletteView = findViewById(R.id.paletteView);

        exitButton = findViewById(R.id.ll_exit);

        eraserButton = findViewById(R.id.ll_eraser);
        paintButton = findViewById(R.id.ll_paint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_exit) {
            // 通知Service关闭该窗口
            ((DoodleService) getContext()).removeFloatingView();
        } else if (v.getId() == R.id.ll_eraser) {
            // 切换为橡皮擦模式
            paletteView.setMode(PaletteView.Mode.ERASER_LOGO);
        } else if (v.getId() == R.id.ll_paint) {
            // 切换为画笔模式
            paletteView.setMode(PaletteView.Mode.DRAW);
        }
    }
}
