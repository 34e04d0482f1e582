/*
 * Shows a floating, draggable timer panel that runs either a countdown (timerMode 1) set with four
 * digit pickers, or a count-up stopwatch (timerMode 2) driven by a Handler loop. Each tick writes
 * the same time into three views: the digits or clock of the normal panel, a compact mini panel
 * and a full-screen max panel. runState and timerMode together decide what the play, reset and
 * mode buttons do, and tickCount moves the panel to the mini view after a few ticks without
 * interaction. One touch listener is shared by the normal and mini panels, and its offsets move
 * the whole popup.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ToastUtils;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

public class CountDownPopupWindow extends PopupWindow {
    public Context context;
    public TextView minutesTensText;
    public TextView minutesUnitsText;
    public TextView secondsTensText;
    public TextView secondsUnitsText;
    public TextView miniHourText;
    public TextView miniMinuteText;
    public TextView miniSecondText;
    public TextView miniMinuteUnit;
    public TextView miniSecondUnit;
    public TextView miniColon;
    public TextView miniTitleText;
    public TextView maxHourText;
    public TextView maxMinuteText;
    public TextView maxSecondText;
    public TextView maxSecondUnit;
    public TextView maxMinuteUnit;
    public TextView maxHourUnit;
    public TextView maxColon;
    public TextView sortHourText;
    public TextView sortMinuteText;
    public TextView sortSecondText;
    public TextView leftButton;
    public TextView rightButton;
    public TextView miniHourUnit;
    public TextView miniHourColon;
    public TextView maxColonHour;
    public LinearLayout sortTimerLayout;
    public LinearLayout maxLayout;
    public RelativeLayout miniLayout;
    public LinearLayout miniTimerTextLayout;
    public ImageView lightButton;
    public CountDownTimer countDownTimer;
    public LinearLayout countdownLayout;
    public LinearLayout maxNumberLayout;
    public LinearLayout maxCountOverLayout;
    public LinearLayout normalLayout;
    public View contentView;
    public int xOffset = 0;
    public int yOffset = 0;
    /**
     * 1 means countdown and 2 means count-up; the mode buttons, the play button and the time
     * formatters all branch on it.
     */
    public int timerMode = 1;
    public long remainingTime;
    public boolean lightOn = false;
    /**
     * -1 is idle after a reset, 0 is stopped or paused, 1 is running, and 2 is set only when a
     * countdown reaches its end; the play button text and the mode-switch guards read it.
     */
    public int runState = -1;
    /**
     * Counts ticks since the last interaction; at tickLimit the panel collapses to the mini view,
     * and -1 freezes counting while the max view is open.
     */
    public int tickCount = 0;
    public int tickLimit = 5;
    public boolean maxEnabled = false;
    public ImageView maxButton;
    public MarqueeTextView playButton;
    public MarqueeTextView resetButton;
    public ImageView closeButton;
    /**
     * startTime marks the start of the current count-up run in uptime milliseconds, and
     * elapsedTime keeps the total of the earlier runs, so pausing and resuming carries on from the
     * same value.
     */
    public long startTime;
    public long elapsedTime = 0;
    public boolean running = false;
    public boolean normalVisible = true;
    public LinearLayout overLayout;
    /**
     * The no-argument Handler uses the looper of the thread that creates the popup, so the tick
     * loop runs there.
     */
    public Handler handler = new Handler();
    /**
     * Count-up tick: reposts itself every second while running, so the loop ends on the next tick
     * after pauseCountUp clears running or removes the pending callback.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Adds the earlier runs to the current one; for example 65000 ms already stored
                // plus 5000 ms in this run gives 70000, shown as 00:01:10.
                long millis = SystemClock.uptimeMillis() - startTime + elapsedTime;
                // The check for the limit comes before the increment, so the mini view appears on
                // the tick after tickCount has reached 5; while tickCount is -1 neither branch
                // changes it.
                if (tickCount >= tickLimit) {
                    setMiniLayoutShown(true);
                } else if (tickCount >= 0) {
                    tickCount++;
                }
                setMaxTime(millis);
                setMiniTime(millis);
                setSortTime(millis);
                // The one-second delay is counted from when this tick ran, so the display follows
                // the uptime difference rather than the number of ticks.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The init calls must come in this order: setMiniTextVisible touches mini and max views and
     * initPickers colours number, mini and max views, so those views must already be looked up.
     * dragListener is a field initializer and is therefore set before this body runs.
     */
    public CountDownPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_count_down, null);
        setContentView(contentView);
        // A background drawable is set so the popup window can be shown without a default frame;
        // it is transparent so only the layout shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        countdownLayout = contentView.findViewById(R.id.ll_countdown_module);
        overLayout = contentView.findViewById(R.id.ll_over);


        normalLayout = contentView.findViewById(R.id.ll_timer_nomal_bg);
        normalLayout.setOnTouchListener(dragListener);


        initSortViews();
        initNumberViews();
        initMiniViews();
        initMaxViews();
        initLeftRightButtons();
        // The popup starts in countdown mode, so the hour fields of the mini and max views are
        // hidden.
        setMiniTextVisible(false);
        initButtons();
        initPickers();

    }

    public final void initMiniViews() {
        miniHourText = contentView.findViewById(R.id.tv_mini_hour);
        miniHourUnit = contentView.findViewById(R.id.tv_mini_hour_unit);
        miniHourColon = contentView.findViewById(R.id.tv_mini_hour_colon);
        miniMinuteText = contentView.findViewById(R.id.tv_mini_minute);
        miniSecondText = contentView.findViewById(R.id.tv_mini_second);
        miniMinuteUnit = contentView.findViewById(R.id.tv_mini_minute_unit);
        miniSecondUnit = contentView.findViewById(R.id.tv_mini_second_unit);
        miniColon = contentView.findViewById(R.id.tv_mini_colon);
        miniTitleText = contentView.findViewById(R.id.tv_mini_title);

        miniTimerTextLayout = contentView.findViewById(R.id.ll_mini_timer_text);

        lightButton = contentView.findViewById(R.id.iv_light_button);
        miniLayout = contentView.findViewById(R.id.rl_timer_mini_bg);

        // Tapping the mini panel restarts the idle count and brings back the normal panel.
        miniLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tickCount = 0;
                setMiniLayoutShown(false);
            }
        });

        // With the drag listener attached, a tap without movement reaches the click listener above
        // through performClick.
        miniLayout.setOnTouchListener(dragListener);

        // Toggles between two sets of background colours and icons for the mini panel; lightOn
        // only holds the current choice and is not read anywhere else.
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightOn = !lightOn;
                if (lightOn) {
                    miniTimerTextLayout.setBackgroundColor(context.getColor(R.color.color_1aFFFFFF));
                    miniTitleText.setBackgroundColor(context.getColor(R.color.color_1aF6F6F6));
                    lightButton.setImageResource(R.mipmap.ic_time_light);
                } else {
                    miniTimerTextLayout.setBackgroundColor(context.getColor(R.color.white));
                    miniTitleText.setBackgroundColor(context.getColor(R.color.colors_F6F6F6));
                    lightButton.setImageResource(R.mipmap.ic_time_light_close);
                }
            }
        });
    }

    /**
     * Called when a countdown ends: the play button shows the stop text, the max button stays
     * usable and both the normal and max panels switch to their finished layouts.
     */
    public final void resumeTimer() {
        setRunState(2);
        setMaxEnabled(true);
        switchLayoutMode(true);

        // If the max view is open (tickCount -1), it is left on screen instead of being replaced
        // by the normal panel.
        if (tickCount != -1) {
            setMiniLayoutShown(false);
        }
    }

    public final void initButtons() {
        maxButton = contentView.findViewById(R.id.iv_max_button);
        maxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // maxEnabled mirrors the button's enabled state set in setMaxEnabled, so the max
                // view opens only while a timer is running or has just finished.
                if (maxEnabled) {
                    setMaxVisible(true);
                }
            }
        });

        playButton = contentView.findViewById(R.id.iv_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimerByMode();
            }
        });

        resetButton = contentView.findViewById(R.id.iv_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restarts the current mode: in countdown mode the pickers go back to 03:00,
                // in count-up mode the clock goes back to zero.
                applyTimerMode(timerMode);
            }
        });

        closeButton = contentView.findViewById(R.id.iv_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both timers are stopped before dismiss so no tick keeps updating views of a
                // closed popup.
                cancelCountDown();
                pauseCountUp();
                dismiss();
            }
        });
    }

    public final void initMaxViews() {
        maxLayout = contentView.findViewById(R.id.ll_timer_max_bg);

        maxNumberLayout = contentView.findViewById(R.id.ll_max_number_text);
        maxCountOverLayout = contentView.findViewById(R.id.ll_max_count_over);

        maxHourText = contentView.findViewById(R.id.tv_max_hour);
        maxMinuteText = contentView.findViewById(R.id.tv_max_minute);
        maxSecondText = contentView.findViewById(R.id.tv_max_second);

        maxColonHour = contentView.findViewById(R.id.tv_max_colon_hour);
        maxColon = contentView.findViewById(R.id.tv_max_colon);

        maxHourUnit = contentView.findViewById(R.id.tv_max_hour_unit);
        maxMinuteUnit = contentView.findViewById(R.id.tv_max_minute_unit);
        maxSecondUnit = contentView.findViewById(R.id.tv_max_second_unit);

        // Tapping anywhere on the full-screen max panel closes it and returns to the normal panel.
        maxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMaxVisible(false);
            }
        });
    }

    /**
     * Stops a running countdown without clearing the digits; they still hold the last remaining
     * time written by setNumberTexts, so the next play press starts from where it stopped.
     */
    public final void resetState() {
        setRunState(0);
        setMaxEnabled(false);
        setPlusMinusVisibility(View.VISIBLE);
        cancelCountDown();
    }

    public final void initSortViews() {
        sortTimerLayout = contentView.findViewById(R.id.ll_sort_timer_bg);
        sortHourText = contentView.findViewById(R.id.tv_sort_hour);
        sortMinuteText = contentView.findViewById(R.id.tv_sort_minute);
        sortSecondText = contentView.findViewById(R.id.tv_sort_second);
    }

    /**
     * Each digit slot is the same layout used four times, so every slot has a tv_timer_number
     * child and the lookup has to go through its own container.
     */
    public final void initNumberViews() {
        View minutesTensView = contentView.findViewById(R.id.ll_minutesTens);
        View minutesUnitsView = contentView.findViewById(R.id.ll_minutesUnits);
        View secondsTensView = contentView.findViewById(R.id.ll_secondsTens);
        View secondsUnitsView = contentView.findViewById(R.id.ll_secondsUnits);

        minutesTensText = minutesTensView.findViewById(R.id.tv_timer_number);
        minutesUnitsText = minutesUnitsView.findViewById(R.id.tv_timer_number);
        secondsTensText = secondsTensView.findViewById(R.id.tv_timer_number);
        secondsUnitsText = secondsUnitsView.findViewById(R.id.tv_timer_number);
    }

    public final void initLeftRightButtons() {
        leftButton = contentView.findViewById(R.id.tv_left);
        rightButton = contentView.findViewById(R.id.tv_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when countdown mode is already active; switching is refused while
                // runState is 0 or 1, so a paused timer must be reset to -1 before the mode can
                // change.
                if(timerMode == 1){
                    return;
                }
                if (runState == 1 || runState == 0) {
                    ToastUtils.showToastMessage(context.getString(R.string.text_hint10));
                } else {
                    leftButton.setBackgroundResource(R.drawable.bg_blue_r28);
                    rightButton.setBackgroundResource(R.drawable.bg_eeeeee_r28);
                    leftButton.setTextColor(context.getColor(R.color.white));
                    rightButton.setTextColor(context.getColor(R.color.colors_666666));
                    // The button colours are swapped before the mode switch, so the selected mode
                    // always shows the blue background.
                    switchTimerMode(true);

                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the left button, for count-up mode.
                if(timerMode == 2){
                    return;
                }
                if (runState == 1 || runState == 0) {
                    ToastUtils.showToastMessage(context.getString(R.string.text_hint9));
                } else {
                    leftButton.setBackgroundResource(R.drawable.bg_eeeeee_r28);
                    rightButton.setBackgroundResource(R.drawable.bg_blue_r28);

                    leftButton.setTextColor(context.getColor(R.color.colors_666666));
                    rightButton.setTextColor(context.getColor(R.color.white));

                    switchTimerMode(false);
                }
            }
        });
    }

    /**
     * Clears the stored run total after pausing, so the next startCountUp begins at 00:00:00.
     */
    public void resetTimer() {
        pauseCountUp();
        elapsedTime = 0;
        setClockText(0, 0, 0);
    }

    /**
     * Pads each value below 10 with a leading zero; values of 100 or more are shown in full, so
     * 125 hours appears as 125.
     */
    public final void setClockText(int hours, int minutes, int seconds) {
        String hourText = hours < 10 ? "0" + hours : String.valueOf(hours);
        sortHourText.setText(hourText);

        String minuteText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        sortMinuteText.setText(minuteText);

        String secondText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        sortSecondText.setText(secondText);
    }

    /**
     * Shows or hides the plus and minus arrows of all four digit slots; a countdown uses INVISIBLE
     * so the layout keeps its size while running.
     */
    public final void setPlusMinusVisibility(int visibility) {
        contentView.findViewById(R.id.ll_minutesTens).findViewById(R.id.iv_plus).setVisibility(visibility);
        contentView.findViewById(R.id.ll_minutesTens).findViewById(R.id.iv_minius).setVisibility(visibility);
        contentView.findViewById(R.id.ll_minutesUnits).findViewById(R.id.iv_plus).setVisibility(visibility);
        contentView.findViewById(R.id.ll_minutesUnits).findViewById(R.id.iv_minius).setVisibility(visibility);

        contentView.findViewById(R.id.ll_secondsTens).findViewById(R.id.iv_plus).setVisibility(visibility);
        contentView.findViewById(R.id.ll_secondsTens).findViewById(R.id.iv_minius).setVisibility(visibility);
        contentView.findViewById(R.id.ll_secondsUnits).findViewById(R.id.iv_plus).setVisibility(visibility);
        contentView.findViewById(R.id.ll_secondsUnits).findViewById(R.id.iv_minius).setVisibility(visibility);
    }

    /**
     * Sets the default 03:00 and restores the normal text colours, undoing the red set in the last
     * seconds of a countdown; each call replaces the earlier arrow listeners.
     */
    public final void initPickers() {
        // The second argument is the number of values, so minute digits run 0 to 9 and the
        // seconds-tens digit 0 to 5, which caps the setting at 99:59.
        initNumberPicker(R.id.ll_minutesTens, 10, 0);
        initNumberPicker(R.id.ll_minutesUnits, 10, 3);
        initNumberPicker(R.id.ll_secondsTens, 6, 0);
        initNumberPicker(R.id.ll_secondsUnits, 10, 0);

        setNumberTextColor(context.getColor(R.color.colors_222222));
        setMiniTextColor(context.getColor(R.color.colors_222222));
        setMaxTextColor(context.getColor(R.color.white));
    }

    /**
     * Hour fields are needed only in count-up mode, so this hides or shows them in both the mini
     * and max panels together.
     */
    public final void setMiniTextVisible(boolean visible) {
        miniHourText.setVisibility(visible ? View.VISIBLE : View.GONE);
        miniHourUnit.setVisibility(visible ? View.VISIBLE : View.GONE);
        miniHourColon.setVisibility(visible ? View.VISIBLE : View.GONE);

        maxHourText.setVisibility(visible ? View.VISIBLE : View.GONE);
        maxHourUnit.setVisibility(visible ? View.VISIBLE : View.GONE);
        maxColonHour.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Plus and minus wrap around, so with maxValue 6 plus on 5 gives 0 and minus on 0 gives 5; the
     * value is read back from the text view each time, so the text is the only store of the digit.
     */
    public final void initNumberPicker(int layoutId, int maxValue, int initialValue) {
        View layout = contentView.findViewById(layoutId);
        TextView numberText = layout.findViewById(R.id.tv_timer_number);
        ImageView plusButton = layout.findViewById(R.id.iv_plus);
        ImageView minusButton = layout.findViewById(R.id.iv_minius);

        numberText.setText(String.valueOf(initialValue));
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = Integer.parseInt(numberText.getText().toString());
                if (current < maxValue - 1) {
                    numberText.setText(String.valueOf(current + 1));
                } else {
                    numberText.setText(String.valueOf(0));
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = Integer.parseInt(numberText.getText().toString());
                if (current > 0) {
                    numberText.setText(String.valueOf(current - 1));
                } else {
                    numberText.setText(String.valueOf(maxValue - 1));
                }
            }
        });
    }

    /**
     * overMode swaps the countdown digits and the max number display for their finished-state
     * layouts; false brings them back.
     */
    public final void switchLayoutMode(boolean overMode) {
        if (overMode) {
            countdownLayout.setVisibility(View.GONE);
            overLayout.setVisibility(View.VISIBLE);

            maxNumberLayout.setVisibility(View.GONE);
            maxCountOverLayout.setVisibility(View.VISIBLE);
        } else {
            countdownLayout.setVisibility(View.VISIBLE);
            overLayout.setVisibility(View.GONE);

            maxNumberLayout.setVisibility(View.VISIBLE);
            maxCountOverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switching to countdown stops any count-up first, then applyTimerMode resets the pickers and
     * sets runState to -1.
     */
    public final void switchTimerMode(boolean countdownMode) {
        if (countdownMode) {
            pauseCountUp();
            timerMode = 1;
            countdownLayout.setVisibility(View.VISIBLE);
            sortTimerLayout.setVisibility(View.GONE);

            miniTitleText.setText(R.string.text_distance_end);
            setMiniTextVisible(false);
            applyTimerMode(timerMode);
        } else {
            // Resets countdown state first (cancels any countdown and restores the pickers) before
            // changing timerMode, because applyTimerMode picks its branch from its argument.
            applyTimerMode(1);
            timerMode = 2;
            countdownLayout.setVisibility(View.GONE);
            sortTimerLayout.setVisibility(View.VISIBLE);

            miniTitleText.setText(R.string.text_start_timer);
            setMiniTextVisible(true);
            applyTimerMode(timerMode);
        }
    }

    /**
     * Opening the max view sets tickCount to -1 so no tick can collapse it to the mini panel;
     * closing sets tickCount to 0 and shows the normal panel.
     */
    public final void setMaxVisible(boolean visible) {
        if (visible) {
            tickCount = -1;
            maxLayout.setVisibility(View.VISIBLE);
            miniLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);

            // 获取屏幕宽度和高度
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // context must be an Activity for this cast to work; the screen size in pixels becomes
            // the size of the max panel.
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // 设置 maxLayout 的大小为全屏
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            maxLayout.setLayoutParams(layoutParams);
        } else {
            maxLayout.setVisibility(View.GONE);
            tickCount = 0;
            setMiniLayoutShown(false);
        }
    }

    /**
     * Exactly one of the mini and normal panels is visible after each call; the max panel is left
     * as it is.
     */
    public final void setMiniLayoutShown(boolean isFlag) {
        if (isFlag) {
            miniLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
        } else {
            miniLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new CountDownTimer from the four digits on each start, so a countdown resumed after
     * resetState begins from the digits left on screen.
     */
    public final void startCountDown() {
        setMaxEnabled(true);
        setRunState(1);
        tickCount = 0;
        setPlusMinusVisibility(View.INVISIBLE);

        int minutes = (Integer.parseInt(minutesTensText.getText().toString()) * 10) + (Integer.parseInt(minutesUnitsText.getText().toString()));
        int seconds = (Integer.parseInt(secondsTensText.getText().toString()) * 10) + (Integer.parseInt(secondsUnitsText.getText().toString()));
        // Digits 0,3,0,0 give 3 minutes and 181000 ms; the first onTick comes slightly below that,
        // and the division by 1000 in setNumberTexts then shows 03:00, not 02:59.
        remainingTime = ((minutes * 60) + seconds) * 1000 + 1000;
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // Below one second the display would read 00:00, so the end actions run at once
                // instead of waiting for the timer's own finish.
                if (remainingTime < 1000) {
                    onFinish();
                    return;
                }
                // Same idle rule as the count-up loop: after five counted ticks the panel
                // collapses to the mini view.
                if (tickCount >= tickLimit) {
                    setMiniLayoutShown(true);
                } else if (tickCount >= 0) {
                    tickCount++;
                }
                setNumberTexts();
                setMiniTime(millisUntilFinished);
                setMaxTime(millisUntilFinished);

                // From 11000 ms or less the number, mini and max texts turn red and stay red until
                // initPickers sets the normal colours again.
                if (remainingTime <= 11000) {
                    setMaxTextColor(context.getColor(R.color.colors_error_red));
                    setNumberTextColor(context.getColor(R.color.colors_error_red));
                    setMiniTextColor(context.getColor(R.color.colors_error_red));
                }
            }

            @Override
            public void onFinish() {
                resumeTimer();
            }
        }.start();
    }

    /**
     * Starting again while running only resets the idle count; the first tick is posted with no
     * delay so the clock updates at once.
     */
    public void startCountUp() {
        tickCount = 0;
        if (!running) {
            startTime = SystemClock.uptimeMillis();
            running = true;
            handler.postDelayed(tickRunnable, 0);
            setMaxEnabled(true);
            setRunState(1);
        }
    }

    /**
     * Stores the time of this run into elapsedTime before stopping the loop; uptimeMillis stops
     * while the device is in deep sleep, so that time is not counted.
     */
    public void pauseCountUp() {
        if (running) {
            elapsedTime += SystemClock.uptimeMillis() - startTime;
            handler.removeCallbacks(tickRunnable);
            running = false;
            setRunState(0);
            setMaxEnabled(false);
        }
    }

    /**
     * Leaves countDownTimer set after cancelling, so this can be called repeatedly and before any
     * countdown has started.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Mode 1 restores the countdown pickers and layouts; any other value resets the count-up
     * clock. Both leave runState at -1 with the max button disabled.
     */
    public final void applyTimerMode(int mode) {
        if (mode == 1) {
            cancelCountDown();
            initPickers();
            switchLayoutMode(false);
            setPlusMinusVisibility(View.VISIBLE);
        } else {
            resetTimer();
        }
        setRunState(-1);
        setMaxEnabled(false);
    }

    public final void setMaxTime(long millis) {
        // Hours, minutes and seconds are zero-padded to two digits. In count-up mode, 3725000 ms
        // is shown as 01:02:05; in countdown mode the hour field is hidden and minutes are not
        // wrapped at 60.
        int totalSeconds = (int) (millis / 1000);
        int hours = timerMode == 1 ? 0 : totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 3600) / 60;
        int seconds = totalSeconds % 60;

        String hourText = hours < 10 ? "0" + hours : Integer.toString(hours);
        maxHourText.setText(hourText);

        String minuteText = minutes < 10 ? "0" + minutes : Integer.toString(minutes);
        maxMinuteText.setText(minuteText);

        String secondText = seconds < 10 ? "0" + seconds : Integer.toString(seconds);
        maxSecondText.setText(secondText);
    }

    public final void setMaxTextColor(int color) {
        maxHourText.setTextColor(color);
        maxMinuteText.setTextColor(color);
        maxSecondText.setTextColor(color);
        maxColonHour.setTextColor(color);
        maxColon.setTextColor(color);
        maxHourUnit.setTextColor(color);
        maxMinuteUnit.setTextColor(color);
        maxSecondUnit.setTextColor(color);
    }

    /**
     * Same split as setMaxTime, but only writes the texts; the hour fields stay hidden in
     * countdown mode through setMiniTextVisible.
     */
    public final void setMiniTime(long millis) {
        int totalSeconds = (int) (millis / 1000);
        // In countdown mode minutes are not wrapped at 60 and hours are not shown. For example,
        // 3725000 ms is shown as 62:05. In count-up mode the hour field is filled as well.
        int hours = timerMode == 1 ? 0 : totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 3600) / 60;
        int seconds = totalSeconds % 60;

        miniHourText.setText(hours < 10 ? "0" + hours : String.valueOf(hours));

        String minuteText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        miniMinuteText.setText(minuteText);

        String secondText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        miniSecondText.setText(secondText);
    }

    public final void setMiniTextColor(int color) {
        miniMinuteText.setTextColor(color);
        miniSecondText.setTextColor(color);
        miniColon.setTextColor(color);
        miniMinuteUnit.setTextColor(color);
        miniSecondUnit.setTextColor(color);
    }

    /**
     * Unlike the mini and max views, minutes wrap at 60 here, so 3725000 ms becomes 01:02:05 in
     * the count-up clock.
     */
    public final void setSortTime(long millis) {
        int totalSeconds = (int) (millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        setClockText(hours, minutes, seconds);
    }

    /**
     * Each TextView lookup finds the field's own view, because View.findViewById also matches the
     * view it is called on.
     */
    public final void setNumberTextColor(int color) {
        TextView minutesTensText = this.minutesTensText.findViewById(R.id.tv_timer_number);
        TextView minutesUnitsText = this.minutesUnitsText.findViewById(R.id.tv_timer_number);
        TextView secondsTensText = this.secondsTensText.findViewById(R.id.tv_timer_number);
        TextView secondsUnitsText = this.secondsUnitsText.findViewById(R.id.tv_timer_number);
        TextView colon = contentView.findViewById(R.id.tv_colon_text);

        minutesTensText.setTextColor(color);
        minutesUnitsText.setTextColor(color);
        secondsTensText.setTextColor(color);
        secondsUnitsText.setTextColor(color);
        colon.setTextColor(color);
    }

    /**
     * Splits the remaining time into four digits; 125000 ms gives 2 minutes 5 seconds, written as
     * 0, 2, 0, 5.
     */
    public final void setNumberTexts() {
        int minutes = (int) (remainingTime / 1000) / 60;
        int seconds = (int) (remainingTime / 1000) % 60;

        minutesTensText.setText(String.valueOf(minutes / 10));
        minutesUnitsText.setText(String.valueOf(minutes % 10));
        secondsTensText.setText(String.valueOf(seconds / 10));
        secondsUnitsText.setText(String.valueOf(seconds % 10));
    }

    /**
     * States 1 and 2 both show the stop text and every other state the start text, so after a
     * countdown ends the button still shows stop.
     */
    public final void setRunState(int state) {
        runState = state;
        if (state == 1) {
            playButton.setText(context.getString(R.string.window_view_stop_the_timer));
        } else if (state == 2) {
            playButton.setText(context.getString(R.string.window_view_stop_the_timer));
        } else {
            playButton.setText(context.getString(R.string.window_view_start_the_timer));
        }
    }

    /**
     * The max button's look and its enabled flag move together, and maxEnabled mirrors them for
     * the click check.
     */
    public final void setMaxEnabled(boolean enabled) {
        maxEnabled = enabled;
        if (enabled) {
            maxButton.setAlpha(1f);
            maxButton.setEnabled(true);
        } else {
            maxButton.setAlpha(0.5f);
            maxButton.setEnabled(false);
        }
    }

    // Play button: starts, stops or resumes depending on the timer mode and run state
    public final void startTimerByMode() {
        if (timerMode == 1) {
            // A running countdown stops but keeps its digits, and the next press with runState 0
            // starts again from them; runState 2 matches no branch here, so after a countdown ends
            // the play button does nothing until reset.
            if (runState == 1) {
                resetState();
            } else if (runState == 0) {
                startCountDown();
            } else if (runState == -1) {
                EventTrackUtils.trackEvent("iwb_use_countdown_timer", "\u4f7f\u7528\u5012\u8ba1\u65f6", "", null);
                startCountDown();
            }
        } else if (runState == 1) {
            pauseCountUp();
        } else {
            EventTrackUtils.trackEvent("iwb_use_count_up_timer", "\u4f7f\u7528\u6b63\u8ba1\u65f6", "", null);
            startCountUp();
        }
    }

    /**
     * Shared by the normal and mini panels, so the start point and moved flag belong to one
     * gesture at a time across both.
     */
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        public final int[] startX = new int[1];
        public final int[] startY = new int[1];
        public boolean moved = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX[0] = (int) event.getRawX();
                    startY[0] = (int) event.getRawY();
                    moved = false;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) event.getRawX() - startX[0];
                    int deltaY = (int) event.getRawY() - startY[0];

                    // Movement starts only after more than 10 px on either axis; once moving,
                    // every later move event counts, even small ones.
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10 || moved) {
                        moved = true;
                        xOffset += deltaX;
                        yOffset += deltaY;
                        // Width and height of -1 keep the popup's current size, and the final true
                        // forces the update to apply the new position.
                        update(xOffset, yOffset, -1, -1, true);
                        // The start point moves to the current position, so each delta is only the
                        // step since the last move event and xOffset, yOffset add up the whole
                        // drag.
                        startX[0] = (int) event.getRawX();
                        startY[0] = (int) event.getRawY();
                        return true;
                    }
                    return false;

                case MotionEvent.ACTION_UP:
                    // A touch with no drag counts as a tap, so the view's click listener runs,
                    // such as the mini panel's return to the normal view.
                    if (!moved) {
                        v.performClick();
                    }
                    return true;
            }
            return false;
        }
    };

}
