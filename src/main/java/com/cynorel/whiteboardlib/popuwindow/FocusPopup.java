/*
 * Shows a full-screen popup holding a FocusView and pairs it with a ScreenshotPopup that acts as
 * its toolbar. The constructor inflates the layout, sizes the window to the screen and builds the
 * toolbar, after which the FocusView and toolbar hold references to each other. The toolbar's
 * cancel callback closes this popup. dismiss closes the toolbar first, then this window, then
 * resets the screenshot state in WhiteboardUtils.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.view.FocusView;

/**
 * 聚焦放大popup
 */
public class FocusPopup extends PopupWindow {
	public Context context;
	public View rootView;
	public FocusView focusView;

	public View popView;

	public ScreenshotPopup toolPop;

	/**
	 * True only while dismiss runs, so a nested dismiss call during teardown returns at once
	 * instead of repeating it.
	 */
	public boolean dismissing = false;




	public FocusPopup(Context context) {
		super();
		this.context = context;
		initView();
	}

	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.pop_focus, null);
		setContentView(popView);
		
		setBackgroundDrawable(new BitmapDrawable());

		setPopSize();

		bindToolPop();

		setOutsideTouchable(true);
	}

	public final void bindToolPop() {
		focusView = (FocusView) popView.findViewById(R.id.focusView);
		// An earlier toolbar is closed and dropped before a new one is built, so repeated calls
		// leave a single toolbar bound to focusView.
		if(toolPop != null) {
			if(toolPop.isShowing())toolPop.dismiss();
			toolPop = null;
		}

		FrameLayout ll=(FrameLayout)popView.findViewById(R.id.ll);
		focusView.setFrameLayout(ll);

 		toolPop = new ScreenshotPopup(context, focusView, new ScreenshotPopup.ScreenshotCallback(){

			@Override
			public void onShapeChanged(boolean isCircle) {

			}

			@Override
			public void cancel() {
				FocusPopup.this.dismiss();
			}
		});
		focusView.setToolPop(toolPop);





	}


	public final void setPopSize() {

		Point point = ScreenUtils.getScreenSize(context);
		setWidth(point.x);
		setHeight(point.y);

	}



	@Override
	public void dismiss() {
		if(dismissing)return;
		dismissing = true;
		if(toolPop != null) {
			if (toolPop.isShowing())
				toolPop.dismiss();
		}
		super.dismiss();

		toolPop = null;
		WhiteboardUtils.resetScreenshotState();
		dismissing = false;
	}
	public View getRootView() {
		return rootView;
	}

	public void setBitmap(Bitmap bitmap) {
		focusView.setResBitmap(bitmap);
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
		focusView.setRootView(rootView);
	}


}
