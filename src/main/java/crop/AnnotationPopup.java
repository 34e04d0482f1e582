/*
 * A popup window offering stroke widths and colors as two radio groups, reporting each choice to
 * an OnPaintChangeListener. The constructor stores the context and listener before initView runs,
 * because initView inflates through the context and the group callbacks call the listener. The
 * popup is sized after its content is set, and then the groups are wired. Checking the red button
 * once its listener is attached reports red straight away.
 */
package crop;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.garvolor.crop.R;

import com.cynorel.whiteboardlib.Utils.ScreenUtils;

public class AnnotationPopup extends PopupWindow {

    public static final int COLOR_WHITE = Color.parseColor("#FFFFffff"); // 白色

    public static final int COLOR_BLACK = Color.parseColor("#000000"); //黑色

    public static final int COLOR_RED = Color.parseColor("#F73859"); // 红色


    public static final int COLOR_YELLOW = Color.parseColor("#FFA800"); // 黄色

    public static final int COLOR_VIOLET = Color.parseColor("#AC73FF");//紫色


    public static final int COLOR_GREEN = Color.parseColor("#00B8A9");//绿色


    public static final int COLOR_BLUE = Color.parseColor("#64B5F6"); // 蓝色


    public View contentView;
    public OnPaintChangeListener mListener;
    public Context mContext;
    public final int gravity = 0x71;

    /**
     * The listener must not be null: initGroups checks the red button and so calls onColorSelected
     * during construction.
     */
    public AnnotationPopup(Context context, OnPaintChangeListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_annotation, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        // Must follow setContentView, since measureSize measures contentView to get the popup
        // height.
        measureSize();
        initGroups();

    }


    public RadioGroup widthGroup;

    public RadioGroup colorGroup;

    public final void initGroups() {
        widthGroup = contentView.findViewById(R.id.paint_width_rgp);
        widthGroup.check(R.id.radiobutton);
        widthGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Falls back to 2 for any id outside the four buttons, such as -1 after the group
                // is cleared. The values are passed on to the listener as they are.
                int width = 2;
                if (i == R.id.radiobutton) {
                    width = 2;
                } else if (i == R.id.radiobutton1) {
                    width = 5;
                } else if (i == R.id.radiobutton2) {
                    width = 9;
                } else if (i == R.id.radiobutton3) {
                    width = 13;
                }
                mListener.onWidthSelected(width);
            }
        });
        widthGroup.check(R.id.radiobutton);
        colorGroup = contentView.findViewById(R.id.rgp);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Zero marks an id that matches no color button. COLOR_BLACK is not zero, because
                // a six-digit parseColor string gets full alpha, so black is still reported.
                int color = 0;
                if (i == R.id.while_rbn) {
                    color = COLOR_WHITE;
                } else if (i == R.id.back_rbn) {
                    color = COLOR_BLACK;
                } else if (i == R.id.red_rbt) {
                    color = COLOR_RED;
                } else if (i == R.id.yellow_rbn) {
                    color = COLOR_YELLOW;
                } else if (i == R.id.violet_rbn) {
                    color = COLOR_VIOLET;
                } else if (i == R.id.green_rbn) {
                    color = COLOR_GREEN;
                } else if (i == R.id.blue_rbn) {
                    color = COLOR_BLUE;
                }
                if (color != 0) {
                    mListener.onColorSelected(color);
                }
            }
        });
        // Checked only after the listener is attached, so red is reported to the listener at once.
        // Red is also AnnotationView's default color.
        colorGroup.check(R.id.red_rbt);
    }


    /**
     * Receives the popup's choices: a color int from the constants above, and a width of 2, 5, 9
     * or 13 taken from the width buttons.
     */
    public interface OnPaintChangeListener {

        void onColorSelected(int color);

        void onWidthSelected(int width);
    }

    /**
     * The width is fixed at 113dp converted to pixels. The height is the content's natural height,
     * found by measuring with unspecified specs (0, 0).
     */
    public void measureSize() {

        setWidth(DensityUtils.dip2px(mContext, 113));
        contentView.measure(0, 0);
        setHeight(contentView.getMeasuredHeight());


    }
}
