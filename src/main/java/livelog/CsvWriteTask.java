/*
 * Queue task that appends one batch of records to a CSV file. Any exception is printed, and
 * super.run() in finally hands control back to the queue so later tasks still run.
 */
package livelog;

import java.util.List;

public class CsvWriteTask extends WriteTask {
	
	private List<ChatRecord> records;
	private String folder;
	private String baseName;
	
	public CsvWriteTask(TaskQueue taskQueue, String folder, String baseName, List<ChatRecord> records) {
		super(taskQueue);
		this.records = records;
		this.folder = folder;
		this.baseName = baseName;
	}
	@Override
	public void run() {
		try {
			CsvWriter.writeCsv(folder, baseName, records);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			super.run();
		}
	}
}
