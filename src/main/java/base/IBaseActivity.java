package base;

import android.content.Intent;

/**
 * The steps a base activity runs after setContentView(getLayoutId()): handleIntent (when there
 * is an intent), initView, initData, initListener.
 */
public interface IBaseActivity {
    int getLayoutId();

    void handleIntent(Intent intent);

    void initView();

    void initData();

    void initListener();
}
