/*
 * Builds a timestamp string from the current date and time, with underscores instead of colons
 * between the time fields.
 */
package com.cynorel.whiteboardlib.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public abstract class TimeUtils {



    public static String getNowTimeString(){
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SS");
        return formatter1.format(new Date());
    }
}
