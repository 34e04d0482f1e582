/*
 * Thread that runs the single runnable given to it and lowers a shared counter when it ends. For
 * EraserMode.WorkRunnable tasks it also clears their element list and returns them to their pool.
 */
package app.executor;

import android.util.Log;

import com.cynorel.whiteboardlib.view.EraserMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkThread extends Thread{
    public Runnable task;
    public AtomicInteger pendingCount;

    public WorkThread(Runnable task,AtomicInteger pendingCount) {
        this.task = task;
        this.pendingCount = pendingCount;
    }

    @Override
    public void run() {
        // The decrement sits in finally so the counter drops even if the task throws, but in that
        // case the recycling below does not run.
        try {
            // 执行任务
            task.run();
        } finally {
            // 减少线程计数
            pendingCount.getAndDecrement();
        }

        // 任务执行完毕后处理对象回收
        if (task instanceof EraserMode.WorkRunnable) {
            EraserMode.WorkRunnable workRunnable = (EraserMode.WorkRunnable) task;
            List elements = workRunnable.elements;
            if (elements != null) {
                // 清空elements列表以释放对象
                elements.clear();
            }
            // 将WorkRunnable对象自身回收到对象池
            workRunnable.recycle();
            Log.d("WorkThread", "WorkRunnable执行完成并已回收到对象池");
        } else {
            Log.w("WorkThread", "接收到非WorkRunnable类型的任务: " + task.getClass().getSimpleName());
        }
    }
}
