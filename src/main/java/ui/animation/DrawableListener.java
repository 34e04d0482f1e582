/*
 * Callback base whose attach and detach hooks do nothing unless overridden.
 */
package ui.animation;

import android.graphics.drawable.Drawable;

public abstract class DrawableListener {
    public void onDrawableAttached(Drawable child){

    }
    public void onDrawableDetached(Drawable child){

    }
}
