/*
 * Holds one chat, gift or enter event as eleven text fields and renders it as a comma-separated
 * line for CsvWriter. Most setters replace ASCII commas with full-width commas so a value cannot
 * add columns. They ignore null or negative input, which leaves the single-space default in place.
 */
package livelog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRecord {
	/**
	 * SimpleDateFormat is not thread-safe, so this shared static instance is only used inside a
	 * lock on itself.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String platform = " ";
	private long time;
	private String nickname = " ";
	private String level = " ";
	private String content = " ";
	private String type = " ";
	private String reserved1 = " ";
	private String tag = " ";
	private String reserved2 = " ";
	private String onlineCount = " ";
	
	public void setTag(String tag) {
		this.tag = tag == null ? null : tag.replaceAll(",", "，");
	}
	
	public void setLevel(String levelString) {
		if (levelString == null) return;
		this.level = levelString.replaceAll(",", "，");
	}
	public void setContent(String contentString) {
		if (contentString == null) return;
		contentString = contentString.replaceAll(",", "，");
		// Carriage returns and line feeds are removed so a multi-line message stays on one CSV
		// row.
		contentString = contentString.replaceAll("\r", "");
		contentString = contentString.replaceAll("\n", "");
		this.content = contentString;
	}
	public void setNickname(String nicknameString) {
		if (nicknameString == null) return;
		this.nickname = nicknameString.replaceAll(",", "，");
	}
	public void setPlatform(String platformString) {
		if (platformString == null) return;
		this.platform = platformString.replaceAll(",", "，");
	}
	public void setTime(long timeLong) {
		if (timeLong < 0) return;
		this.time = timeLong;
	}
	public void setOnlineCount(String onlineCount_) {
		this.onlineCount = onlineCount_;
	}
	public void setType(String typeString) {
		if (typeString == null) return;
		this.type = typeString.replaceAll(",", "，");
	}
	/**
	 * Columns are platform, raw millisecond time, formatted local time, type, online count,
	 * nickname, content, level, reserved1, tag and reserved2. If time is left at 0, the second
	 * column is 0 and the third shows the epoch in the default time zone.
	 */
	public String toCsvLine() {
		StringBuffer sb = new StringBuffer();
		sb.append(platform).append(",");
		sb.append(time).append(",");
		synchronized (dateFormat) {
			sb.append(dateFormat.format(new Date(time))).append(",");
		}
		sb.append(type).append(",");
		sb.append(onlineCount).append(",");
		sb.append(nickname).append(",");
		sb.append(content).append(",");
		sb.append(level).append(",");
		sb.append(reserved1).append(",");
		sb.append(tag).append(",");
		sb.append(reserved2);
		return sb.toString();
	}
}
