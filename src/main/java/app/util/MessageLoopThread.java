/*
 * Runnable message loop for one worker thread, fed by a deque of Message2 objects that are
 * recycled through a pool. run() takes one message first and passes its arg1, arg2 and obj to
 * handleMessage, then calls onInit, then dispatches messages by their what code until an exit
 * request or a fatal error. Errors go through onError, and a true result ends the loop. On exit it
 * calls onLoopExit and onRelease unless the thread was interrupted, then onDestroy, and wakes
 * threads waiting on the lock.
 */
package app.util;

import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class MessageLoopThread implements Runnable {
    private final static String TAG = "d";
    private final Object lock = new Object();
    private final int queueCapacity = -1;

    private final LinkedBlockingQueue<Message2> messagePool;
    private final LinkedBlockingDeque<Message2> messageQueue;
    protected abstract void handleMessage(int what, int arg1, Object obj);
    protected abstract void onInit();
    protected abstract boolean onError(Exception exception);
    protected abstract void onDestroy();
    protected abstract void onLoopExit();
    protected abstract void onRelease();
    protected abstract Object handleMessageForResult(int what, int arg1, int arg2, Object obj) throws MessageException;

    /**
     * running is set when run() starts and cleared on stop or exit; finished is set once the loop
     * has ended. Both are volatile because sender threads read them without holding the lock.
     */
    private volatile boolean running;
    private volatile boolean finished;

    private Thread workerThread;

    public MessageLoopThread() {
        messagePool = new LinkedBlockingQueue<>();
        messageQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Returns onError's verdict, where true means fatal. If onError itself throws, the error is
     * treated as fatal.
     */
    protected boolean handleException(Exception error) {
        boolean retVal;
        try {
            retVal = onError(error);
        } catch (Exception ex) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Queues what -8 with level as arg1 and detail as arg2, which the loop passes to
     * handleMessageForResult. It also resets finished to false first.
     */
    protected void postError(int level, int detail, Object extra) {
        finished = false;
        messageQueue.offer(obtainMessage(-8, level, detail, extra));
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isRunning() {
        return this.running;
    }

    protected Message2 obtainMessage(int what, int arg1, int arg2, Object obj) {
        Message2 msg = messagePool.poll();
        if (msg != null) {
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
        } else {
            msg = new Message2(what, arg1, arg2, obj);
        }
        return msg;
    }

    public boolean sendMessage(int what) {
        // Refused with false once finished, and also before run() has set running, so the checked
        // send methods accept work only while the loop is live.
        return (!finished) && running &&
                messageQueue.offer(obtainMessage(what, 0, 0, null));
    }

    public boolean sendMessageWithArg(int what, int arg1) {
        return (!finished) && running &&
                messageQueue.offer(obtainMessage(what, arg1, 0, null));
    }

    public boolean sendMessageWithArgs(int what, int arg1, int arg2) {
        return (!finished) && running &&
                messageQueue.offer(obtainMessage(what, arg1, arg2, null));
    }

    public boolean sendMessageUnchecked(int what, int arg1, int arg2, Object obj) {
        // Skips the running check, so it can queue the message that run() takes first, before the
        // loop has started.
        return (!finished) &&
                messageQueue.offer(obtainMessage(what, arg1, arg2, obj));
    }

    public Object sendMessageAndWait(int type, int arg1, int arg2, Object obj) {
        Object res = null;
        // type must be positive because 0 marks a completed message. The sender holds the
        // message's monitor while queueing, so complete() cannot notify before the sender waits.
        // It waits in 100 ms steps until type drops to 0 or running turns false; an interrupt ends
        // the wait early, and the result is null unless the handler completed. If called on the
        // worker thread itself, it blocks until running turns false.
        if ((!finished) && (type > 0)) {
            Message2 msg = obtainMessage(-2, arg1, arg2, obj);
            synchronized (msg) {
                msg.type = type;
                msg.result = null;
                messageQueue.offer(msg);
                while (running && msg.type != 0) {
                    try {
                        msg.wait(100);
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
            }
            res = msg.result;
        }
        return res;
    }

    public void stop() {
        stopAndWait(false);
    }

    @Override
    public void run() {
        Message2 msg = null;
        boolean loop;
        running = true;
        try {
            msg = messageQueue.take();
        } catch (InterruptedException e) {
            running = false;
            finished = true;
        }
        synchronized (lock) {
            if (running) {
                workerThread = Thread.currentThread();
                try {
                    handleMessage(msg.arg1, msg.arg2, msg.obj);
                } catch (Exception e) {
                    Log.w(TAG, e);
                    running = false;
                    finished = true;
                }
            }
            lock.notifyAll();
        }
        if (running) {
            try {
                onInit();
            } catch (Exception e) {
                // A failure in onInit ends the loop only if onError rates it fatal; otherwise the
                // loop still starts.
                if (handleException(e)) {
                    running = false;
                    finished = true;
                }
            }
        }
        loop = true;
        while (loop && running) {
            // message loop
            try {
                msg = takeMessage();
                // -9 exits, -2 is a call awaited by sendMessageAndWait, -1 runs a Runnable held in
                // obj, 0 does nothing, and any other code goes to handleMessageForResult with its
                // result discarded.
                switch (msg.what) {
                    case -9:
                        loop = false;
                        break;
                    case -2:
                        try {
                            // complete() is reached on both paths, so the waiting sender is
                            // released even when the handler throws. continue still goes to the
                            // while test, which ends the loop if loop became false.
                            msg.complete(handleMessageForResult(msg.type, msg.arg1, msg.arg2, msg.obj));
                        } catch (Exception e) {
                            msg.complete(null);
                            loop = !handleException(e);
                        }
                        // The waiting sender still reads this message, so it is not pooled.
                        continue;
                    case -1:
                        if (msg.obj instanceof Runnable) {
                            try {
                                ((Runnable)msg.obj).run();
                            } catch (Exception e) {
                                loop = !handleException(e);
                            }
                        }
                        break;
                    case 0:
                        break;
                    default:
                        try {
                            handleMessageForResult(msg.what, msg.arg1, msg.arg2, msg.obj);
                        } catch (Exception e) {
                            loop = !handleException(e);
                        }
                }

                // a message that ends the loop is not returned to the pool
                if (!loop) {
                    break;
                }
                msg.type = 0;
                msg.what = 0;
                messagePool.offer(msg);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Reads and clears the interrupt flag. An interrupted loop skips onLoopExit and onRelease
        // but still gets onDestroy, whose exceptions are swallowed.
        boolean interrupted = Thread.interrupted();
        synchronized (lock) {
            workerThread = null;
            running = false;
            finished = true;
        }
        if (!interrupted) {
            try {
                onLoopExit();
                onRelease();
            } catch (Exception e) {
                handleException(e);
            }
        }
        try {
            onDestroy();
        } catch (Exception ignored) {}
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void stopAndWait(boolean interrupt) {
        // running is cleared first so the checked sends refuse new work, then pending messages are
        // dropped and USER_EXIT is put at the head. The caller waits only if the loop was running
        // and it is not the worker itself, which could never see finished. lock.wait releases the
        // lock so the worker can finish.
        boolean alive = running;
        running = false;
        if (!finished) {
            messageQueue.clear();
            messageQueue.offerFirst(obtainMessage(MessageLoopThread.USER_EXIT, 0, 0, null));
            synchronized (lock) {
                if (alive) {
                    long currentId = Thread.currentThread().getId();
                    long workerId = workerThread != null ? workerThread.getId() : currentId;
                    if (workerId != currentId) {
                        if (interrupt && (workerThread != null)) {
                            workerThread.interrupt();
                        }
                        while (!finished) {
                            try {
                                lock.wait(300);
                            } catch (InterruptedException ignored) {}
                        }
                    }
                }
            }
        }
    }

    public void requestStop() {
        running = false;
        if (!finished) {
            messageQueue.clear();
            messageQueue.offerFirst(obtainMessage(MessageLoopThread.USER_EXIT, 0, 0, null));
        }
    }

    public void removeMessages(int what) {
        // The deque's iterator tolerates removal during the walk. Matching messages go back to the
        // pool, and the scan stops as soon as the loop is no longer running.
        for (Message2 msg : messageQueue) {
            if (running && !finished) {
                if (msg.what == what) {
                    messageQueue.remove(msg);
                    messagePool.offer(msg);
                }
            } else {
                break;
            }
        }
    }

    protected Message2 takeMessage() throws InterruptedException {
        return messageQueue.take();
    }

    /**
     * Returns true once run() has set running, or false if the loop finished first or the waiting
     * thread was interrupted. The lock is checked again every 500 ms.
     */
    public boolean awaitRunning() {
        synchronized (lock) {
            while (!running && !finished) {
                try {
                    lock.wait(500);
                } catch (InterruptedException ex) {
                    break;
                }
            }
            return running;
        }
    }

    /**
     * For -2 messages, type holds the caller's request code and result holds the reply; TYPE_NONE
     * in type marks a message that is done or was never a call.
     */
    public static final class Message2 {
        int what, arg1, arg2;
        Object obj;

        int type = TYPE_NONE;
        Object result;

        public Message2(int what, int arg1, int arg2, Object obj) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
            this.type = TYPE_NONE;
        }

        private Message2() {}

        /**
         * Resets type and what to TYPE_NONE and wakes the sender in sendMessageAndWait, which
         * returns once it sees type 0.
         */
        public void complete(Object result) {
            synchronized (this) {
                this.result = result;
                this.type = TYPE_NONE;
                this.what = TYPE_NONE;
                this.notifyAll();
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean result;
            if (o instanceof Message2) {
                result = this.what == ((Message2) o).what
                        && this.type == ((Message2) o).type
                        && this.arg1 == ((Message2) o).arg1
                        && this.arg2 == ((Message2) o).arg2
                        && this.obj == ((Message2) o).obj;
            } else {
                result = super.equals(o);
            }
            return result;
        }
    }

    public static class MessageException extends RuntimeException {}

    public static final int USER_EXIT = -9;
    public static final int TYPE_NONE = 0;
}
