/*
 * Blocking dialog where the user picks an education (1) or meeting (2) usage pattern and may
 * switch the interface language. The constructor inflates the layout and makes the dialog
 * non-cancelable. init then finds the views, shows the current language name and fills
 * languageList, and initListener wires the language link and the confirm button. Confirm reports
 * the pattern to UsagePatternListener and closes the dialog. Picking a language instead saves it
 * through DeviceHelper, closes the dialog and relaunches the app.
 */
package com.cynorel.whiteboardlib.popuwindow;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.view.roundview.RoundRelativeLayout;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import o000O0O0.OooO00o_2;

import app.core.ToastUtils;

import whiteboard.adapter.LanguageAdapter2;

public class UsagePatternDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    public final View rootView;
    public LinearLayout languageLayout;
    public TextView languageText;
    public final List<LanguageBean> languageList = new ArrayList<>();
    public PopupWindow languagePopup;
    public RoundRelativeLayout eduLayout;
    public RoundRelativeLayout meetLayout;
    public ImageView eduSelected;
    public ImageView meetSelected;
    public RoundTextView confirmButton;
    public UsagePatternListener listener;
    /**
     * Stays 0 until an education or meeting card is tapped; confirm refuses to close while it is
     * 0.
     */
    public int selectedPattern = 0; // 0: 未选择, 1: 教育, 2: 会议

    public UsagePatternDialog(Context context, UsagePatternListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_usage_pattern, null, false);
        setContentView(rootView);

        // The back key and outside touches cannot close the dialog. It closes only through confirm
        // once a pattern is chosen, or through a language pick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // init must run before initListener, because the listeners attach to views that init looks
        // up.
        init();
        initListener();
    }

    public final void init() {
        languageText = rootView.findViewById(R.id.tv_language);
        languageLayout = rootView.findViewById(R.id.ll_language);
        eduLayout = rootView.findViewById(R.id.fl_edu);
        meetLayout = rootView.findViewById(R.id.fl_meet);
        eduSelected = rootView.findViewById(R.id.iv_selected_edu);
        meetSelected = rootView.findViewById(R.id.iv_selected_meet);
        confirmButton = rootView.findViewById(R.id.tv_confirm);

        // The saved "language" preference takes precedence over the device locale. For example, a
        // French-locale device with nothing saved yields "fr" and shows "Français".
        String lang = SharedPrefsUtils.getString2("language", Locale.getDefault().getLanguage());

        String name = languageName(lang);
        // The <u> tag renders the name underlined so it reads as a tappable link.
        languageText.setText(Html.fromHtml("<u>" + name + "</u>"));

        populateLanguages(lang);
        initPatternListener();
    }

    public final void initListener() {
        languageLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void initPatternListener() {
        eduLayout.setOnClickListener(view -> onEduClick(view));
        meetLayout.setOnClickListener(view -> onMeetClick(view));
    }

    public final void onEduClick(View view) {
        selectPattern(1);
    }

    public final void onMeetClick(View view) {
        selectPattern(2);
    }

    /**
     * Matches codes case-insensitively, so a current language of "EN" marks English as selected; a
     * null currentLang selects nothing.
     */
    public final void addLanguage(String name, String code, String currentLang) {
        boolean isSelected = code.equalsIgnoreCase(currentLang);
        languageList.add(new LanguageBean(name, code, isSelected));
    }

    /**
     * Null and any code outside the list, such as "de", fall back to "中文".
     */
    public final String languageName(String code) {
        if (code == null) {
            return "中文";
        }

        switch (code) {
            case "zh":
                return "中文";
            case "en":
                return "English";
            case "ru":
                return "Русский";
            case "es":
                return "Español";
            case "hi":
                return "हिन्दी";
            case "ar":
                return "العربية";
            case "bn":
                return "বাংলা";
            case "fr":
                return "Français";
            case "id":
                return "Bahasa Indonesia";
            case "ja":
                return "日本語";
            case "ko":
                return "한국어";
            case "th":
                return "ไทย";
            case "vi":
                return "Tiếng Việt";
            case "ms":
                return "Bahasa Melayu";
            default:
                return "中文";
        }
    }

    public final void selectPattern(int pattern) {
        selectedPattern = pattern;

        // Both cards are cleared before one is highlighted, so switching from education to meeting
        // leaves no stale border or tick.
        eduLayout.setBackground(null);
        meetLayout.setBackground(null);
        eduSelected.setVisibility(View.GONE);
        meetSelected.setVisibility(View.GONE);

        if (pattern == 1) {
            // 教育模式
            eduLayout.setBackgroundResource(R.drawable.usage_pattern_select_border); // 选中边框背景
            eduSelected.setVisibility(View.VISIBLE);

            // The round-view delegate colours are set on both cards: the chosen card gets the blue
            // stroke and fill, the other gets the grey.
            eduLayout.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.c1486FA));
            eduLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.c1486FA));
            meetLayout.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_F5F6F8));
            meetLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F6F8));
        } else if (pattern == 2) {
            // 会议模式
            meetLayout.setBackgroundResource(R.drawable.usage_pattern_select_border); // 选中边框背景
            meetSelected.setVisibility(View.VISIBLE);

            eduLayout.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_F5F6F8));
            eduLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F6F8));
            meetLayout.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.c1486FA));
            meetLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.c1486FA));
        }

        // Runs on every selection and turns the confirm button blue to show it now works.
        // Selecting again just reapplies the same colours.
        confirmButton.getDelegate().setBackgroundColor(ContextCompat.getColor(context, R.color.c1486FA));
        confirmButton.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.c1486FA));
        confirmButton.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Both views wired in initListener route here and are told apart by id.
        if (v.getId() == R.id.ll_language) {
            showLanguageMenu();
        } else if (v.getId() == R.id.tv_confirm) {
            // With no pattern chosen, the dialog shows a toast and stays open.
            if (selectedPattern == 0) {
                ToastUtils.showToastMessage(context.getString(R.string.please_select_usage_pattern));
                return;
            }

            // The null check means a dialog built with a null listener still closes on confirm.
            if (listener != null) {
                listener.onPatternSelected(selectedPattern);
            }
            dismiss();
        }
    }

    public final void showLanguageMenu() {
        // 如果已经显示，则关闭
        if (languagePopup != null && languagePopup.isShowing()) {
            languagePopup.dismiss();
            return;
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_language_list, null);
        RecyclerView rvLanguageList = popupView.findViewById(R.id.rv_language_list);
        rvLanguageList.setLayoutManager(new LinearLayoutManager(context));

        LanguageAdapter2 adapter = new LanguageAdapter2(languageList);
        rvLanguageList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OooO00o_2.OnItemClickListener() {
            @Override
            public void onItemClick(OooO00o_2 quickAdapter, View view, int position) {
                // The position indexes languageList in populateLanguages order; for example,
                // position 1 is English with code "en". After saving, the popup and the dialog are
                // both closed before the app restarts.
                LanguageBean model = languageList.get(position);
                DeviceHelper.setLanguage(context, model.languageCode);
                if (languagePopup != null) {
                    languagePopup.dismiss();
                }
                dismiss();
                restartApp();
            }

        });

        int popupWidth = (int) context.getResources().getDimension(R.dimen.dp_170);
        // Focusable, so the popup takes touches and the back key. The transparent background
        // together with outside touch lets a tap elsewhere dismiss it without drawing a frame.
        languagePopup = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        languagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languagePopup.setOutsideTouchable(true);
        // The fixed dp_324 height replaces the WRAP_CONTENT passed to the constructor.
        int height = (int) context.getResources().getDimension(R.dimen.dp_324);
        languagePopup.setHeight(height);

        // Posted so that languageText has been laid out and its height is known. The negative
        // offset lifts the popup by the label's height; for example, a 40 px label puts the
        // popup's top 40 px above the link's bottom edge.
        languageLayout.post(new Runnable() {
            @Override
            public void run() {
                int yOffset = -languageText.getHeight();
                languagePopup.showAsDropDown(languageLayout, 0, yOffset);
            }
        });
    }

    /**
     * Relaunches the app's launcher activity. NEW_TASK lets the start work from a non-Activity
     * context, and finishAffinity then finishes the current activity and those below it with the
     * same affinity. A missing launch intent does nothing, and any exception is caught and
     * ignored.
     */
    public final void restartApp() {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void populateLanguages(String lang) {
        // Cleared first so repeated calls do not duplicate entries. The order of the adds fixes
        // the positions the language item click relies on.
        languageList.clear();
        addLanguage("中文", "zh", lang);
        addLanguage("English", "en", lang);
        addLanguage("Русский", "ru", lang);
        addLanguage("Español", "es", lang);
        addLanguage("हिन्दी", "hi", lang);
        addLanguage("العربية", "ar", lang);
        addLanguage("বাংলা", "bn", lang);
        addLanguage("Français", "fr", lang);
        addLanguage("Indonesia", "id", lang);
        addLanguage("日本語", "ja", lang);
        addLanguage("한국어", "ko", lang);
        addLanguage("ไทย", "th", lang);
        addLanguage("Tiếng Việt", "vi", lang);
        addLanguage("Bahasa Melayu", "ms", lang);
    }

    /**
     * Receives 1 for education or 2 for meeting, never 0, because confirm rejects the unselected
     * state.
     */
    public interface UsagePatternListener {
        void onPatternSelected(int patternType);
    }
}
