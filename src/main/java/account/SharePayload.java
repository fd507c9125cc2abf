/*
 * Groups the URL, body text, title, channel and image of one share action as five independent
 * strings, with no validation or defaults, so any unset field reads as null.
 */
package account;

public class SharePayload {
	private String shareUrl;
	private String shareContent;
	private String shareTitle;
	private String shareChannel;
	private String shareImage;
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	public String getShareContent() {
		return shareContent;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public String getShareChannel() {
		return shareChannel;
	}
	public String getShareImage() {
		return shareImage;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public void setShareChannel(String shareChannel) {
		this.shareChannel = shareChannel;
	}
	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}
	
}
