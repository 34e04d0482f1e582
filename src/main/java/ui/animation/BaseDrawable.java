package ui.animation;

import android.graphics.drawable.Drawable;

import ui.element.ElementShapeBase;

/**
 * Adds no members; combines Drawable with the ElementShapeBase contract.
 */
public abstract class BaseDrawable extends Drawable implements ElementShapeBase {
}
