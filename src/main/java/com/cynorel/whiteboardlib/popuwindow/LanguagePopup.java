/*
 * Shows a list of languages in a popup under an anchor view and reports the tapped entry to a
 * registered listener. showPopup runs the given list through markSelected so that only entries
 * whose code matches the current language carry the selected flag. It hands that copy to an
 * adapter and places a fixed-width window centred below the anchor, clamped to the screen. The
 * popupWindow field holds the latest window, so a new showPopup call first dismisses one that is
 * still showing. The listener is read at tap time, so it may be set before or after showing.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

import o000O0O0.OooO00o_2;

import whiteboard.adapter.LanguageAdapter2;

public class LanguagePopup {
    public final Context context;
    public PopupWindow popupWindow;
    public OnLanguageSelectedListener languageListener;

    public interface OnLanguageSelectedListener {
        void onSelected(LanguageBean language);
    }
    public LanguagePopup(Context context) {
        this.context = context;
    }
    /**
     * Builds a new list rather than changing the caller's beans. Each entry is copied with
     * selected set when its code equals language ignoring case, so for language "EN" and codes zh
     * and en only the en copy is selected, and duplicate codes would all be selected. A null list
     * gives an empty result.
     */
    public final List<LanguageBean> markSelected(String language,List<LanguageBean> languages) {
        if (languages == null) {
            languages = new ArrayList<>();
        }
        List<LanguageBean> items = new ArrayList<>(languages.size());
        for (LanguageBean it : languages) {
            items.add(new LanguageBean(it.displayName, it.languageCode, it.languageCode.equalsIgnoreCase(language)));
        }
        return items;
    }

    public void showPopup(View anchor, String language, List<LanguageBean> languages) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        View whiteboardToolsLayout = LayoutInflater.from(context).inflate(R.layout.popup_select_language_list, null);
        RecyclerView rvLanguageList = whiteboardToolsLayout.findViewById(R.id.rv_language_list);
        rvLanguageList.setLayoutManager(new LinearLayoutManager(context));
        rvLanguageList.setHasFixedSize(true);
        List<LanguageBean> items = markSelected(language,languages);

        // An empty result falls back to two fixed entries, with zh marked selected whatever
        // language was passed.
        if (items.isEmpty()) {
            items.add(new LanguageBean("简体中文", "zh", true));
            items.add(new LanguageBean("英语", "en", false));
        }

        LanguageAdapter2 adapter = new LanguageAdapter2(items);
        rvLanguageList.setAdapter(adapter);

        // Refreshes the adapter again on a later pass of the UI thread's message queue, after the
        // adapter has been attached to the list.
        rvLanguageList.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener(new OooO00o_2.OnItemClickListener() {
            @Override
            public void onItemClick(OooO00o_2 adapter, View view, int position) {

                // Reads from items, the same list the adapter shows, so position maps to the
                // tapped entry. The window is dismissed only after the listener has run.
                LanguageBean selectLanguage = items.get(position);
                if (languageListener != null) {
                    languageListener.onSelected(selectLanguage);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        int popupWidth = (int) context.getResources().getDimension(R.dimen.dp_170);
        int maxPopupHeight = (int) context.getResources().getDimension(R.dimen.dp_356);
        // Focusable true, together with the background drawable and the outside-touchable flag set
        // below, lets a tap outside the window close it.
        popupWindow = new PopupWindow(
                whiteboardToolsLayout,
                popupWidth,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // This height is only the upper bound. It is replaced below once the space under the
        // anchor is known.
        popupWindow.setHeight(maxPopupHeight);
        popupWindow.setClippingEnabled(true);
        popupWindow.setAttachedInDecor(false);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int viewWidth = anchor.getWidth();
        int viewHeight = anchor.getHeight();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Centres the popup horizontally on the anchor. For an anchor at x 100 with width 80 and a
        // popup 340 px wide, finalX is 100 + (80 − 340) / 2 = −30, which the clamp below turns
        // into 0.
        int finalX = x + (viewWidth - popupWidth) / 2;

        // Leaves a 5 px gap below the anchor; availableHeight keeps another 5 px free at the
        // bottom of the screen.
        int finalY = y + viewHeight + 5;

        int availableHeight = Math.max(0, screenHeight - finalY - 5);
        int minHeightLimit = (int) context.getResources().getDimension(R.dimen.dp_85);

        // Height is the space left under the anchor, capped at dp_356 and never below dp_85. With
        // a 2000 px screen and finalY 1800, availableHeight is 195, which is then clamped into
        // that range. If availableHeight is below dp_85, the popup still gets dp_85 and can reach
        // past the screen bottom.
        int finalHeight = Math.max(minHeightLimit, Math.min(maxPopupHeight, availableHeight));
        popupWindow.setHeight(finalHeight);

        // Keeps the window inside the screen horizontally; a popup wider than the screen is pinned
        // to the left edge.
        if (finalX < 0) {
            finalX = 0;
        } else if (finalX + popupWidth > screenWidth) {
            finalX = Math.max(0, screenWidth - popupWidth);
        }

        // If showAtLocation throws anything, the popup is instead shown as a plain dropdown 5 px
        // under the anchor.
        try {
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, finalX, finalY);
        } catch (Throwable ignored) {
            popupWindow.showAsDropDown(anchor, 0, 5);
        }
    }
    public void setOnLanguageSelectedListener(OnLanguageSelectedListener languageListener) {
        this.languageListener = languageListener;
    }
}
