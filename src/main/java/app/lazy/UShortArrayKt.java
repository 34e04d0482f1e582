package app.lazy;

import java.util.Collection;

/**
 * Static helpers over short[], each taking the array as self.
 */
public abstract class UShortArrayKt implements Collection {

    /**
     * Returns element at the given [index] or throws an [IndexOutOfBoundsException] if the [index] is out of bounds of this collection.
     * @throws IndexOutOfBoundsException if the [index] is out of bounds of this collection.
     */
    public static final short get(short[] self, int index) {
        // Out-of-range indexes throw ArrayIndexOutOfBoundsException, a subclass of
        // IndexOutOfBoundsException.
        return self[index];
    }

    /**
     * Returns whether the array holds the given element.
     */
    public static boolean contains(short[] self, short element) {
        return kotlin.collections.ArraysKt.contains(self, element);
    }

    /**
     * Returns the number of elements in the array.
     */
    public static int getSize(short[] self) {
        // A null array throws NullPointerException rather than returning 0.
        return self.length;
    }

    /**
     * Returns whether the array has no elements.
     */
    public static boolean isEmpty(short[] self) {
        return self.length == 0;
    }

}
