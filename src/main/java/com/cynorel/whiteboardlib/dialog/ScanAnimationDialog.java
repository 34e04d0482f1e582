/*
 * Shows a dialog window over a given screen area and loops a scan bar down it. The constructor
 * only stores geometry. show() builds the dialog and sizes and places its window from the
 * rectangle (mode 1) or from a radius and offset (mode 2). It waits for the first layout pass
 * before starting the animator. dismiss() and the dialog's own dismiss listener both cancel and
 * drop the animator. show() must run before isShowing(), which reads the dialog field directly.
 */
package com.cynorel.whiteboardlib.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cynorel.whiteboardlib.R;

public class ScanAnimationDialog {

    /**
     * Replaced on every show(); the dismiss listener of an older dialog compares itself against
     * this field.
     */
    private Dialog dialog;

    private LinearLayout linearLayout;
    private View scanView;
    private ObjectAnimator animator;

    private RectF rect;
    private int mode;

    private float size;
    private float offsetX;
    private float offsetY;

    private Context context;

    public ScanAnimationDialog(Context context, float size, float offsetX, float offsetY, RectF rectF,int mode) {

        this.size = size;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.rect = rectF;
        this.mode = mode;
        this.context = context;
    }

    public boolean isShowing(){
       return dialog.isShowing();
    }

    public void dismiss(){
        if (animator!=null && animator.isRunning()) {
            animator.cancel();
        }
        if (animator!=null) {
            animator = null;
        }
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog show() {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_scan_dialog, null, false);
        dialog = new Dialog(context, R.style.dialogActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Captured so the listener can tell whether it belongs to the latest dialog. If show() has
        // since created another one, dismissing the old dialog leaves the new animator running.
        final Dialog current = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == current && animator != null) {
                    animator.cancel();
                    animator = null;
                }
            }
        });
        dialog.setContentView(dialogview);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        // mode 1：按矩形区域；mode 2：按圆的半径与偏移
        if (mode == 1) {
            width = (int) rect.width();
            height = (int) rect.height();
            x = (int) rect.left;
            y = (int) rect.top;
        }else if (mode == 2) {
            // size is cast before doubling, so a radius of 10.7 gives 10 * 2 = 20 pixels.
            width = (int) size * 2;
            height = (int) size * 2;
            x = (int) offsetX;
            y = (int) offsetY;
        }

        // With any mode other than 1 or 2, width, height, x and y all stay 0.
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.x = x;
        layoutParams.y = y;
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner instead of from
        // the centre.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        window.setAttributes(layoutParams);

        dialog.show();

        linearLayout = dialogview.findViewById(R.id.linear);
        scanView = dialogview.findViewById(R.id.scanView);
        // Defers the animation until the layout has been measured; the listener removes itself so
        // scanAnimator runs once per show().
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = linearLayout.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);

                scanAnimator();

            }
        });

        return dialog;
    }

    private void scanAnimator() {
        float h = 0;
        if (mode == 1) {
            h = rect.height();
        }else {
            // Mode 2 travel: a radius of 100 gives 100 * 2 - 50 = 150 pixels. Any mode other than
            // 1 also takes this branch.
            h = size*2-50;
        }
        // Moves scanView down by h over 1.5 seconds, restarting from the top each cycle until it
        // is cancelled.
        animator = ObjectAnimator.ofFloat(scanView, "translationY", 0, h);
        animator.setDuration(1500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }
}
