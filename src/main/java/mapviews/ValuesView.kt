/*
 * Presents a BackingMap's values as a collection backed by the map. Queries, iteration and removal
 * go to the map, and add or addAll throw.
 */
package mapviews

internal class ValuesView(val backing: BackingMap) : AbstractMutableCollection<Any?>() {
    override val size: Int get() = backing.size

    override fun add(element: Any?): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Any?>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun contains(element: Any?): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<Any?> = backing.valuesIterator()

    /**
     * Removal goes through removeValue on the map, not through the inherited iterator scan.
     */
    override fun remove(element: Any?): Boolean = backing.removeValue(element)

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // The mutability check runs before the inherited bulk removal, which works through the
        // iterator.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
