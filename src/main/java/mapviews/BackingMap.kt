/*
 * Every write checks isReadOnly first. The views call back into removeEntry, removeKey and
 * removeValue, and they iterate through keysIterator, valuesIterator and entriesIterator. Those
 * iterators and the entries they return wrap the ones from storage, so remove and setValue made
 * through them are checked too. Reads delegate straight to storage, so insertion order shows in
 * iteration and in toString.
 */
package mapviews

/**
 * The map behind KeySetView, ValuesView and EntrySetView: a hash map kept in insertion order that
 * build() freezes; after that every change, through the map or a view, throws
 * UnsupportedOperationException.
 */
internal class BackingMap : MutableMap<Any?, Any?> {
    private val storage = LinkedHashMap<Any?, Any?>()

    var isReadOnly = false
        private set

    /**
     * Returns the same instance, so the caller's map and this one share state. A second call
     * throws because the map is already read-only.
     */
    fun build(): Map<Any?, Any?> {
        checkIsMutable()
        isReadOnly = true
        return this
    }

    /**
     * Called before every change, including ones made through the views' iterators and entries.
     */
    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    override val size: Int get() = storage.size

    override fun isEmpty(): Boolean = storage.isEmpty()

    override fun containsKey(key: Any?): Boolean = storage.containsKey(key)

    override fun containsValue(value: Any?): Boolean = storage.containsValue(value)

    override fun get(key: Any?): Any? = storage[key]

    override fun put(key: Any?, value: Any?): Any? {
        checkIsMutable()
        return storage.put(key, value)
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        checkIsMutable()
        storage.putAll(from)
    }

    override fun remove(key: Any?): Any? {
        checkIsMutable()
        return storage.remove(key)
    }

    override fun clear() {
        checkIsMutable()
        storage.clear()
    }

    override val keys: MutableSet<Any?> get() = KeySetView(this)

    override val values: MutableCollection<Any?> get() = ValuesView(this)

    @Suppress("UNCHECKED_CAST")
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = EntrySetView(this) as MutableSet<MutableMap.MutableEntry<Any?, Any?>>

    /**
     * containsKey is needed to tell a key mapped to null from an absent key. The entry (k, null)
     * with k absent gives get(k) == null, yet the result is false.
     */
    fun containsEntry(entry: Map.Entry<*, *>): Boolean =
        storage.containsKey(entry.key) && storage[entry.key] == entry.value

    fun containsAllEntries(elements: Collection<*>): Boolean =
        elements.all { it is Map.Entry<*, *> && containsEntry(it) }

    fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        checkIsMutable()
        // Removes only when both the key and the value match, so (k, 2) leaves the mapping k=1 in
        // place.
        if (!containsEntry(entry)) return false
        storage.remove(entry.key)
        return true
    }

    fun removeKey(key: Any?): Boolean {
        checkIsMutable()
        if (!storage.containsKey(key)) return false
        storage.remove(key)
        return true
    }

    // Removes the first entry, in insertion order, that holds the value.
    fun removeValue(value: Any?): Boolean {
        checkIsMutable()
        // Removing through the values iterator deletes that key's whole entry from storage.
        val it = storage.values.iterator()
        while (it.hasNext()) {
            if (it.next() == value) {
                it.remove()
                return true
            }
        }
        return false
    }

    fun keysIterator(): MutableIterator<Any?> = CheckedIterator(storage.keys.iterator())

    fun valuesIterator(): MutableIterator<Any?> = CheckedIterator(storage.values.iterator())

    fun entriesIterator(): MutableIterator<MutableMap.MutableEntry<*, *>> {
        val inner = storage.entries.iterator()
        return object : MutableIterator<MutableMap.MutableEntry<*, *>> {
            override fun hasNext(): Boolean = inner.hasNext()

            // Wraps each entry so that setValue also checks whether the map is still mutable.
            override fun next(): MutableMap.MutableEntry<*, *> = CheckedEntry(inner.next())

            override fun remove() {
                checkIsMutable()
                inner.remove()
            }
        }
    }

    /**
     * Compares storage with the other object, so this map equals any map with the same mappings,
     * whatever their order.
     */
    override fun equals(other: Any?): Boolean = other === this || storage == other

    override fun hashCode(): Int = storage.hashCode()

    override fun toString(): String = storage.toString()

    private inner class CheckedIterator<T>(private val inner: MutableIterator<T>) : MutableIterator<T> {
        override fun hasNext(): Boolean = inner.hasNext()

        override fun next(): T = inner.next()

        override fun remove() {
            checkIsMutable()
            inner.remove()
        }
    }

    private inner class CheckedEntry(private val inner: MutableMap.MutableEntry<Any?, Any?>) :
        MutableMap.MutableEntry<Any?, Any?> {
        override val key: Any? get() = inner.key

        override val value: Any? get() = inner.value

        override fun setValue(newValue: Any?): Any? {
            checkIsMutable()
            return inner.setValue(newValue)
        }

        /**
         * Equal to any Map.Entry with an equal key and value, whether or not it is wrapped.
         */
        override fun equals(other: Any?): Boolean =
            other is Map.Entry<*, *> && other.key == key && other.value == value

        /**
         * Delegates to the LinkedHashMap entry, whose hash combines its key and value as Map.Entry
         * requires, consistent with equals.
         */
        override fun hashCode(): Int = inner.hashCode()

        override fun toString(): String = "$key=$value"
    }
}
