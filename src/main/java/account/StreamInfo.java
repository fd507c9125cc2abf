/*
 * Holds a stream's title, cover, start time, and pull, push and general URLs. Only url and title
 * can be read back; the rest are only stored through setters.
 */
package account;

public class StreamInfo {	
	
	private String title;
	private String cover;
	private long startTime;
	private String pullUrl;
	private String pushUrl;
	private String url;
	
	public String getUrl() {
		return url;
	}
	public String getTitle() {
		return title;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
	
	public void setPullUrl(String pullUrl) {
		this.pullUrl = pullUrl;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	
}
