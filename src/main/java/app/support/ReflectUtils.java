/*
 * Reads a field by name through reflection, forcing access. getDeclaredField searches only the
 * object's runtime class and not its superclasses. Any failure prints the stack trace and returns
 * null.
 */
package app.support;

import java.lang.reflect.Field;

public abstract class ReflectUtils {
    public static Object getFieldValue(Object object, String fieldNameStr) {
        // An empty name returns null before any lookup.
        if (fieldNameStr.length() == 0) return null;
        Class<?> clazz = object.getClass();
        Field fieldName;
        try {
            fieldName = clazz.getDeclaredField(fieldNameStr);
        } catch (NoSuchFieldException noSuchFieldException) {
            noSuchFieldException.printStackTrace();
            return null;
        }
        try {
            fieldName.setAccessible(true);
            Object obj = fieldName.get(object);
            return obj;
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

}
