/*
 * Program source entry with a name, a source address, a tag array, a description and an image
 * address. All are plain properties with getters and setters.
 */
package account;

/**
 * 节目源
 */
public class MediaInfo2 {

    private String name;//名称
    private String sourceUrl;//源地址
    private String[] tags;//标签
    private String description;//描述
    private String imageUrl;//地址

    public String getName() {
        return name;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object's tags.
     */
    public String[] getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
