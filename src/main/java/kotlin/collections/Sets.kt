package kotlin.collections

/**
 * Returns a set containing all elements of the original set except the elements contained in the given [elements] collection.
 *
 * The returned set preserves the element iteration order of the original set.
 */

public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = convertToListIfNotCollection(elements)
    if (other.isEmpty())
        return this.toSet()
    if (other is Set<T>)
        // Lookups in a Set are fast, and the LinkedHashSet keeps the receiver's order.
        return this.filterNotTo(LinkedHashSet()) { it in other }
    return this.toMutableSet().apply { removeAll(other) }
}

/**
 * Returns a set containing all elements of the original set and the given [elements] collection.
 *
 * The returned set preserves the element iteration order of the original set.
 */

public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // Capacity example: 3 elements plus a 2-element collection gives 5. For an iterable of unknown
    // size, it uses twice the receiver's size.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { size + it } ?: size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}
