/*
 * Shows a pinnable popup holding a 7-column grid of 23 shape tools. A tap on a tool posts a
 * tool-changed event, switches the sketch view to edit mode 7, sets the stroke type mapped to the
 * tool's id, and then closes the popup unless it is pinned. The constructor depends on its order:
 * tools is a field initializer, so the list exists before the adapter is built; initTools fills it
 * after that, and refreshTools then clears the adapter's selection. The nail toggles pinning and
 * dragging, and it also writes DeviceSettings.boxedFlag, which the tool click handler reads.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.ToolBean;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsUtils;

import device.DeviceSettings;

import audio.WhiteboardViews;

import whiteboard.adapter.ToolAdapter;

public class ShapePopupWindow extends PopupWindow implements
        View.OnClickListener {
    public Context context;
    public View contentView;
    public RecyclerView toolRecycler;
    public ToolAdapter toolAdapter;
    public int popupX = 0;
    public int popupY = 0;
    /**
     * pinned is read by touchListener. Drags move the popup only while this is true.
     */
    public ImageView nailView;    public boolean pinned = false;

    public ShapePopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_shape, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // This transparent background is replaced by the empty BitmapDrawable set a few lines
        // further down.
        setBackgroundDrawable(new ColorDrawable(0));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        toolRecycler = contentView.findViewById(R.id.universal_rv);
        // With 7 columns, the 23 tools from initTools fill four rows: 7, 7, 7 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 7);
        toolRecycler.setLayoutManager(layoutManager);
        setBackgroundDrawable(new BitmapDrawable());
        initViews();

        toolAdapter = new ToolAdapter(tools, context, new ToolAdapter.ToolClickListener() {
            @Override
            public void onToolClick(int position) {
                // Boolean.TRUE.equals treats a null boxedFlag as false. Taps are ignored only
                // while the flag is true and the adapter reports -1 as its selected position. The
                // nail's pin branch sets that flag.
                if (Boolean.TRUE.equals(DeviceSettings.boxedFlag) && toolAdapter.getSelectedPosition() == -1) {
                    return;
                }
                EventBusPoster.postToolChanged();
                // The edit mode is switched first, and only then is the stroke type set on the
                // same sketch instance.
                WhiteboardViews.getInstance().getSketchView().getInstant().switchEditMode(7);
                // Tools are matched by the exact id string given in initTools. An id with no
                // matching branch still changes the edit mode but leaves the stroke type as it
                // was. Renaming an id therefore means changing both places, and that includes the
                // star id's mix of a hyphen and a dash character.
                ToolBean toolBean = (ToolBean) tools.get(position);
                if (toolBean.id.equals("zhixian")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().getCurSketchData().strokeType = 3;
                } else if (toolBean.id.equals("xvxian")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(8);
                } else if (toolBean.id.equals("jiantou")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(9);
                } else if (toolBean.id.equals("shuangjiantou")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(11);
                } else if (toolBean.id.equals("yuanxing")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(4);
                } else if (toolBean.id.equals("tuoyuanxing")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(10);
                } else if (toolBean.id.equals("juxing")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(5);
                } else if (toolBean.id.equals("yuanjiaojuxing")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(13);
                } else if (toolBean.id.equals("xianduan")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(7);
                } else if (toolBean.id.equals("parallelogram")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(14);
                } else if (toolBean.id.equals("diamond")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(15);
                } else if (toolBean.id.equals("trapezoid")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(16);
                } else if (toolBean.id.equals("triangle")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(17);
                } else if (toolBean.id.equals("rightTriangle")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(18);
                } else if (toolBean.id.equals("pentagon")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(19);
                } else if (toolBean.id.equals("hexagon")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(20);
                } else if (toolBean.id.equals("tianzige")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(21);
                } else if (toolBean.id.equals("sector")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(22);
                } else if (toolBean.id.equals("five-pointed—star")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(23);
                } else if (toolBean.id.equals("lifangti")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().getCurSketchData().strokeType = 24;
                } else if (toolBean.id.equals("yuanzhuti")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(25);
                } else if (toolBean.id.equals("yuanzhuiti")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(26);
                } else if (toolBean.id.equals("sanlingzhui")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(27);
                } else if (toolBean.id.equals("silingzhui")) {
                    WhiteboardViews.getInstance().getSketchView().getInstant().setStrokeType(28);
                }
                // nailView is assigned later in the constructor than this listener is created.
                // That is fine, because the listener reads nailView only when a tap happens.
                if (!nailView.isSelected()) {
                    dismiss();
                }
            }
        });

        toolRecycler.setAdapter(toolAdapter);

        // initTools runs after the adapter is built and given the list. That is why the list is
        // filled only at this point.
        initTools();
        refreshTools();

        //钉住按钮
        nailView = contentView.findViewById(R.id.ivNail);
        nailView.setOnClickListener(this);
        contentView.setOnTouchListener(touchListener);
    }
    // Drags the popup once it is pinned; a touch without movement counts as a click
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public final int[] downX = new int[1];
        public final int[] downY = new int[1];
        public boolean moved = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = (int) event.getRawX();
                    downY[0] = (int) event.getRawY();
                    moved = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (pinned) {
                        int ndx = (int) event.getRawX() - downX[0];
                        int ndy = (int) event.getRawY() - downY[0];
                        // Same drag rule as the chart popup: a 10 px threshold on either axis,
                        // then each move is applied from the last anchor. Example: an anchor at
                        // (50, 50) and a MOVE to (50, 39) shift the popup up by 11.
                        if (Math.abs(ndx) > 10 || Math.abs(ndy) > 10 || moved) {
                            moved = true;
                            popupX += ndx;
                            popupY += ndy;
                            update(popupX, popupY, -1, -1, true);
                            downX[0] = (int) event.getRawX();
                            downY[0] = (int) event.getRawY();
                        } else return false;
                    } else return true;
                    break;

                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        view.performClick();
                    }
                    break;

                default:
                    return false;
            }
            return true;
        }
    };
    //工具列表
    public List tools = new ArrayList();

    /**
     * Every ToolBean is created with this group value as its first argument.
     */
    public int toolGroup = 1;

    public void initViews() {
    }

    public void initTools() {
        // The list order sets the grid order. Position 0 is the top-left cell, and the list runs
        // left to right, 7 cells per row.
        tools.add(new ToolBean(toolGroup, "zhixian", R.drawable.tuxing1, context.getString(R.string.line)));
        tools.add(new ToolBean(toolGroup, "xvxian", R.drawable.tuxing2, context.getString(R.string.dashed_line)));
        tools.add(new ToolBean(toolGroup, "xianduan", R.drawable.tuxing3, context.getString(R.string.line_segment)));
        tools.add(new ToolBean(toolGroup, "jiantou", R.drawable.tuxing4, context.getString(R.string.arrow)));
        tools.add(new ToolBean(toolGroup, "shuangjiantou", R.drawable.tuxing5, context.getString(R.string.double_arrow)));
        tools.add(new ToolBean(toolGroup, "yuanxing", R.drawable.tuxing6, context.getString(R.string.rounded_rectangle)));
        tools.add(new ToolBean(toolGroup, "tuoyuanxing", R.drawable.tuxing7, context.getString(R.string.ellipse)));
        tools.add(new ToolBean(toolGroup, "juxing", R.drawable.tuxing8, context.getString(R.string.rectangle)));
        tools.add(new ToolBean(toolGroup, "yuanjiaojuxing", R.drawable.tuxing9, context.getString(R.string.rounded_rectangle)));
        tools.add(new ToolBean(toolGroup, "parallelogram", R.drawable.tuxing10, context.getString(R.string.parallelogram)));
        tools.add(new ToolBean(toolGroup, "diamond", R.drawable.tuxing11, context.getString(R.string.rhombus)));
        tools.add(new ToolBean(toolGroup, "trapezoid", R.drawable.tuxing12, context.getString(R.string.trapezoid)));
        tools.add(new ToolBean(toolGroup, "triangle", R.drawable.tuxing14, context.getString(R.string.triangle)));
        tools.add(new ToolBean(toolGroup, "rightTriangle", R.drawable.tuxing15, context.getString(R.string.right_triangle)));
        tools.add(new ToolBean(toolGroup, "pentagon", R.drawable.tuxing16, context.getString(R.string.pentagon)));
        tools.add(new ToolBean(toolGroup, "hexagon", R.drawable.tuxing17, context.getString(R.string.hexagon)));
        tools.add(new ToolBean(toolGroup, "five-pointed—star", R.drawable.tuxing19, context.getString(R.string.pentagram)));
        tools.add(new ToolBean(toolGroup, "tianzige", R.drawable.tuxing20, context.getString(R.string.grid)));
        tools.add(new ToolBean(toolGroup, "lifangti", R.drawable.tuxing21, context.getString(R.string.cube)));
        tools.add(new ToolBean(toolGroup, "yuanzhuti", R.drawable.tuxing22, context.getString(R.string.cylinder)));
        tools.add(new ToolBean(toolGroup, "yuanzhuiti", R.drawable.tuxing23, context.getString(R.string.cone)));
        tools.add(new ToolBean(toolGroup, "sanlingzhui", R.drawable.tuxing24, context.getString(R.string.truncated_cone)));
        tools.add(new ToolBean(toolGroup, "silingzhui", R.drawable.tuxing25, context.getString(R.string.square_pyramid)));

    }


    /**
     * The adapter is already assigned before the constructor calls this, so the null check matters
     * only for calls made earlier in construction.
     */
    public void refreshTools() {
        if (toolAdapter != null) {
            toolAdapter.clearSelection();
        }
    }

    public final void onClosed() {
    }

    public void setPosition(int x, int y) {
        this.popupX = x;
        this.popupY = y;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLoadingClose || v.getId() == R.id.tvErrorClose) {
            dismiss();
            onClosed();
        } else if (v.getId() == R.id.ivNail) {
            // Pinning works as it does in the chart popup, including the update() call that makes
            // the focus changes apply and the +30/-30 shift. Unlike the chart popup, no
            // tool-change events are posted here.
            if (!nailView.isSelected()) {
                setFocusable(false);
                setOutsideTouchable(false);
                pinned = true;
                nailView.setSelected(true);
                popupX += 30;
                popupY -= 30;
                update(popupX, popupY, -1, -1, true);
                // This writes true, the nail state set three lines above. From now on the tool
                // click handler ignores taps while the adapter has no selection.
                DeviceSettings.boxedFlag = nailView.isSelected();
            } else {
                setFocusable(true);
                setOutsideTouchable(true);
                pinned = false;
                nailView.setSelected(false);
                // Unpinning clears both shared flags together. It then posts a refresh to every
                // listener and stores false under the "isStroke" preference, and only after all of
                // that does it close the popup.
                DeviceSettings.selectorFlag = DeviceSettings.boxedFlag = false;
                EventBusPoster.postRefreshAll();
                PrefsUtils.putBoolean("isStroke", false);
                dismiss();
            }
        }
    }

}
