/*
 * Decides whether a value counts as empty. That means null, or a String, array, Collection, Map,
 * SparseArray, SparseBooleanArray, SparseIntArray or SparseLongArray with nothing in it. Any other
 * non-null value is never empty, e.g. an Integer 0 or a string of one space.
 */
package com.cynorel.whiteboardlib.Utils;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class EmptyUtils {

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;

        if ((obj instanceof String) && ((String) obj).length() == 0) {
            return true;
        }
        // Array.getLength works for primitive arrays as well, so an int[0] counts as empty too.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray && ((SparseArray) obj).size()==0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size()== 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // The last check also serves as the default, so any type not listed above returns false.
        return obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0;
    }

    /** The name some callers use for {@link #isEmpty(Object)}. */
    public static boolean isEmpty2(Object obj) {
        return isEmpty(obj);
    }
}
