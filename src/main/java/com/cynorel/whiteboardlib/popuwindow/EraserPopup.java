/*
 * Shows the eraser panel, where a seek bar sets the eraser size and a clear button asks for
 * confirmation. Each bar change resizes the eraser icon to match and reports the value through
 * EraserCallback. The clear button widens the panel on the first tap and calls clear on the
 * second. Width starts collapsed through applyDefaultWidth and changes on the clear button, while
 * the height is fixed.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;

import api2.StoragePaths;
import device.DeviceSettings;

public class EraserPopup extends PopupWindow {
    public Context context;
    public ImageView eraserLogo; // 橡皮擦标志
    public boolean expanded = false;
    public int progress;
    public EraserCallback callback;

    /**
     * callback is assigned before initView because the setProgress call at the end of initView can
     * already report a size.
     */
    public EraserPopup(Context context, int progress,EraserCallback callback) {
        this.callback = callback;
        this.context = context;
        this.progress = progress;
        initView();
        applyDefaultWidth();
    }

    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.pop_erasers, null);
        ImageView clear = contentView.findViewById(R.id.iv_clear);
        eraserLogo = contentView.findViewById(R.id.eraser_logo);
        TextView tvClear = contentView.findViewById(R.id.tv_clear);
        LinearLayout llClear = contentView.findViewById(R.id.ll_clear);
        // A single page count loads one clear icon; any other count loads the meeting variant.
        if (DeviceSettings.pageCount==1){
            Glide.with(context).load(R.mipmap.ic_eraser_clear).into(clear);
        }else{
            Glide.with(context).load(R.mipmap.ic_eraser_clear_meeting).into(clear);
        }

        setContentView(contentView);

        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step clear: the first tap widens the panel to dp_422 with a blue highlight
                // and label; the second collapses it to dp_332 and only then calls clear.
                if (expanded) {
                    expanded = false;
                    tvClear.setVisibility(View.GONE);
                    setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_332));
                    // update resizes the window while it is showing; setWidth alone applies only
                    // the next time it is shown.
                    EraserPopup.this.update(getWidth(), getHeight());
                    llClear.setBackground(context.getResources().getDrawable(R.color.colors_FFFFFF));
                    callback.clear();
                } else {
                    expanded = true;
                    tvClear.setVisibility(View.VISIBLE);
                    setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_422));
                    EraserPopup.this.update(getWidth(), getHeight());
                    llClear.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_r12));
                }
            }
        });

        SeekBar strokeSeekBar = contentView.findViewById(R.id.stroke_seekbar);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, from the user or from code, rescales the icon and forwards the raw
                // progress.
                scaleLogo(progress);
                callback.onSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 可选：触摸开始时的处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 可选：触摸结束时的处理
            }
        });

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_328));
        // Not focusable and not closed by outside touches, so the panel stays open while the user
        // works on the board.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        // SeekBar notifies its listener only when the value differs from its current one, so a
        // nonzero start value sizes the icon and reaches the callback.
        strokeSeekBar.setProgress(progress);
    }
        /**
         * Collapsed width, the same value the second clear tap restores.
         */
        public void applyDefaultWidth(){
            setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_332));
    }
    //缩放橡皮擦标志，使其与橡皮擦实际大小保持一致
    public final void scaleLogo(int seekbarProgress) {
        // 进度最小按1计算，避免显示尺寸为零
        int clamped = Math.max(seekbarProgress, 1);

        // Progress 0 to 100 maps linearly onto the span from SIZE_SMALL to SIZE_LARGE.
        float minSize = StoragePaths.Sizes.SIZE_SMALL;
        float maxSize = StoragePaths.Sizes.SIZE_LARGE;

        // 根据进度计算实际橡皮擦大小（进度映射到最小到最大大小之间）
        float progressRatio = clamped / 100.0f;
        // For example, progress 50 gives a ratio of 0.5 and a size halfway between the two bounds,
        // and progress 0 counts as 1, which is 1% of the span.
        float eraserSize = minSize + (maxSize - minSize) * progressRatio;

        // 确保最终尺寸在有效范围内
        float finalSize = Math.max(eraserSize, minSize);
        // Progress above 100 would overshoot, so the size is capped at SIZE_LARGE.
        finalSize = Math.min(finalSize, maxSize);

        final float ASPECT     = 0.6f;           // 图片宽高比

        if (eraserLogo != null) {
            int widthPx = DensityUtils.dpToPx(context, finalSize);
            // Height is the width divided by 0.6, about five thirds of it, truncated to an int,
            // which keeps the icon's proportions.
            int heightPx = (int)(widthPx / ASPECT);

            ViewGroup.LayoutParams lp = eraserLogo.getLayoutParams();
            // Inside a FrameLayout the icon is also anchored bottom-center so it grows upward;
            // other layout params get only the new size.
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).width  = widthPx;
                ((FrameLayout.LayoutParams) lp).height = heightPx;
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; // 底中
                eraserLogo.setLayoutParams(lp);
            } else {
                lp.width  = widthPx;
                lp.height = heightPx;
                eraserLogo.setLayoutParams(lp);
            }

            Log.d("EraserLogo", "与橡皮擦同步缩放 - 进度: " + seekbarProgress + ", 橡皮擦大小: " + String.format("%.1f", finalSize) + "dp, 显示尺寸: " + widthPx + "x" + heightPx + "px");
        }
    }
    public interface EraserCallback{
        void onSizeChanged(int progress);
        void clear();
    }

}
