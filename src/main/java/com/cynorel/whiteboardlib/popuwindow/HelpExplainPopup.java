/*
 * Shows a short explanation in a wrap-content bubble beside an anchor view and hides it by itself
 * after a delay. The window is neither focusable nor outside-touchable, so it closes only through
 * the timer or an explicit dismiss. showExplain sets the text, places the bubble and restarts the
 * hide timer on the main looper. Exceptions are printed rather than thrown.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cynorel.whiteboardlib.R;

public class HelpExplainPopup extends PopupWindow {
    public final Activity activity;
    public CardView cardView;
    public View contentView;
    public TextView explainText;
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    public HelpExplainPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_help_explain, null);
        setContentView(contentView);
        
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        cardView = contentView.findViewById(R.id.cv_help_explain);
        explainText = contentView.findViewById(R.id.tv_alert_explain);
    }

    public void showExplain(View anchorView, String explainString) {
        try {
            // A missing or finishing activity shows nothing and leaves any pending hide untouched.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (explainText != null) {
                explainText.setText(explainString);
            }
            cardView.setVisibility(View.VISIBLE);
            
            // Offsets are measured from the anchor's bottom-left corner. For a 200 x 80 px anchor,
            // x = 200 - 40 = 160 and y = -(80 / 2) - 120 = -160, so the bubble sits near the right
            // edge and 160 px above the bottom.
            int xOffset = anchorView.getWidth() - 40;
            int yOffset = -(anchorView.getHeight() / 2) - 120;
            showAsDropDown(anchorView, xOffset, yOffset);

            // auto-hide after 3 seconds
            hideHandler.removeCallbacksAndMessages(null);
            // Pending callbacks are cleared first, so a second call within the delay gets a full
            // new delay rather than being hidden by the first call's timer.
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && isShowing()) {
                        dismiss();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismiss does nothing if the bubble is not showing. Errors are printed, not
            // thrown.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
