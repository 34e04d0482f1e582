package com.melmerel.sys;

/** SubSys常量定义
 */
public class Constants {
    /** 可以接收"热键消息"的广播action
     * */
    public static final String ACTION_HOTKEY = "com.android.taishan.SendHotKey";
    /**发送SysCtrlSrv创建完成的广播*/
    public static final String ACTION_SYSCTRL_SRV_CREATED = "com.melmerel.sys.SYSCTRL_SRV_CREATED";
    /** dtv插件的名称 */
    public static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libdol_dtvplg";
    /** 服务操作: 退出OPS交互模式 */
    public static final int SRV_ACT_EXIT_OPS_INTERACTIVE_MODE = 0x1;

}
