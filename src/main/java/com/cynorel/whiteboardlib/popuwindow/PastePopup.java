/*
 * Shows a wrap-content paste button at a given position and reports a tap on it to a
 * PasteClickListener. Because it is focusable and outside-touchable, a tap outside closes it, as
 * does a paste tap.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

/**
 * 覆盖粘贴Popup
 */
public class PastePopup extends PopupWindow implements View.OnClickListener{

	public Context context;
	public View contentView;
	public LinearLayout pasteLayout;
	public PasteClickListener pasteListener;

	public final int pasteLimit = 50;

	public interface PasteClickListener {
		void onPasteClick();
	}

	public PastePopup(Context context, PasteClickListener listener) {
		super(context);
		this.context = context;
		this.pasteListener = listener;
		initView();
	}

	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_paste, null);
		setContentView(contentView);

		pasteLayout=(LinearLayout)contentView.findViewById(R.id.paste_llt);
		TextView tv=(TextView) contentView.findViewById(R.id.paste_text);

		pasteLayout.setOnClickListener(this);
		setBackgroundDrawable(new BitmapDrawable());

		setSizeWrap();
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setSizeWrap(){
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void showAt(View parent, int x, int y) {
		// With NO_GRAVITY, x and y are offsets from the top-left of the window that holds parent.
		showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.paste_llt) {
			// The listener is optional. It runs before dismiss, so the popup is still showing
			// while it handles the paste.
			if (pasteListener != null)
				pasteListener.onPasteClick();
			this.dismiss();
		}
	}


	/**
	 * Replaces the constructor's listener. Passing null makes a paste tap only close the popup.
	 */
	public void setOnPasteClickListener(PasteClickListener listener) {
		this.pasteListener = listener;
	}


}
