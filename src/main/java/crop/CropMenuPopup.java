/*
 * A popup menu with annotate, save and cancel items, linked to a crop view and a
 * MenuActionListener. It owns an AnnotationPopup whose color and width choices are forwarded to
 * the crop view. Clicking annotate toggles annotation: if the crop view reports model 1, the color
 * popup is hidden. Otherwise the color popup is placed above or below this menu, depending on the
 * space above the crop rectangle. Dismissing the menu also dismisses the color popup and restores
 * the annotate item's normal look.
 */
package crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolor.crop.CropViwe;
import com.garvolor.crop.R;

import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.DensityUtils;

public class CropMenuPopup extends PopupWindow implements View.OnClickListener{

    public View menuView;
    public ImageView annotationIcon;
    public TextView annotationText;
    public LinearLayout annotationLayout ,saveLayout ,cancelLayout;
    public Context context;
    public CropEditor cropView;
    public View rootView;
    public AnnotationPopup colorPopup;
    public final int popupWidthDp = 170;
    public CropMenuPopup.MenuActionListener actionListener;

    /**
     * The crop view is stored as a CropEditor but must be a CropViwe, because onClick casts it
     * back to read getModel and cropHandler.
     */
    public CropMenuPopup(Context context,CropViwe cropView,MenuActionListener menuActionListener){
        super(context);
        this.cropView = cropView;
        actionListener = menuActionListener;
        this.context = context;
        initViews();
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // colorPopup is created in initViews, which runs before this listener can fire, so
                // it is set by the time any dismiss happens.
                colorPopup.dismiss();
                resetAnnotation();
            }
        });
    }
    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.pop_cropmodel,null);
        // Measured before it becomes the content, with unspecified specs, so its natural size is
        // known early.
        menuView.measure(0,0);
        setContentView(menuView);
        annotationLayout = menuView.findViewById(R.id.annotation_llt);
        saveLayout = menuView.findViewById(R.id.save_llt);
        cancelLayout = menuView.findViewById(R.id.cancel_llt);
        annotationIcon = menuView.findViewById(R.id.annotation_iv);
        annotationText = menuView.findViewById(R.id.annotation_tv);
        rootView = menuView.findViewById(R.id.root);

        annotationLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        applySize();

        // Forwards popup choices to the crop view. Widths are converted from dp to pixels here;
        // for example, 5 at density 2 is sent as 10.
        colorPopup = new AnnotationPopup(context, new AnnotationPopup.OnPaintChangeListener() {
            @Override
            public void onColorSelected(int color) {
                cropView.setAnnotationColor(color);
            }

            @Override
            public void onWidthSelected(int width) {
                cropView.setAnotationWidth(DensityUtils.dp2px(context,width));
            }
        });
    }
    /**
     * Restores the annotate item's normal text color, icon and white background. It is used when
     * annotation is toggled off and when the menu is dismissed.
     */
    public void resetAnnotation() {
        annotationText.setTextColor(context.getResources().getColor(R.color.c666666));
        annotationIcon.setImageResource(R.drawable.ic_galbetro_crop_notation_normal);
        annotationLayout.setBackgroundResource(R.color.white);
    }
    /**
     *  设置当前点击项的背景颜色
     * @param view
     */
    public final void highlightItem(View view){
        if(view ==annotationLayout) {
            view.setBackgroundResource(R.drawable.crop_bg_press);
            annotationText.setTextColor(context.getResources().getColor(R.color.white));
            annotationIcon.setImageResource(R.drawable.ic_galbetro_crop_notation_press);
        }else {
            view.setBackgroundResource(R.color.white);
        }

    }
    /**
     * The width is fixed at 170dp in pixels, and the height wraps the content.
     */
    public void applySize(){
        setWidth(DensityUtils.dip2px(this.context,popupWidthDp));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public void onClick(View v) {
        // Runs before the id is checked, so every clicked item first gets its highlighted or plain
        // background.
        highlightItem(v);
        int id = v.getId();
        if (id == R.id.annotation_llt) {
            //当前为涂鸦模式,再次点击
            if(((CropViwe) cropView).getModel() == 1){
                // Toggling off: the item is reset to its normal look right after being highlighted
                // above, and the color popup is hidden.
                resetAnnotation();
                colorPopup.dismiss();
            }else {
                int[] location = new int[2];
                ScreenUtils.getScreenSize(context);
                rootView.getLocationOnScreen(location);
                int colorHeight = colorPopup.getHeight();
                // Only tries to go above when the menu's top is higher than the crop top. Example:
                // the menu is 60 high at y=400, the color popup is 200, and the crop top is 600.
                // Since 260 ≤ 600, the popup appears at 400 − 200 − 7dp. Otherwise it goes 7dp
                // below the menu.
                if (location[1] < ((CropViwe) cropView).cropHandler.getCropRectf().top) {
                    if (rootView.getHeight() + colorPopup.getHeight() <= ((CropViwe) cropView).cropHandler.getCropRectf().top) {
                        colorPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0],
                                location[1] - colorPopup.getHeight() - DensityUtils.dp2px(context, 7f));
                    } else {
                        colorPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0],
                                location[1] + rootView.getHeight() + DensityUtils.dp2px(context, 7f));
                    }
                } else {
                    colorPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0],
                            location[1] + rootView.getHeight() + DensityUtils.dp2px(context, 7f));
                }
            }
            // Called both when annotation is switched on and when it is switched off.
            actionListener.onAnnotate();
        } else if (id == R.id.save_llt) {
            actionListener.save();
        } else if (id == R.id.cancel_llt) {
            // The color popup is dismissed first, then this menu; its dismiss listener resets the
            // annotate item. Only after both does the listener hear cancel.
            colorPopup.dismiss();
            dismiss();
            actionListener.cancel();
        }
    }
    /**
     * Callbacks for the three menu items. Only cancel closes the menu itself; save and onAnnotate
     * leave it open.
     */
    public interface MenuActionListener{
        void save();
        void cancel();
        void onAnnotate();
    }
}
