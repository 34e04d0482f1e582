package com.melmerel.sys;

// 本类用来存放 SysCtrlSrv与java层通信所使用的Messenger接口的 msg.what值
public class MessengerMessage {
    // 接收ALS的传感器的曝光度数据的msg
    public static final int MSG_AMBIENT_LIGHT_SENSOR_DATA = 1;
    // msg of change auto backlight brightness
    public static final int MSG_PANEL_BACKLIGHT_CHANGED = 2;
    /**
     * Each msg.what value in this class must stay distinct; 1 to 5 are taken.
     */
    public static final int MSG_FT_TESTRS232CONN_RESULT = 3;	// 工厂测试RS232COM口连通性测试结果回调消息

    // msg for signal source plug_state
    public static final int MSG_SIGSRC_PLUG_STATE = 4;
    // msg for operation device work stat changed
    public static final int MSG_OPS_DEV_WORK_STATE_EVENT = 5;
}
