package ui.animation;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * Adds no members; combines Drawable with the TintAwareDrawable contract.
 */
public abstract class BaseDrawable extends Drawable implements TintAwareDrawable {
}
