/*
 * Keeps one shared SpeechEngine, built lazily by getInstance, which calls
 * CustomerView.activity.init with the caller's Context. needsInit blocks on an unfinished
 * initFuture and adopts its result instead of building a new one. submitText runs each SpeechTask
 * on a fresh single-thread executor, and the text from CustomerView.activity.submit arrives
 * through the returned Future.
 */
package app.speech;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SpeechEngine {
    /**
     * Volatile so the unlocked check in needsInit sees a fully constructed engine.
     */
    public static volatile SpeechEngine instance;
    public static Future initFuture;

    public SpeechEngine(Context context) throws IOException {
        CustomerView.activity.init(context);
    }

    /**
     * Double-checked: the second needsInit under the CustomerView.class lock stops two first
     * callers from both constructing; an IOException from the constructor propagates and leaves
     * instance null.
     */
    public static SpeechEngine getInstance(Context context) throws IOException {
        if (needsInit()) {
            synchronized (CustomerView.class) {
                if (needsInit()) {
                    instance = new SpeechEngine(context);
                }
            }
        }
        return instance;
    }

    // True while no instance exists; an unfinished initialisation is awaited first.
    public static boolean needsInit() {
        if (instance == null) {
            if (initFuture != null && !initFuture.isDone()) {
                try {
                    instance = (SpeechEngine) initFuture.get();
                    return false;
                } catch (InterruptedException | ExecutionException e) {
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    e.printStackTrace();
                }
            }

            return true;
        }

        return false;
    }

    public Future submitText(String text) {
        // Shutting down right after submit still lets the queued task run, and then lets the
        // thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(new SpeechTask(text));
        executor.shutdown();
        return future;
    }

    public boolean isInitStarted() {
        return initFuture != null;
    }

    public static class SpeechTask implements Callable {
        public String text;

        public SpeechTask(String text) {
            this.text = text;
        }

        @Override
        public String call() {
            return CustomerView.activity.submit(text);
        }
    }
}
