package app.media;

/**
 * A stream that a DLNA controller cast to this device. It is known by its URL: the URL is also
 * its name (the key of its source tag) and the text shown for it.
 */
public class MediaItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return url;
    }

    public String getText() {
        return url;
    }
}
