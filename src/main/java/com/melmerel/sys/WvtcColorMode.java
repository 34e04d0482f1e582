/*
 * Holds integer codes for color modes as public constants, numbered one to four.
 */
package com.melmerel.sys;

public final class WvtcColorMode
{
	public static final int BT709 = 1;
	public static final int BT2020 = 2;
	public static final int DCIP3 = 3;
	public static final int CUSTOMER = 4;
}//end of class WvtcColorMode
