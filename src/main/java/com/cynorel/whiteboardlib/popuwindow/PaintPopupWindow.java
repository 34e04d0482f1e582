/*
 * Builds and runs the pen settings popup of a whiteboard: it inflates one of two layouts, wires
 * its radio groups, seek bar, node progress and gesture switch to a SketchView, and saves the pen
 * type, color, stroke size and gesture choices to preferences. The field paintType (fine, thick or
 * finger) decides which family of preference keys each method reads and writes. For that reason
 * selectFinePen, selectThickPen and selectFingerPen set paintType first, then restore the stroke
 * size, color button and pen type for that family. Color and pen-type changes reach the host
 * through two listener interfaces, which must be set before those paths run. While the popup is
 * shown, a Timer posts a banner page change to the UI thread every 8 seconds until dismiss cancels
 * it.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.view.NodeProgressView;
import com.cynorel.whiteboardlib.view.PenView;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.StorkeMode;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.core.LogUtils;
import app.core.PrefsUtils;

import device.DeviceSettings;

import whiteboard.adapter.BannerAdapter;

import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import com.skydoves.colorpickerview.ColorEnvelope;

import logging.Logger;
import logging.LoggerFactory;

/**
 * 笔画设置弹窗
 */
public class PaintPopupWindow extends PopupWindow {
    public static final Logger logger = LoggerFactory.getLogger(PaintPopupWindow.class);
    /**
     * Color.parseColor reads an eight-digit string as alpha, red, green, blue, so this value has
     * an alpha of zero and is fully transparent; the six-digit colors below are opaque.
     */
    public static final int colorTeal = Color.parseColor("#0000B8A9");
    public static final int colorBlue = Color.parseColor("#4766FF");
    public static final int colorWhite = Color.parseColor("#FFFFFF");
    public static final int colorBlack = Color.parseColor("#000000");
    public static final int colorRed = Color.parseColor("#F73859");
    public static final int colorYellow = Color.parseColor("#FFDE29");
    public static final int colorViolet = Color.parseColor("#AC73FF");
    public static final int colorGreen = Color.parseColor("#45DA59");
    public static final int colorOrange = Color.parseColor("#FFA800");


    public final Activity activity;
    public View contentView;
    public final int popupHeight = 235;
    public PaintTypeListener paintTypeListener;
    public PaintColorListener paintColorListener;
    public SketchView sketchView;
    public RadioGroup typeGroup, colorGroup, patternGroup;//笔型、颜色和图案
    public PenView penView;//笔型图形
    public RadioButton whiteRadio;
    public RadioButton blackRadio;
    public LinearLayout penLayout;
    public RadioButton redRadio;
    public RadioButton yellowRadio;
    public RadioButton violetRadio;
    public RadioButton orangeRadio;
    public RadioButton greenRadio;
    public RadioButton moreRadio, eraserRadio;
    public SeekBar strokeSeekBar;//笔画滚动条
    public NodeProgressView nodeProgressView;//团笔大小滚动条
    public LinearLayout progressSizeLayout, lineProgressLayout;//团笔大小和画笔尺寸滚动条
    public RelativeLayout fingerLayout;//手指功能区域
    public LinearLayout fingerPenLayout;//手指图标+文字区域
    public LinearLayout thickLayout, fineLayout, eraserLayout;//粗笔、细笔布局和橡皮布局
    public Dialog thickColorDialog, fineColorDialog, fingerColorDialog;//粗笔、细笔、手指的自定义颜色
    public TextView fingerText, fineText, thickText, penTypeText, penSizeText;
    /**
     * Every per-pen preference key is chosen from this value: 0 maps to the paint_fine_* keys, 1
     * to paint_thick_*, and any other value to paint_finger_*. It is restored from paint_type in
     * the constructor and in restoreSettings, and written back by the three select pen methods.
     */
    public int paintType = 0;//笔画类型，0：细笔，1：粗笔，2：手指
    public ImageView helpImage, erasingImage;
    public LinearLayout leftLayout;//画笔左边布局
    public Switch gestureSwitch;
    /**
     * Shape code of the current pen: 2 for ruanbi_rbn and unrecognised ids, 3 for yingguangbi_rbn,
     * 29 for tuanbi_rbn and 39 for eraser_rbn (39 only in updatePenType). The same numbers go to
     * PaintTypeListener and are saved under the *_pen_level_type keys.
     */
    public int penShape;

    /**
     * Running count of banner ticks shared with PagerPostRunnable, which shows page pagerIndex
     * modulo the page count and then increments it. It is never reset, so a reopened popup
     * continues the rotation where the last one stopped.
     */
    public int pagerIndex = 0;
    /**
     * anchorX and anchorY are written only by showAtLocation and read by showColorPicker to place
     * the color dialog; circleWidth holds the intrinsic width of R.drawable.circle, taken in
     * initView.
     */
    public int circleWidth, anchorX, anchorY;
    /**
     * Non-null exactly while a banner timer is scheduled; startPagerTimer checks it to avoid a
     * second timer, and dismiss clears it.
     */
    private Timer pagerTimer;
    /**
     * Captured in initView so the timer task can be handed the pager and its page array without
     * searching the content view again.
     */
    private ViewPager2 bannerPager;
    private int[] bannerPages;

