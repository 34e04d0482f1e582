/*
 * Static wrapper that loads an Interpolator resource by id through AnimationUtils, using the given
 * context.
 */
package ui.animation;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public abstract class AnimationHelper {
    public static Interpolator loadInterpolator(Context context, int id) {
        return AnimationUtils.loadInterpolator(context, id);
    }
}
