/*
 * Holds the table of panel model strings, each paired with the Flash to use on that panel, and
 * FlashManager scans it in list order. The two default entries each get their own XuanshiFlash
 * instance, created when the config is constructed.
 */
package flash.render;

import java.util.ArrayList;
import java.util.List;

public class FlashConfig {
    public static String droidlogicPanelModel = "Droidlogic_Interactive Flat Panel";
    public static String rockchipPanelModel = "rockchip_Interactive Flat Panel";

    public List<FlashBean> flashBeanList;

    public FlashConfig() {
        flashBeanList = new ArrayList<>();
        flashBeanList.add(new FlashBean(droidlogicPanelModel,new XuanshiFlash()));
        flashBeanList.add(new FlashBean(rockchipPanelModel,new XuanshiFlash()));
    }

    public List<FlashBean> getFlashBeanList() {
        return flashBeanList;
    }

    /**
     * A replaced list is used from the next selectFlash call on, but a flash that was already
     * chosen stays chosen.
     */
    public void setFlashBeanList(List<FlashBean> flashBeanList) {
        this.flashBeanList = flashBeanList;
    }

    public static class FlashBean{
        public String model;
        public Flash flash;
        public FlashBean(String model,Flash flash) {
            this.model = model;
            this.flash = flash;
        }
    }
}
