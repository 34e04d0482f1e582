/*
 * FIFO queue over a LinkedList that rejects any item already present by equals; poll returns null
 * when the queue is empty.
 */
package util.queue;

import java.util.LinkedList;

public abstract class UniqueQueue {
    public final LinkedList items = new LinkedList<>();

    public Object poll() {
        return items.poll();
    }

    public void clear() {
        items.clear();
    }

    public final boolean contains(Object p) {
        return items.contains(p);
    }

    /**
     * Returns false for a duplicate, which costs a linear scan of the list.
     */
    public boolean offer(Object o) {
        if (contains(o)) {
            return false;
        }
        return items.add(o);
    }
}
