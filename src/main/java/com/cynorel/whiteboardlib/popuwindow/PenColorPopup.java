/*
 * Shows a row of seven color radio buttons for the pen. A change in the group maps the checked id
 * to a PaintPopupWindow color, marks that button selected, sends the color through ColorCallback,
 * and closes the popup. If the constructor flag is set, closing also clears the group's check, so
 * the next opening starts with no color checked.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cynorel.whiteboardlib.R;

public class PenColorPopup extends PopupWindow {
    public Context context;
    public final int maxProgress = 100;
    public View contentView;
    public RadioGroup colorGroup;
    public RadioButton whiteRbn;
    public RadioButton blackRbn;
    public RadioButton redRbn;
    public RadioButton yellowRbn;
    public RadioButton greenRbn;
    public RadioButton violetRbn;
    public RadioButton blueRbn;
    public ColorCallback callback;

    /**
     * initView runs before callback is set; that is fine because the group listener fires only on
     * later check changes.
     */
    public PenColorPopup(Context context, boolean cleanSelectionOnDismiss,ColorCallback callback) {
        super(context);
        this.context = context;
        initView();
        this.callback = callback;

        // 设置弹窗关闭监听器，清除颜色选择
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // clearCheck reports id -1 to onColorChecked, which matches no button, so no color
                // is sent.
                if (cleanSelectionOnDismiss) {
                    clearColorSelection();
                }
            }
        });
    }

    /**
     * Checking the red button goes through the group listener, so it sends red to the callback and
     * dismisses, just like a tap.
     */
    public void selectRed(){
        selectButton(redRbn);
    }

    /**
     * Keeps exactly one button in the selected state, which is separate from checked, so the
     * chosen color can be drawn as selected.
     */
    public final void selectButton(RadioButton radioButton){
        whiteRbn.setSelected(false);
        blackRbn.setSelected(false);
        redRbn.setSelected(false);
        yellowRbn.setSelected(false);
        violetRbn.setSelected(false);
        greenRbn.setSelected(false);
        blueRbn.setSelected(false);
        radioButton.setChecked(true);
        radioButton.setSelected(true);
    }

    public final void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.pop_filling, null);
        setContentView(contentView);

        setBackgroundDrawable(new BitmapDrawable()); // 设置背景

        adjustSize(); // 调整大小
        bindViews();  // 绑定视图和监听器
    }

    public final void bindViews() {
        colorGroup = contentView.findViewById(R.id.rgp);
        whiteRbn = contentView.findViewById(R.id.while_rbn);
        blackRbn = contentView.findViewById(R.id.back_rbn);
        redRbn = contentView.findViewById(R.id.red_rbt);
        yellowRbn = contentView.findViewById(R.id.yellow_rbn);
        greenRbn = contentView.findViewById(R.id.green_rbn);
        violetRbn = contentView.findViewById(R.id.violet_rbn);
        blueRbn = contentView.findViewById(R.id.blue_rbn);

        colorGroup.setOnCheckedChangeListener((group, checkedId) -> onColorChecked(group, checkedId));
    }

    // 清除颜色选择
    public final void clearColorSelection() {
        colorGroup.clearCheck();
    }

    public final void onColorChecked(RadioGroup group, int checkedId) {
        // 0 means no id matched, and only a nonzero color reaches the callback.
        int selectedColor = 0;

        if (checkedId == R.id.while_rbn) {
            selectedColor = PaintPopupWindow.colorWhite;
            selectButton(whiteRbn);
        } else if (checkedId == R.id.back_rbn) {
            selectedColor = PaintPopupWindow.colorBlack;
            selectButton(blackRbn);
        } else if (checkedId == R.id.red_rbt) {
            selectedColor = PaintPopupWindow.colorRed;
            selectButton(redRbn);
        } else if (checkedId == R.id.yellow_rbn) {
            selectedColor = PaintPopupWindow.colorYellow;
            selectButton(yellowRbn);
        } else if (checkedId == R.id.green_rbn) {
            selectedColor = PaintPopupWindow.colorGreen;
            selectButton(greenRbn);
        } else if (checkedId == R.id.violet_rbn) {
            selectedColor = PaintPopupWindow.colorViolet;
            selectButton(violetRbn);
        } else if (checkedId == R.id.blue_rbn) {
            selectedColor = PaintPopupWindow.colorBlue;
            selectButton(blueRbn);
        }
        if (selectedColor != 0) {
            callback.onColorSelected(selectedColor);
        }
        // Every check change closes the popup, including one with no matching button.
        dismiss();
    }

    public void adjustSize() {
        // The width is fixed to the content's natural width, measured with no limits, so all seven
        // buttons fit.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(getContentView().getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ColorCallback{
        void onColorSelected(int color);
    }
}
