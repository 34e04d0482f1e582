/*
 * Click listener that passes each click and its view to a callback, together with the fixed
 * position it was created for.
 */
package ui.click;

import android.view.View;

/**
 * FileName: PositionClickListener
 * Description:带下标的点击事件
 */
public final class PositionClickListener implements View.OnClickListener {
    public final PositionClickCallback callback;
    public final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface PositionClickCallback {
        void onItemClick(int position, View v);
    }

}
