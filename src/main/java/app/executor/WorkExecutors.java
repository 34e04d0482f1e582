/*
 * Builds one shared thread pool sized from the CPU count and the JVM heap limit reported by
 * maxMemory. The sizing methods run once, while the class initializes the executor field, so the
 * pool is not resized later.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class WorkExecutors {

    /**
     * Idle threads above the core count exit after 30 seconds; once the queue is full and the pool
     * is at its maximum, the oldest queued task is dropped to admit the new one.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize(),
            maxPoolSize(),
            30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(queueCapacity()),
            new WorkThreadFactory(),
            new ThreadPoolExecutor.DiscardOldestPolicy()
    );

    public static int corePoolSize() {
        // 根据设备性能动态调整核心线程数
        int cpuCount = Runtime.getRuntime().availableProcessors();
        long maxMemory = Runtime.getRuntime().maxMemory();

        if (maxMemory < 2L * 1024 * 1024 * 1024) { // 小于2GB内存
            return Math.max(1, cpuCount / 2);
        } else if (maxMemory < 4L * 1024 * 1024 * 1024) { // 小于4GB内存
            return Math.max(2, cpuCount);
        } else {
            return Math.max(4, cpuCount * 2);
        }
    }

    /**
     * In each heap band this is at least corePoolSize, which the ThreadPoolExecutor constructor
     * requires; for example 8 CPUs and a 3 GB heap give core 8, max 16 and 500 queue slots.
     */
    public static int maxPoolSize() {
        // 根据CPU核心数和内存动态调整最大线程数
        int cpuCount = Runtime.getRuntime().availableProcessors();
        long maxMemory = Runtime.getRuntime().maxMemory();

        if (maxMemory < 2L * 1024 * 1024 * 1024) { // 小于2GB内存
            return Math.max(2, cpuCount);
        } else if (maxMemory < 4L * 1024 * 1024 * 1024) { // 小于4GB内存
            return Math.max(4, cpuCount * 2);
        } else {
            return Math.max(8, cpuCount * 4);
        }
    }

    public static int queueCapacity() {
        // 根据内存大小调整队列容量
        long maxMemory = Runtime.getRuntime().maxMemory();

        if (maxMemory < 1L * 1024 * 1024 * 1024) { // 小于1GB内存
            return 50;
        } else if (maxMemory < 2L * 1024 * 1024 * 1024) { // 小于2GB内存
            return 200;
        } else if (maxMemory < 4L * 1024 * 1024 * 1024) { // 小于4GB内存
            return 500;
        } else {
            return 1024;
        }
    }
}
