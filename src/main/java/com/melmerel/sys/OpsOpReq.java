package com.melmerel.sys;

/** OPS设备操作的请求开关值
 *
 */
public @interface OpsOpReq {
    /**
     * Annotation members are implicitly public static final ints; the requests are numbered 0 to
     * 6.
     */
    int PWR_SUPPLY_ON = 0;//!< 打开电源

    int OS_START = 1;//!< 启动OPS系统
    int OS_SHUTDOWN = 2;//!< 正常关机
    int PWR_SUPPLY_OFF_SAFE = 3;//!< 安全关机后断电
    int FORCE_OS_SHUTDOWN = 4;//!< 强制关机
    int FORCE_PWR_SUPPLY_OFF = 5;//!< 强制断电
    int ONE_KEY_RECOVERY = 6;//!< 一键恢复
}
