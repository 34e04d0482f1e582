/*
 * Derives one measure spec from the other by a stored ratio, for use while measuring a view.
 * loadAttributes fills ratio and mode from styled attributes, and measure then returns the
 * adjusted width and height specs as a two-element array.
 */
package app.measure;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class RatioMeasurer
{
    private final static int RATIO_MODE_HEIGHT_SHRINKED = 1;
    private final static int RATIO_MODE_WIDTH_EXPANDED = 2;

    public float ratio;
    public int mode;

    public final int shrinkSpec(int outterSpec)
    {
        // Truncates toward zero: width 301 with ratio 1.5 gives an exact height of 200; expandSpec
        // turns height 200 at ratio 1.5 into an exact width of 300.
        return View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(outterSpec) / this.ratio), View.MeasureSpec.EXACTLY);
    }

    public final int expandSpec(int outterSpec)
    {
        return View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(outterSpec) * this.ratio), View.MeasureSpec.EXACTLY);
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A zero ratio, or a mode other than 1 or 2 such as the default 0, returns both specs
        // unchanged.
        if (this.ratio != 0)
        {
            switch (this.mode)
            {
                case RATIO_MODE_HEIGHT_SHRINKED:
                    heightMeasureSpec = this.shrinkSpec(widthMeasureSpec);
                    break;
                case RATIO_MODE_WIDTH_EXPANDED:
                    widthMeasureSpec = this.expandSpec(heightMeasureSpec);
                    break;
            }
        }

        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public void loadAttributes(Context context, AttributeSet rAttrs, int[] rResources, int rResAttrRatio, int rResAttrMode)
    {
        TypedArray attrs = context.obtainStyledAttributes(rAttrs, rResources);

        // Missing attributes give ratio 1 and mode 0, which leaves measuring unchanged.
        this.ratio = attrs.getFloat(rResAttrRatio, 1);
        this.mode = attrs.getInt(rResAttrMode, 0);

        attrs.recycle();
    }
}
