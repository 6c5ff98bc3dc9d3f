/*
 * Holds two process-wide executors. One is a background pool. The other is a default executor that
 * runs tasks inline on the calling thread, but hands them to the pool once nesting on that thread
 * passes 15. The pool comes from ExecutorPools on Android and from a cached thread pool elsewhere,
 * and both executors are built once, when the class loads.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * Default，限制深度的 Executor 实现：
 *
 *      * 一个限制递归深度的 {@link DepthLimitedExecutor}；一个后台线程池
 *
 */
public final class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();
    private final ExecutorService backgroundService;
    private final Executor defaultExecutor;

    static class DepthLimitedExecutor implements Executor {
        /**
         * A per-thread count of the execute calls currently on the stack, where an absent value
         * means 0.
         */
        private ThreadLocal<Integer> depth;

        private DepthLimitedExecutor() {
            this.depth = new ThreadLocal();
        }

        private int incrementDepth() {
            Integer d = this.depth.get();
            if (d == null) {
                d = Integer.valueOf(0);
            }
            int newDepth = d.intValue() + 1;
            this.depth.set(Integer.valueOf(newDepth));
            return newDepth;
        }

        private int decrementDepth() {
            Integer d = this.depth.get();

            if (d == null) {
                d = Integer.valueOf(0);
            }
            int newDepth = d.intValue() - 1;

            if (newDepth == 0) {
                // The value is removed at 0 so idle threads keep no stored value.
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(newDepth));
            }
            return newDepth;
        }

        // 深度限制 15 以内，在当前线程中执行；超出时，在后台线程中执行
        @Override
        public void execute(Runnable command) {
            int depth = incrementDepth();
            try {
                // For example, a task that calls execute from inside run nests inline up to depth
                // 15. The 16th nested call goes to the pool, whose thread starts again at depth 1.
                if (depth <= 15) {
                    command.run();
                } else {
                    TaskExecutors.getBackgroundService().execute(command);
                }
            } finally {
                // This sits in finally so the count drops even when the task throws or the pool
                // rejects it.
                decrementDepth();
            }
        }
    }

    private static boolean isAndroidRuntime() {
        String runtimeName = System.getProperty("java.runtime.name");
        // Reads the java.runtime.name property case-insensitively, and a missing property counts
        // as not Android.
        return runtimeName == null ? false : runtimeName.toLowerCase(Locale.US).contains("android");
    }

    // Android 上使用 ExecutorPools 的线程池，否则使用缓存线程池
    private TaskExecutors() {
        ExecutorService service;
        if (isAndroidRuntime()) {
            service = ExecutorPools.createBackgroundPool();
        } else {
            service = Executors.newCachedThreadPool();
        }
        this.backgroundService = service;
        this.defaultExecutor = new DepthLimitedExecutor();
    }

    public static ExecutorService getBackgroundService() {
        return instance.backgroundService;
    }

    public static Executor getDefaultExecutor() {
        return instance.defaultExecutor;
    }
}
