/*
 * Dialog showing document pages as a horizontal strip of thumbnails and moving a WebView to the
 * tapped page. The constructor stores the pages, WebView and current page, inflates the layout
 * with a transparent window background and outside-touch cancelling, then builds the list. A tap
 * calls WebViewHelper3.jumpToPage with the tapped position and closes the dialog.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;

import java.util.List;

import o000O0O0.OooO00o_2;

import touch.SimpleTouchListener;

import whiteboard.adapter.ThumbnailAdapter;

/**
 * 缩略图选择弹窗
 */
public class ThumbnailsDialog extends Dialog {

    public Context context;
    public View rootView;
    public RecyclerView thumbnailList;
    public ThumbnailAdapter adapter;

    /**
     * Raw list handed unchanged to ThumbnailAdapter. Its positions are the page indexes later
     * passed to jumpToPage.
     */
    public List pages;
    public int currentPage;
    public WebView webView;

    public ThumbnailsDialog(Context context, List pages, WebView webView, int currentPage) {
        super(context);
        this.context = context;
        this.pages = pages;
        this.webView = webView;
        this.currentPage = currentPage;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_office_thumbnails, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(true);
        // Must run after rootView is inflated and the fields are assigned, since it reads
        // rootView, pages, currentPage and webView.
        initRecyclerView();
    }




    public final void initRecyclerView() {
        thumbnailList = rootView.findViewById(R.id.rv);
        thumbnailList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new ThumbnailAdapter(pages, currentPage);
        thumbnailList.setAdapter(adapter);
        thumbnailList.addOnItemTouchListener(new SimpleTouchListener() {
            @Override
            public void onChildClicked(OooO00o_2 adapter, View view, int position) {
                // 跳转到点击的页
                WebViewHelper3.jumpToPage(position, webView);
                // Closing right after the jump means each opening of the dialog allows one page
                // change.
                dismiss();
            }
        });

        // Brings the current page's thumbnail into view on open; for example, currentPage 12
        // scrolls the strip until item 12 is visible.
        thumbnailList.scrollToPosition(currentPage);
    }
}
