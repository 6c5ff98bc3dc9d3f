/*
 * Supplies thread pools sized from the CPU count, plus one shared executor that posts work to the
 * Android main thread. Each call to createBackgroundPool builds a new pool whose core threads can
 * time out.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 获取 Executors，核心线程池大小等于CPU核数 + 1，可设置核心线程超时
 *
 */
public final class ExecutorPools {
    /**
     * This field is initialized before cpuCount, so the constructor must not read the pool sizes,
     * because they are still zero at that point.
     */
    private static final ExecutorPools instance = new ExecutorPools();
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 cores this gives 5 core threads and, from the static block, a maximum of 9.
     */
    static final int corePoolSize = cpuCount + 1;
    static final int maxPoolSize;

    // CPU核数，2倍 + 1
    static {
        maxPoolSize = (cpuCount * 2) + 1;
    }

    private final Executor mainExecutor = new MainThreadExecutor();

    private ExecutorPools() {
    }

    public static ExecutorService createBackgroundPool() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        setCoreTimeout(pool, true);
        return pool;
    }

    // 是否允许核心线程超时
    @SuppressLint({"NewApi"})
    public static void setCoreTimeout(ThreadPoolExecutor pool, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            pool.allowCoreThreadTimeOut(enable);
        }
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // The task is posted rather than run, so it always waits for a later main-loop turn,
            // even when execute is called on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
