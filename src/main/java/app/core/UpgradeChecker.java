/*
 * Contract for starting an upgrade check that reports through an UpgradeCallback.
 */
package app.core;

import android.content.Context;

/**
 * FileName: UpgradeChecker
 * Description:构建检测更新类
 */
public interface UpgradeChecker {
    void checkUpgrade(Context context, UpgradeCallback callback);
}
