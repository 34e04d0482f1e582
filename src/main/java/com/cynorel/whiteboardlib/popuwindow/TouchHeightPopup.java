/*
 * Full-screen popup for tuning five touch-size thresholds, from fine pen through palm, each shown
 * in an EditText seeded from PrefsUtils. Tapping a field's confirm icon puts that field in
 * editing: its value is recorded, the field is enabled, and touches on the measuring surface write
 * the largest touch major seen in the gesture into it. Tapping the same icon again restores the
 * recorded value, while the matching preserve icon checks the number against its neighbours and
 * stores it. The click and touch listeners share isConfirming and touchMode, which keep at most
 * one field in editing at a time. Three level icons store touchLevel 5, 3 or 0, which decides
 * which confirm icons stay clickable and which ordering rules apply on save. resetTouch writes
 * device presets for the five heights and reloads the fields.
 */
package com.cynorel.whiteboardlib.popuwindow;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.view.TouchAreaView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.core.PrefsUtils;

import app.core.ToastUtils;

import device.DeviceSettings;

/**
 * Editing state lives in isConfirming, touchMode and selectedValue; toggleConfirm and saveHeight
 * are the only methods that change them, and both set touchMode back to 0 when editing ends.
 */
public class TouchHeightPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View rootView;
    public EditText fineHeightEdit; // 细笔灵敏度
    public EditText crudeHeightEdit; // 粗笔灵敏度
    public EditText fingerHeightEdit; // 手指灵敏度
    public EditText opisthenarHeightEdit; // 手背灵敏度
    public EditText palmHeightEdit; // 手掌灵敏度
    public ImageView confirmFineIcon; // 细笔保存
    public ImageView confirmCrudeIcon; // 粗笔保存
    public ImageView confirmFingerIcon; // 手指保存
    public ImageView preserveOpisthenarIcon; // 手背保存
    public ImageView preservePalmIcon; // 手掌保存
    /**
     * The five fields from here hold the iv_confirm_* icons that toggle editing; they pair by view
     * id rather than by field name, so confirmPalmIcon is iv_confirm_crude and preserveCrudeIcon
     * is iv_confirm_palm.
     */
    public ImageView confirmFineIconView; // 细笔确认
    public ImageView confirmPalmIcon; // 粗笔确认
    public ImageView confirmFingerIconView; // 手指确认
    public ImageView confirmOpisthenarIcon; // 手背确认
    public ImageView preserveCrudeIcon; // 手掌确认
    public boolean isConfirming = false;  // 标记当前是否正在确认状态
    public int touchMode; // 1-细笔，2-粗笔，3-手指，4-手背，5-手掌
    /**
     * Value parsed from the field when editing began; toggleConfirm writes it back, rounded to two
     * decimals, when editing is cancelled.
     */
    public double selectedValue;
    /**
     * Cleared only in initIconViews, after the stored level has been replayed, so that replay
     * skips resetTouch; if the stored level is not 5, 3 or 0 it stays true and later level clicks
     * skip resetTouch as well.
     */
    public boolean isFirstTouch = true; // 标记是否为初始化阶段

    public LinearLayout touchMethodLayout; // 触摸方式布局
    public ImageView touchMethodImage; // 触摸方式image
    public TextView touchMethodText; // 触摸方式text
    public TextView clickMethodText; // 触摸方式点击text
    public TextView thresholdText; // 阈值调整
    public ImageView levelFiveIcon; // 等级5
    public ImageView levelThreeIcon; // 等级3
    public ImageView levelZeroIcon; // 等级0
    public TouchAreaView touchArea;
    /**
     * Running maxima of the touch major and tool minor axes over the current gesture, across all
     * pointers; only touchMajor is written to the fields, and both are cleared when the gesture
     * ends.
     */
    public float touchMajor;
    public float toolMinor;

    /**
     * initView must run first because initViews looks up every child in the rootView that initView
     * inflates.
     */
    public TouchHeightPopup(Context c) {
        context = c;
        initView();
        initViews();
    }

    /**
     * Builds a full-screen window around the inflated layout; it is made focusable because a
     * PopupWindow that is not focusable cannot pass keyboard input to its EditTexts, and outside
     * touches do not dismiss it.
     */
    public final void initView() {
        setFocusable(true);
        setOutsideTouchable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_shoubieeraser, null);
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
    }

    /**
     * Seeds the five fields from stored heights, wires the listeners, swaps in a TouchAreaView if
     * needed, and installs the measuring and keyboard-hiding touch handlers.
     */
    public final void initViews() {
        fineHeightEdit = rootView.findViewById(R.id.edt_height_fine);
        crudeHeightEdit = rootView.findViewById(R.id.edt_height_crude);
        fingerHeightEdit = rootView.findViewById(R.id.edt_height_finger);
        opisthenarHeightEdit = rootView.findViewById(R.id.edt_height_opisthenar);
        palmHeightEdit = rootView.findViewById(R.id.edt_height_palm);

        // These defaults equal the second preset set in resetTouch; concatenating the float with
        // an empty string gives text such as "1.5".
        fineHeightEdit.setText(PrefsUtils.getFloat("fineHeight", 1.5f) + "");
        crudeHeightEdit.setText(PrefsUtils.getFloat("crudeHeight", 4.0f) + "");
        fingerHeightEdit.setText(PrefsUtils.getFloat("fingerHeight", 7.5f) + "");
        opisthenarHeightEdit.setText(PrefsUtils.getFloat("opisthenarHeight", 35f) + "");
        palmHeightEdit.setText(PrefsUtils.getFloat("palmHeight", 75f) + "");

        setEditClickListener(fineHeightEdit);
        setEditClickListener(crudeHeightEdit);
        setEditClickListener(fingerHeightEdit);
        setEditClickListener(opisthenarHeightEdit);
        setEditClickListener(palmHeightEdit);

        touchMethodLayout = rootView.findViewById(R.id.ll_touch_method);
        touchMethodImage = rootView.findViewById(R.id.iv_touch_method);
        touchMethodText = rootView.findViewById(R.id.tv_touch_method);
        clickMethodText = rootView.findViewById(R.id.tv_method_click);

        // Must run before thresholdText is read below, since it assigns that field; it replays the
        // stored level click while touchArea is still null, which is fine because the level
        // branches of onClick do not use touchArea.
        initIconViews();
        bindErrorViews();

        // If the layout's R.id.view is a plain view, a TouchAreaView replaces it at the same
        // index, taking its id, layout params and background, so the id check in the touch
        // listener still matches; a missing or parentless view leaves touchArea null.
        View touchAreaView = rootView.findViewById(R.id.view);
        if (touchAreaView instanceof TouchAreaView) {
            touchArea = (TouchAreaView) touchAreaView;
        } else if (touchAreaView != null && touchAreaView.getParent() != null) {
            ViewGroup parent = (ViewGroup) touchAreaView.getParent();
            int index = parent.indexOfChild(touchAreaView);
            ViewGroup.LayoutParams params = touchAreaView.getLayoutParams();
            touchArea = new TouchAreaView(context);
            touchArea.setId(R.id.view);
            touchArea.setLayoutParams(params);
            touchArea.setBackground(touchAreaView.getBackground());
            parent.removeViewAt(index);
            parent.addView(touchArea, index);
        }

        // The threshold label rewrites the five heights with device presets; level 0 makes it
        // unclickable.
        rootView.findViewById(R.id.tv_threshold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTouch();
            }
        });
        // The replayed level click sets this too; this line covers a stored level that replayed
        // nothing.
        thresholdText.setClickable(PrefsUtils.getInt("touchLevel", 5) != 0);
        // Falls back to the layout view when no TouchAreaView could be installed; measurements are
        // then still written to the fields, but nothing is drawn.
        View touchSurface = touchArea != null ? touchArea : rootView.findViewById(R.id.view);
        touchSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.view) {
                    // touchMode 0 means no field is in editing, so touches are ignored apart from
                    // the reset at gesture end.
                    if (touchMode != 0) {
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            // Each pointer can only raise the running maxima, so the value shown
                            // is the largest contact since the gesture began and does not shrink
                            // as the finger lifts.
                            float maxTouchMajor = Math.max(touchMajor, event.getTouchMajor(i));
                            float maxToolMinor = Math.max(toolMinor, event.getToolMinor(i));
                            touchMajor = maxTouchMajor;
                            toolMinor = maxToolMinor;
                            // Example: a maximum of 12.3456 becomes Math.round(1234.56) = 1235,
                            // then 12.35.
                            touchMajor = Math.round(touchMajor * 100f) / 100f; // 四舍五入到2位小数

                            if (touchArea != null) {
                                float x = event.getX(i);
                                float y = event.getY(i);
                                // The drawn size uses the same two-decimal rounding, then is
                                // divided by 3 on interactive panels and multiplied by 1.5
                                // elsewhere; 12.35 gives about 4.12 or 18.5.
                                float touchMajorCm = Math.round(maxTouchMajor * 100f) / 100f;
                                if (DeviceSettings.isInteractivePanel()) {
                                    touchArea.showAt(x, y, touchMajorCm / 3);
                                }else {
                                    touchArea.showAt(x, y, touchMajorCm * 1.5f);
                                }
                            }
                            // Writes the rounded maximum into the field in editing, once per
                            // pointer per event; mode numbers follow the touchMode comment.
                            switch (touchMode) {
                                case 1:
                                    fineHeightEdit.setText(touchMajor + "");
                                    break;
                                case 2:
                                    crudeHeightEdit.setText(touchMajor + "");
                                    break;
                                case 3:
                                    fingerHeightEdit.setText(touchMajor + "");
                                    break;
                                case 4:
                                    opisthenarHeightEdit.setText(touchMajor + "");
                                    break;
                                case 5:
                                    palmHeightEdit.setText(touchMajor + "");
                                    break;
                            }
                        }
                    }
                }

                // For secondary pointers getAction also carries the pointer index, so only the
                // last pointer's ACTION_UP, or a cancel, clears the maxima; the next gesture then
                // starts from zero.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 触摸结束后清零
                    touchMajor = 0.0f;
                    toolMinor = 0.0f;
                }
                // Returning true consumes the whole gesture, so MOVE events keep reaching this
                // surface.
                return true;
            }
        });
        rootView.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // A down event that reaches the root outside the five fields hides the keyboard; returning
        // false leaves the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 检查触摸点是否在任何 EditText 内
                    if (!isTouchInEdits(event)) {
                        hideKeyboard();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds the confirm, preserve and level icons, sends all their clicks to onClick, then replays
     * a click on the stored level so the icons and threshold label start in the matching state.
     */
    public final void initIconViews() {
        confirmFineIcon = rootView.findViewById(R.id.iv_preserve_fine);
        confirmCrudeIcon = rootView.findViewById(R.id.iv_preserve_crude);
        confirmFingerIcon = rootView.findViewById(R.id.iv_preserve_finger);
        preserveOpisthenarIcon = rootView.findViewById(R.id.iv_preserve_opisthenar);
        preservePalmIcon = rootView.findViewById(R.id.iv_preserve_palm);
        confirmFineIconView = rootView.findViewById(R.id.iv_confirm_fine);
        confirmPalmIcon = rootView.findViewById(R.id.iv_confirm_crude);
        confirmFingerIconView = rootView.findViewById(R.id.iv_confirm_finger);
        confirmOpisthenarIcon = rootView.findViewById(R.id.iv_confirm_opisthenar);
        preserveCrudeIcon = rootView.findViewById(R.id.iv_confirm_palm);
        thresholdText = rootView.findViewById(R.id.tv_threshold);
        levelFiveIcon = rootView.findViewById(R.id.iv_level5);
        levelThreeIcon = rootView.findViewById(R.id.iv_level3);
        levelZeroIcon = rootView.findViewById(R.id.iv_level0);

        confirmFineIcon.setOnClickListener(this);
        confirmCrudeIcon.setOnClickListener(this);
        confirmFingerIcon.setOnClickListener(this);
        preserveOpisthenarIcon.setOnClickListener(this);
        preservePalmIcon.setOnClickListener(this);
        confirmFineIconView.setOnClickListener(this);
        preserveCrudeIcon.setOnClickListener(this);
        confirmFingerIconView.setOnClickListener(this);
        confirmOpisthenarIcon.setOnClickListener(this);
        confirmPalmIcon.setOnClickListener(this);

        levelFiveIcon.setOnClickListener(this);
        levelThreeIcon.setOnClickListener(this);
        levelZeroIcon.setOnClickListener(this);

        // isFirstTouch is cleared only after the replayed click, so that click skips resetTouch
        // and the stored heights are kept when the popup opens.
        int level = PrefsUtils.getInt("touchLevel", 5);
        if (level == 5) {
            onClick(levelFiveIcon);
            isFirstTouch = false;
        }else if (level == 3) {
            onClick(levelThreeIcon);
            isFirstTouch = false;
        }else if (level == 0) {
            onClick(levelZeroIcon);
            isFirstTouch = false;
        }
    }

    /**
     * Checks the event against all five fields, stopping at the first hit.
     */
    public final boolean isTouchInEdits(MotionEvent event) {
        return isTouchInView(fineHeightEdit, event)
                || isTouchInView(crudeHeightEdit, event)
                || isTouchInView(fingerHeightEdit, event)
                || isTouchInView(opisthenarHeightEdit, event)
                || isTouchInView(palmHeightEdit, event);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included; a null
     * or not-visible view never matches. Example: a view at (100, 200) sized 300 by 50 accepts raw
     * x from 100 to 400 and y from 200 to 250.
     */
    public final boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        return rawX >= location[0]
                && rawX <= location[0] + view.getWidth()
                && rawY >= location[1]
                && rawY <= location[1] + view.getHeight();
    }

    /**
     * Clicks go through onEditFocus, so the keyboard only appears for a field that setEditEnabled
     * has made focusable.
     */
    public final void setEditClickListener(EditText edt) {
        edt.setOnClickListener(v -> onEditFocus(edt, v));
    }

    /**
     * A field not in editing is not focusable, so the click does nothing; otherwise the field
     * takes focus, and its input is restarted before the soft keyboard is requested.
     */
    public final void onEditFocus(EditText edt, View view) {
        if (edt.isFocusable() && edt.isFocusableInTouchMode()) {
            edt.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(edt);
                imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Dispatches by view id, not by field. Confirm icons are gated by !isConfirming || touchMode
     * == mode: with no field in editing any field may start, and while one is in editing only its
     * own icon responds, which cancels it. Preserve icons save without this gate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_confirm_fine) {
            if (!isConfirming || touchMode == 1) {
                toggleConfirm(confirmFineIconView, confirmFineIcon, fineHeightEdit, 1);
            }
        } else if (id == R.id.iv_confirm_crude) {
            if (!isConfirming || touchMode == 2) {
                toggleConfirm(confirmPalmIcon, confirmCrudeIcon, crudeHeightEdit, 2);
            }
        } else if (id == R.id.iv_confirm_finger) {
            if (!isConfirming || touchMode == 3) {
                toggleConfirm(confirmFingerIconView, confirmFingerIcon, fingerHeightEdit, 3);
            }
        } else if (id == R.id.iv_confirm_opisthenar) {
            if (!isConfirming || touchMode == 4) {
                toggleConfirm(confirmOpisthenarIcon, preserveOpisthenarIcon, opisthenarHeightEdit, 4);
            }
        } else if (id == R.id.iv_confirm_palm) {
            if (!isConfirming || touchMode == 5) {
                toggleConfirm(preserveCrudeIcon, preservePalmIcon, palmHeightEdit, 5);
            }
        } else if (id == R.id.iv_preserve_fine) {
            saveHeight(confirmFineIconView, confirmFineIcon, fineHeightEdit, "fine");
        } else if (id == R.id.iv_preserve_crude) {
            saveHeight(confirmPalmIcon, confirmCrudeIcon, crudeHeightEdit, "crude");
        } else if (id == R.id.iv_preserve_finger) {
            saveHeight(confirmFingerIconView, confirmFingerIcon, fingerHeightEdit, "finger");
        } else if (id == R.id.iv_preserve_opisthenar) {
            saveHeight(confirmOpisthenarIcon, preserveOpisthenarIcon, opisthenarHeightEdit, "opisthenar");
        } else if (id == R.id.iv_preserve_palm) {
            saveHeight(preserveCrudeIcon, preservePalmIcon, palmHeightEdit, "palm");
        } else if (id == R.id.iv_level5) {
            if (!isFirstTouch) {
                resetTouch();
            }
            PrefsUtils.putInt("touchLevel", 5);
            Glide.with(context).load(R.mipmap.ic_select_touch_level).into(levelFiveIcon);
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelThreeIcon);
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelZeroIcon);
            thresholdText.setTextColor(context.getColor(R.color.colors_666666));
            thresholdText.setClickable(true);
            showSetupIcon(confirmFineIconView);
            showSetupIcon(confirmPalmIcon);
            showSetupIcon(confirmFingerIconView);
            showSetupIcon(confirmOpisthenarIcon);
            showSetupIcon(preserveCrudeIcon);
        } else if (id == R.id.iv_level3) {
            if (!isFirstTouch) {
                resetTouch();
            }
            PrefsUtils.putInt("touchLevel", 3);
            // Unless DeviceSettings.rulerFlag is set, levels 3 and 0 also store isGestures as
            // false and post an event through EventBusPoster.
            if (!DeviceSettings.rulerFlag){
                PrefsUtils.putBoolean("isGestures", false);
                EventBusPoster.postEmptyD();
            }
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelFiveIcon);
            Glide.with(context).load(R.mipmap.ic_select_touch_level).into(levelThreeIcon);
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelZeroIcon);
            thresholdText.setTextColor(context.getColor(R.color.colors_666666));
            thresholdText.setClickable(true);
            showSetupIcon(confirmFineIconView);
            showSetupIcon(confirmPalmIcon);
            // At level 3 the finger and palm confirm icons are greyed and unclickable, leaving
            // fine, crude and back of hand adjustable.
            showNoSetupIcon(confirmFingerIconView);
            showSetupIcon(confirmOpisthenarIcon);
            showNoSetupIcon(preserveCrudeIcon);
        } else if (id == R.id.iv_level0) {
            if (!isFirstTouch) {
                resetTouch();
            }
            PrefsUtils.putInt("touchLevel", 0);
            if (!DeviceSettings.rulerFlag){
                PrefsUtils.putBoolean("isGestures", false);
                EventBusPoster.postEmptyD();
            }
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelFiveIcon);
            Glide.with(context).load(R.mipmap.ic_touch_level).into(levelThreeIcon);
            Glide.with(context).load(R.mipmap.ic_select_touch_level).into(levelZeroIcon);
            // Level 0 greys the threshold label and every confirm icon, so no height can be edited
            // or reset from the popup.
            thresholdText.setTextColor(context.getColor(R.color.colors_DDDDDD));
            thresholdText.setClickable(false);
            showNoSetupIcon(confirmFineIconView);
            showNoSetupIcon(confirmPalmIcon);
            showNoSetupIcon(confirmFingerIconView);
            showNoSetupIcon(confirmOpisthenarIcon);
            showNoSetupIcon(preserveCrudeIcon);
        }
    }

    /**
     * Switches a field's focus, click, long-click and cursor together; disabling also hides the
     * keyboard for that field's window, using the field's own context.
     */
    public final void setEditEnabled(EditText edit, boolean enabled) {
        edit.setFocusable(enabled);
        edit.setFocusableInTouchMode(enabled);
        edit.setClickable(enabled);
        edit.setLongClickable(enabled);
        edit.setCursorVisible(enabled);

        Context context = edit.getContext();
        if (!enabled) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }

    /**
     * A second tap on the same confirm icon cancels: selectedValue is written back, which discards
     * any measured value, and the field, icon, error labels and drawing return to normal. A first
     * tap records the current text, shows the editing image, the preserve icon and the
     * touch-method hint, and enables the field.
     */
    public final void toggleConfirm(ImageView confirmIcon, ImageView preserveIcon, EditText heightEdit, int mode) {
        if (isConfirming) {
            isConfirming = false;
            touchMode = 0;
            // new BigDecimal(double) keeps the exact binary value before rounding half-up; a
            // recorded 7.5 gives 7.50, then 7.5f, shown as "7.5".
            heightEdit.setText(
                    String.valueOf(
                            new BigDecimal(selectedValue)
                                    .setScale(2, RoundingMode.HALF_UP)   // 保留2位小数，四舍五入
                                    .floatValue()                        // 转为float
                    )
            );
            Glide.with(context).load(R.mipmap.ic_setup_touch).into(confirmIcon);
            preserveIcon.setVisibility(View.GONE);
            heightEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_setup_touch));
            touchMethodLayout.setVisibility(View.GONE);
            clickMethodText.setVisibility(View.VISIBLE);
            // Clears any error left on this or another field by a rejected save.
            bindErrorViews();
            setEditEnabled(heightEdit, false);
            if (touchArea != null) {
                touchArea.reset();
            }
        } else {
            isConfirming = true;
            touchMode = mode;
            // parseFloat throws NumberFormatException on empty or non-numeric text, after
            // isConfirming and touchMode have been set; the float is widened to double for the
            // rounding on cancel.
            selectedValue = Float.parseFloat(heightEdit.getText().toString());
            Glide.with(context).load(R.mipmap.ic_error_touch).into(confirmIcon);
            preserveIcon.setVisibility(View.VISIBLE);
            heightEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_setup_touch_edit));
            touchMethodLayout.setVisibility(View.VISIBLE);
            clickMethodText.setVisibility(View.GONE);
            setTouchMethodIcon(mode);
            setEditEnabled(heightEdit, true);
        }
    }

    /**
     * Marks a confirm icon as available: normal image and clickable.
     */
    public final void showSetupIcon(ImageView icon) {
        Glide.with(context).load(R.mipmap.ic_setup_touch).into(icon);
        icon.setClickable(true);
    }

    /**
     * Checks and stores one height. Empty text shows a toast and unparsable text shows that
     * field's error; otherwise the value must lie strictly between bounds taken from the
     * neighbouring fields' current text, not from stored prefs. On success editing ends, the typed
     * or measured value stays, and it is stored under key + "Height", so "fine" becomes
     * "fineHeight".
     */
    public final void saveHeight(ImageView confirmIcon, ImageView preserveIcon, EditText heightEdit, String key) {
        if (TextUtils.isEmpty(heightEdit.getText().toString())) {
            ToastUtils.showToastMessage(context.getResources().getString(R.string.no_null));
            return;
        }

        float value;
        try {
            value = Float.parseFloat(heightEdit.getText().toString());
        } catch (NumberFormatException e) {
            showError(key);
            return;
        }
        // By default a value only has to exceed 0.1 and has no upper limit; at level 3, finger and
        // palm keep these defaults.
        float lowerBound = 0.1f;
        float upperBound = Float.MAX_VALUE;
        int level = PrefsUtils.getInt("touchLevel", 5);

        // Level 3 enforces fine < crude < back of hand and skips finger.
        if (level == 3) {
            switch (key) {
                case "fine":
                    upperBound = Float.parseFloat(crudeHeightEdit.getText().toString());
                    break;
                case "crude":
                    lowerBound = Float.parseFloat(fineHeightEdit.getText().toString());
                    upperBound = Float.parseFloat(opisthenarHeightEdit.getText().toString());
                    break;
                case "opisthenar":
                    lowerBound =  Float.parseFloat(crudeHeightEdit.getText().toString());
                    break;
                default:
                    break;
            }
        } else {
            // Other levels enforce fine < crude < finger < back of hand < palm; a neighbour field
            // holding non-numeric text makes parseFloat throw here.
            switch (key) {
                case "fine":
                    upperBound = Float.parseFloat(crudeHeightEdit.getText().toString());
                    break;
                case "crude":
                    lowerBound = Float.parseFloat(fineHeightEdit.getText().toString());
                    upperBound = Float.parseFloat(fingerHeightEdit.getText().toString());
                    break;
                case "finger":
                    lowerBound = Float.parseFloat(crudeHeightEdit.getText().toString());
                    upperBound = Float.parseFloat(opisthenarHeightEdit.getText().toString());
                    break;
                case "opisthenar":
                    lowerBound = Float.parseFloat(fingerHeightEdit.getText().toString());
                    upperBound = Float.parseFloat(palmHeightEdit.getText().toString());
                    break;
                case "palm":
                    lowerBound = Float.parseFloat(opisthenarHeightEdit.getText().toString());
                    break;
                default:
                    break;
            }
            // Runs before the range check, so the drawn contact is cleared even when the value is
            // rejected; the level 3 branch leaves it drawn.
            if (touchArea != null) {
                touchArea.reset();
            }
        }

        // Bounds are strict. Example: with fine 1.5 and finger 7.5, a crude value of 7.5 fails
        // because 7.5 >= 7.5, while 7.4 passes.
        if (value <= lowerBound || value >= upperBound) {
            showError(key);
            return;
        }

        // A successful save clears the error labels on every field, not only this one.
        bindErrorViews();
        setEditEnabled(heightEdit, false);

        // touchMode returns to 0, so later touches no longer overwrite the saved field.
        isConfirming = false;
        touchMode = 0;
        Glide.with(context).load(R.mipmap.ic_setup_touch).into(confirmIcon);
        preserveIcon.setVisibility(View.GONE);
        heightEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_setup_touch));
        touchMethodLayout.setVisibility(View.GONE);
        clickMethodText.setVisibility(View.VISIBLE);

        PrefsUtils.putFloat(key + "Height", value);
        ToastUtils.showToastMessage(context.getResources().getString(R.string.set_up_successfully));
    }

    /**
     * Greyed image and unclickable; used for confirm icons that the current level disables.
     */
    public final void showNoSetupIcon(ImageView icon) {
        Glide.with(context).load(R.mipmap.ic_no_setup_touch).into(icon);
        icon.setClickable(false);
    }

    /**
     * Mode 5 and any other value fall through to the palm image and text.
     */
    public final void setTouchMethodIcon(int mode) {
        switch (mode) {
            case 1:
                touchMethodImage.setImageResource(R.mipmap.area_fine_pen);
                touchMethodText.setText(R.string.touch_area_fine_pen);
                break;
            case 2:
                touchMethodImage.setImageResource(R.mipmap.area_thick_pen);
                touchMethodText.setText(R.string.touch_area_thick_pen);
                break;
            case 3:
                touchMethodImage.setImageResource(R.mipmap.area_finger);
                touchMethodText.setText(R.string.touch_area_finger);
                break;
            case 4:
                touchMethodImage.setImageResource(R.mipmap.area_back_of_hand);
                touchMethodText.setText(R.string.touch_area_back_of_hand);
                break;
            default:
                touchMethodImage.setImageResource(R.mipmap.area_palm);
                touchMethodText.setText(R.string.touch_area_palm);
                break;
        }
    }

    // 隐藏键盘
    public final void hideKeyboard() {
        // Only acts when the focused view is an EditText; focus is then cleared, so a later click
        // must focus the field again through onEditFocus.
        View currentFocus = rootView != null ? rootView.findFocus() : null;
        if (currentFocus instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            currentFocus.clearFocus();
        }
    }

    // 隐藏所有错误提示
    public final void bindErrorViews() {
        // Labels are looked up by id, and tv_error_thick belongs to the crude field; every field's
        // background is also reset to the normal drawable.
        setErrorVisible(rootView.findViewById(R.id.tv_error_fine), rootView.findViewById(R.id.edt_height_fine), false);
        setErrorVisible(rootView.findViewById(R.id.tv_error_thick), rootView.findViewById(R.id.edt_height_crude), false);
        setErrorVisible(rootView.findViewById(R.id.tv_error_finger), rootView.findViewById(R.id.edt_height_finger), false);
        setErrorVisible(rootView.findViewById(R.id.tv_error_opisthenar), rootView.findViewById(R.id.edt_height_opisthenar), false);
        setErrorVisible(rootView.findViewById(R.id.tv_error_palm), rootView.findViewById(R.id.edt_height_palm), false);
    }

    // 设置错误提示视图可见性
    public final void setErrorVisible(TextView errorTextView, EditText edit, boolean visible) {
        // A missing label is skipped, and the cast needs the label's parent to use LinearLayout
        // params. A hidden label stays INVISIBLE at a fixed dp_15 height so the rows keep their
        // spacing, while a visible one wraps its text; the field background switches to the error
        // or normal drawable to match.
        if (errorTextView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorTextView.getLayoutParams();
            if (visible) {
                errorTextView.setVisibility(View.VISIBLE);
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                edit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_setup_touch_error));
            } else {
                errorTextView.setVisibility(View.INVISIBLE);
                params.height = rootView.getResources().getDimensionPixelSize(R.dimen.dp_15);
                edit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_setup_touch));
            }
            errorTextView.setLayoutParams(params);
            errorTextView.requestLayout();
        }
    }

    /**
     * At level 3 only fine, crude and back of hand can be flagged, and crude and back of hand get
     * texts for the three-field order; at other levels a label is shown with whatever text it
     * holds, which may be one set earlier by the level 3 branch.
     */
    public final void showError(String key) {
        int level = PrefsUtils.getInt("touchLevel", 5);
        if (level == 3) {
            switch (key) {
                case "fine":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_fine), rootView.findViewById(R.id.edt_height_fine), true);
                    break;
                case "crude":
                    TextView errorTextThick = rootView.findViewById(R.id.tv_error_thick);
                    errorTextThick.setText(context.getResources().getText(R.string.error_fine_of_opisthenar));
                    setErrorVisible(errorTextThick, rootView.findViewById(R.id.edt_height_crude), true);
                    break;
                case "opisthenar":
                    TextView errorTextOpisthenar = rootView.findViewById(R.id.tv_error_opisthenar);
                    errorTextOpisthenar.setText(context.getResources().getText(R.string.error_opisthenar));
                    setErrorVisible(errorTextOpisthenar, rootView.findViewById(R.id.edt_height_opisthenar), true);
                    break;
            }
        } else {
            switch (key) {
                case "fine":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_fine), rootView.findViewById(R.id.edt_height_fine), true);
                    break;
                case "crude":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_thick), rootView.findViewById(R.id.edt_height_crude), true);
                    break;
                case "finger":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_finger), rootView.findViewById(R.id.edt_height_finger), true);
                    break;
                case "opisthenar":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_opisthenar), rootView.findViewById(R.id.edt_height_opisthenar), true);
                    break;
                case "palm":
                    setErrorVisible(rootView.findViewById(R.id.tv_error_palm), rootView.findViewById(R.id.edt_height_palm), true);
                    break;
            }
        }
    }

    // 调整阈值
    public final void resetTouch() {
        // Writes one of two preset sets depending on device type; on any other device the stored
        // heights stay as they are. DeviceHelper.configureTouchHeights is called after the writes,
        // then the fields reload with the same fallbacks initViews uses; an edit in progress is
        // not ended.
        Log.e("TAGGGGGG", "resetTouch: zoule1 ");
        if (DeviceSettings.isInteractivePanel()) {
            PrefsUtils.putFloat("fineHeight", 6.3f);
            PrefsUtils.putFloat("crudeHeight", 28.5f);
            PrefsUtils.putFloat("fingerHeight", 70f);
            PrefsUtils.putFloat("opisthenarHeight", 168f);
            PrefsUtils.putFloat("palmHeight", 245f);
        }else if(DeviceSettings.isDroidlogicT982()){
            PrefsUtils.putFloat("fineHeight", 1.5f);
            PrefsUtils.putFloat("crudeHeight", 4.0f);
            PrefsUtils.putFloat("fingerHeight", 7.5f);
            PrefsUtils.putFloat("opisthenarHeight", 35f);
            PrefsUtils.putFloat("palmHeight", 75f);
        }

        DeviceHelper.configureTouchHeights(context);

        // Reloading overwrites whatever a field in editing holds, but its selectedValue is
        // unchanged, so a cancel still restores the earlier value.
        fineHeightEdit.setText(PrefsUtils.getFloat("fineHeight", 1.5f) + "");
        crudeHeightEdit.setText(PrefsUtils.getFloat("crudeHeight", 4.0f) + "");
        fingerHeightEdit.setText(PrefsUtils.getFloat("fingerHeight", 7.5f) + "");
        opisthenarHeightEdit.setText(PrefsUtils.getFloat("opisthenarHeight", 35f) + "");
        palmHeightEdit.setText(PrefsUtils.getFloat("palmHeight", 75f) + "");
    }
}
