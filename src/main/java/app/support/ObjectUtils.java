/*
 * Null-safe equality: two nulls are equal; otherwise o1.equals decides.
 */
package app.support;

public abstract class ObjectUtils {
    public static boolean equal(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
