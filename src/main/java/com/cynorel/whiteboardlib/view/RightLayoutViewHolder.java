/*
 * Holds the side panel views shown in slideshow mode: previous page, next page, show all, exit and
 * a page number label. The views are looked up once from a root view. Clicks are routed to one
 * ActionListener: previous calls onDismiss2, next calls onConfirm, exit calls onCancel, and show
 * all calls onItemSelected with the tag "right" and the show-all layout's width. No click does
 * anything until setClickListeners is called after construction.
 */
package com.cynorel.whiteboardlib.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

import app.callback.ActionListener;
import app.callback.ClickBindable;

/**
 * 放映状态下，上一页、下一页、显示全部以及退出按钮的view
 */
public class RightLayoutViewHolder implements ClickBindable {

    public View rootView;
    public ImageView lastPageImageView;
    public ImageView nextPageImageView;
    public LinearLayout rightLayout;
    public LinearLayout showAllLayout;
    public TextView pageNumberText;
    public LinearLayout lastPageLayout;
    public LinearLayout nextPageLayout;
    public LinearLayout exitPptLayout;

    /**
     * The root view must contain all eight ids with matching view types. A wrong type fails the
     * cast with ClassCastException. A missing id leaves the field null, which fails later when a
     * click listener is attached to it.
     */
    public RightLayoutViewHolder(View rootView) {
        this.rootView = rootView;
        lastPageImageView = (ImageView) rootView.findViewById(R.id.last_page_iv);
        nextPageImageView = (ImageView) rootView.findViewById(R.id.next_page_iv);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.right_llt);
        showAllLayout = (LinearLayout) rootView.findViewById(R.id.showall_llt);
        pageNumberText = (TextView) rootView.findViewById(R.id.page_number_tv);
        lastPageLayout = (LinearLayout) rootView.findViewById(R.id.last_page_ll);
        nextPageLayout = (LinearLayout) rootView.findViewById(R.id.next_page_ll);
        exitPptLayout = (LinearLayout) rootView.findViewById(R.id.ll_exit_ppt);
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setClickListeners(ActionListener actionListener) {
        // Each lambda captures the same listener, and a View holds only one OnClickListener, so
        // calling this again replaces every earlier handler.
        lastPageLayout.setOnClickListener(v -> onLastPageClick(actionListener, v));
        nextPageLayout.setOnClickListener(v -> onNextPageClick(actionListener, v));
        exitPptLayout.setOnClickListener(v -> onExitClick(actionListener, v));
        showAllLayout.setOnClickListener(v -> onShowAllClick(actionListener, v));
    }

    private static void onNextPageClick(ActionListener listener, View view) {
        listener.onConfirm();
    }

    private static void onLastPageClick(ActionListener listener, View view) {
        listener.onDismiss2();
    }

    private void onShowAllClick(ActionListener listener, View view) {
        // The width is read at click time, so it is the measured width after layout and 0 if the
        // layout has not been laid out yet.
        listener.onItemSelected("right", showAllLayout.getWidth());
    }

    private static void onExitClick(ActionListener listener, View view) {
        listener.onCancel();
    }


    /**
     * The string is shown exactly as passed; any formatting such as "3/10" is up to the caller.
     */
    public void setPageNumber(String s) {
        pageNumberText.setText(s);
    }
}
