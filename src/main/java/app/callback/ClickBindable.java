/*
 * Pairs hooking an ActionListener up to click targets with access to the root View.
 */
package app.callback;

import android.view.View;

/**
 * 通用点击事件
 *
 */
public interface ClickBindable {

    void setClickListeners(ActionListener listener);

    View getRootView();
}
