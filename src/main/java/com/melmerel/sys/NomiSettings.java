/*
 * Settings keys used inside the system, each paired with either a default constant or a nested
 * class listing its allowed int values and a DEFAULT. A key such as OPS_POWER_ON_MODE stores one
 * of the ints from the class declared next to it.
 */
package com.melmerel.sys;

// 系统内部使用的Settings键值及其取值定义
public class NomiSettings {
	/**
	 * The minimum and maximum backlight percent keys default to 0 and 100, which together cover
	 * the full range.
	 */
	public static final String KEY_BACKLIGHT_MIN_PERCENT = "disp_backlight_min_percent";
	public static final int DEFAULT_BACKLIGHT_MIN_PERCENT = 0;

	public static final String KEY_BACKLIGHT_MAX_PERCENT = "disp_backlight_max_percent";
	public static final int DEFAULT_BACKLIGHT_MAX_PERCENT = 100;
	
	/**
	 * Unlike the backlight keys, this key has no default or value class declared here.
	 */
	public static final String KEY_PIC_MODE = "disp_pic_mode";
	
	/**OpsPwrOnMode
	 *
	 */
	public static class OpsPwrOnMode {
		public static final int START_ON_SYS_BOOT = 0;
		public static final int START_ON_ENTER_SRC = 1;

		/** DEFAULT */public static final int DEFAULT = START_ON_SYS_BOOT;
	}
	public static final String OPS_POWER_ON_MODE = "ops_poweron_mode";

	/**OpsPwrOffDelay
	 *
	 */
	public static class OpsPwrOffDelay {
		/** 0: 在退出信源时, 立即关闭OPS的电源*/public static final int SHUTDOWN_ON_EXIT_SRC = 0;
		/** -1: 当主机正常关机时, 才关闭OPS电源*/public static final int SHUTDOWN_ON_SYS_SHUTDOWN = -1;

		/** DEFAULT */public static final int DEFAULT = SHUTDOWN_ON_SYS_SHUTDOWN;
	}
	/**
	 * Takes values from OpsPwrOffDelay: 0 powers off as soon as the source is left, and -1 waits
	 * for system shutdown and is the default.
	 */
	public static final String OPS_POWER_OFF_DELAY = "ops_poweroff_delay";

	/**HeadsetPlugin Device Select
	 */
	public static class HeadsetPluginDeviceSelect {
		/** 默认*/public static final int DEFAULT = 0;
		/** 使能放大器*/public static final int MIC_AMPLIFICATION = 1;

	}
	public static final String HEADSET_PLUGIN_DEVICE_SELECT = "headset_plugin_device_select";

	/**
	 * 面板自动背光开关
	 */
	public static final String PANEL_AUTO_BACKLIGHT = "panel_auto_backlight";
	/**PanelAutoBacklightOpt
	 * 对应 panel_auto_backlight选项开关
	 */
	public static class PanelAutoBacklightOpt {
		public static final int OFF = 0;
		public static final int ON = 1;
		/**
		 * Auto backlight stays off unless PANEL_AUTO_BACKLIGHT holds ON.
		 */
		public static final int DEFAULT = OFF;
	}

	/** exitSignalSourceInteractiveMode()的参数flags会用到该类常量定义 */
	public static class FlagsFor_exitSignalSourceInteractiveMode {
		/** 对应成员 CALLED_FROM_SIGSRCAPP_ON_STOP 的名称
		 * */
		public static final String sCalledFromSigSrcAppOnStop = "CalledFromSigSrcAppOnStop";

		/** 未给flags赋该值, 表明flags没有初始化 */
		public static final int NONE = 0x0;

		/** 信源应用在onStop()阶段调用 */
		public static final int CALLED_FROM_SIGSRCAPP_ON_STOP = 0x1;
	}
}
