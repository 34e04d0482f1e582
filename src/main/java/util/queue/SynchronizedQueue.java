/*
 * UniqueQueue whose poll, offer and clear each run under one shared lock object, so a duplicate
 * check and its add happen together.
 */
package util.queue;

public class SynchronizedQueue extends UniqueQueue {
    public final Object lock = new Object();

    @Override
    public Object poll() {
        synchronized (lock) {
            return super.poll();
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    @Override
    public boolean offer(Object o) {
        synchronized (lock) {
            return super.offer(o);
        }
    }
}
