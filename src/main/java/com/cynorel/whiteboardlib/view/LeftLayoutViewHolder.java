/*
 * Holds the views of a page-navigation bar, each found by id in a root view, and routes their
 * clicks to an ActionListener. The constructor looks up the views once. setClickListeners must be
 * called afterwards to wire previous, next, exit and show-all to onDismiss2, onConfirm, onCancel
 * and onItemSelected. setPageNumber updates the page label.
 */
package com.cynorel.whiteboardlib.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

import app.callback.ActionListener;
import app.callback.ClickBindable;

public class LeftLayoutViewHolder implements ClickBindable {
     public LinearLayout exitLayout;
     public ImageView lastPageIcon;
     public ImageView nextPageIcon;
     public LinearLayout rightLayout;
     public LinearLayout showAllLayout;
     public TextView pageNumberText;
     public LinearLayout lastPageLayout;
     public LinearLayout nextPageLayout;

     public View rootView;

    @Override
    public View getRootView() {
        return rootView ;
    }


    public LeftLayoutViewHolder(View rootView) {
        this.rootView = rootView;
        // rootView must contain all these ids. A missing id leaves its field null, and
        // setClickListeners or setPageNumber then throws.
        exitLayout = rootView.findViewById(R.id.ll_exit_ppt);
        lastPageIcon = rootView.findViewById(R.id.last_page_iv);
        nextPageIcon = rootView.findViewById(R.id.next_page_iv);
        rightLayout = rootView.findViewById(R.id.right_llt);
        showAllLayout = rootView.findViewById(R.id.showall_llt);
        pageNumberText = rootView.findViewById(R.id.page_number_tv);
        lastPageLayout = rootView.findViewById(R.id.last_page_ll);
        nextPageLayout = rootView.findViewById(R.id.next_page_ll);
    }

    @Override
    public void setClickListeners(ActionListener listener) {
        // Each lambda captures the listener passed here, so a second call replaces all four
        // handlers.
        lastPageLayout.setOnClickListener(v -> previousPage(listener, v));
        nextPageLayout.setOnClickListener(v -> nextPage(listener, v));
        exitLayout.setOnClickListener(v -> exitPpt(listener, v));
        showAllLayout.setOnClickListener(v -> showAll(listener, v));

    }

    public void setPageNumber(String currentNum) {
        pageNumberText.setText(currentNum);
    }

    //上一页
    public static void previousPage(ActionListener listener, View v) {
        listener.onDismiss2();
    }

    //下一页
    public static void nextPage(ActionListener listener, View view) {
        listener.onConfirm();
    }

    public final void showAll(ActionListener listener, View view) {
        // Sends the tag "left" and the show-all layout's current pixel width, read at click time.
        listener.onItemSelected("left", showAllLayout.getWidth());
    }

    public static void exitPpt(ActionListener listener, View view) {
        listener.onCancel();
    }

}
