/*
 * Exposes a BackingMap's entries as a mutable set. Lookups, removal, size, clearing and iteration
 * all go straight to the map, so the view keeps no state of its own and changes show through in
 * both directions.
 */
package mapviews

internal class EntrySetView(val backing: BackingMap) : AbstractEntrySet<MutableMap.MutableEntry<*, *>>() {
    override fun containsEntryImpl(element: Map.Entry<*, *>): Boolean = backing.containsEntry(element)

    override fun removeEntryImpl(element: Map.Entry<*, *>): Boolean = backing.removeEntry(element)

    /**
     * Adding entries is not supported, so add and addAll both throw.
     */
    fun addEntry(element: MutableMap.MutableEntry<*, *>): Boolean = throw UnsupportedOperationException()

    override fun add(element: MutableMap.MutableEntry<*, *>): Boolean = addEntry(element)

    override fun addAll(elements: Collection<MutableMap.MutableEntry<*, *>>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<*, *>>): Boolean = backing.containsAllEntries(elements)

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<*, *>> = backing.entriesIterator()

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<*, *>>): Boolean {
        // The mutability check runs before the inherited bulk removal, so it happens even when no
        // element would match.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<*, *>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
