package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the task pools of TaskRunner: one thread a processor, idle threads end after 60 s, tasks
 * beyond that wait in an unbounded queue, and the pool ignores shutdown.
 */
public final class ExecutorFactory {
    private static final AtomicInteger poolCounter = new AtomicInteger();

    private ExecutorFactory() {
    }

    public static ExecutorService createExecutor() {
        final int pool = poolCounter.incrementAndGet();
        final AtomicInteger threads = new AtomicInteger();
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        CustomThreadPool executor = new CustomThreadPool(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "task-pool-" + pool + "-" + threads.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
