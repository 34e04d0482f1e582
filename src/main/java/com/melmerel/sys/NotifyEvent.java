package com.melmerel.sys;

/** NmvMessage的 "event_id"
 * 
 */
public class NotifyEvent {
	/* 自动调节背光的sensor数据点已改变 */
    final public static int NE_AUTO_BL_SENSOR_DATA_POINTS_CHANGED = 1;  
}
