/*
 * Runs posted tasks one at a time on a single named thread that is created on the first post. A
 * shared pending counter, guarded by the class lock, tracks queued and running tasks. When the
 * counter falls to zero, the executor is shut down and the thread is forgotten, so the next post
 * starts a new executor and thread.
 */
package event.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventThread extends Thread {
    private static final Logger logger = Logger.getLogger(EventThread.class.getName());
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Recording the created thread here is what lets isEventThread recognise it.
            eventThread = new EventThread(r);
            eventThread.setName("EventThread");
            eventThread.setDaemon(currentThread().isDaemon());
            return eventThread;
        }
    };
    private static EventThread eventThread;
    private static ExecutorService executor;
    private static int pendingCount = 0;

    public static void runOrPost(Runnable task) {
        // Running inline avoids queueing a task behind the task that is posting it.
        if (isEventThread()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static boolean isEventThread() {
        return currentThread() == eventThread;
    }

    public static void post(final Runnable task) {
        Executor currentExecutor;
        synchronized (EventThread.class) {
            // Counting before execute, under the lock, keeps a finishing task from seeing zero and
            // shutting down the executor this task is handed to.
            pendingCount++;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            currentExecutor = executor;
        }

        currentExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable error) {
                    logger.log(Level.SEVERE, "Task threw exception", error);
                    // The error is rethrown after logging, and the finally block still decrements
                    // the count.
                    throw error;
                } finally {
                    // the executor is shut down once no task is pending
                    synchronized (EventThread.class) {
                        pendingCount--;
                        if (pendingCount == 0) {
                            executor.shutdown();
                            executor = null;
                            eventThread = null;
                        }
                    }
                }
            }
        });
    }

    private EventThread(Runnable target) {
        super(target);
    }
}
