/*
 * Shows a popup where the user picks one of five background colors and a split count of 2, 3 or 4,
 * then reports both to a listener on confirm. Radio-group check changes go through
 * applyBackgroundColor and applyTextColor, which store the value and restyle the options by hand
 * through their selected state. Pinning with the nail icon makes the window non-focusable so
 * touches outside leave it open, and it lets the drag listener move it. The drag listener,
 * setPosition and the nail toggle all share offsetX/offsetY as the window position passed to
 * update.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

public class SplitScreenPopupWindow extends PopupWindow {

    private View contentView;
    private RadioGroup bgRadioGroup;
    private RadioButton bgOneRadio, bgTwoRadio, bgThreeRadio, bgFourRadio, bgFiveRadio;

    private RadioGroup textRadioGroup;
    private RadioButton textTwoRadio, textThreeRadio, textFourRadio;
    private Context context;
    private TextView okText;
    private SplitScreenListener clickListener;
    /**
     * Static, so every instance reads and writes the same flag; onNailClicked sets it together
     * with the instance field nailed.
     */
    public static Boolean nailState = false;
    /**
     * Only while this is true does ACTION_MOVE in dragListener move the window.
     */
    public boolean nailed = false;
    private ImageView nailIcon;
    /**
     * Window coordinates handed to update(x, y, -1, -1, true); they start at 0 unless setPosition
     * is called, and the nail toggle and dragging add deltas to them.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Defaults match the options marked at startup (first background, two screens), so confirming
     * with no change still reports consistent values.
     */
    private int bgColor = Color.parseColor("#1F352F");
    private int screenNum = 2;

    public interface SplitScreenListener {
        public void onConfirm(int bgColor, int screenNum);
    }

    public SplitScreenPopupWindow(Context context) {

        super(context);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_split_screen, null);
        setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置PopupWindow的高和宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());


        // initViews must run first because bindClickListeners dereferences the views it looks up.
        initViews();

        bindClickListeners();
    }


    private void bindClickListeners() {
        bgRadioGroup.setOnCheckedChangeListener(this::onBgRadioChecked);
        textRadioGroup.setOnCheckedChangeListener(this::onTextRadioChecked);
        okText.setOnClickListener(this::onConfirmClicked);
        nailIcon.setOnClickListener(this::onNailClicked);
    }

    private void initViews() {

        nailIcon = (ImageView) contentView.findViewById(R.id.ivNail);

        bgRadioGroup = (RadioGroup) contentView.findViewById(R.id.bg_rgp);
        bgOneRadio = (RadioButton) contentView.findViewById(R.id.rgp_bg_one);
        bgTwoRadio = (RadioButton) contentView.findViewById(R.id.rgp_bg_two);
        bgThreeRadio = (RadioButton) contentView.findViewById(R.id.rgp_bg_three);
        bgFourRadio = (RadioButton) contentView.findViewById(R.id.rgp_bg_four);
        bgFiveRadio = (RadioButton) contentView.findViewById(R.id.rgp_bg_five);

        textRadioGroup = (RadioGroup) contentView.findViewById(R.id.text_rgp);
        textTwoRadio = (RadioButton) contentView.findViewById(R.id.text_rgp_two);
        textThreeRadio = (RadioButton) contentView.findViewById(R.id.text_rgp_three);
        textFourRadio = (RadioButton) contentView.findViewById(R.id.text_rgp_four);

        okText = (TextView) contentView.findViewById(R.id.tv_ok);

        //默认选中两个RadioGroup各自的第一个RadioButton
        textTwoRadio.setSelected(true);
        // Only the selected state and highlight color are set, not the RadioGroup's checked id, so
        // no check listener fires here and the field defaults carry the initial values.
        textTwoRadio.setTextColor(Color.parseColor("#1486FA"));

        bgOneRadio.setSelected(true);

        // Attached to the whole content view so the popup can be dragged from anywhere on it.
        contentView.setOnTouchListener(dragListener);


    }

    public SplitScreenListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(SplitScreenListener clickListener) {
        this.clickListener = clickListener;
    }

    private void onBgRadioChecked(RadioGroup group, int checkedId) {
        applyBackgroundColor(checkedId);

    }

    /**
     * The analytics event is sent before the listener is called; the window is dismissed whether
     * or not a listener is set.
     */
    private void onConfirmClicked(View view) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("screenNum", screenNum);
        properties.put("bgColor", bgColor);
        EventTrackUtils.reportEvent("iwb_open_split_screen", "打开分屏", "", properties);
        if (clickListener != null) {

            clickListener.onConfirm(bgColor, screenNum);

        }
        dismiss();
    }

    private void onTextRadioChecked(RadioGroup group, int checkedId) {
        applyTextColor(checkedId);
    }

    private View.OnTouchListener dragListener = new View.OnTouchListener() {
        // One-element arrays hold the last raw touch point; they are moved forward only after a
        // real drag step.
        private final int[] lastRawX = {0};
        private final int[] lastRawY = {0};
        private boolean dragging = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                // Each new gesture starts out not dragging, so a tap after a drag can still count
                // as a click.
                case MotionEvent.ACTION_DOWN:
                    lastRawX[0] = (int) event.getRawX();
                    lastRawY[0] = (int) event.getRawY();
                    dragging = false;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // 未置顶时消费事件但不拖动
                    if (!nailed) {
                        // Unpinned: the move is consumed but the window stays put.
                        return true;
                    }
                    int dx = (int) event.getRawX() - lastRawX[0];
                    int dy = (int) event.getRawY() - lastRawY[0];
                    // Threshold is 10 px on each axis from the down point, e.g. down at (100,100)
                    // then move to (105,108) is ignored, while move to (115,100) gives dx=15,
                    // starts the drag and shifts offsetX by 15.
                    if (Math.abs(dx) <= 10 && Math.abs(dy) <= 10 && !dragging) {
                        return false;
                    }
                    dragging = true;
                    // 更新窗口位置
                    offsetX += dx;
                    offsetY += dy;
                    // Width and height of -1 tell PopupWindow.update to keep the current size.
                    update(offsetX, offsetY, -1, -1, true);
                    lastRawX[0] = (int) event.getRawX();
                    lastRawY[0] = (int) event.getRawY();
                    return true;

                // A gesture that never crossed the threshold is turned into performClick; a
                // finished drag is swallowed.
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        return true;
                    }
                    view.performClick();
                    return true;
            }
            return false;
        }
    };

    /**
     * The icon's selected state is the toggle source of truth.
     */
    private void onNailClicked(View v) {
        // 切换置顶状态
        if (!nailIcon.isSelected()) {
            // 置顶：设置为不可聚焦和不可点击外部关闭
            setFocusable(false);
            setOutsideTouchable(false);
            nailed = true;
            nailIcon.setSelected(true);
            nailState = true;
            // On pinning, the window shifts 30 px right and 30 px up from the last known offset.
            offsetX += 30;
            offsetY -= 30;
            update(offsetX, offsetY, -1, -1, true);

        } else {
            // 取消置顶：恢复可聚焦和可点击外部关闭
            setFocusable(true);
            setOutsideTouchable(true);
            nailed = false;
            nailIcon.setSelected(false);
            nailState = false;
            // Unpinning closes the popup rather than leaving it open and focusable.
            dismiss();
        }
    }

    /**
     * Clears all five options and marks only the given one, so exactly one background appears
     * selected.
     */
    private void selectBgRadio(RadioButton selectedRadio) {
        bgOneRadio.setSelected(false);

        bgTwoRadio.setSelected(false);

        bgThreeRadio.setSelected(false);

        bgFourRadio.setSelected(false);

        bgFiveRadio.setSelected(false);

        selectedRadio.setSelected(true);
    }

    /**
     * Every option is reset to the inactive gray text and then the chosen one gets the highlight
     * color.
     */
    private void selectTextRadio(RadioButton selectedRadio) {

        textTwoRadio.setSelected(false);
        textTwoRadio.setTextColor(Color.parseColor("#888888"));
        textThreeRadio.setSelected(false);
        textThreeRadio.setTextColor(Color.parseColor("#888888"));
        textFourRadio.setSelected(false);
        textFourRadio.setTextColor(Color.parseColor("#888888"));
        selectedRadio.setSelected(true);
        selectedRadio.setTextColor(Color.parseColor("#1486FA"));
    }
    /**
     * Only stores the coordinates; the window moves on the next update call from pinning or
     * dragging.
     */
    public void setPosition(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Maps the checked id to a fixed color; an id that matches none leaves bgColor and the
     * selection unchanged.
     */
    private void applyBackgroundColor(int checkedId) {
        if (checkedId == R.id.rgp_bg_one) {
            bgColor = Color.parseColor("#1F352F");
            selectBgRadio(bgOneRadio);

        } else if (checkedId == R.id.rgp_bg_two) {
            bgColor = Color.parseColor("#3A2525");
            selectBgRadio(bgTwoRadio);
        } else if (checkedId == R.id.rgp_bg_three) {
            bgColor = Color.parseColor("#253743");
            selectBgRadio(bgThreeRadio);

        } else if (checkedId == R.id.rgp_bg_four) {
            bgColor = Color.parseColor("#191240");
            selectBgRadio(bgFourRadio);

        } else if (checkedId == R.id.rgp_bg_five) {
            bgColor = Color.parseColor("#3C1C3D");
            selectBgRadio(bgFiveRadio);
        }


    }

    /**
     * Maps the checked id to 2, 3 or 4 screens; an unmatched id keeps the previous count.
     */
    private void applyTextColor(int checkedId) {
        if (checkedId == R.id.text_rgp_two) {
            screenNum = 2;
            selectTextRadio(textTwoRadio);
        } else if (checkedId == R.id.text_rgp_three) {
            screenNum = 3;
            selectTextRadio(textThreeRadio);
        } else if (checkedId == R.id.text_rgp_four) {
            screenNum = 4;
            selectTextRadio(textFourRadio);
        }
    }

}
