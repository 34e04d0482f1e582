package app.lazy;

import java.util.Collection;

/**
 * Only static helpers that take the array as self; no instance state is used.
 */
public abstract class UByteArrayKt implements Collection {

    /**
     * Returns element at the given [index] or throws an [IndexOutOfBoundsException] if the [index] is out of bounds of this collection.
     * @throws IndexOutOfBoundsException if the [index] is out of bounds of this collection.
     */
    public static final byte get(byte[] self, int index) {
        // A bad index throws ArrayIndexOutOfBoundsException, a subclass of
        // IndexOutOfBoundsException; a null array throws NullPointerException.
        return self[index];
    }

    /**
     * Returns whether the array holds the given element.
     */
    public static boolean contains(byte[] self, byte element) {
        return kotlin.collections.ArraysKt.contains(self, element);
    }

    /**
     * Returns the number of elements in the array.
     */
    public static int getSize(byte[] self) {
        return self.length;
    }

    /**
     * Returns whether the array has no elements.
     */
    public static boolean isEmpty(byte[] self) {
        return self.length == 0;
    }

}
