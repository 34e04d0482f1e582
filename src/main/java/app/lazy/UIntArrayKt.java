package app.lazy;

import java.util.Collection;

/**
 * Static helpers over int[]; each one takes the array as self.
 */
public abstract class UIntArrayKt implements Collection {

    /**
     * Returns element at the given [index] or throws an [IndexOutOfBoundsException] if the [index] is out of bounds of this collection.
     * @throws IndexOutOfBoundsException if the [index] is out of bounds of this collection.
     */
    public static final int get(int[] self, int index) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException, which is an
        // IndexOutOfBoundsException.
        return self[index];
    }

    /**
     * Returns whether the array holds the given element.
     */
    public static boolean contains(int[] self, int element) {
        return kotlin.collections.ArraysKt.contains(self, element);
    }

    /**
     * Returns the number of elements in the array.
     */
    public static int getSize(int[] self) {
        // A null array throws NullPointerException here and in isEmpty.
        return self.length;
    }

    /**
     * Returns whether the array has no elements.
     */
    public static boolean isEmpty(int[] self) {
        return self.length == 0;
    }

}
