/*
 * Entry sets built on this base have contains and remove sealed: non-entry elements give false,
 * and entries reach the subclass hooks.
 */
package mapviews

internal abstract class AbstractEntrySet<E : Map.Entry<*, *>> : AbstractMutableSet<E>() {

    abstract fun containsEntryImpl(element: Map.Entry<*, *>): Boolean

    fun containsEntry(element: Map.Entry<*, *>): Boolean = containsEntryImpl(element)

    abstract fun removeEntryImpl(element: Map.Entry<*, *>): Boolean

    final override fun contains(element: E): Boolean {
        // E is erased at runtime, so unchecked callers can still pass elements that are not
        // entries.
        return if (element !is Map.Entry<*, *>) false else containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return if (element !is Map.Entry<*, *>) false else removeEntryImpl(element)
    }

}
