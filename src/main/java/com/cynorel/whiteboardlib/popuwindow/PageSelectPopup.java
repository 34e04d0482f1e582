/*
 * Shows a list of sketches from a caller-supplied SketchAdapter, plus a background-setting entry,
 * dropped below an anchor view. Height comes from the dp_704 dimension, while width is left to the
 * caller through setWidthPx. A tap on the background entry goes to the BgSetListener. The popup is
 * not focusable, and outside touches do not close it.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import whiteboard.adapter.SketchAdapter;

public class PageSelectPopup extends PopupWindow {
    public Context context;
    public View contentView;
    public SketchAdapter adapter;
    public ListView sketchListView;
    public BgSetListener bgSetListener;

    public interface BgSetListener{
        void onBgSetClick();
    }

    public PageSelectPopup(Context context,SketchAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_page_select, null);
        setContentView(contentView);

        contentView.findViewById(R.id.bg_set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction through setBgsetClickLisenner.
                getBgsetClickLisenner().onBgSetClick();
            }
        });

        sketchListView = (ListView)contentView.findViewById(R.id.sketch_data_gv);
        sketchListView.setAdapter(adapter);

        setBackgroundDrawable(new BitmapDrawable());
        setHeightFromDimen();

        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void selectItem(int itemPosition){
        sketchListView.setSelection(itemPosition);
    }

    public void setHeightFromDimen(){
        // getDimension returns pixels as a float, and the cast drops the fraction, so 1056.75
        // becomes 1056.
        setHeight(((int)(context.getResources().getDimension(R.dimen.dp_704))));
    }

    public void setWidthPx(int width){
        setWidth(width);
    }

    public void showBelow(View anchor){
        // The negative 1 dp offset, converted by ScreenUtils, pulls the popup up so it overlaps
        // the anchor's bottom edge.
        showAsDropDown(anchor,0, -ScreenUtils.dpToPx(context, 1));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public BgSetListener getBgsetClickLisenner() {
        return bgSetListener;
    }

    public void setBgsetClickLisenner(BgSetListener setLisenner) {
        this.bgSetListener = setLisenner;
    }
}
