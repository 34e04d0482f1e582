package animation;

import android.animation.Animator;
import android.view.View;

/**
 * Implementations return the animators to run on one list item view.
 */
public interface AnimatorProvider {
    /**
     * 动画提供者，返回item的动画效果
     *
     * @param view 每个item
     * @return 动画集合
     */
    Animator[] createAnimators(View view);
}
