/*
 * Shows a floating setup window that lets the user pick a speech recognition language and a
 * subtitle position before starting another window. languageCode starts as "zh_cn", and the
 * language list is rebuilt from it each time the language area is clicked. That click opens a
 * popup, and a second click while it is showing closes it. Choosing the bottom or top tile sets
 * subtitleAtTop, passes it to FloatingWindowManager and redraws the tile borders. The start button
 * closes this window and opens window "93" with the chosen languageCode. initViews uses
 * asrLanguageLayout, so onInflated must bind it first.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.ArrayList;
import java.util.List;

import o000O0O0.OooO00o_2;

import whiteboard.adapter.LanguageAdapter2;

import window.FloatingWindowController;
import window.FloatingWindowManager;

/**
 * AI 字幕 demo 起始窗口：语言 / 字幕位置 / 启动按钮。
 */
public class AiDemoWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    /**
     * Shared with the popup's adapter; click positions index into this same list.
     */
    public final List<LanguageBean> languageList = new ArrayList<>();
    public String languageCode = "zh_cn";
    /** false：字幕在底部；true：字幕在顶部 */
    public boolean subtitleAtTop;
    public RoundLinearLayout bottomSubtitlesLl;
    public RoundLinearLayout topSubtitlesLl;
    public LinearLayout asrLanguageLayout;
    public TextView switchScenesText;
    /**
     * Kept so a click while the popup is open closes it instead of opening a second one.
     */
    public PopupWindow languagePopup;

    public AiDemoWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams layoutParams, String tag) {
        super(windowUpdater, context, layoutParams, tag);
    }

    private void buildLanguageList() {
        languageList.clear();
        // Chinese is marked selected for "zh_cn" and for any code other than "en_us". For "ja_jp",
        // Chinese is selected and English is not, so exactly one entry is selected.
        boolean zhSelected = "zh_cn".equals(languageCode) || (!"zh_cn".equals(languageCode) && !"en_us".equals(languageCode));
        boolean enSelected = "en_us".equals(languageCode);
        languageList.add(new LanguageBean(getContext().getString(R.string.ai_lang_simplified_chinese), "zh_cn", zhSelected));
        languageList.add(new LanguageBean(getContext().getString(R.string.ai_lang_english), "en_us", enSelected));
    }

    @Override
    public void initViews() {
        asrLanguageLayout.setOnClickListener(this::onAsrLanguageClick);
    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 340);
        minHeight = dpToPx(getContext(), 360);
    }

    @Override
    public void onInflated() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tvStartUp).setOnClickListener(this);
        bottomSubtitlesLl = findViewById(R.id.ll_subtitles_bottom);
        topSubtitlesLl = findViewById(R.id.ll_subtitles_top);
        bottomSubtitlesLl.setOnClickListener(this);
        topSubtitlesLl.setOnClickListener(this);
        asrLanguageLayout = findViewById(R.id.ai_asr_language);
        switchScenesText = findViewById(R.id.tv_switch_scenes);
        if (switchScenesText != null) {
            switchScenesText.setText(getContext().getString(R.string.ai_lang_simplified_chinese));
        }
        // subtitleAtTop starts false, so the bottom tile is highlighted at first.
        updateSubtitleStyle();

    }

    /** 选中位置描边（底部/顶部切换） */
    public final void updateSubtitleStyle() {
        int primary = Color.parseColor("#428EB3");
        int gray = getContext().getResources().getColor(R.color.colors_EEEEEE);
        // Returns quietly until onInflated has bound both tiles.
        if (bottomSubtitlesLl == null || topSubtitlesLl == null) {
            return;
        }
        // Both tiles keep a 1-pixel stroke; only the color shows which one is chosen.
        if (subtitleAtTop) {
            topSubtitlesLl.getDelegate().setStrokeColor(primary);
            topSubtitlesLl.getDelegate().setStrokeWidth(1);
            bottomSubtitlesLl.getDelegate().setStrokeColor(gray);
            bottomSubtitlesLl.getDelegate().setStrokeWidth(1);
        } else {
            bottomSubtitlesLl.getDelegate().setStrokeColor(primary);
            bottomSubtitlesLl.getDelegate().setStrokeWidth(1);
            topSubtitlesLl.getDelegate().setStrokeColor(gray);
            topSubtitlesLl.getDelegate().setStrokeWidth(1);
        }
    }

    public final void onAsrLanguageClick(View v) {
        // The list is rebuilt before each display so its selection flags match the current
        // languageCode.
        buildLanguageList();
        showLanguageMenu();
    }

    public final void showLanguageMenu() {
        if (languagePopup != null && languagePopup.isShowing()) {
            languagePopup.dismiss();
            return;
        }

        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_language_list, null);
        RecyclerView rvLanguages = contentView.findViewById(R.id.rv_language_list);
        rvLanguages.setLayoutManager(new LinearLayoutManager(getContext()));

        LanguageAdapter2 adapter = new LanguageAdapter2(languageList);
        rvLanguages.setAdapter(adapter);

        adapter.setOnItemClickListener(new OooO00o_2.OnItemClickListener() {
            @Override
            public void onItemClick(OooO00o_2 adapter, View view, int position) {
                LanguageBean selected = languageList.get(position);
                // Only languageCode and the label change here; the selection flags are refreshed
                // on the next open.
                languageCode = selected.languageCode;
                if (switchScenesText != null) {
                    switchScenesText.setText(selected.displayName);
                }
                if (languagePopup != null) {
                    languagePopup.dismiss();
                }
            }
        });
        int popWidth = (int) getContext().getResources().getDimension(R.dimen.dp_134);
        // Width comes from a dimension resource; focusable plus outside-touchable lets a tap
        // outside close the popup.
        languagePopup = new PopupWindow(contentView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        languagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languagePopup.setOutsideTouchable(true);
        languagePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Posted so the anchor has been laid out before the popup drops down 5 pixels below it.
        asrLanguageLayout.post(new Runnable() {
            @Override
            public void run() {
                languagePopup.showAsDropDown(asrLanguageLayout, 0, 5);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai_demo;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.tvStartUp) {
            // This window is removed first, then the next window opens with the language chosen so
            // far.
            windowUpdater.removeWindow(tag);
            FloatingWindowManager.getInstance(getContext()).openWindow("93", false, languageCode);
        } else if (view.getId() == R.id.ll_subtitles_bottom) {
            subtitleAtTop = false;
            // The manager gets the new position before the borders are redrawn, and the same
            // happens for the top tile.
            FloatingWindowManager.getInstance(getContext()).setTopAligned(subtitleAtTop);
            updateSubtitleStyle();
        } else if (view.getId() == R.id.ll_subtitles_top) {
            subtitleAtTop = true;
            FloatingWindowManager.getInstance(getContext()).setTopAligned(subtitleAtTop);
            updateSubtitleStyle();
        }
    }
}
