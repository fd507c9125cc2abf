/*
 * Writes chat and gift CSV files and a per-folder index file. CSV batches are appended in GBK with
 * CRLF line endings, and a header row is added only when the file is first created. The index file
 * holds one JSON line per room in UTF-8. The index methods are static synchronized, so they share
 * the class lock and their writes never interleave.
 */
package livelog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CsvWriter {
	public static String getChatHeader() {
		StringBuffer sb = new StringBuffer();
		sb.append("直播平台").append(",");
		sb.append("ID").append(",");
		sb.append("时间").append(",");
		sb.append("类型").append(",");
		sb.append("直播间人数").append(",");
		sb.append("昵称").append(",");
		sb.append("消息").append(",");
		sb.append("等级");
		return sb.toString();
	}
	
	public static String getIndexFileName() {
		return ".index.txt";
	}

	public static String getGiftHeader() {
		StringBuffer sb = new StringBuffer();
		sb.append("直播平台").append(",");
		sb.append("ID").append(",");
		sb.append("时间").append(",");
		sb.append("类型").append(",");
		sb.append("直播间人数").append(",");
		sb.append("昵称").append(",");
		sb.append("礼物 X Combo").append(",");
		sb.append("等级");
		return sb.toString();
	}
	
	/**
	 * Truncates the index file and writes one RoomInfo JSON per line; a room whose JSON fails is
	 * skipped and the rest are still written. The directory must already exist, otherwise the
	 * IOException is printed and nothing is written.
	 */
	public static synchronized void writeIndex(String dir, ArrayList<RoomInfo> roomInfoList) {
		if (roomInfoList == null) return;
		File indexFile = new File(dir, getIndexFileName());
		BufferedWriter writer = null;
		try {
			if (!indexFile.exists()) indexFile.createNewFile();
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile), "UTF-8"));
			for (RoomInfo roomInfo : roomInfoList) {
				try {
					writer.write(roomInfo.toJson() + "\r\n");
					writer.flush();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException e2) { e2.printStackTrace(); }
		}
	}

	/**
	 * Does nothing for a null or empty list, and creates missing parent folders. For example,
	 * fileName "gift_x" writes to dir/gift_x.csv, and if that file is new it starts with the gift
	 * header because the name contains "gift".
	 */
	public static void writeCsv(String dir, String fileName, List<ChatRecord> chatRecords) {
		if (chatRecords == null || chatRecords.size() == 0) return;
		File csvFile = new File(dir,  fileName + ".csv");
		if (!csvFile.getParentFile().exists()) csvFile.getParentFile().mkdirs();
		BufferedWriter writer = null;
		try {
			String header = null;
			if (!csvFile.exists()) {
				csvFile.createNewFile();
				
				if (fileName.contains("gift")) header = getGiftHeader();
				else header = getChatHeader();
			}
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile,true), "GBK"));
			for (ChatRecord record : chatRecords) {
				// The header is cleared after its first write so it appears once, above the first
				// record of the batch.
				if (header != null) {
					writer.write(header+"\r\n");
					header = null;
				}
				writer.write(record.toCsvLine()+"\r\n");
			}
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException e2) { e2.printStackTrace(); }
		}
	}

	public static synchronized void appendIndexLine(String dir, String line) {
		writeIndexLine(dir, line, true);
	}
	
	/**
	 * With append false the file is truncated and left holding only this line.
	 */
	public static synchronized void writeIndexLine(String dir, String line, boolean append) {
		File indexFile = new File(dir, getIndexFileName());
		BufferedWriter writer = null;
		try {
			if (!indexFile.exists()) indexFile.createNewFile();
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile, append), "UTF-8"));
			writer.write(line + "\r\n");
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException e2) { e2.printStackTrace(); }
		}
	}
}
