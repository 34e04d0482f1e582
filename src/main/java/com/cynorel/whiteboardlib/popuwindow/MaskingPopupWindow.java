/*
 * Shows a full-screen popup over a MovableImageView whose masked area is set by dragging eight
 * handle icons: a top pair, a bottom pair and a middle row of four. Each drag clamps the handle
 * against its neighbours and the image bounds, moves its partner icons to match, then passes the
 * new edge to the image as a horizontal or vertical rectangle and redraws it. A bottom bar opens
 * two overlay selectors, one for built-in or user-supplied background pictures and one for a row
 * of solid colours, plus a close control that cancels the pending timer and dismisses. Lock
 * controls switch between showing all handles and the bar, and showing only a centre lock icon,
 * while a 5-second Handler runnable restores that icon's image. A user photo is requested through
 * MaskingListener and arrives through setPhotoPath, which updates the picture selector on the
 * handler's thread.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.view.MovableImageView;
import whiteboard.adapter.ColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaskingPopupWindow extends PopupWindow {
    private View contentView;
    private MovableImageView backgroundImage;
    private Context context;
    private ImageView leftTopIcon;
    private ImageView leftBottomIcon;
    private ImageView rightTopIcon;
    private ImageView rightBottomIcon;
    private ImageView leftToRightIcon;
    private ImageView rightToLeftIcon;
    private ImageView centerToLeftIcon;
    private ImageView centerToRightIcon;
    private RelativeLayout bgImageSelectorWindow;
    private ImageView curtainStyleIcon;
    private ImageView redStyleIcon;
    private ImageView stripeStyleIcon;
    private ImageView dandelionStyleIcon;
    private ImageView cloverStyleIcon;
    private ImageView addStyleIcon;
    private ImageView deleteStyleIcon;
    private LinearLayout bottomBgLayout;
    private LinearLayout pictureLayout;
    private RelativeLayout lockWindow;
    private ImageView lockCenterIcon;
    private ImageView unlockIcon;
    private LinearLayout colorLayout;
    private RelativeLayout bgColorSelectorWindow;
    private RecyclerView colorRecyclerView;
    /**
     * Hex colour strings for the colour selector; index i here is item i in the adapter, and the
     * grid gets one column per entry, so all seven sit in a single row.
     */
    private String[] colors = {
            "#375281",
            "#2F6D4F",
            "#39C656",
            "#A9B041",
            "#DF8E46",
            "#DF6758",
            "#6A4E77"
    };
    private ColorAdapter colorAdapter;
    private LinearLayout closeLayout;
    /**
     * True when the handles and bottom bar are hidden and only the centre lock icon shows; only
     * the lock click listener writes it, setting it to whether the tapped view was unlockIcon.
     */
    private boolean controlsHidden = true;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this window; both the lock timer and refreshBackground's view updates run there.
     */
    private Handler handler = new Handler();
    /**
     * Path of the user-chosen background photo; null or empty means none, which makes the add icon
     * request a photo instead of applying one.
     */
    private String photoPath;

    /**
     * Restores the centre lock icon to its ic_center_lock image once the 5-second delay passes;
     * tap handlers swap in the default image and then reschedule or cancel this.
     */
    private Runnable lockResetRunnable = new Runnable() {
        @Override
        public void run() {
            // 5秒后执行的操作
            lockCenterIcon.setImageResource(R.mipmap.ic_center_lock);

        }
    };

    public MaskingPopupWindow(Context context) {
        this.context = context;
        initLayout();
        // Gives the window a fully transparent background drawable, so only the inflated layout is
        // seen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so root layout params in the XML are not applied; the size
        // comes from initWindowSize instead.
        contentView = inflater.inflate(R.layout.pop_masking, null);
        setContentView(contentView);

        // initViews also starts the lock timer, so the timer runs from construction, not from when
        // the popup is shown.
        initWindowSize();
        initViews();

        // 设置PopupWindow的其他属性...
        setFocusable(true);
        // With focus the popup takes key input such as back, which dismisses it.
        setOutsideTouchable(true);
    }

    private void initColorViews() {
        bgColorSelectorWindow = contentView.findViewById(R.id.rl_bgcolor_selector_window);
        colorRecyclerView = contentView.findViewById(R.id.rv_color_selector);
        // One ColorItem per entry in colors, in the same order, so an adapter position can index
        // colors directly.
        List<ColorAdapter.ColorItem> colorItems = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            ColorAdapter.ColorItem item = new ColorAdapter.ColorItem();
            item.colorValue = colors[i];
            colorItems.add(item);
        }
        colorAdapter = new ColorAdapter(R.layout.item_bg_masking_color, colorItems);

        // A pick paints the image with that colour, moves the adapter's selection mark, refreshes
        // the whole list so the old mark clears, then closes the selector.
        colorAdapter.setColorSelect(new ColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position) {
                backgroundImage.setBgColor(colors[position]);
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                bgColorSelectorWindow.setVisibility(View.GONE);
            }
        });

        // 创建视图布局
        colorRecyclerView.setLayoutManager(new GridLayoutManager(context, colors.length));
        colorRecyclerView.setAdapter(colorAdapter);

        // Tapping the overlay itself closes the selector without changing the colour.
        bgColorSelectorWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgColorSelectorWindow.setVisibility(View.GONE);
            }
        });

    }

    private void initStyleViews() {
        bgImageSelectorWindow = contentView.findViewById(R.id.rl_bgimage_selector_window);
        curtainStyleIcon = contentView.findViewById(R.id.iv_style_curtain);
        redStyleIcon = contentView.findViewById(R.id.iv_style_red);
        stripeStyleIcon = contentView.findViewById(R.id.iv_style_stripe);
        dandelionStyleIcon = contentView.findViewById(R.id.iv_style_dandelion);
        cloverStyleIcon = contentView.findViewById(R.id.iv_style_clover);
        addStyleIcon = contentView.findViewById(R.id.iv_style_add);
        deleteStyleIcon = contentView.findViewById(R.id.iv_style_delete);

        // Each built-in style gets its own listener bound to one drawable; a tap closes the
        // selector and hands that resource to the image.
        curtainStyleIcon.setOnClickListener(createStyleClickListener(R.mipmap.ic_masking_default_bg));
        redStyleIcon.setOnClickListener(createStyleClickListener(R.mipmap.ic_masking_red));
        stripeStyleIcon.setOnClickListener(createStyleClickListener(R.mipmap.ic_masking_stripe));
        dandelionStyleIcon.setOnClickListener(createStyleClickListener(R.mipmap.ic_masking_dandelion));
        cloverStyleIcon.setOnClickListener(createStyleClickListener(R.mipmap.ic_masking_clover));

        bgImageSelectorWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgImageSelectorWindow.setVisibility(View.GONE);
            }
        });
    }


    private void initViews() {
        backgroundImage = contentView.findViewById(R.id.movabeleImageview_background);

        initColorViews();
        initStyleViews();
        leftTopIcon = contentView.findViewById(R.id.iv_left_top);
        leftBottomIcon = contentView.findViewById(R.id.iv_left_bottom);
        rightTopIcon = contentView.findViewById(R.id.iv_right_top);
        rightBottomIcon = contentView.findViewById(R.id.iv_right_bottom);
        leftToRightIcon = contentView.findViewById(R.id.iv_left_to_right);
        centerToLeftIcon = contentView.findViewById(R.id.iv_cneter_to_left);
        centerToRightIcon = contentView.findViewById(R.id.iv_cneter_to_right);
        rightToLeftIcon = contentView.findViewById(R.id.iv_right_to_left);
        lockWindow = contentView.findViewById(R.id.rl_lock_window);
        lockCenterIcon = contentView.findViewById(R.id.iv_lock_center);
        unlockIcon = contentView.findViewById(R.id.iv_unlock);
        bottomBgLayout = contentView.findViewById(R.id.ll_bottom_bg);
        pictureLayout = contentView.findViewById(R.id.ll_picture);
        colorLayout = contentView.findViewById(R.id.ll_color);
        closeLayout = contentView.findViewById(R.id.ll_close);

        // Close removes every pending post of this runnable before dismissing, so no reset is left
        // queued.
        handler.postDelayed(lockResetRunnable, 5000);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除已经发布的runnable
                handler.removeCallbacks(lockResetRunnable);
                MaskingPopupWindow.this.dismiss();
            }
        });

        // The picture selector closes again on an overlay tap, a style pick, or once a photo is
        // applied.
        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgImageSelectorWindow.setVisibility(View.VISIBLE);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示背景颜色选择器窗口
                bgColorSelectorWindow.setVisibility(View.VISIBLE);
            }
        });

        // The same listener serves three views and tells them apart by identity inside onClick.
        View.OnClickListener lockClickListener = createLockClickListener();
        unlockIcon.setOnClickListener(lockClickListener);
        lockCenterIcon.setOnClickListener(lockClickListener);
        lockWindow.setOnClickListener(lockClickListener);

        // One listener instance serves all eight handles; it captures backgroundImage as it is
        // now, so that field must already be set.
        View.OnTouchListener listener = createTouchListener(backgroundImage);
        leftTopIcon.setOnTouchListener(listener);
        rightTopIcon.setOnTouchListener(listener);
        leftBottomIcon.setOnTouchListener(listener);
        rightBottomIcon.setOnTouchListener(listener);
        leftToRightIcon.setOnTouchListener(listener);
        rightToLeftIcon.setOnTouchListener(listener);
        centerToLeftIcon.setOnTouchListener(listener);
        centerToRightIcon.setOnTouchListener(listener);

        // Add and delete share onAddStyleClick, which decides by which view it was passed.
        addStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddStyleClick(addStyleIcon);
            }
        });
        deleteStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddStyleClick(deleteStyleIcon);
            }
        });
    }

    /**
     * For the add icon, a missing photoPath asks the listener for a photo (nothing happens when no
     * listener is set), while an existing path is applied to the image at once and the selector
     * closes. Any other view clears the path through setPhotoPath(""), which resets the add and
     * delete icons.
     */
    private void onAddStyleClick(View v) {
        if (v == addStyleIcon) {
            if (DeviceHelper.isEmptyOrNull(photoPath)) {
                if (maskingListener != null) {
                    maskingListener.onRequestPhoto();
                }
            }
            else {
                backgroundImage.setBgImagePath(photoPath);
                bgImageSelectorWindow.setVisibility(View.GONE);
            }
        }
        else {
            setPhotoPath("");
        }
    }

    /**
     * Tapping lockWindow only shows the default lock image and restarts the 5-second reset.
     * Tapping lockCenterIcon cancels the reset and reveals the controls; tapping unlockIcon queues
     * a reset and hides them. For example, an unlockIcon tap sets controlsHidden to true, so the
     * bar, handles and unlockIcon go, lockCenterIcon appears and the image's dividers are turned
     * off.
     */
    private View.OnClickListener createLockClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == lockWindow) {
                    lockCenterIcon.setImageResource(R.mipmap.ic_center_lock_default);

                    // Removing first keeps repeated taps from stacking reset runnables, so the
                    // icon resets 5 s after the last tap.
                    handler.removeCallbacks(lockResetRunnable);
                    handler.postDelayed(lockResetRunnable, 5*1000);    // 5s
                    // Tapping the lock window only restarts the timer; control visibility stays as is
                    return;
                } else if (v == lockCenterIcon) {
                    lockCenterIcon.setImageResource(R.mipmap.ic_center_lock_default);

                    handler.removeCallbacks(lockResetRunnable);
                } else {
                    lockCenterIcon.setImageResource(R.mipmap.ic_center_lock_default);

                    handler.postDelayed(lockResetRunnable, 5*1000);    // 5s
                }

                // Only unlockIcon makes this true; lockCenterIcon makes it false.
                controlsHidden = v == unlockIcon;

                bottomBgLayout.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                leftTopIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                leftBottomIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                rightTopIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                rightBottomIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                leftToRightIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                centerToLeftIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                centerToRightIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                rightToLeftIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                unlockIcon.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                // lockCenterIcon takes the opposite visibility, so it is shown exactly when the
                // other controls are hidden.
                lockCenterIcon.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);
                backgroundImage.setDividerVisible(!controlsHidden);
            }
        };
    }

    /**
     * The id is a drawable resource captured by the returned listener.
     */
    private View.OnClickListener createStyleClickListener(int id) {
        EventTrackUtils.reportEvent("iwb_change_curtain", "更换幕布", "", null);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgImageSelectorWindow.setVisibility(View.GONE);
                backgroundImage.setBgResource(id);
            }
        };
    }

    /**
     * Drags by raw screen coordinates: ACTION_DOWN records the view's position and the finger's
     * raw position, and each ACTION_MOVE adds the finger's travel to that start. For example, a
     * handle at y=100 pressed at rawY=500 and moved to rawY=540 gives newViewY=140 before
     * clamping. The start fields live in the one listener shared by all handles, which works
     * because every drag begins with ACTION_DOWN reseeding them.
     */
    private View.OnTouchListener createTouchListener(MovableImageView movableImageView) {
        return new View.OnTouchListener() {
            float startViewX, startViewY;
            float startRawX, startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other action values, including multi-touch pointer actions, fall through and
                // return false, so the event is not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startViewY = v.getY();
                        startRawY = event.getRawY();
                        startViewX = v.getX();
                        startRawX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float endRawY = event.getRawY();
                        float newViewY = startViewY + (endRawY - startRawY);
                        float endRawX = event.getRawX();
                        float newViewX = startViewX + (endRawX - startRawX);

                        // dp_1 in pixels serves as the gap kept between neighbouring handles.
                        float dp1 = context.getResources().getDimension(R.dimen.dp_1);

                        if (v == leftTopIcon || v == rightTopIcon) {
                            // The top pair may go from 0 down to a point that still leaves the
                            // middle row plus 2 dp above the bottom pair: with bottom y 500,
                            // middle height 40, top height 40 and dp1 3, maxY is 500 - (6 + 40 +
                            // 40) = 414.
                            float maxY = leftBottomIcon.getY() - ((dp1 * 2) + leftToRightIcon.getHeight() + leftTopIcon.getHeight());
                            if (newViewY < 0) {
                                newViewY = 0;
                            } else if (newViewY > maxY) {
                                newViewY = maxY;
                            }
                            leftTopIcon.setY(newViewY);
                            rightTopIcon.setY(newViewY);
                            alignCenterIcons();
                            // The top edge of the top handle becomes the lower bound of the first
                            // horizontal rectangle.
                            movableImageView.setHRectA(0, (int) newViewY);
                            movableImageView.invalidate();
                        } else if (v == leftBottomIcon || v == rightBottomIcon) {
                            // The bottom pair must stay below the top handle, the middle row and 2
                            // dp, and its bottom edge may not pass the image's height.
                            float minY = dp1 * 2 + leftTopIcon.getY() + leftTopIcon.getHeight() + leftToRightIcon.getHeight();
                            float maxY = movableImageView.getHeight() - leftBottomIcon.getHeight();
                            if (newViewY < minY) {
                                newViewY = minY;
                            } else if (newViewY > maxY) {
                                newViewY = maxY;
                            }
                            leftBottomIcon.setY(newViewY);
                            rightBottomIcon.setY(newViewY);
                            alignCenterIcons();
                            // This rectangle runs from the bottom handle's lower edge to the image
                            // bottom.
                            movableImageView.setHRectB((int) newViewY + leftBottomIcon.getHeight(), movableImageView.getHeight());
                            movableImageView.invalidate();
                        } else if (v == leftToRightIcon) {
                            float minX = 0;
                            // The left middle handle stays left of centerToLeftIcon with a 1 dp
                            // gap; moving it also drags the left corner handles to the same x.
                            float maxX = centerToLeftIcon.getX() - dp1 - v.getWidth();
                            if (newViewX < minX) {
                                newViewX = minX;
                            } else if (newViewX > maxX) {
                                newViewX = maxX;
                            }
                            v.setX(newViewX);
                            alignLeftColumn();
                            movableImageView.setVRectA(0, (int)newViewX);
                            movableImageView.invalidate();
                        } else if (v == rightToLeftIcon) {
                            // Mirror of the left case: it stays 1 dp right of centerToRightIcon
                            // and inside the image width, and its right edge starts the rectangle
                            // that ends at the image width.
                            float minX = centerToRightIcon.getX() + centerToRightIcon.getWidth() + dp1;
                            float maxX = movableImageView.getWidth() - v.getWidth();
                            if (newViewX < minX) {
                                newViewX = minX;
                            } else if (newViewX > maxX) {
                                newViewX = maxX;
                            }
                            v.setX(newViewX);
                            alignRightColumn();
                            movableImageView.setVRectB((int)newViewX + v.getWidth(), movableImageView.getWidth());
                            movableImageView.invalidate();
                        } else if (v == centerToLeftIcon) {
                            float minX = leftToRightIcon.getX() + leftToRightIcon.getWidth() + dp1;
                            // The inner handles meet at the image's midpoint, computed with int
                            // division: a width of 1081 gives 540. centerToLeftIcon's right edge
                            // may reach it but not pass it.
                            float maxX = movableImageView.getWidth() / 2 - v.getWidth();
                            if (newViewX < minX) {
                                newViewX = minX;
                            } else if (newViewX > maxX) {
                                newViewX = maxX;
                            }
                            v.setX(newViewX);
                            movableImageView.setVRectC((int) newViewX + v.getWidth(), movableImageView.getWidth() / 2);
                            movableImageView.invalidate();
                        } else if (v == centerToRightIcon) {
                            // centerToRightIcon's left edge may not go left of the midpoint and
                            // keeps 1 dp from rightToLeftIcon; that left edge ends the rectangle
                            // that starts at the midpoint.
                            float minX = movableImageView.getWidth() / 2;
                            float maxX = rightToLeftIcon.getX() - dp1 - v.getWidth();
                            if (newViewX < minX) {
                                newViewX = minX;
                            } else if (newViewX > maxX) {
                                newViewX = maxX;
                            }
                            v.setX(newViewX);
                            movableImageView.setVRectD(movableImageView.getWidth() / 2, (int) newViewX);
                            movableImageView.invalidate();
                        }
                        return true;
                }
                return false;
            }
        };
    }

    /**
     * Sizes the popup to the screen dimensions reported by ScreenUtils.
     */
    private void initWindowSize() {
        Point size = ScreenUtils.getScreenSize(context);
        setWidth(size.x);
        setHeight(size.y);
    }

    /**
     * Puts the middle row halfway between the top of the top handles and the bottom of the bottom
     * handles, using int division twice. With top y 100, bottom y 500, bottom height 40 and middle
     * height 40: (500 + 40 - 100) / 2 = 220, so y = 100 + 220 - 20 = 300.
     */
    private void alignCenterIcons() {
        int newCenterIconY = (int) (leftTopIcon.getY() + ((int) (leftBottomIcon.getY() + leftBottomIcon.getHeight() - leftTopIcon.getY()) / 2) - (leftToRightIcon.getHeight() / 2));
        leftToRightIcon.setY(newCenterIconY);
        rightToLeftIcon.setY(newCenterIconY);
        centerToRightIcon.setY(newCenterIconY);
        centerToLeftIcon.setY(newCenterIconY);
    }

    /**
     * The left corner handles share the left middle handle's left edge.
     */
    private void alignLeftColumn() {
        leftTopIcon.setX(leftToRightIcon.getX());
        leftBottomIcon.setX(leftToRightIcon.getX());
    }

    /**
     * Right-aligns the right corner handles with the right middle handle even when widths differ:
     * x 900, width 40 and corner width 60 give 880.
     */
    private void alignRightColumn() {
        int newRightIconsX = (int) rightToLeftIcon.getX() + rightToLeftIcon.getWidth() - rightTopIcon.getWidth();
        rightTopIcon.setX(newRightIconsX);
        rightBottomIcon.setX(newRightIconsX);
    }

    /**
     * Package-private; may be null, in which case a photo request from the add icon is dropped.
     */
    MaskingListener maskingListener;

    public void setMaskingListener(MaskingListener maskingListener) {
        this.maskingListener = maskingListener;
    }

    /**
     * Takes a new user photo or, with an empty string, clears it; the view updates are posted, so
     * they run later on the handler's thread.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        refreshBackground();
    }

    /**
     * The branch is chosen from photoPath at call time, but each posted runnable reads the field
     * again when it runs.
     */
    private void refreshBackground() {
        if (DeviceHelper.isEmptyOrNull(photoPath)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no photo, the delete icon hides and the add icon goes back to its
                    // ic_style_add image.
                    deleteStyleIcon.setVisibility(View.GONE);
                    addStyleIcon.setImageResource(R.mipmap.ic_style_add);
                }
            });
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 显示背景图片
                    deleteStyleIcon.setVisibility(View.VISIBLE);
                    // Glide loads the photo as the add icon's thumbnail, and the same path becomes
                    // the image's background.
                    Glide.with(context).load(photoPath).into(addStyleIcon);
                    backgroundImage.setBgImagePath(photoPath);
                    bgImageSelectorWindow.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Lets the host supply a photo: onRequestPhoto is called when the add icon is tapped with no
     * photo set, and setPhotoPath is how a path comes back in.
     */
    public interface MaskingListener {
        void onRequestPhoto();
    }
}
