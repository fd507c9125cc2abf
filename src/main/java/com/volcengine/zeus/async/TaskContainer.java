/*
 * Runs a batch of tasks in parallel on the fast thread pool and blocks the caller until every one
 * has finished, then rethrows a failure if any task threw. The constructor submits the tasks, and
 * waitFinish waits on a latch sized to the task count.
 */
package com.volcengine.zeus.async;

import com.volcengine.zeus.helper.ZeusThreadPool;

import java.util.concurrent.CountDownLatch;

public class TaskContainer {
    private final CountDownLatch countDownLatch;
    Throwable throwable;

    private TaskContainer(Runnable[] runnables) {
        this.countDownLatch = new CountDownLatch(runnables.length);
        for (final Runnable task : runnables) {
            // Each wrapper counts the latch down in finally, so a task that throws still releases
            // the waiting caller.
            ZeusThreadPool.runOnFastThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        // If several tasks fail, the failure written last is the one that gets
                        // rethrown.
                        throwable = e;
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
        }
    }

    public static void create(Runnable... runnables) throws Throwable {
        new TaskContainer(runnables).waitFinish();
    }

    private void waitFinish() throws Throwable {
        try {
            this.countDownLatch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (this.throwable != null) {
            throw this.throwable;
        }
    }

    public interface Runnable {
        void run() throws Throwable;
    }
}
