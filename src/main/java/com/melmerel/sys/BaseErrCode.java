/*
 * Negative integer error codes, with zero for success, plus helpers that render a byte array as
 * space-separated two-digit hex, optionally capped at a byte count.
 */
package com.melmerel.sys;

/**
 * <B>Note:</B><br>
 * 错误码定义以及一些有用的小函数
 */
public class BaseErrCode {

    public static final int ERR_SUCCESS = 0;
    public static final int ERR_INV_PARAM = -1;
    public static final int ERR_NOT_ENOUGH_BUFFER = -2;
    public static final int ERROR_OUT_OF_MEMORY = -3;
    public static final int ERR_FILE_STAT_FAIL = -8;
    public static final int ERR_TIMEOUT = -110;
    public static final int ERR_INV_REPLY = -151;
    public static final int ERR_NO_MORE_DATA = -192;
    public static final int ERR_GET_SRV_FAIL = -208;
    public static final int ERR_SRV_INVOKE_FAIL = -211;
    public static final int ERR_BAD_FILE_FD = -223;

    /**
     * <B>Note:</B><br>
     * 将字节数组转换为16进制用空格隔开的字符串
     * @param bytes 字节数组
     * @return String
     */
    public static String byteArrayToHex(byte[] bytes) {
        return byteArrayToHex(bytes, -1);
    }

    /**
     * <B>Note:</B><br>
     * 将字节数组转换为16进制用空格隔开的字符串
     * @param bytes 字节数组
     * @param maxBytes 只取出前maxBytes个byte, 如果取值<0, 则为无限制
     * @return String
     */
    public static String byteArrayToHex(byte[] bytes, int maxBytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length*2);
        int i = 0;

        for (Byte b : bytes) {
            // Each byte gets a leading space and two lowercase hex digits, with negative bytes
            // shown unsigned. So {0x0a, -1} yields " 0a ff", and the result starts with a space.
            stringBuilder.append(String.format(" %02x", b));
            ++i;
            // The check runs after appending, so maxBytes 2 stops after two bytes. A maxBytes of 0
            // or any negative value never equals i, so every byte is printed.
            if (-1 != maxBytes && i == maxBytes)
                break;
        }

        return stringBuilder.toString();
    }
}
