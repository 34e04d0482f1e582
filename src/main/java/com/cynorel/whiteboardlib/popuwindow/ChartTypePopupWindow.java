/*
 * Shows a popup listing five chart types and reports the picked one to a StringListener as "bar",
 * "line", "pie", "funnel" or "radar", right after posting the before-tool-change and tool-changed
 * events. The nail icon toggles a pinned mode. While pinned, the popup does not take focus,
 * ignores outside touches, stays open after a pick, and can be dragged by the touch listener,
 * which moves it through popupX and popupY. Unpinning closes it. Because popupX and popupY start
 * at 0, pinning without a prior setPosition call moves the popup to (30, -30).
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;

import app.callback.StringListener;

public class ChartTypePopupWindow extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    public LinearLayout barLayout, lineLayout, pieLayout, funnelLayout, radarLayout;
    public ImageView nailView;
    public int popupX = 0;
    public int popupY = 0;
    public boolean pinned = false;
    /**
     * Static, so one value is shared by every instance. Only the nail branch of onClick writes it:
     * true on pin, false after the unpin dismiss.
     */
    public static Boolean chartPinned = false;
    public StringListener chartTypeListener;

    public ChartTypePopupWindow(Context context, StringListener chartTypeListener) {
        super(context);

        this.context = context;
        this.chartTypeListener = chartTypeListener;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_chart_type, null);
        setContentView(contentView);
        // A transparent colour (ARGB 0) is used as the background, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        barLayout = (LinearLayout) contentView.findViewById(R.id.linearChartType1);
        lineLayout = (LinearLayout) contentView.findViewById(R.id.linearChartType2);
        pieLayout = (LinearLayout) contentView.findViewById(R.id.linearChartType3);
        funnelLayout = (LinearLayout) contentView.findViewById(R.id.linearChartType4);
        radarLayout = (LinearLayout) contentView.findViewById(R.id.linearChartType5);
        nailView = (ImageView) contentView.findViewById(R.id.ivNail);
        barLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        pieLayout.setOnClickListener(this);
        funnelLayout.setOnClickListener(this);
        radarLayout.setOnClickListener(this);
        nailView.setOnClickListener(this);
        // Clickable rows and the nail take their own touches. Only touches that land on areas
        // nothing else consumes reach this listener, so a drag has to start from the popup's empty
        // space.
        contentView.setOnTouchListener(touchListener);
    }

    public final void onClosed() {

    }

    /**
     * Record here the coordinates the popup was shown at. Pinning and dragging compute every new
     * position from these values, not from where the window actually is.
     */
    public void setPosition(int x, int y) {
        this.popupX = x;
        this.popupY = y;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLoadingClose || v.getId() == R.id.tvErrorClose) {
            dismiss();
            onClosed();
        } else if (v.getId() == R.id.linearChartType1) {
            // Every chart row posts these two events, in this order, before it notifies the
            // listener.
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            if (chartTypeListener != null) {
                chartTypeListener.onString("bar");
            }
            // A selected nail means the popup is pinned. It then stays open, so several chart
            // types can be picked in a row.
            if (!nailView.isSelected()) {
                dismiss();
            }
        } else if (v.getId() == R.id.linearChartType2) {
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            if (chartTypeListener != null) {
                chartTypeListener.onString("line");
            }
            if (!nailView.isSelected()) {
                dismiss();
            }
        } else if (v.getId() == R.id.linearChartType3) {
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            if (chartTypeListener != null) {
                chartTypeListener.onString("pie");
            }
            if (!nailView.isSelected()) {
                dismiss();
            }
        } else if (v.getId() == R.id.linearChartType4) {
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            if (chartTypeListener != null) {
                chartTypeListener.onString("funnel");
            }
            if (!nailView.isSelected()) {
                dismiss();
            }
        } else if (v.getId() == R.id.linearChartType5) {
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            if (chartTypeListener != null) {
                chartTypeListener.onString("radar");
            }
            if (!nailView.isSelected()) {
                dismiss();
            }
        } else if (v.getId() == R.id.ivNail) {
            // Toggling the nail also posts the tool-change events, but it never calls the
            // listener.
            EventBusPoster.postBeforeToolChange();
            EventBusPoster.postToolChanged();
            // Focus and outside-touch changes on a popup that is already showing take effect only
            // after an update() call, and the update() call below supplies it. Passing -1 keeps
            // the current width and height. Example: a popup shown at (200, 500) moves to (230,
            // 470), 30 px right and 30 px up.
            if (!nailView.isSelected()) {
                setFocusable(false);
                setOutsideTouchable(false);
                pinned = true;
                nailView.setSelected(true);
                chartPinned = true;
                popupX += 30;
                popupY -= 30;
                update(popupX, popupY, -1, -1, true);
            } else {
                // These flags take effect when the popup is next shown, because dismiss() follows
                // straight after.
                setFocusable(true);
                setOutsideTouchable(true);
                pinned = false;
                nailView.setSelected(false);
                dismiss();
                chartPinned = false;
            }
        }
    }

    // Drags the popup once it is pinned; a touch without movement counts as a click
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // The anchor of the last applied move. Each DOWN resets it, and so does each move that is
        // applied, so every delta is measured from the previous step and not from where the touch
        // began.
        public final int[] downX = new int[1];
        public final int[] downY = new int[1];
        public boolean moved = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = (int) event.getRawX();
                    downY[0] = (int) event.getRawY();
                    moved = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // When the popup is not pinned, moves are consumed and the popup stays put.
                    if (pinned) {
                        int ndx = (int) event.getRawX() - downX[0];
                        int ndy = (int) event.getRawY() - downY[0];
                        // The 10 px threshold applies on either axis, and once crossed it stays
                        // crossed until the next DOWN. Example: DOWN at (100, 200) and a MOVE to
                        // (105, 212) give ndy = 12, so the popup shifts by (5, 12). Every later
                        // move is then applied, however small.
                        if (Math.abs(ndx) > 10 || Math.abs(ndy) > 10 || moved) {
                            moved = true;
                            popupX += ndx;
                            popupY += ndy;
                            update(popupX, popupY, -1, -1, true);
                            downX[0] = (int) event.getRawX();
                            downY[0] = (int) event.getRawY();
                        } else return false;
                    } else return true;
                    break;

                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // A touch released without any drag is passed on as a click on the root
                        // view.
                        view.performClick();
                    }
                    break;

                default:
                    return false;
            }
            return true;
        }
    };
}
