/*
 * Reads the poem that the floating window manager holds as JSON and fills the title, the
 * dynasty-and-author line and the content. The insert button shows only when text is "0". Pressing
 * it renders the poem panel to a bitmap, posts that bitmap to the board and closes the window. The
 * close icon removes the window by its tag, and the full-screen icon toggles minimising.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.AncientPoetryBean;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import device.GsonHolder;
import window.FloatingWindowController;
import window.FloatingWindowManager;

/**
 * Window "228": shows the poem chosen in the classical poetry window (the manager's tool JSON, an
 * AncientPoetryBean). text "0" comes from the poetry page and offers inserting the poem into the
 * board as a picture; text "1" re-opens an inserted poem for reading only.
 */
public class InsertionAncientPoetryWindowView extends BaseFloatingWindowView implements View.OnClickListener {
    /**
     * Mode flag from the caller; showPoem compares it with "0".
     */
    public final String text;
    public final Activity activity;
    public View poemPanel;
    public View insertButton;

    public InsertionAncientPoetryWindowView(FloatingWindowController controller, Context context, WindowManager.LayoutParams params, String tag, String text, Activity activity) {
        super(controller, context, params, tag);
        this.text = text;
        this.activity = activity;
        // showPoem reads insertButton, which onInflated sets, so the layout must already be
        // inflated when the base constructor returns.
        showPoem();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_insertion_ancient_poetry;
    }

    @Override
    public void setMinimumSizes() {
        // dpToPx scales by screen density, so the minimum stays 720 by 453 dp on any screen.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getContext().getString(R.string.ancient_poetry));
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        poemPanel = findViewById(R.id.rl_ancient_poetry);
        insertButton = findViewById(R.id.linearInsertToWhiteboard);
        insertButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    public final void showPoem() {
        String json = FloatingWindowManager.getInstance(getContext()).getToolJson();
        // A null or empty JSON string is never parsed, and poem stays null.
        AncientPoetryBean poem = TextUtils.isEmpty(json) ? null : GsonHolder.gson.fromJson(json, AncientPoetryBean.class);
        if (poem != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(poem.getTitle());
            // Null parts become empty strings, so "null" is never shown. Dynasty D and author A
            // give "D · A", and an empty dynasty gives just A.
            String dynasty = poem.getDynasty() == null ? "" : poem.getDynasty();
            String author = poem.getAuthor() == null ? "" : poem.getAuthor();
            ((TextView) findViewById(R.id.tv_name)).setText(dynasty.isEmpty() ? author : dynasty + " · " + author);
            ((TextView) findViewById(R.id.tv_content)).setText(poem.getContent());
        }
        // Without a poem the text views keep what the layout holds and the button is hidden
        // whatever text says; with a poem the button shows only for "0".
        insertButton.setVisibility(poem != null && "0".equals(text) ? View.VISIBLE : View.GONE);
    }

    /** Draws the poem panel into a bitmap and sends it to the board as a picture. */
    public final void insertPoem() {
        // Before layout the panel measures zero, and createBitmap throws on a zero dimension. In
        // that case nothing is inserted and the window stays open.
        if (poemPanel.getWidth() <= 0 || poemPanel.getHeight() <= 0) {
            return;
        }
        // The bitmap matches the panel's current pixel size, and ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(poemPanel.getWidth(), poemPanel.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the poem panel is rendered, as it looks now, not the title bar or the rest of the
        // window.
        poemPanel.draw(new Canvas(bitmap));
        EventBusPoster.setInsertLatexToPic(bitmap);
        // The window closes only after the bitmap has been handed on.
        windowUpdater.removeWindow(tag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        } else if (v.getId() == R.id.linearInsertToWhiteboard) {
            insertPoem();
        }
    }
}
