package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskRunner implements Runnable {


    private static ExecutorService primaryExecutor =
            ExecutorFactory.createExecutor();
    private static ExecutorService secondaryExecutor =
            ExecutorFactory.createExecutor();
    protected static final AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Null runnables are ignored. The Future from submit is discarded, so an exception thrown by a
     * task is kept inside it and never seen.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            primaryExecutor.submit(runnable);
        }
    }
}
