package app.lazy;

import java.util.Collection;

/**
 * Static helpers over long[] that take the array as self and keep no state.
 */
public abstract class ULongArrayKt implements Collection {

    /**
     * Returns element at the given [index] or throws an [IndexOutOfBoundsException] if the [index] is out of bounds of this collection.
     * @throws IndexOutOfBoundsException if the [index] is out of bounds of this collection.
     */
    public static final long get(long[] self, int index) {
        // Java indexing rejects an index outside 0..length-1 with ArrayIndexOutOfBoundsException.
        return self[index];
    }

    /**
     * Returns whether the array holds the given element.
     */
    public static boolean contains(long[] self, long element) {
        return kotlin.collections.ArraysKt.contains(self, element);
    }

    /**
     * Returns the number of elements in the array.
     */
    public static int getSize(long[] self) {
        // A null self throws NullPointerException rather than returning 0.
        return self.length;
    }

    /**
     * Returns whether the array has no elements.
     */
    public static boolean isEmpty(long[] self) {
        return self.length == 0;
    }

}
