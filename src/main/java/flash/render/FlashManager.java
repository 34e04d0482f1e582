/*
 * Keeps one process-wide manager that picks a single Flash from FlashConfig by matching the
 * device's brand and model, then hands that Flash out. selectFlash must run before getFlash, which
 * otherwise returns null.
 */
package flash.render;

import android.os.Build;

public class FlashManager {
    public FlashConfig config = new FlashConfig();
    public volatile static FlashManager instance = null;
    public volatile static Flash flash = null;

    /**
     * Uses double-checked locking on a volatile field, so at most one manager is created even when
     * first calls race.
     */
    public static FlashManager getInstant() {
        if (instance == null) {
            synchronized (FlashManager.class) {
                if (instance == null) {
                    instance = new FlashManager();
                }
            }
        }
        return instance;
    }

    /**
     * 选择屏闪接口，在获取flash之前需要调用这个函数，
     */
    public void selectFlash() {
        String productModel = Build.BRAND + "_" + Build.MODEL;
        for (int i = 0; i < config.getFlashBeanList().size(); i++) {
            String rxModel = config.getFlashBeanList().get(i).model;
            // An entry matches when its config string contains BRAND_MODEL; for example, brand X
            // and model Y give X_Y. The field is static, so once a flash is set, later matches and
            // later calls leave it unchanged.
            if (rxModel.contains(productModel)) {
                if (flash == null) {
                    synchronized (BaseFlash.class) {
                        if (flash == null) {
                            flash = config.getFlashBeanList().get(i).flash;
                        }
                    }
                }
            }
        }
    }

    public Flash getFlash() {
        return flash;
    }
}
