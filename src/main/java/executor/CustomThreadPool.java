package executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool that ignores shutdown requests, so it keeps accepting and running tasks for as long as
 * the process lives.
 */
public class CustomThreadPool extends ThreadPoolExecutor {

    /**
     * Default handler: throws RejectedExecutionException once all maximumPoolSize threads are busy
     * and the queue is full.
     */
    private static final RejectedExecutionHandler abortPolicy = new AbortPolicy();

    public CustomThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue
            <Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, abortPolicy);
    }

    @Override
    public void shutdown() {
        // Do nothing
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Nothing is drained or interrupted; queued tasks stay queued and will still run.
        return new ArrayList<>();
    }

    public CustomThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue
            <Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
