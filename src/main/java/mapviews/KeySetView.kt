/*
 * Presents a BackingMap's keys as a set whose membership, size, iteration and removal go to the
 * map, so removing a key drops its whole mapping; adding keys always throws.
 */
package mapviews

internal class KeySetView(private val backing: BackingMap) : AbstractMutableSet<Any?>() {
    override fun add(element: Any?): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Any?>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun contains(element: Any?): Boolean = backing.containsKey(element)

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<Any?> = backing.keysIterator()

    override fun remove(element: Any?): Boolean = backing.removeKey(element)

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // The mutability check runs before any inherited element-by-element removal.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
