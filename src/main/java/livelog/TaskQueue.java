/*
 * Runs write tasks one after another, in the order added, on a single background thread. Only one
 * task is submitted at a time. runNextTask removes the head, submits it and marks the queue
 * running, and each WriteTask calls runNextTask again when it finishes, which either starts the
 * next task or marks the queue idle. stop sets the stopped flag; the executor shuts down at once
 * if the queue is idle, otherwise when the last queued task finishes.
 */
package livelog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskQueue {
	private static final String TAG = "wc.d";

	private ArrayList<WriteTask> tasks = null;;
	private boolean stopped = false;
	private boolean running;
	
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public TaskQueue() {
		tasks = new ArrayList<WriteTask>();
	}
	
	/**
	 * Returns the first non-null entry, which is the head because addTask rejects null.
	 */
	private Runnable pollTask() {
		Runnable task = null;
		for (Runnable next : tasks) {
			task = next;
			if(task != null) break;
		}
		return task;
	}

	private void stopService() {
		app.media.Logger2.debug(TAG, "stopSevice");
		if (executor != null) executor.shutdown();
	}

	private Future<?> submitTask(Runnable task) {
		app.media.Logger2.debug(TAG, "submit runnable");
		if (executor.isTerminated() || executor.isShutdown()) {
			return null;
		}
		if (task == null) {
			return null;
		}
		return executor.submit(task);
	}

	private void setRunning(boolean status) {
		running = status;
		app.media.Logger2.debug(TAG, "running=" + status);
		// Shutting down only when stopped and idle lets tasks queued before stop drain first.
		if (!status && stopped) {
			stopService();
		}
	}
	
	public void addTask(WriteTask task) {
		if (stopped) return;
		if (task == null) {
			app.media.Logger2.debug(TAG, "addTask null");
			return;
		}
		if (tasks == null) {
			app.media.Logger2.debug(TAG, "taskList==null");
			return;
		}
		app.media.Logger2.debug(TAG, "addTask");
		synchronized (tasks) {
			tasks.add(task);
			// While a task is running, the new one just waits in the list; the running task's
			// chain picks it up.
			if (!running) {
				runNextTask();
			}
		}
	}

	public void runNextTask() {
		app.media.Logger2.debug(TAG, "runTask");
		synchronized (tasks) {
			if(tasks == null || tasks.isEmpty()) {
				app.media.Logger2.debug(TAG, "taskList isEmpty");
				setRunning(false);
				return;
			}
			final Runnable nextTask = pollTask();	
			if(nextTask == null) {
				app.media.Logger2.debug(TAG, "nextTask == task");
				setRunning(false);
				return;
			}
			tasks.remove(nextTask);
			setRunning(true);
			Future<?> future = submitTask(nextTask);
			if (null == future) {
				app.media.Logger2.debug(TAG, "empty runTask");
			}
		}
		app.media.Logger2.debug(TAG, "end runTask, taskList size : " + tasks.size());
	}
	
	public void stop() {
		app.media.Logger2.debug(TAG, "stop sevice");
		synchronized (tasks) {
			stopped = true;
			if (!running) {
				stopService();
			}
		}
	}
}
