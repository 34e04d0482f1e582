/*
 * Holds C errno values; ETIMEDOUT is 110, which is BaseErrCode.ERR_TIMEOUT negated.
 */
package com.melmerel.sys;

// <sys/errno.h> --------------------------
public class CrtErrno {
	public static final int ETIMEDOUT = 110;	// 连接超时
}