    /**
     * initView must run first because restoreSeekBarProgress and the later select methods use the
     * views it finds. Only the stroke color and size are restored here; the color buttons and pen
     * type are resynced by restoreSettings or by one of the three select pen methods.
     */
    @SuppressWarnings("deprecation")
    public PaintPopupWindow(Activity activity, SketchView sketchView) {
        super(activity);

        this.activity = activity;
        this.sketchView = sketchView;
        initView();
        initData();
        //按笔画类型恢复画笔颜色
        paintType = SharedPrefsUtils.getInt2("paint_type", 0);
        // Example: a stored paint_type of 1 reads paint_thick_color, falling back to opaque white
        // when nothing is saved, and that color goes straight to sketchView.
        int penColor = paintType == 0 ? SharedPrefsUtils.getInt2("paint_fine_color", colorWhite) : (paintType == 1 ? SharedPrefsUtils.getInt2("paint_thick_color", colorWhite) : SharedPrefsUtils.getInt2("paint_finger_color", colorWhite));

        sketchView.setStrokeColor(penColor);

        //默认笔大小
        restoreSeekBarProgress();
    }

    public void initData() {

    }

    /**
     * 显示帮助弹窗的图片
     */
    public final void showGestureHelp() {
        // Switches the help icon to the blue image and opens the explanation popup anchored on it.
        // A runnable posted to the main looper puts the gray image back 3000 ms later, whether or
        // not the explanation is still open.
        helpImage.setImageResource(R.mipmap.ic_help_blue);//变成蓝色
        new HelpExplainPopup(activity).showExplain(helpImage, activity.getResources().getString(R.string.text_open_gesture));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helpImage.setImageResource(R.mipmap.ic_help_gray);//变成灰色
            }
        }, 3000);
    }

    /**
     * 初始化界面和各控件的监听
     */

    public final void initView() {
        // Focusable plus outside-touchable, together with the background drawable set near the end
        // of this method, let a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        circleWidth = activity.getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();

        // pageCount chooses the layout: exactly 1 inflates pop_paint, any other value
        // pop_paint_meeting. Both layouts need every view id looked up below, or findViewById
        // returns null and the listener setup fails.
        if (DeviceSettings.pageCount == 1) {
            contentView = activity.getLayoutInflater().inflate(R.layout.pop_paint, null);
        } else {
            contentView = activity.getLayoutInflater().inflate(R.layout.pop_paint_meeting, null);
        }
        setContentView(contentView);

        //设置手指弹窗图片
        ViewPager2 viewPager = contentView.findViewById(R.id.viewPager);
        // The raw resources, titles and descriptions are parallel arrays indexed by page, so they
        // must keep the same length; the page array is also kept in bannerPages for the timer's
        // modulo.
        int[] pages = {R.raw.touch1, R.raw.touch2};
        String[] titles = {activity.getResources().getString(R.string.text_single_point),
                activity.getResources().getString(R.string.text_double_fingers)};
        String[] descList = {activity.getResources().getString(R.string.text_fingers_selected),
                activity.getResources().getString(R.string.text_amplify)};
        viewPager.setAdapter(new BannerAdapter(pages, titles, descList));
        bannerPager = viewPager;
        bannerPages = pages;
        //自定义颜色
        moreRadio = contentView.findViewById(R.id.more_rbn);
        // The custom-color dialog is cached per pen type. While the cache for the current
        // paintType is empty, a click only builds the dialog through showColorPicker, reseeds the
        // picker's stored color and returns. Once the dialog is cached, each click shows that
        // type's dialog.
        moreRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paintType == 1) {
                    if (thickColorDialog == null) {
                        showColorPicker("ThickMyColorPicker");
                        int defaultColor = SharedPrefsUtils.getInt2("paint_thick_color", colorRed);
                        ColorPickerPreferenceManager.getInstance(contentView.getContext()).setColor("ThickMyColorPicker", defaultColor);
                        return;
                    }
                } else if (paintType == 0) {
                    if (fineColorDialog == null) {

                        showColorPicker("FineMyColorPicker");
                        int defaultColor = SharedPrefsUtils.getInt2("paint_fine_color", colorRed);

                        ColorPickerPreferenceManager.getInstance(contentView.getContext()).setColor("FineMyColorPicker", defaultColor);
                        return;
                    }
                } else {
                    if (fingerColorDialog == null) {
                        showColorPicker("FingerMyColorPicker");
                        int defaultColor = SharedPrefsUtils.getInt2("paint_finger_color", colorRed);

                        ColorPickerPreferenceManager.getInstance(contentView.getContext()).setColor("FingerMyColorPicker", defaultColor);
                        return;
                    }
                }
                if (paintType == 1) {
                    thickColorDialog.show();
                } else if (paintType == 0) {
                    fineColorDialog.show();
                } else {
                    fingerColorDialog.show();
                }
            }
        });

        // Returning false means this listener consumes no touch, so default touch handling carries
        // on unchanged.
        contentView.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Measuring with an unspecified spec lets the content report its natural size, which then
        // fixes the popup's width and height. This runs before any show, so the popup opens at
        // that size, and showColorPicker later reads the same measured width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(contentView.getMeasuredHeight());
        setWidth(contentView.getMeasuredWidth());

        //笔型和笔形文字
        fineLayout = contentView.findViewById(R.id.ll_pen_fine);
        fingerPenLayout = contentView.findViewById(R.id.ll_pen_finger);
        thickLayout = contentView.findViewById(R.id.ll_pen_thick);
        penTypeText = contentView.findViewById(R.id.tv_pen_type);

        typeGroup = contentView.findViewById(R.id.paint_type_rgp);//笔型
        colorGroup = contentView.findViewById(R.id.paint_color_rgp);//颜色
        patternGroup = contentView.findViewById(R.id.paint_tuan_rgp);//团笔图案
        fingerText = contentView.findViewById(R.id.tv_pen_finger);
        fineText = contentView.findViewById(R.id.tv_pen_fine);
        thickText = contentView.findViewById(R.id.tv_pen_thick);
        whiteRadio = contentView.findViewById(R.id.while_rbn);//颜色按钮
        blackRadio = contentView.findViewById(R.id.back_rbn);
        redRadio = contentView.findViewById(R.id.red_rbt);
        yellowRadio = contentView.findViewById(R.id.yellow_rbn);
        violetRadio = contentView.findViewById(R.id.violet_rbn);
        orangeRadio = contentView.findViewById(R.id.orange_rbn);
        greenRadio = contentView.findViewById(R.id.green_rbn);
        strokeSeekBar = contentView.findViewById(R.id.stroke_seekbar);//画笔尺寸
        penSizeText = contentView.findViewById(R.id.tv_pen_size);//画笔尺寸数字
        penView = contentView.findViewById(R.id.penView_line);//画笔的模拟圆点
        eraserLayout = contentView.findViewById(R.id.ll_set_eraser);//橡皮的线条布局
        helpImage = contentView.findViewById(R.id.iv_help_explain);
        progressSizeLayout = contentView.findViewById(R.id.ll_progress_size);//团笔尺寸布局
        lineProgressLayout = contentView.findViewById(R.id.ll_line_progress);//画笔尺寸布局,荧光笔布局也是这个
        fingerLayout = contentView.findViewById(R.id.rl_finger);//手指功能布局
        penLayout = contentView.findViewById(R.id.ll_pen);//笔画布局
        nodeProgressView = contentView.findViewById(R.id.node_progress);//团笔尺寸控制
        leftLayout = contentView.findViewById(R.id.ll_left);
        eraserRadio = contentView.findViewById(R.id.eraser_rbn); //橡皮
        erasingImage = contentView.findViewById(R.id.iv_erasing);
        gestureSwitch = contentView.findViewById(R.id.switch_gestures);

        //手势功能是否开启
        boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
        // The switch is seeded before its listener is attached, so restoring the saved state here
        // posts no zoom event and reports no tracking event.
        gestureSwitch.setChecked(isGestures);
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning gestures on saves the flag, posts zoom 0 and swaps the pen panel for the
                // finger panel. Turning them off does the reverse with zoom 1. Each change is also
                // reported as a tracking event.
                if (isChecked) {
                    PrefsUtils.putBoolean("isGestures", true);
                    EventBusPoster.postZoom(0);
                    fingerLayout.setVisibility(View.VISIBLE);
                    penLayout.setVisibility(View.GONE);
                    //打点
                    EventTrackUtils.reportEvent("iwb_enable_smart_gesture", "开启智能手势", "", null);
                } else {
                    PrefsUtils.putBoolean("isGestures", false);
                    EventBusPoster.postZoom(1);
                    fingerLayout.setVisibility(View.GONE);//手指功能区域
                    penLayout.setVisibility(View.VISIBLE);//笔画设置区域
                    EventTrackUtils.reportEvent("iwb_disable_smart_gesture", "关闭智能手势", "", null);
                }
            }
        });
        //团笔大小改变监听
        nodeProgressView.setNodeListener(new NodeProgressView.NodeProgressListener() {
            @Override
            public void onCurrentChanged(int position) {
                //0,1,2,3分别代表小中大特大
                int size = position == 0 ? 10 : (position == 1 ? 20 : (position == 2 || position != 3 ? 40 : 60));
                sketchView.setPatternSize(DensityUtils.dip2px(activity, size));
            }
        });

        //画笔尺寸监听滚动条变化
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change lands here, including the setProgress call in
                // restoreSeekBarProgress; applyStrokeSize then saves the value under the key of
                // the current paintType.
                applyStrokeSize(progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //笔型监听
        fingerPenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three pen tiles delegate to the select pen methods; restoreSettings drives
                // the same methods through performClick.
                selectFingerPen();
            }
        });
        fineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFinePen();
            }
        });
        thickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThickPen();
            }
        });

        //笔形监听
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // The checked radio id itself is stored per pen type so that selectPaintColor can
                // later pass it straight back to typeGroup.check. Renaming these layout ids
                // invalidates values already stored.
                String penTypeKey = paintType == 0 ? "paint_fine_pen_type" : (paintType == 1 ? "paint_thick_pen_type" : "paint_finger_pen_type");
                SharedPrefsUtils.put(penTypeKey, checkId);
                updatePenType(checkId);
            }
        });
        //颜色监听
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                LogUtils.logTag("lll", "paintColorRgp:onCheckedChanged,  checkedId :" + checkId);
                // The stored value is the radio button id. These keys, paint_fine_select_coloe
                // included, must match the ones selectPaintColor reads character for character,
                // because that is where each pen's selected button is restored from.
                String penSelectColorKey = paintType == 0 ? "paint_fine_select_coloe" : (paintType == 1 ? "paint_thick_select_color" : "paint_finger_select_color");
                SharedPrefsUtils.put(penSelectColorKey, checkId);
                updateColorSelection(checkId);
            }
        });
        //图案笔图标监听
        patternGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // tuan_1 to tuan_8 map to eight pattern drawables; any other id, including -1 when
                // the group is cleared, gives 0.
                int patternIcon = (checkId == R.id.tuan_1) ? R.drawable.am_icon_teaching_pattern_smail :
                        (checkId == R.id.tuan_2) ? R.drawable.am_icon_teaching_pattern_cry :
                                (checkId == R.id.tuan_3) ? R.drawable.am_icon_teaching_pattern_jiangpai :
                                        (checkId == R.id.tuan_4) ? R.drawable.am_icon_teaching_pattern_dui :
                                                (checkId == R.id.tuan_5) ? R.drawable.am_icon_teaching_pattern_cuo :
                                                        (checkId == R.id.tuan_6) ? R.drawable.am_icon_teaching_pattern_apple :
                                                                (checkId == R.id.tuan_7) ? R.drawable.am_icon_teaching_pattern_red :
                                                                        (checkId == R.id.tuan_8) ? R.drawable.am_icon_teaching_pattern_flower : 0;

                // Mode index 1 of sketchView.getInstant() is cast to StorkeMode here and in
                // applyPenStyle, so that slot must hold a StorkeMode or a ClassCastException
                // follows.
                StorkeMode mode = (StorkeMode) sketchView.getInstant().getMode(1);
                mode.setPatternIcon(patternIcon);

            }
        });
        //关于点击说明
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help popup is skipped while the activity is finishing, so no new window is
                // shown for an activity that is being torn down.
                if (!activity.isFinishing()) {
                    showGestureHelp();
                }
            }
        });

        // This non-null background works with setOutsideTouchable at the top of initView so that
        // outside taps dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());

        // touchLevel decides what the left area shows. 5 shows it with the finger tile, 3 shows it
        // without the finger tile, and 0 hides it and uses the tv_write label. Any other value
        // leaves the inflated layout unchanged. restoreSettings repeats this layout rule.
        int model = PrefsUtils.getInt3("touchLevel", 5);
        if (model == 5) {
            leftLayout.setVisibility(View.VISIBLE);
            fingerPenLayout.setVisibility(View.VISIBLE);
            penTypeText.setText(activity.getResources().getString(R.string.tv_fine_pen));
        } else if (model == 3) {
            leftLayout.setVisibility(View.VISIBLE);
            fingerPenLayout.setVisibility(View.GONE);
            penTypeText.setText(activity.getResources().getString(R.string.tv_fine_pen));
        } else if (model == 0) {
            leftLayout.setVisibility(View.GONE);
            penTypeText.setText(activity.getResources().getString(R.string.tv_write));
        }

    }

    /**
     * 自定义颜色选择
     *
     * @param dialog_id 自定义颜色id
     */
    public final void showColorPicker(String dialog_id) {
        // Builds the color picker dialog but does not show it; the preference name dialog_id keeps
        // the picker's saved state separate for each pen type. The dialog sits at the popup's
        // right edge: x is anchorX plus the measured popup width, and y is anchorY, both from the
        // last showAtLocation. It is cached in the field for the current paintType, so later
        // clicks reuse it at that position. Finally, the picker's stored color is set to the
        // type's saved color, red when none is saved.
        androidx.appcompat.app.AlertDialog colorDialog = new com.skydoves.colorpickerview.ColorPickerDialog.Builder(getContentView().getContext())
                .setPreferenceName(dialog_id).setPositiveButton(android.R.string.ok, new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope colorEnvelope, boolean b) {
                        // Accepting applies the color to sketchView, saves it under the same
                        // per-type color key that applyPaintColor uses, and marks the custom color
                        // button as checked.
                        int color = colorEnvelope.getColor();
                        //保存颜色并选中自定义颜色按钮
                        sketchView.setStrokeColor(color);
                        //画笔颜色监听
                        paintColorListener.onPaintColor(sketchView.strokeRgb);
                        String penSelectColorKey = paintType == 0 ? "paint_fine_color" : (paintType == 1 ? "paint_thick_color" : "paint_finger_color");
                        SharedPrefsUtils.put(penSelectColorKey, color);
                        selectRadio(moreRadio);
                        paintColorListener.onPaintColor(sketchView.strokeRgb);
                        //如果当前是粗笔就弹窗粗笔
                        if (paintType == 1) {
                            thickColorDialog.show();
                        } else if (paintType == 0) {
                            fineColorDialog.show();
                        } else {
                            fingerColorDialog.show();
                        }
                        LogUtils.logTag("lll", "自定义确定保存好的颜色" + String.format("#%06X", (0xFFFFFF & colorEnvelope.getColor())) + "key值：" + penSelectColorKey);

                    }
                }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true).create();
        // The attributes object is edited before the dialog is shown, so the changes apply when
        // the dialog window is added. With TOP|START gravity, x and y become offsets from the
        // top-left.
        android.view.WindowManager.LayoutParams params = colorDialog.getWindow().getAttributes();
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        params.x = anchorX + contentView.getMeasuredWidth();
        params.y = anchorY;

        if (paintType == 1) {
            thickColorDialog = colorDialog;
        } else if (paintType == 0) {
            fineColorDialog = colorDialog;
        } else {
            fingerColorDialog = colorDialog;
        }
        int defaultColor = SharedPrefsUtils.getInt2(paintType == 0 ? "paint_fine_color" : (paintType == 1 ? "paint_thick_color" : "paint_finger_color"), colorRed);
        ColorPickerPreferenceManager.getInstance(contentView.getContext()).setColor(dialog_id, defaultColor);
    }

    /**
     * 画笔尺寸恢复设置
     */
    public void restoreSeekBarProgress() {
        // The default progress is 18 for fine, 36 for thick and 54 for finger. setProgress
        // notifies the seek bar listener only when the value changes, so switching between two pen
        // types with equal stored progress does not rerun applyStrokeSize. Each call also resets
        // the pattern size to 40 dp, the same size that node position 2 selects.
        String lineSizeKey = paintType == 0 ? "paint_fine_progress" : paintType == 1 ? "paint_thick_progress" : "paint_finger_progress";
        int progress = SharedPrefsUtils.getInt2(lineSizeKey, paintType == 0 ? 18 : (paintType == 1 ? 36 : 54));
        strokeSeekBar.setProgress(progress);
        sketchView.setPatternSize(DensityUtils.dip2px(activity, 40.0f));
    }

    //根据进度设置画笔大小
    public void applyStrokeSize(int progress, int paintType) {
        // Progress is clamped to at least 1 before scaling; the width grows linearly from 1 dp to
        // at most 7 dp, and the label from 1 to 10. Example: progress 18 gives percent 0.18, a
        // width of 1 + 1.08 = 2.08 dp and a label of (int) 2.62 = 2. Progress 0 gives percent
        // 0.01, a width of 1.06 dp and a label of 1. Progress 100 gives 7 dp and 10. The raw
        // progress, not the clamped one, is what gets saved.
        float percent = Math.max(progress, 1) / 100.0f;//设置最小宽度值为1
        if (sketchView != null) {
            //保存记录画笔大小
            String lineSizeKey = this.paintType == 0 ? "paint_fine_progress" : (this.paintType == 1 ? "paint_thick_progress" : "paint_finger_progress");
            SharedPrefsUtils.put(lineSizeKey, progress);

            float width = Math.min(1 + 6 * percent, 7); //最小为1，最大为7
            if (width != 0) {
                sketchView.setSize(DensityUtils.dip2px(this.activity, width));
            } else {
                sketchView.setSize(DensityUtils.dip2px(this.activity, 1));
            }
            //设置圆点宽度
            penView.setPenWidth(DensityUtils.dip2px(this.activity, width));
            String penSize = String.valueOf((int) (1 + 9 * percent));//最小为1，最大10
            penSizeText.setText(penSize);
        }
    }

    //设置笔形
    public void applyPenStyle() {
        // Reads the stored pen radio id for the current type, defaulting to ruanbi_rbn, and turns
        // it into penShape: yingguangbi_rbn gives 3, tuanbi_rbn gives 29, and any other id,
        // eraser_rbn included, gives 2. For shape 3 the stroke type stays 2 and only the paint
        // alpha drops to 100 of 255, about 39 percent opacity. Every other shape resets alpha to
        // 255, so an earlier translucent setting does not carry over.
        String penTypeKey = paintType == 0 ? "paint_fine_pen_type" : (paintType == 1 ? "paint_thick_pen_type" : "paint_finger_pen_type");
        int checkId = SharedPrefsUtils.getInt2(penTypeKey, R.id.ruanbi_rbn);
        //默认软笔
        if (checkId == R.id.yingguangbi_rbn) {
            penShape = 3;
        } else if (checkId == R.id.tuanbi_rbn) {
            penShape = 29;
        } else {
            penShape = 2;
        }

        ((StorkeMode) sketchView.getInstant().getMode(1)).setPenMode(penShape);
        if (penShape == 3) {//如果是荧光笔
            sketchView.setStrokeType(2);//设置为软笔，然后修改透明度值就是了
            sketchView.strokePaint.setAlpha(100);
        } else {
            sketchView.setStrokeType(penShape);
            sketchView.strokePaint.setAlpha(255);
        }
    }

    /**
     * Clears all eight color buttons, the custom one included, then checks the given button,
     * leaving it the only one of the eight that this method sets checked.
     */
    public final void selectRadio(RadioButton button) {
        Log.e(SketchView.TAG, "setSelected: ");
        whiteRadio.setChecked(false);
        blackRadio.setChecked(false);
        redRadio.setChecked(false);
        yellowRadio.setChecked(false);
        violetRadio.setChecked(false);
        orangeRadio.setChecked(false);
        greenRadio.setChecked(false);
        moreRadio.setChecked(false);
        if (!button.isChecked()) {
            button.setChecked(true);
        }
    }

    /**
     * 设置笔画颜色，同时按当前笔画类型保存颜色
     * @param color 颜色
     */
    public final void applyPaintColor(int color) {
        // Writes the color to sketchView and to the per-type color key. The custom button and the
        // picker's seed color read this same key, so they see whichever color was applied last,
        // preset or custom. The read-back value only feeds the log line.
        sketchView.setStrokeColor(color);
        String key = paintType == 0 ? "paint_fine_color" : (paintType == 1 ? "paint_thick_color" : "paint_finger_color");
        SharedPrefsUtils.put(key, color);
        //验证颜色是否存储成功
        int savePaintColor = SharedPrefsUtils.getInt2(key, colorWhite);
        String hex2 = String.format("#%06X", (0xFFFFFF & savePaintColor));
        if (penView != null) {
            penView.setPenColor(color);
        }
        LogUtils.logTag("lll", "保存的常规颜色" + hex2 + "key值：" + key);
    }

    /**
     * Maps a color button id to its constant: more_rbn loads the type's saved color, with red as
     * the default, and any unrecognised id falls back to orange. paintColorListener is called
     * without a null check, so it must be set before any path reaches here, including the
     * colorGroup listener and selectPaintColor.
     */
    public final void updateColorSelection(int checkedId) {
        if (checkedId == R.id.while_rbn) {
            selectRadio(whiteRadio);
            applyPaintColor(colorWhite);
        } else if (checkedId == R.id.back_rbn) {
            selectRadio(blackRadio);
            applyPaintColor(colorBlack);
        } else if (checkedId == R.id.red_rbt) {
            selectRadio(redRadio);
            applyPaintColor(colorRed);
        } else if (checkedId == R.id.yellow_rbn) {
            selectRadio(yellowRadio);
            applyPaintColor(colorYellow);
        } else if (checkedId == R.id.violet_rbn) {
            selectRadio(violetRadio);
            applyPaintColor(colorViolet);
        } else if (checkedId == R.id.green_rbn) {
            selectRadio(greenRadio);
            applyPaintColor(colorGreen);
        } else if (checkedId == R.id.orange_rbn) {
            selectRadio(orangeRadio);
            applyPaintColor(colorOrange);
        } else if (checkedId == R.id.more_rbn) {
            String moreColorKey = paintType == 0 ? "paint_fine_color" : (paintType == 1 ? "paint_thick_color" : "paint_finger_color");
            int savePaintColor = SharedPrefsUtils.getInt2(moreColorKey, colorRed);
            selectRadio(moreRadio);
            String hex2 = String.format("#%06X", (0xFFFFFF & savePaintColor));
            Log.e(SketchView.TAG, "updatePaintColorRgp: " + savePaintColor);

            applyPaintColor(savePaintColor);
            LogUtils.logTag("lll", "保存的自定义颜色" + hex2);
        } else {
            selectRadio(orangeRadio);
            applyPaintColor(colorOrange);

        }
        // The listener gets the value that sketchView holds after applyPaintColor has run, not the
        // constant chosen above.
        paintColorListener.onPaintColor(sketchView.strokeRgb);


    }

    /**
     * 笔型线条状的Image修改
     *
     * @param penId 当前的笔型id
     */
    public final void updatePenType(int penId) {

        // Each branch sets which of the color group, pattern group, node size row, line size row
        // and erasing image are visible. It then tells paintTypeListener the shape code and
        // records that code in penShape: yingguangbi_rbn 3, eraser_rbn 39, tuanbi_rbn 29, any
        // other id 2. The code is then saved under the type's *_pen_level_type key. Unlike
        // applyPenStyle, this method does not change sketchView itself.
        if (penId == R.id.yingguangbi_rbn) {
            colorGroup.setVisibility(View.VISIBLE);
            patternGroup.setVisibility(View.GONE);
            progressSizeLayout.setVisibility(View.GONE);
            lineProgressLayout.setVisibility(View.VISIBLE);
            erasingImage.setVisibility(View.GONE);
            paintTypeListener.onPaintType(3);
            penShape = 3;
        } else if (penId == R.id.eraser_rbn) {
            colorGroup.setVisibility(View.GONE);
            patternGroup.setVisibility(View.GONE);
            progressSizeLayout.setVisibility(View.GONE);
            lineProgressLayout.setVisibility(View.GONE);
            erasingImage.setVisibility(View.VISIBLE);
            // Glide loads the animated erasing image into the ImageView again each time the eraser
            // button is chosen.
            Glide.with(activity).asGif().load(R.mipmap.ic_erasing_gif)
                    .into(erasingImage);
            paintTypeListener.onPaintType(39);
            penShape = 39;
        } else if (penId == R.id.tuanbi_rbn) {
            colorGroup.setVisibility(View.GONE);
            patternGroup.setVisibility(View.VISIBLE);
            progressSizeLayout.setVisibility(View.VISIBLE);
            lineProgressLayout.setVisibility(View.GONE);
            erasingImage.setVisibility(View.GONE);
            paintTypeListener.onPaintType(29);
            penShape = 29;
        } else {
            colorGroup.setVisibility(View.VISIBLE);
            patternGroup.setVisibility(View.GONE);
            progressSizeLayout.setVisibility(View.GONE);
            lineProgressLayout.setVisibility(View.VISIBLE);
            erasingImage.setVisibility(View.GONE);
            paintTypeListener.onPaintType(2);
            penShape = 2;

        }
        String penLevelType = paintType == 0 ? "paint_fine_pen_level_type" : (paintType == 1 ? "paint_thick_pen_level_type" : "paint_finger_pen_level_type");
        Log.e(SketchView.TAG, "updatePaintTypeRgp: 是否是粗笔： " + paintType + "--什么笔--" + penLevelType + "--保存的笔形：" + penShape);
        SharedPrefsUtils.put(penLevelType, penShape);//保存设置的笔型
    }

    /**
     * Re-applies the touchLevel layout rule from initView, then reselects the stored pen type.
     * performClick runs a tile's click listener even when the view is hidden, so at touchLevel 3 a
     * stored paint_type of 2 still goes through selectFingerPen. At level 5 the gesture switch is
     * also resynced; setChecked fires its listener only when the state actually changes.
     */
    public void restoreSettings() {
        int model = PrefsUtils.getInt3("touchLevel", 5);
        if (model == 5) {
            leftLayout.setVisibility(View.VISIBLE);
            fingerPenLayout.setVisibility(View.VISIBLE);
            penTypeText.setText(activity.getResources().getString(R.string.tv_fine_pen));
            paintType = SharedPrefsUtils.getInt2("paint_type", 0);
            LogUtils.logTag("lll", "当前是否粗笔：" + String.valueOf(paintType));
            //设置默认笔型
            if (paintType == 0) {
                fineLayout.performClick();

            } else if (paintType == 1) {
                thickLayout.performClick();

            } else {
                fingerPenLayout.performClick();

            }
            //手势功能是否开启
            boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
            gestureSwitch.setChecked(isGestures);
        } else if (model == 3) {
            leftLayout.setVisibility(View.VISIBLE);
            fingerPenLayout.setVisibility(View.GONE);
            penTypeText.setText(activity.getResources().getString(R.string.tv_fine_pen));

            paintType = SharedPrefsUtils.getInt2("paint_type", 0);
            LogUtils.logTag("lll", "当前是否粗笔：" + String.valueOf(paintType));
            //设置默认笔型
            if (paintType == 0) {
                fineLayout.performClick();
            } else if (paintType == 1) {
                thickLayout.performClick();
            } else {
                fingerPenLayout.performClick();
            }
        } else if (model == 0) {
            // At level 0 the fine pen is forced first and the label is set afterwards, because
            // selectFinePen sets its own label and would otherwise overwrite it.
            leftLayout.setVisibility(View.GONE);
            selectFinePen();
            penTypeText.setText(activity.getResources().getString(R.string.tv_write));
        }

    }

    /**
     * 恢复当前笔画类型选中的颜色按钮和笔型
     *
     * @param color 自定义颜色
     */

    public void selectPaintColor(int color) {
        // Restores the color button and pen type stored for the current paintType, so paintType
        // must already be set. The color argument is used only when the stored button is more_rbn;
        // otherwise updateColorSelection derives the color from the button id. RadioGroup.check
        // does nothing when the id is already checked, so the typeGroup listener and updatePenType
        // run only when the stored pen type differs from the one currently checked.
        String hex = String.format("#%06X", (0xFFFFFF & color));
        String penSelectColorKey = paintType == 0 ? "paint_fine_select_coloe" : (paintType == 1 ? "paint_thick_select_color" : "paint_finger_select_color");
        int checkId = SharedPrefsUtils.getInt2(penSelectColorKey, R.id.while_rbn);
        LogUtils.logTag("lll", "选中按钮id---" + checkId);
        //判断颜色内容，根据存储的自定义颜色
        if (checkId == R.id.more_rbn) {
            selectRadio(moreRadio);
            sketchView.setStrokeColor(color);
            applyPaintColor(color);
            if (penView != null) {
                penView.setPenColor(color);
            }
        } else {
            updateColorSelection(checkId);
        }
        String penTypeKey = paintType == 0 ? "paint_fine_pen_type" : (paintType == 1 ? "paint_thick_pen_type" : "paint_finger_pen_type");
        checkId = SharedPrefsUtils.getInt2(penTypeKey, R.id.ruanbi_rbn);
        typeGroup.check(checkId);
        LogUtils.logTag("lll", "选中笔型按钮id---" + checkId + " key: " + penTypeKey);

    }

    /**
     * Reports the switch, shows the pen panel without the eraser option and highlights the fine
     * tile, then sets paintType to 0 and saves it. The order matters: restoreSeekBarProgress and
     * selectPaintColor both derive their keys from paintType, so moving them above the assignment
     * would restore the previous pen's values.
     */
    public final void selectFinePen() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", "细笔");
        EventTrackUtils.reportEvent("iwb_switch_pen", "切换笔触", "", map);
        penLayout.setVisibility(View.VISIBLE);//笔型区域View
        fingerLayout.setVisibility(View.GONE);//手指功能区域
        eraserRadio.setVisibility(View.GONE);
        eraserLayout.setVisibility(View.GONE);

        penTypeText.setText(R.string.tv_fine_pen);
        fineLayout.setBackgroundResource(R.drawable.paint_type_bg);
        thickLayout.setBackgroundResource(R.color.colors_EEEEEE);
        fingerPenLayout.setBackgroundResource(R.color.colors_EEEEEE);

        // setBackgroundColor runs after setBackgroundResource, so each tile ends up showing the
        // plain color given here.
        fineLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        thickLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        fingerPenLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        thickText.setTextColor(activity.getResources().getColor(R.color.colors_888888));
        fineText.setTextColor(activity.getResources().getColor(R.color.color_1486FA));
        fingerText.setTextColor(activity.getResources().getColor(R.color.colors_888888));

        paintType = 0;
        SharedPrefsUtils.put("paint_type", paintType);
        restoreSeekBarProgress();
        selectPaintColor(SharedPrefsUtils.getInt2("paint_fine_color", colorWhite));
    }

    /**
     * 选择粗笔模式
     */
    public final void selectThickPen() {
        // Follows the same sequence as selectFinePen with paintType 1. Of the three select
        // methods, only this one makes the eraser radio visible, and updatePenType maps that radio
        // to shape 39.
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", "粗笔");
        EventTrackUtils.reportEvent("iwb_switch_pen", "切换笔触", "", map);
        penLayout.setVisibility(View.VISIBLE);//笔型区域View
        fingerLayout.setVisibility(View.GONE);//手指功能区域
        eraserRadio.setVisibility(View.VISIBLE);
        eraserLayout.setVisibility(View.GONE);
        penTypeText.setText(R.string.tv_coarse_pen);
        thickLayout.setBackgroundResource(R.drawable.paint_type_bg);
        fineLayout.setBackgroundResource(R.color.colors_EEEEEE);

        fingerPenLayout.setBackgroundResource(R.color.colors_EEEEEE);


        thickLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        fineLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        fingerPenLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        fineText.setTextColor(activity.getResources().getColor(R.color.colors_888888));
        thickText.setTextColor(activity.getResources().getColor(R.color.color_1486FA));
        fingerText.setTextColor(activity.getResources().getColor(R.color.colors_888888));

        paintType = 1;
        SharedPrefsUtils.put("paint_type", paintType);
        restoreSeekBarProgress();
        selectPaintColor(SharedPrefsUtils.getInt2("paint_thick_color", colorWhite));

    }

    /**
     * 选择手指笔型
     */
    public final void selectFingerPen() {
        // Follows the same sequence with paintType 2. The panel shown depends on the gesture
        // switch: checked shows the finger area, unchecked shows the pen area. The eraser radio is
        // hidden and the separate eraser layout is shown instead.
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", "手指");
        EventTrackUtils.reportEvent("iwb_switch_pen", "切换笔触", "", map);
        if (gestureSwitch.isChecked()) {
            fingerLayout.setVisibility(View.VISIBLE);
            penLayout.setVisibility(View.GONE);
        } else {
            fingerLayout.setVisibility(View.GONE);
            penLayout.setVisibility(View.VISIBLE);
        }
        eraserRadio.setVisibility(View.GONE);
        eraserLayout.setVisibility(View.VISIBLE);
        penTypeText.setText(R.string.tv_finger);
        fingerPenLayout.setBackgroundResource(R.drawable.paint_type_bg);
        thickLayout.setBackgroundResource(R.color.colors_EEEEEE);
        fineLayout.setBackgroundResource(R.color.colors_EEEEEE);

        fingerPenLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        thickLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        fineLayout.setBackgroundColor(activity.getResources().getColor(R.color.colors_F6F6F6));
        thickText.setTextColor(activity.getResources().getColor(R.color.colors_888888));
        fineText.setTextColor(activity.getResources().getColor(R.color.colors_888888));
        fingerText.setTextColor(activity.getResources().getColor(R.color.color_1486FA));

        paintType = 2;
        SharedPrefsUtils.put("paint_type", paintType);
        restoreSeekBarProgress();
        selectPaintColor(SharedPrefsUtils.getInt2("paint_finger_color", colorWhite));
    }

    /**
     * Returns the listener last passed to setPaintColorChangeLisener, or null before that.
     */
    public PaintColorListener getPaintColorChangeLisener() {
        return paintColorListener;
    }

    public PaintTypeListener getPaintTypeChangeLisener() {
        return paintTypeListener;
    }


    /**
     * Set this before the popup is used: updateColorSelection and the custom-color dialog call
     * this listener without checking for null.
     */
    public void setPaintColorChangeLisener(PaintColorListener listener) {
        this.paintColorListener = listener;
    }

    /**
     * The same precondition holds here, because updatePenType calls this listener on every
     * pen-type change.
     */
    public void setPaintTypeChangeLisener(PaintTypeListener listener) {
        this.paintTypeListener = listener;
    }


    /**
     * 画笔颜色切换的事件
     */
    public interface PaintColorListener {
        /**
         * Receives sketchView.strokeRgb after a color is applied, from updateColorSelection or
         * from the custom color dialog.
         */
        void onPaintColor(int paintColor);
    }

    /**
     * 画笔类型的切换事件
     */
    public interface PaintTypeListener {
        /**
         * Receives the shape code chosen in updatePenType: 2, 3, 29 or 39.
         */
        void onPaintType(int paintType);
    }

    private void startPagerTimer() {
        // Runs only while shown, once however often the popup is shown. The first run comes after
        // 8 s, then one run every 8 s.
        if (pagerTimer != null) {
            return;
        }
        // A new Timer is needed after each dismiss because a cancelled Timer cannot schedule
        // again. The task is given the popup itself so it can advance the shared pagerIndex.
        pagerTimer = new Timer();
        pagerTimer.schedule(new PagerTimerTask(this, bannerPager, bannerPages), 8000, 8000);
    }

    /**
     * Cancelling and nulling the timer stops the banner while the popup is hidden and lets the
     * next show create a new timer. Page changes already posted may still run on the UI thread.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (pagerTimer != null) {
            pagerTimer.cancel();
            pagerTimer = null;
        }
    }

    /**
     * PopupWindow's shorter showAsDropDown overloads delegate to this one, so every drop-down show
     * starts the timer. anchorX and anchorY are not updated on this path, so a color dialog built
     * afterwards uses the values from the last showAtLocation, or 0.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startPagerTimer();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startPagerTimer();
        // anchorX is the raw x. anchorY subtracts y and the popup height from
        // sketchView.viewHeight: for example, 1080 - 100 - 500 = 480 for y 100 and a popup 500 px
        // tall. showColorPicker uses both values to place the custom color dialog.
        anchorX = x;
        //除去控件高度
        anchorY = sketchView.viewHeight - y - this.getHeight();
    }

    /**
     * Static, so it holds only the references passed in. run executes on the Timer's background
     * thread, so it does not change the pager there and instead posts a PagerPostRunnable to the
     * pager's UI thread.
     */
    private static class PagerTimerTask extends TimerTask {

        private final PaintPopupWindow paintPopup;
        private final ViewPager2 pager;
        private final int[] pageIds;

        public PagerTimerTask(PaintPopupWindow paintPopup, ViewPager2 pager, int[] pageIds) {
            this.paintPopup = paintPopup;
            this.pager = pager;
            this.pageIds = pageIds;
        }

        @Override
        public void run() {

            pager.post(new PagerPostRunnable(this));
        }
    }

    /**
     * Runs on the UI thread. Example with two pages: pagerIndex 0 shows page 0, 1 shows page 1,
     * and 2 shows page 0 again. The index is incremented after the page is set, so the first tick,
     * 8 s after the popup is shown, selects page 0.
     */
    private static class PagerPostRunnable implements Runnable {
        private final PagerTimerTask timerTask;

        public PagerPostRunnable(PagerTimerTask timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public void run() {
            timerTask.pager.setCurrentItem(timerTask.paintPopup.pagerIndex % timerTask.pageIds.length);
            timerTask.paintPopup.pagerIndex++;
        }
    }
}
