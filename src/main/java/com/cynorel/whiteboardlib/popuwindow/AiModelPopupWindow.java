/*
 * Shows a small popup with four tappable rows, indexed 0 to 3. Tapping a row reports its index to
 * the listener, makes that row's check image visible, hides the other three and dismisses the
 * popup. The constructor inflates the rows first and then sets the width. The height is a fixed
 * 105 dp, and the window does not take focus.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

public class AiModelPopupWindow extends PopupWindow {

    public Context context;




    public OnModelSelectedListener listener;
    public int modelType;

    /**
     * 0-deepseek
     * 1-doubao
     * 2-kimi
     * 3-spark
     * */
    public interface OnModelSelectedListener {
        void onModelSelected(int position);
    }

    /**
     * Content and height are set in initViews before setPopupWidth sets the width, so the popup is
     * fully sized once construction returns.
     */
    public AiModelPopupWindow(Context context, int type, OnModelSelectedListener listener) {
        super();
        this.listener=listener;
        this.context=context;
        this.modelType=type;
        initViews();
        setPopupWidth();
    }

    /**
     * Check images start in whatever visibility the layout gives them and change only when a row
     * is clicked.
     */
    public void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_ai_list, null);
        setContentView(view);

        ImageView iv_deep_seek=(ImageView)view.findViewById(R.id.iv_deep_seek);
        ImageView iv_doubao=(ImageView)view.findViewById(R.id.iv_doubao);
        ImageView iv_kimi=(ImageView)view.findViewById(R.id.iv_kimi);
        ImageView iv_spark_desk=(ImageView)view.findViewById(R.id.iv_spark_desk);

        view.findViewById(R.id.ll_deep_seek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first. Because the popup is then dismissed, the updated
                // check marks show only if the same instance is shown again.
                listener.onModelSelected(0);
                iv_deep_seek.setVisibility(View.VISIBLE);
                iv_doubao.setVisibility(View.INVISIBLE);
                iv_kimi.setVisibility(View.INVISIBLE);
                iv_spark_desk.setVisibility(View.INVISIBLE);
                dismiss();

            }
        });
        view.findViewById(R.id.ll_doubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onModelSelected(1);
                iv_deep_seek.setVisibility(View.INVISIBLE);
                iv_doubao.setVisibility(View.VISIBLE);
                iv_kimi.setVisibility(View.INVISIBLE);
                iv_spark_desk.setVisibility(View.INVISIBLE);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_kimi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onModelSelected(2);
                iv_deep_seek.setVisibility(View.INVISIBLE);
                iv_doubao.setVisibility(View.INVISIBLE);
                iv_kimi.setVisibility(View.VISIBLE);
                iv_spark_desk.setVisibility(View.INVISIBLE);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_spark_desk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onModelSelected(3);
                iv_deep_seek.setVisibility(View.INVISIBLE);
                iv_doubao.setVisibility(View.INVISIBLE);
                iv_kimi.setVisibility(View.INVISIBLE);
                iv_spark_desk.setVisibility(View.VISIBLE);
                dismiss();
            }
        });

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The height is fixed at 105 dp, whatever the content measures.
        setHeight(DensityUtils.dpToPx(context,105));
        // Not focusable, so the popup does not take key input from the window behind it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * 设置 PopupWindow 的宽度
     */
    public void setPopupWidth() {
        // The width is fixed at 117 dp, converted to pixels by ScreenUtils.
        int width = ScreenUtils.dpToPx(context,117);
        setWidth(width);
    }


}
