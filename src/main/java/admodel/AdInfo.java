/*
 * Plain data holder for one ad: image address, link address, title, subtitle, description, source,
 * an enabled flag and a timestamp. Fields start at Java defaults (null, false, 0) and are filled
 * through setters, with nothing checked or converted. Only the title, the image address and the
 * link address can be read back.
 */
package admodel;

public class AdInfo {

    private String imageUrl;
    private String linkUrl;
    private boolean enabled;
    private long timestamp;
    private String subtitle;
    private String title;
    private String description;
    private String source;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
