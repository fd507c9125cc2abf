/*
 * Base queue task whose run starts the queue's next task; subclasses call it last.
 */
package livelog;

public class WriteTask implements Runnable  {
	
	private TaskQueue taskQueue;
	
	public WriteTask(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}
	
	@Override
	public void run() {
		taskQueue.runNextTask();
	}
}
