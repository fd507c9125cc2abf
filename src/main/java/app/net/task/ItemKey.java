/*
 * JSON field names for an item record, each constant holding its key string.
 */
package app.net.task;

public enum ItemKey {
    id("id"),
    name("name"),
    stream("stream"),
    createTime("createTime");

    private String key;

    private ItemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
