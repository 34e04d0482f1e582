/*
 * Shows a small menu over a FocusView with three actions: toggle full screen, switch to rectangle,
 * or switch to circle. initView picks a layout by DeviceSettings.pageCount, sets the full-screen
 * icon from focusView's current state and marks the current shape's item as selected. Each click
 * acts on focusView directly, reports shape changes through ShapeListener when one is set, and
 * then dismisses. The focusView passed in must be non-null, because initView reads it during
 * construction.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.view.FocusView;

import device.DeviceSettings;

public class ShapePopup extends PopupWindow implements View.OnClickListener {

    public Context context;
    public View rootView;

    public LinearLayout fullLayout;
    public LinearLayout rectangleLayout;
    public LinearLayout circleLayout;

    public ImageView stateImage;

    public FocusView focusView;

    public interface ShapeListener{
        void onShapeSwitched(boolean isCircle);
    }

    public ShapeListener listener;



    public ShapePopup(Context context, FocusView focusView,ShapeListener listener) {
        super(context);
        this.focusView = focusView;
        this.context = context;
        this.listener = listener;
        initView();
        setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss(){
            }
        });
    }


    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a pageCount of exactly 1 selects pop_focus_shape_tool. Any other value selects the
        // _meeting layout, and the same test picks the matching full-screen icon.
        if (DeviceSettings.pageCount == 1) {
            rootView = inflater.inflate(R.layout.pop_focus_shape_tool, null);
        } else {
            rootView = inflater.inflate(R.layout.pop_focus_shape_tool_meeting, null);
        }
        // Measuring with 0 (UNSPECIFIED) specs gives the content its natural measured size before
        // the popup is shown.
        rootView.measure(0, 0);
        setContentView(rootView);

        fullLayout = (LinearLayout) rootView.findViewById(R.id.linearShapeFull);
        fullLayout.setOnClickListener(this);
        stateImage =  rootView.findViewById(R.id.ivState);
        if(focusView.isFullScreen()){
            stateImage.setImageResource(R.drawable.ic_shape_normal);
        }
        else {
            if (DeviceSettings.pageCount == 1) {
                stateImage.setImageResource(R.drawable.ic_full_screen_black);
            } else {
                stateImage.setImageResource(R.drawable.ic_full_screen_black_meeting);
            }
        }

        rectangleLayout = (LinearLayout) rootView.findViewById(R.id.linearShapeRectangle);
        rectangleLayout.setOnClickListener(this);

        circleLayout = (LinearLayout) rootView.findViewById(R.id.linearShapeCircle);
        circleLayout.setOnClickListener(this);

        setBackgroundDrawable(new BitmapDrawable());
        // 1 = rectangle, otherwise circle
        if(focusView.getShapeType() == 1){
            // Exactly one shape item starts selected, and onClick uses that flag to skip switching
            // to the shape already in use.
            rectangleLayout.setSelected(true);
        }
        else {
            circleLayout.setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.linearShapeFull){
            // The icon and the updateMode arguments depend on the state read before the toggle:
            // full screen gives ic_shape_normal and false, and anything else gives a full-screen
            // icon and true.
            if(focusView.isFullScreen()){
                stateImage.setImageResource(R.drawable.ic_shape_normal);
                focusView.updateMode(false,true);
            }
            else {
                if (DeviceSettings.pageCount == 1) {
                    stateImage.setImageResource(R.drawable.ic_full_screen_black);
                } else {
                    stateImage.setImageResource(R.drawable.ic_full_screen_black_meeting);
                }
                focusView.updateMode(true,true);
            }
            dismiss();
        }
        else if(v.getId() == R.id.linearShapeRectangle){
            // A touch that DeviceHelper reports as repeated for this id is dropped, and the menu
            // stays open.
            if(DeviceHelper.isRepeatTouch(R.id.linearShapeRectangle)){
                return;
            }

            // Picking the shape already selected does nothing, so the listener never fires for an
            // unchanged shape.
            if(rectangleLayout.isSelected())return;

            rectangleLayout.setSelected(true);
            circleLayout.setSelected(false);
            // Shape code 1 goes with rectangle and reports isCircle false. The circle branch
            // mirrors this with code 2 and true.
            focusView.switchShape(1);
            if(listener != null)listener.onShapeSwitched(false);
            dismiss();
        }
        else if(v.getId() == R.id.linearShapeCircle){
            if(DeviceHelper.isRepeatTouch(R.id.linearShapeCircle)){
                return;
            }

            if(circleLayout.isSelected())return;

            circleLayout.setSelected(true);
            rectangleLayout.setSelected(false);
            focusView.switchShape(2);
            if(listener != null)listener.onShapeSwitched(true);
            dismiss();
        }
    }
}
