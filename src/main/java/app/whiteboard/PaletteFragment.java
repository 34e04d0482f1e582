/*
 * Hosts one drawable piece of a split whiteboard: it reads its position, split count and
 * background color from the arguments, inflates the layout, clips the PaletteView to its page and
 * wires the color, pen and quit controls. Color radio buttons set the pen color or eraser mode on
 * the PaletteView, and updateSelectedColor syncs the buttons back from the view's pen color. The
 * pen button opens a size popup above or below the container, whose rows call applyPaintSize
 * through the static helpers. The popup is dismissed on any touch dispatched through the root
 * layout and when the view is destroyed.
 */
package app.whiteboard;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.PaletteView;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class PaletteFragment extends Fragment {


    /**
     * Filled from the arguments in onCreate; position 0 is the only piece that shows the quit
     * control, and colorId is passed straight to setBackgroundColor, so it holds a color value
     * rather than a resource id.
     */
    public int position;
    public int splitCount;
    public int colorId;
    public RoundLinearLayout quitLayout;
    public LinearLayout toolLayout;
    public RoundLinearLayout containerLayout;
    public RadioGroup colorRadioGroup;
    public RadioButton whiteButton;
    public RadioButton redButton;
    public RadioButton yellowButton;
    public RadioButton violetButton;
    public RadioButton greenButton;
    public RadioButton eraserButton;
    public PaletteView paletteView;
    public Button paintButton;
    public View rootView;
    /**
     * Rebuilt on every showPenSizePopup call; onTouchDismiss and onDestroyView dismiss whichever
     * popup was stored last.
     */
    public PopupWindow penSizePopup;
    /**
     * Assigned only inside showPenSizePopup, so applyPaintSize and updateSizeSelection rely on the
     * popup having been shown first.
     */
    public ImageView sizeOneIcon;
    public ImageView sizeTwoIcon;
    public ImageView sizeThreeIcon;

    /**
     * Static accessor used by the anonymous row listeners in showPenSizePopup to reach the popup
     * they belong to.
     */
    public static PopupWindow getPenSizePopup(PaletteFragment fragment) {
        return fragment.penSizePopup;
    }

    /**
     * Static bridge from the popup row listeners to applyPaintSize, with size 0, 1 or 2.
     */
    public static void selectPaintSize(PaletteFragment fragment, int size) {
        fragment.applyPaintSize(size);
    }

    //将父视图传递的数据放到Bundle中,并以此初始化一个新的Fragment
    public static PaletteFragment newInstance(int position, int splitCount, int colorId) {
        PaletteFragment fragment = new PaletteFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate, including "mCurrentSplitCount" for the
        // split count.
        bundle.putInt("position", position);
        bundle.putInt("mCurrentSplitCount", splitCount);
        bundle.putInt("colorId", colorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从bundle中获得父视图传递过来的数据
        if (getArguments() != null) {
            // Without arguments the three fields keep their default 0, which shows the quit
            // control and uses 0 as the background color.
            position = getArguments().getInt("position");
            splitCount = getArguments().getInt("mCurrentSplitCount");
            colorId = getArguments().getInt("colorId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's container attaches the returned view itself, so it is not attached here.
        rootView = inflater.inflate(R.layout.fragment_split_screen, container, false);
        // initViews must run first, because setupListeners dereferences the views it assigns.
        initViews(rootView);
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the popup window from outliving the views it was placed over.
        if (penSizePopup != null && penSizePopup.isShowing()) {
            penSizePopup.dismiss();
        }
        super.onDestroyView();
    }

    public final void initViews(View view) {
        quitLayout = view.findViewById(R.id.ll_quit);
        containerLayout = view.findViewById(R.id.ll_container);
        toolLayout = view.findViewById(R.id.ll_tool);
        colorRadioGroup = view.findViewById(R.id.paint_color_rgp);
        paintButton = view.findViewById(R.id.iv_paint);
        whiteButton = view.findViewById(R.id.while_rbn);
        redButton = view.findViewById(R.id.red_rbt);
        yellowButton = view.findViewById(R.id.yellow_rbn);
        violetButton = view.findViewById(R.id.violet_rbn);
        greenButton = view.findViewById(R.id.green_rbn);
        eraserButton = view.findViewById(R.id.iv_eraser);
        paletteView = view.findViewById(R.id.palette);

        // Applied before clipping so each piece keeps the color given at creation.
        paletteView.setBackgroundColor(colorId);
        //只有第一块拼图显示退出按钮
        if (position == 0) {
            quitLayout.setVisibility(View.VISIBLE);
        } else {
            quitLayout.setVisibility(View.GONE);
        }
        // Restricts drawing to this piece's page, derived from its index and the number of pieces.
        paletteView.clipToPage(position, splitCount);
        // Red is the starting pen color, which matches the fallback branch of updateSelectedColor.
        paletteView.setPenColor(PaintPopupWindow.colorRed);
        paletteView.setStrokeAccelEnabled(false);
        paletteView.setXuanshiAccelEnabled(false);

    }

    private void setupListeners() {
        // Quit needs no fragment state, so a static method reference is enough.
        quitLayout.setOnClickListener(PaletteFragment::onQuitClick);
        paintButton.setOnClickListener(this::onPaintClick);
        colorRadioGroup.setOnCheckedChangeListener(this::onColorCheckedChanged);

        // The inflated layout's root must be an InterceptRelativeLayout, otherwise this cast
        // throws; its dispatch listener sees touches before children and closes the size popup.
        InterceptRelativeLayout interceptRelativeLayout = (InterceptRelativeLayout) rootView;
        interceptRelativeLayout.addDispatchListener(this::onTouchDismiss);
    }

    // 点击退出
    public static void onQuitClick(View view) {
        // Quitting is only announced on the default EventBus; subscribers elsewhere decide what
        // happens.
        EventBus.getDefault().post(new EvenBusMsg<>(EventBusPoster.MSG_UNUSED_10));
    }

    // 点击画笔
    private void onPaintClick(View view) {
        // After showing sizes it forces DRAW mode, which leaves eraser mode, and then
        // re-highlights the button that matches the pen color still held by the view.
        showPenSizePopup(rootView, toolLayout);
        paletteView.setMode(PaletteView.Mode.DRAW);
        updateSelectedColor();
    }

    // 点击颜色
    public final void onColorCheckedChanged(RadioGroup group, int checkedId) {
        onColorIdChecked(checkedId);
    }

    /**
     * The eraser branch leaves the pen color untouched, so switching back to drawing restores the
     * color chosen before erasing.
     */
    private void onColorIdChecked(int checkedId) {
        if (checkedId == R.id.while_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorWhite);
            paletteView.setMode(PaletteView.Mode.DRAW);
            updateColorSelection(whiteButton);
        } else if (checkedId == R.id.red_rbt) {
            paletteView.setPenColor(PaintPopupWindow.colorRed);
            paletteView.setMode(PaletteView.Mode.DRAW);
            updateColorSelection(redButton);
        } else if (checkedId == R.id.yellow_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorYellow);
            paletteView.setMode(PaletteView.Mode.DRAW);
            updateColorSelection(yellowButton);
        } else if (checkedId == R.id.violet_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorViolet);
            paletteView.setMode(PaletteView.Mode.DRAW);
            updateColorSelection(violetButton);
        } else if (checkedId == R.id.green_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorGreen);
            paletteView.setMode(PaletteView.Mode.DRAW);
            updateColorSelection(greenButton);
        } else if (checkedId == R.id.iv_eraser) {
            paletteView.setMode(PaletteView.Mode.ERASER_LOGO);
            updateColorSelection(eraserButton);
        }
    }

    /**
     * Clears every color button plus the pen and eraser controls, so exactly one control ends up
     * highlighted.
     */
    private void updateColorSelection(RadioButton selectedButton) {
        whiteButton.setSelected(false);
        redButton.setSelected(false);
        yellowButton.setSelected(false);
        violetButton.setSelected(false);
        greenButton.setSelected(false);
        paintButton.setSelected(false);
        eraserButton.setSelected(false);
        selectedButton.setSelected(true);
    }

    // 触摸消除弹窗
    public final void onTouchDismiss(MotionEvent event) {
        if (penSizePopup != null && penSizePopup.isShowing()) {
            penSizePopup.dismiss();
        }
    }


    public final void updateSelectedColor() {
        // Matching is on the exact color value; a color set elsewhere that equals none of the five
        // falls through to red.
        int currentColor = paletteView.getPenColor();

        whiteButton.setSelected(false);
        redButton.setSelected(false);
        yellowButton.setSelected(false);
        violetButton.setSelected(false);
        greenButton.setSelected(false);
        eraserButton.setSelected(false);

        if (currentColor == PaintPopupWindow.colorWhite) {
            whiteButton.setSelected(true);
            // check() goes through the listener from setupListeners, which may run
            // onColorIdChecked and set DRAW mode again.
            colorRadioGroup.check(R.id.while_rbn);
        } else if (currentColor == PaintPopupWindow.colorRed) {
            redButton.setSelected(true);
            colorRadioGroup.check(R.id.red_rbt);
        } else if (currentColor == PaintPopupWindow.colorYellow) {
            yellowButton.setSelected(true);
            colorRadioGroup.check(R.id.yellow_rbn);
        } else if (currentColor == PaintPopupWindow.colorViolet) {
            violetButton.setSelected(true);
            colorRadioGroup.check(R.id.violet_rbn);
        } else if (currentColor == PaintPopupWindow.colorGreen) {
            greenButton.setSelected(true);
            colorRadioGroup.check(R.id.green_rbn);
        } else {
            // Fallback: an unmatched color highlights red, although the view's pen color itself is
            // not changed here.
            redButton.setSelected(true);
            colorRadioGroup.check(R.id.red_rbt);
        }
    }

    public final void updateSizeSelection(ImageView selectedSizeIcon) {
        sizeOneIcon.setSelected(false);
        sizeTwoIcon.setSelected(false);
        sizeThreeIcon.setSelected(false);
        selectedSizeIcon.setSelected(true);
    }

    // 显示画笔大小弹窗
    public final void showPenSizePopup(View rootView, LinearLayout toolLayout) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the popup window supplies its own container.
        View popupView = inflater.inflate(R.layout.pop_pen_size, null);

        penSizePopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A color value of 0 makes the popup background fully transparent.
        penSizePopup.setBackgroundDrawable(new ColorDrawable(0b0000000000000000));
        penSizePopup.setOutsideTouchable(false);
        // Not focusable and not outside-touchable, so touches outside still reach the fragment,
        // whose dispatch listener closes the popup.
        penSizePopup.setFocusable(false);

        // Measuring with UNSPECIFIED specs gives the popup's natural height before it is shown,
        // which the upward placement needs.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = popupView.getMeasuredHeight();

        int[] location = new int[2];
        containerLayout.getLocationOnScreen(location);

        int xPos = location[0];
        int yPos = location[1];

        View rot = getView();
        int[] onscreen = new int[2];
        // The fragment root's top on screen is the upper bound the popup may not cross.
        rot.getLocationOnScreen(onscreen);
        int screenYPos = onscreen[1];

        rot.getHeight();

        // 计算初始Y座标，向上弹出窗口
        yPos = yPos - popupHeight;

        // 如果向上偏移时Y座标小于屏幕内容区域的顶部，则向下偏移
        if (yPos < screenYPos) {
            // Example: container top at y 500 and popup height 200 give y 300; if the root's top
            // is at 350, 300 is above it, so the popup instead goes just below the container at
            // 500 plus the container height.
            yPos = location[1] + containerLayout.getHeight();
        }

        penSizePopup.showAtLocation(rot, Gravity.NO_GRAVITY, xPos, yPos);

        // Looked up after showing; these are the icons that applyPaintSize highlights through
        // updateSizeSelection.
        sizeOneIcon = popupView.findViewById(R.id.paint_size_one);
        sizeTwoIcon = popupView.findViewById(R.id.paint_size_two);
        sizeThreeIcon = popupView.findViewById(R.id.paint_size_three);
        LinearLayout sizeOneLayout = popupView.findViewById(R.id.ll_paint_size_one);
        LinearLayout sizeTwoLayout = popupView.findViewById(R.id.ll_paint_size_two);
        LinearLayout sizeThreeLayout = popupView.findViewById(R.id.ll_paint_size_three);

        sizeOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes its index 0, 1 or 2 and then closes the popup.
                selectPaintSize(PaletteFragment.this, 0);
                getPenSizePopup(PaletteFragment.this).dismiss();
            }
        });

        sizeTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaintSize(PaletteFragment.this, 1);
                getPenSizePopup(PaletteFragment.this).dismiss();
            }
        });

        sizeThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaintSize(PaletteFragment.this, 2);
                getPenSizePopup(PaletteFragment.this).dismiss();
            }
        });

        // The float size is truncated and compared with 4, 8 and 16, the values applyPaintSize
        // sets; any other size leaves no icon highlighted.
        int currentPenSize = (int) paletteView.getPenSize();
        if (currentPenSize == 4) {
            sizeOneIcon.setSelected(true);
        } else if (currentPenSize == 8) {
            sizeTwoIcon.setSelected(true);
        } else if (currentPenSize == 16) {
            sizeThreeIcon.setSelected(true);
        }
    }

    /**
     * Maps index 0, 1, 2 to pen widths 4, 8 and 16, with a matching pen-button drawable and size
     * highlight; any other index changes nothing but the mode.
     */
    public final void applyPaintSize(int size) {
        if (size == 0) {
            paintButton.setBackground(getResources().getDrawable(R.drawable.circle_with_dot));
            paletteView.setPenDrawSize(4f);
            updateSizeSelection(sizeOneIcon);
        } else if (size == 1) {
            paintButton.setBackground(getResources().getDrawable(R.drawable.circle_with_dot_two));
            paletteView.setPenDrawSize(8f);
            updateSizeSelection(sizeTwoIcon);
        } else if (size == 2) {
            paintButton.setBackground(getResources().getDrawable(R.drawable.circle_with_dot_three));
            paletteView.setPenDrawSize(16f);
            updateSizeSelection(sizeThreeIcon);
        }
        // Every choice, even an unknown index, returns the view to drawing mode.
        paletteView.setMode(PaletteView.Mode.DRAW);
    }
}
