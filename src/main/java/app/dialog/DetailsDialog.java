/*
 * Shows a dialog built from dialog_details_layout, with an optional title image and text, body
 * text, an optional edit field and a row of buttons. bindView, called from the base constructor,
 * looks up the views into fields, and the setters then change those views and return the dialog
 * for chaining. getButtons hands out one lazily created ButtonBuilder, and its build() regenerates
 * the button row from the arrays stored on it. show and dismiss move focus and hide the soft
 * keyboard when the edit field is visible.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import app.support.ColorHelper;
import app.support.SystemUtils;
import app.support.ViewUtils;

import com.ralrolor.last.R;

import java.util.Arrays;

public class DetailsDialog extends BaseDialog
{
    public ImageView titleImage;
    public TextView titleText;
    public TextView contentText;
    public EditText contentEdit;
    public View buttonLine;
    public LinearLayout buttonContainer;
    public LinearLayout titleContainer;
    public LinearLayout bodyContainer;
    public LinearLayout dialogContainer;
    public ButtonBuilder buttons;

    public DetailsDialog(Context context)
    { super(context); }

    @Override
    public int getLayoutId()
    { return R.layout.dialog_details_layout; }

    /**
     * Runs from BaseDialog's constructor, so every view field is set before this class's
     * constructor returns and setters may be called right after construction.
     */
    @Override
    public void bindView(AlertDialog.Builder builder, AlertDialog dialog, View rootView)
    { bindViews(rootView); }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Focus is cleared and the keyboard hidden only when the edit field is shown, so a hidden
        // field never touches the input method.
        if(contentEdit.getVisibility() == View.VISIBLE)
        {
            contentEdit.clearFocus();
            SystemUtils.setSoftInputVisible(contentEdit, false);
        }
    }

    @Override
    public void show()
    {
        super.show();
        // Focus is requested after the dialog is showing, so the edit field receives it inside the
        // visible window.
        if(contentEdit.getVisibility() == View.VISIBLE)
        { contentEdit.requestFocus(); }
    }

    //for advance setup
    public ButtonBuilder getButtons()
    {
        // The same instance is returned each time, so settings made on it persist across later
        // build() calls.
        if(buttons == null) buttons = new ButtonBuilder();
        return buttons;
    }

    //Quick setup
    public DetailsDialog setEditVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so a hidden edit field takes no space in the body.
        ViewUtils.setVisibilityIfChanged(contentEdit, visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final void bindViews(View rootView)
    {
        buttonLine = rootView.findViewById(R.id.line_on_btn);
        titleImage = rootView.findViewById(R.id.title_img);
        titleText = rootView.findViewById(R.id.title_text);
        titleContainer = rootView.findViewById(R.id.container_title);
        bodyContainer = rootView.findViewById(R.id.container_body);
        contentText = rootView.findViewById(R.id.content_text);
        contentEdit = rootView.findViewById(R.id.content_edit);
        buttonContainer = rootView.findViewById(R.id.container_btn);
        dialogContainer = rootView.findViewById(R.id.container_dialog);
    }

    public DetailsDialog setDialogBackground(final int resid)
    {
        dialogContainer.setBackgroundResource(resid);
        return this;
    }

    public DetailsDialog setBodyBackground(final int resid)
    {
        bodyContainer.setBackgroundResource(resid);
        return this;
    }

    public DetailsDialog setTitleBackground(final int resid)
    {
        titleContainer.setBackgroundResource(resid);
        return this;
    }

    public DetailsDialog setTitle(String title)
    {
        titleText.setText(title);
        // The title and its container are both made visible, so a title row hidden by the layout
        // appears as soon as a title is set.
        ViewUtils.setVisibilityIfChanged(titleText, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(titleContainer, View.VISIBLE);
        return this;
    }

    public DetailsDialog setTitleTextColor(int color)
    {
        titleText.setTextColor(color);
        return this;
    }

    public DetailsDialog setTitleImageSize(int w, int h)
    {
        // w and h are dimension resource ids. They are converted to whole pixels with
        // getDimensionPixelOffset before setImageSize is called.
        return setImageSize(context.getResources().getDimensionPixelOffset(w), context.getResources().getDimensionPixelOffset(h));
    }

    public DetailsDialog setTitleImage(int resid)
    {
        titleImage.setImageResource(resid);
        // A resid of 0 hides the image view instead of leaving an empty slot.
        ViewUtils.setVisibilityIfChanged(titleImage, resid == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public DetailsDialog setImageSize(int w, int h)
    {
        // Changes the image's existing layout params, so the view must already have params from
        // the inflated layout.
        ViewGroup.LayoutParams params = titleImage.getLayoutParams();
        params.width = w;
        params.height = h;
        titleImage.setLayoutParams(params);
        return this;
    }

    public String getEditContent()
    { return contentEdit.getText().toString(); }

    public class ButtonBuilder
    {
        public String[] texts;
        public float[] textSizes = null;
        public ColorStateList[] textColors = null;
        public int[] backgrounds = null;
        public OnButtonClickListener clickListener;
        /**
         * Used by build() whenever no backgrounds were given.
         */
        public final int defaultBackground = R.drawable.selector_press_trans_2_light;

        public ButtonBuilder setTexts(String... texts)
        {
            // Equal contents keep the old array. Either way nothing is redrawn until build().
            if(Arrays.equals(texts, this.texts)) return this;
            this.texts = texts;
            return this;
        }

        public ButtonBuilder setTextSizes(@DimenRes int... sizes)
        {
            // A null or empty argument clears the sizes, and build() then falls back to 20 sp.
            if(sizes == null || sizes.length == 0) { textSizes = null; return this; }
            textSizes = new float[sizes.length];

            for(int i = 0; i < textSizes.length; i++)
            {
                // Resources are converted to pixels here, which is why build() applies the sizes
                // with COMPLEX_UNIT_PX.
                textSizes[i] = context.getResources().getDimension(sizes[i]);
            }
            return this;
        }

        public ButtonBuilder setTextColors(@ColorRes int... colors)
        {
            if(colors == null || colors.length == 0) { textColors = null; return this; }

            textColors = new ColorStateList[colors.length];
            // Colors are resolved to ColorStateList objects now, so pressed and other states from
            // a color selector resource carry over to the buttons.
            for(int i = 0; i < textColors.length; i++){ textColors[i] = ColorHelper.getColorStateList(context, colors[i]); }

            return this;
        }

        public ButtonBuilder setBackgrounds(@DrawableRes int... bgs)
        {
            // Stored as given, and build() treats null or empty the same way, falling back to
            // defaultBackground.
            this.backgrounds = bgs;
            return this;
        }

        public ButtonBuilder setClickListener(OnButtonClickListener listener)
        {
            this.clickListener = listener;
            return this;
        }

        public DetailsDialog build()
        {
            // Old buttons and dividers are removed first, so calling build() again replaces the
            // row instead of appending to it.
            buttonContainer.removeAllViews();

            final boolean anyText = texts != null && texts.length != 0;

            buttonContainer.setVisibility(anyText ? View.VISIBLE : View.GONE);
            buttonLine.setVisibility(anyText ? View.VISIBLE : View.GONE);

            if(anyText)
            {
                ViewUtils.setVisibilityIfChanged(buttonContainer, View.VISIBLE);
                // One shared params object with width 0 and weight 1 splits the row into equal
                // widths.
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                btnParams.weight = 1.0f;
                for(int i = 0; i < texts.length; i++)
                {
                    // Captured for the listener. It is the position in texts, not the child index,
                    // which dividers shift.
                    final int index = i;
                    String text = texts[i];

                    TextView btn = new TextView(context);
                    // Indices past the end of a style array reuse its last entry
                    if(textSizes != null && textSizes.length != 0)
                    {
                        if(index > textSizes.length - 1)
                        { btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[textSizes.length - 1]); } else
                        { btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[index]); }
                    } else
                    {
                        // The single-argument setTextSize is in sp.
                        btn.setTextSize(20);
                    }

                    if(textColors != null && textColors.length != 0)
                    {
                        if(index > textColors.length - 1)
                        { btn.setTextColor(textColors[textColors.length - 1]); } else
                        { btn.setTextColor(textColors[index]); }
                    } else
                    {
                        btn.setTextColor(Color.BLACK);
                    }

                    if(backgrounds != null && backgrounds.length != 0)
                    {
                        if(index > backgrounds.length - 1)
                        { btn.setBackgroundResource(backgrounds[backgrounds.length - 1]); } else
                        { btn.setBackgroundResource(backgrounds[index]); }
                    } else
                    {
                        btn.setBackgroundResource(defaultBackground);
                    }

                    btn.setGravity(Gravity.CENTER);
                    btn.setLayoutParams(btnParams);
                    btn.setText(text);

                    buttonContainer.addView(btn);
                    btn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        { if(clickListener != null) clickListener.onClick(v, index); }
                    });
                    // Dividers go only between buttons, so 3 buttons produce 5 children: button,
                    // line, button, line, button.
                    if(i != texts.length - 1)
                    {
                        View line = new View(context);
                        // Each divider is 1 px wide and as tall as the row.
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                        line.setBackgroundResource(android.R.color.darker_gray);
                        line.setLayoutParams(lineParams);
                        buttonContainer.addView(line);
                    }
                }
            } else
            {
                ViewUtils.setVisibilityIfChanged(buttonContainer, View.GONE);
            }
            // Returns the outer dialog so that calls can chain into show().
            return DetailsDialog.this;
        }
    }

    /**
     * which is the clicked button's index into the texts array.
     */
    public interface OnButtonClickListener
    { void onClick(View view, int which); }

}
