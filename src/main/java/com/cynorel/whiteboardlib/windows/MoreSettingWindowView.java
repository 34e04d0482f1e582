/*
 * Shows a floating settings window whose main row switches between two scenes, education and
 * meeting. DeviceSettings.pageCount is the shared state: 1 means education and 2 means meeting.
 * onInflated labels the row from it, loadLanguageItems builds two list entries with the current
 * scene marked selected, and showLanguagePopup shows them in a dropdown whose selection writes
 * pageCount, stores it under "patternType", posts it on the event bus and reports the switch.
 * loadLanguageItems must run before showLanguagePopup, because the adapter reads languageBeans;
 * onSwitchScenesClick keeps that order.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.LanguageUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DeviceSettings;

import o000O0O0.OooO00o_2;

import whiteboard.adapter.LanguageAdapter2;

import window.FloatingWindowManager;

import window.FloatingWindowController;

import logging.LoggerFactory;
import logging.Logger;

public class MoreSettingWindowView extends BaseFloatingWindowView implements View.OnClickListener{

    public static final Logger LOG = LoggerFactory.getLogger(MoreSettingWindowView.class);
    /**
     * Kept for inflating the popup and reading its dimensions.
     */
    public Context context;
    public TextView titleView;
    public ImageView fullScreenButton;
    public TextView switchScenesText;
    public LinearLayout switchScenesLayout;
    public ImageView frontFlipButton;
    public TextView languageText;
    public PopupWindow languagePopup;
    /**
     * Rebuilt on every click of the scene row; index 0 is education and index 1 is meeting, which
     * the item click handler relies on.
     */
    public List<LanguageBean> languageBeans;

    public MoreSettingWindowView(FloatingWindowController controller, Context context, WindowManager.LayoutParams params, String tag) {
        super(controller, context, params, tag);
        this.context = context;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720); // 转换为像素单位
        minHeight = dpToPx(getContext(), 453); // 转换为像素单位
    }

    @Override
    public void onInflated() {
        // Find the TextView in the layout
        titleView = findViewById(R.id.tvTitle);
        // Set the title text
        titleView.setText(getContext().getResources().getText(R.string.more_setting));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        switchScenesText = findViewById(R.id.tv_switch_scenes);
        switchScenesLayout = findViewById(R.id.ll_switch_scenes);
        frontFlipButton = findViewById(R.id.iv_front_flip);
        languageText = findViewById(R.id.tv_language);
        ImageView closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        // The full-screen button is hidden, so the click listener attached to it above never fires
        // while it stays gone.
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
        // For pageCount values other than 1 or 2 the label keeps whatever text the layout gives
        // it.
        if (DeviceSettings.pageCount == 1) {
            switchScenesText.setText(getContext().getResources().getText(R.string.tv_education));
        } else if (DeviceSettings.pageCount == 2) {
            switchScenesText.setText(getContext().getResources().getText(R.string.tv_meeting));
        }
        switchScenesLayout.setOnClickListener(this::onSwitchScenesClick);
        frontFlipButton.setOnClickListener(this::onFrontFlipClick);
        // Shows the display name of the stored "ink_recognition_language" value, with "" as the
        // fallback when it is unset.
        languageText.setText(LanguageUtils.getDisplayName(SharedPrefsUtils.getString2("ink_recognition_language", "")));
    }

    public final void onSwitchScenesClick(View v) {
        loadLanguageItems();
        showLanguagePopup();
    }

    public final void onFrontFlipClick(View v) {
        // Window "89" is opened before this window closes itself by its tag.
        FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("89", true);
        windowUpdater.closeWindow(tag);
    }

    public final void loadLanguageItems() {
        languageBeans = new ArrayList<LanguageBean>();
        // If pageCount is neither 1 nor 2 the list stays empty, and the popup opens with no
        // entries.
        if(DeviceSettings.pageCount == 1) {
            languageBeans.add(new LanguageBean(getContext().getResources().getText(R.string.tv_education).toString(), "", true));
            languageBeans.add(new LanguageBean(getContext().getResources().getText(R.string.tv_meeting).toString(), "", false));
        } else if(DeviceSettings.pageCount == 2) {
            languageBeans.add(new LanguageBean(getContext().getResources().getText(R.string.tv_education).toString(), "", false));
            languageBeans.add(new LanguageBean(getContext().getResources().getText(R.string.tv_meeting).toString(), "", true));
        }
    }

    public final void showLanguagePopup() {
        // A second click while the popup is showing only dismisses it; otherwise a new PopupWindow
        // and adapter are built each time.
        if (languagePopup != null && languagePopup.isShowing()) {
            languagePopup.dismiss();
            return;
        }

        // 加载弹窗布局
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_language_list, null);
        RecyclerView rvLanguageList = popupView.findViewById(R.id.rv_language_list);
        rvLanguageList.setLayoutManager(new LinearLayoutManager(context));

        LanguageAdapter2 langAdapter = new LanguageAdapter2(languageBeans);
        rvLanguageList.setAdapter(langAdapter);
        langAdapter.setOnItemClickListener(new OooO00o_2.OnItemClickListener() {
            @Override
            public void onItemClick(OooO00o_2 adapter, View view, int position) {
                Map<String, String > hashMap = new HashMap<>();
               // Tapping the already selected scene only dismisses the popup, with no report.
               // Example: with pageCount 1, tapping position 1 sets pageCount 2, relabels the row
               // as meeting, stores 2 under "patternType", posts 2 and reports the meeting scene.
               if(languageBeans.get(position).isSelected()){
                   languagePopup.dismiss();
                   return;
               } else {
                   if(position == 0) {
                        DeviceSettings.pageCount = 1;
                       switchScenesText.setText(getContext().getResources().getText(R.string.tv_education));
                       hashMap.put("Scence", "教育场景");
                   } else if(position == 1) {
                       DeviceSettings.pageCount = 2;
                       switchScenesText.setText(getContext().getResources().getText(R.string.tv_meeting));
                       hashMap.put("Scence", "会议场景");
                   }

                   // Persisted and broadcast only after pageCount has been updated, so both carry
                   // the new scene value.
                   SharedPrefsUtils.put("patternType", DeviceSettings.pageCount);
                   EventBusPoster.postIntA(DeviceSettings.pageCount);

               }
               // 用户行为上报
               EventTrackUtils.reportEvent("iwb_switch_scence", "切换场景", "", hashMap);
                languagePopup.dismiss();
            }
        });

        // 配置PopupWindow
        int width = (int)context.getResources().getDimension(R.dimen.dp_134);
        // Focusable is true, so the popup takes focus and an outside touch closes it; the width
        // comes from dp_134 and the height is then fixed to dp_85.
        languagePopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        languagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languagePopup.setOutsideTouchable(true);
        languagePopup.setHeight((int)context.getResources().getDimension(R.dimen.dp_85));

        // 在按钮下方显示弹窗
        switchScenesLayout.post(new Runnable() {
            @Override
            public void run() {
                languagePopup.showAsDropDown(switchScenesLayout, 0, 5);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_more_setting;
    }

    @Override
    public void onClick(View v) {
        // Close only removes this window by its tag; there is no WebView or other resource to
        // release first.
        if (v.getId() == R.id.ivClose) {
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }
}
