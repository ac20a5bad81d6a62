/*
 * Supplies executors for task work: a fresh thread pool for background jobs and a shared executor
 * that posts work to the Android main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Sized from the processor count; with 4 processors, the core size is 5 and the maximum is 9.
     */
    static final int corePoolSize = cpuCount + 1;
    static final int maximumPoolSize = cpuCount * 2 + 1;

    private final Executor mainExecutor = new MainThreadExecutor();

    /**
     * 새로운 background용 ExecutorService를 반환합니다.
     *
     * @return The background {@link ExecutorService}
     */
    public static ExecutorService newBackgroundExecutor() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                1, TimeUnit.SECONDS,
                  new LinkedBlockingQueue<Runnable>());

        // Core threads may also end after one idle second, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * Main Thread용 executor를 반환합니다.
     *
     * @return The main thread {@link Executor}.
     */
    public static Executor mainThreadExecutor() {
        return instance.mainExecutor;
    }

    static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(final Runnable runnable) {
            // A new Handler is made for each call, and the runnable runs later on the main looper,
            // not inline.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
