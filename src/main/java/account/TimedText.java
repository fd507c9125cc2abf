/*
 * Timestamped text item with a title, a link and a thumbnail, identified by a prefix and an id. As
 * a TextItem it shows its composite key rather than its title.
 */
package account;

import app.adapter.TextItem;

public class TimedText implements TextItem {
    private String prefix;
    private String id;
    private String link;
    private String title;
    private String thumb;
    private long timestamp;

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Joins prefix and id with an underscore, so prefix news and id 42 give news_42; an unset part
     * appears as the text null.
     */
    public String getCompositeKey() {
        return prefix + "_" + id;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getText() {
        return getCompositeKey();
    }

    /**
     * Stamps the current wall-clock time in milliseconds; the timestamp stays 0 until this is
     * called.
     */
    public void updateTimestamp() {
        this.timestamp = System.currentTimeMillis();
    }
}
