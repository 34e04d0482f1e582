/*
 * Adds nothing to HeaderFooterAdapter beyond passing the context up.
 */
package app.recycler;

import android.content.Context;

public abstract class SectionedAdapter extends HeaderFooterAdapter{
    public SectionedAdapter(Context ctx) {
        super(ctx);
    }
}
