/*
 * Converts a boolean to 1 or 0 and an int back, treating any nonzero int, including a negative
 * one, as true.
 */
package com.melmerel.sys.TypeExt;

public class BaseTypeConvHelper {
    public static int BooleanToInt(boolean mbool) {
        int mint = 0;
        if (true == mbool) {
            mint = 1;
        }
        return mint;
    }

    public static boolean IntToBoolean(int mint) {
        return (mint != 0);
    }
}
