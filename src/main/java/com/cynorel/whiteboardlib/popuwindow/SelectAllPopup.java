/*
 * Popup offering frame select, circle select and select all, each forwarded to a
 * SelectAllListener. initView picks the layout from DeviceSettings.pageCount, highlights the
 * choice saved under the "selectType" preference and wires the clicks; the constructor then
 * applies a fixed width. Frame and circle clicks save their type (0 or 1) and move the blue
 * highlight, so the next popup opens on the last choice. Select all only notifies the listener.
 */
package com.cynorel.whiteboardlib.popuwindow;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;

import app.core.PrefsUtils;

import device.DeviceSettings;

public class SelectAllPopup extends PopupWindow {
    public SelectAllListener listener;
    public Context mContext;
    /**
     * Set only by the frame and circle clicks in this instance. The saved preference read in
     * initView goes into a local and is not copied here, so this stays 0 until a click.
     */
    public int selectedType = 0; // 当前选中的类型：0-框选，1-圈选
    public interface SelectAllListener {
        void onSelectFrame();
        void onSelectCircle();
        void onSelectAll();
    }

    public SelectAllPopup(Context context, SelectAllListener listener) {
        this.listener = listener;
        this.mContext = context;
        initView();
        setPopupWidth();
    }

    public void initView() {
        View contentView;
        // A pageCount of 2 uses the meeting layout, while 1 and every other value use the default
        // one. Both layouts therefore need ll_frame_select, ll_circle_select and ll_all_select.
        if (DeviceSettings.pageCount == 1) {
            contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pop_selectall, null);
        } else if (DeviceSettings.pageCount == 2) {
            contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pop_selectall_meeting, null);
        } else {
            contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pop_selectall, null);
        }

        setContentView(contentView);

        LinearLayout ll_frame_select = contentView.findViewById(R.id.ll_frame_select);
        LinearLayout ll_circle_select = contentView.findViewById(R.id.ll_circle_select);

        // Defaults to 1 (circle) when nothing is saved. A saved value other than 0 or 1 leaves
        // both items with their inflated backgrounds.
        int savedType = PrefsUtils.getInt3("selectType", 1);
        if (savedType == 0) {
            ll_frame_select.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_r12));
            ll_circle_select.setBackground(ContextCompat.getDrawable(mContext, R.color.colors_FFFFFF));
        } else if (savedType == 1) {
            ll_circle_select.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_r12));
            ll_frame_select.setBackground(ContextCompat.getDrawable(mContext, R.color.colors_FFFFFF));
        }
        ll_frame_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before the preference is written and the highlight moved.
                // It is not null-checked, so the constructor must be given a non-null listener.
                listener.onSelectFrame();
                selectedType = 0;
                PrefsUtils.putInt("selectType", selectedType);
                ll_frame_select.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_r12));
                ll_circle_select.setBackground(ContextCompat.getDrawable(mContext, R.color.colors_FFFFFF));
            }
        });
        ll_circle_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectCircle();
                selectedType = 1;
                PrefsUtils.putInt("selectType", selectedType);
                ll_frame_select.setBackground(ContextCompat.getDrawable(mContext, R.color.colors_FFFFFF));
                ll_circle_select.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_r12));
            }
        });
        contentView.findViewById(R.id.ll_all_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select all neither changes the highlight nor writes the preference.
                listener.onSelectAll();
            }
        });


        // 测量内容大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 设置大小
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dp_60));
        // The popup is neither focusable nor closed by outside touches, so it stays up until code
        // dismisses it.
        setFocusable(false);
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable());
    }

    // 设置宽度的方法
    public void setPopupWidth() {
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_192);
        setWidth(width);
    }
}
