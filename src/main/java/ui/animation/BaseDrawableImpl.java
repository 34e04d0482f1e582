/*
 * Abstract subtype of BaseDrawable that adds no members of its own.
 */
package ui.animation;

public abstract class BaseDrawableImpl extends BaseDrawable {
}
