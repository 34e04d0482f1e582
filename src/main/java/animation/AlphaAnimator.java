/*
 * Supplies a single ObjectAnimator that fades an item view's alpha from the configured start
 * value, 0 by default, up to fully opaque 1.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimator implements AnimatorProvider {

    public final float alpha;

    public AlphaAnimator() {
        this(0F);
    }

    public AlphaAnimator(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", alpha, 1f)
        };
    }
}
