/*
 * Queue task that appends one JSON line to a folder's index file, then returns control to the
 * queue even if the write fails.
 */
package livelog;

public class IndexWriteTask extends WriteTask {
	
	private String folder;
	private String line;
	
	public IndexWriteTask(TaskQueue taskQueue, String folder, String line) {
		super(taskQueue);
		this.folder = folder;
		this.line = line;
	}
	@Override
	public void run() {
		try {
			CsvWriter.appendIndexLine(folder, line);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			super.run();
		}
	}
}
