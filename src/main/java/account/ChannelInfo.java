/*
 * Holds display data for a live channel and its broadcast state. The state's numeric codes map to
 * LiveStatus constants, each carrying a string resource for its label.
 */
package account;

import com.hm.live.R;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

	public enum LiveStatus {
		unlive(0,R.string.channel_state_0),
		liveing(1,R.string.channel_state_1),
		pause(2,R.string.channel_state_2),
		playback(4,R.string.channel_state_4),
		expired(5,R.string.channel_state_5),
		/**
		 * -1 is a code that fromValue can match, which returns unknow.
		 */
		unknow(-1,R.string.channel_state_unknow);
		
		private final int value;
		
		private final int labelRes;
		
		private LiveStatus(int value, int labelRes) {
			this.value = value;
			this.labelRes = labelRes;
		}
		
		public int getLabelRes() {
			return labelRes;
		}
		
		/**
		 * Searches the constants in order. A code with no match, such as 3 or 99, yields expired
		 * rather than unknow.
		 */
		public static LiveStatus fromValue(int n) {
			for (LiveStatus s : LiveStatus.values()) {
				if (s.getValue() == n) return s;
			}
			return expired;
		}
		
		public int getValue() {
			return value;
		}
		
	}

	private String title;

	private String subtitle;

	private String coverUrl;

	private String previewUrl;

	private String anchorName;

	private String location;

	/**
	 * Starts as unknow, so getState never returns null unless null is passed to setState.
	 */
	private LiveStatus state = LiveStatus.unknow;


	public String getTitle() {
		return title;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public String getAnchorName() {
		return anchorName;
	}

	public String getLocation() {
		return location;
	}

	public LiveStatus getState() {
		return state;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setState(LiveStatus state) {
		this.state = state;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
}
