/*
 * Runs a Runnable on a given scheduler, optionally after a delay in milliseconds, by emitting it
 * through an Observable and running it in the subscriber. An exception thrown by the runnable
 * reaches the error consumer and is printed. Disposing the returned handle cancels a run that has
 * not happened yet.
 */
package app.support;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class RxExecutor {
    public static Disposable scheduleOn(long delay, Scheduler scheduler, Runnable r) {
        Observable<Runnable> observable = Observable.just(r).subscribeOn(Schedulers.computation());
        // A positive delay waits on the target scheduler; zero or a negative value only hops to
        // it.
        if (delay > 0) {
            observable = observable.delay(delay, TimeUnit.MILLISECONDS, scheduler, true);
        } else {
            observable = observable.observeOn(scheduler);
        }
        return observable.subscribe(new Consumer<Runnable>() {
            @Override
            public void accept(Runnable runnable) {
                runnable.run();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public static Disposable postDelayed(long delay, Runnable r) {
        return scheduleOn(delay, AndroidSchedulers.mainThread(), r);
    }

    public static Disposable postOnMain(final Runnable r) {
        // A delay of 0 takes the observeOn path, so the runnable still runs asynchronously on the
        // main thread.
        return postDelayed(0, r);
    }
}
