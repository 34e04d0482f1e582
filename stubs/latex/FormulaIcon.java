// Stand-in for the LaTeX formula renderer the app links under the package name "latex" (a
// JLaTeXMath-like Android library, not served here): a rendered formula of a measured size that
// draws itself on a Canvas. See LatexFormula.
package latex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class FormulaIcon {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    FormulaIcon(String text, int color, float size) {
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(size);
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    public int getWidth() {
        return Math.max(1, (int) Math.ceil(paint.measureText(text)));
    }

    public int getHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
    }

    /** Draws the formula with its top-left corner at x, y. */
    public void draw(Canvas canvas, int x, int y) {
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
    }
}
