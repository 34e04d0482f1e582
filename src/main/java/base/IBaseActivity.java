package base;

import android.content.Intent;

/**
 * The steps a base activity runs after its content view is set: read the intent, set up the
 * views, load the data, then attach the listeners.
 */
public interface IBaseActivity {
    int getLayoutId();

    void handleIntent(Intent intent);

    void initView();

    void initData();

    void initListener();
}
