// Stand-in for the LaTeX formula renderer the app links under the package name "latex" (a
// JLaTeXMath-like Android library, not served here). It does no TeX layout: the formula source is
// drawn as one line of text, in the colour of an outer \textcolor{#AARRGGBB}{...} when present.
package latex;

import android.graphics.Color;

public class LatexFormula {
    private final String latex;

    public LatexFormula(String latex) {
        this.latex = latex == null ? "" : latex;
    }

    /** style is the TeX style (0 = display); size is the text size in pixels. */
    public FormulaIcon createIcon(int style, float size) {
        String body = latex;
        int color = Color.BLACK;
        if (body.startsWith("\\textcolor{") && body.endsWith("}")) {
            int close = body.indexOf('}');
            int open = body.indexOf('{', close);
            if (close > 0 && open == close + 1) {
                try {
                    color = Color.parseColor(body.substring("\\textcolor{".length(), close));
                } catch (IllegalArgumentException ignored) {
                    // an unknown colour name keeps black
                }
                body = body.substring(open + 1, body.length() - 1);
            }
        }
        return new FormulaIcon(body, color, size);
    }
}
