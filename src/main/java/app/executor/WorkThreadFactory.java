/*
 * Builds each WorkThread with one shared counter, which is raised here per thread and lowered by
 * the thread when its runnable finishes.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkThreadFactory implements ThreadFactory {

    public AtomicInteger threadCount = new AtomicInteger(0);
    @Override
    public Thread newThread(Runnable r) {
        threadCount.incrementAndGet();
        return new WorkThread(r, threadCount);
    }
}
