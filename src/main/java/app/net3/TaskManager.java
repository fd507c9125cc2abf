/*
 * Runs HTTP tasks on a five-thread pool with at most five started at once, keeping waiting tasks
 * in a FIFO queue. addTask, guarded by lock, rejects or replaces tasks whose tag matches a queued
 * or running one, appends the rest and calls runNextTask while a slot is free. runNextTask moves
 * the queue head into runningKeys, bumps runningCount and submits it. Each started task must later
 * call onTaskFinished with its tag, the only place a slot is freed and the next queued task
 * started.
 */
package app.net3;

import android.content.Context;

import app.media.Logger2;
import app.res.AppRuntime;
import app.version.task.CheckDevVersionTask;
import app.version.task.FiveGModeVersionTask;
import app.version.task.YdSerialTask;

import com.hm.settings.service.SettingsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager {

    private static TaskManager instance;
    private static final String TAG = "lb.d";
    private ExecutorService executor;
    private Context context = null;

    private ArrayList<HttpTask> taskQueue = new ArrayList<HttpTask>();
    private ArrayList<String> runningKeys = new ArrayList<String>();
    private int runningCount = 0;
    private Object lock = new Object();

    private SettingsService settingsService = null;

    private TaskManager(Context context) {
        this.context = context;
        // The pool size equals the limit of 5 used in addTask and runNextTask.
        executor = Executors.newFixedThreadPool(5);

        // A context that itself implements SettingsService is used directly; otherwise the service
        // is taken from AppRuntime once, at construction.
        if (this.context instanceof SettingsService) {
            this.settingsService = (SettingsService) this.context;
        } else {
            settingsService = AppRuntime.getInstance().getSettingsService();
        }

    }

    //成功返回0，返回1代表有相同的任务在执行或等待中，返回3代表该 task 为 null
    private int addTask(HttpTask task) {

        if (task == null) {
            Logger2.debug(TAG, "#http Task# try to add an empty task");
            return 3;
        }

        synchronized (lock) {
            // remove the existing duplicate task
            if (removeDuplicate(task)) {
                // A queued task has the same tag. Example: if both it and the new task allow
                // duplicates, the queued one was removed and the new one goes to the back; if the
                // new one does not allow them, nothing changes and 1 is returned.
                if (!task.isAllowDuplicate()) {
                    Logger2.debug(TAG, "#http Task# the task is exist, end addTask : " + task.getTag());
                    return 1;
                }
                // add to queue
                taskQueue.add(task);

                if (runningCount < 5) {
                    runNextTask();
                }
                Logger2.debug(TAG, "#http Task# taskList size : " + taskQueue.size());
                Logger2.debug(TAG, "#http Task# end addTask");
            } else {
                //不相同的任务,重复的canceletask是false，就不进任务队列了
                if (isRunning(task.getTag()) && !task.isAllowDuplicate()) {
                    // Reached only when no queued task shares the tag; a running task with that
                    // tag still blocks the new one unless it allows duplicates.
                    return 1;
                }
                Logger2.debug(TAG, "#http Task# addTask: " + task.getClass().getCanonicalName());

                taskQueue.add(task);

                if (runningCount < 5) {
                    runNextTask();
                }
            }
            return 0;

        }
    }

    /**
     * Only the first context passed is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    private boolean removeDuplicate(HttpTask task) {
        if (task != null) {
            Iterator<HttpTask> iter = taskQueue.iterator();
            while (iter.hasNext()) {
                HttpTask t = iter.next();

                if (task.getTag().equals(t.getTag())) {
                    // Sometimes we don't want to  cancel duplicate task
                    //如果两个duplicate isAllowDuplicate都为true 就会同时执行
                    if (t.isAllowDuplicate() && task.isAllowDuplicate()) {
                        Logger2.debug(TAG, "#http Task# remove repetitive task: " + t.getClass().getCanonicalName());
                        iter.remove();
                    }
                    // Returns on the first match, so at most one queued task is removed per call;
                    // the caller already holds lock.
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isRunning(String tag) {
        synchronized (lock) {
            return runningKeys.contains(tag);
        }
    }

    private void runNextTask() {
        Logger2.debug(TAG, "#http Task# runTask, currentRunTaskCnt = " + runningCount);
        if (runningCount >= 5) {
            return;
        }
        // addTask already holds lock when it calls here; Java monitors are reentrant, so this
        // nested synchronized does not block.
        synchronized (lock) {
            if (taskQueue.size() > 0) {
                HttpTask task = taskQueue.get(0);
                taskQueue.remove(task);

                // The tag is recorded before submission so isRunning sees the task as soon as it
                // may start; runningKeys is a list, so two running tasks with one tag appear
                // twice.
                runningKeys.add(task.getTag());
                Future<?> f = submit(task);

                runningCount++;
                Logger2.debug(TAG, "#http Task# runTask task : " + task.getClass().getCanonicalName()
                        + ", currentRunTaskCnt = " + runningCount);

                if (f == null) {
                    Logger2.error(TAG, "#http Task# empty runTask");
                }

            }
        }
    }

    private Future<?> submit(Runnable task) {
        if (!executor.isTerminated() && !executor.isShutdown() && task != null) {
            return executor.submit(task);
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public SettingsService getSettingsService() {
        return settingsService;
    }

    public int addFetchConfigTask() {
        return addTask(new CheckDevVersionTask(this));
    }

    public int addFetchVersionTask() {
        return addTask(new FiveGModeVersionTask(this));
    }

    public int addFetchStatusTask() {
        return addTask(new YdSerialTask(this));
    }

    public void onTaskFinished(String tag) {
        synchronized (lock) {
            // remove drops one occurrence of the tag, matching the one entry added per started
            // task.
            runningKeys.remove(tag);
            runningCount--;
        }
        Logger2.debug(TAG, "#http Task# runNextTask, end Task : " + tag);

        runNextTask();
    }

}
