/*
 * Maps each audio field constant to its string key through getValue; auidoid carries the key
 * audioid.
 */
package app.net.task;

public enum AudioKey {
    id("id"),
    name("name"),
    auidoid("audioid"),
    url("url"),
    size("size"),
    download("download"),
    createTime("createTime");
    private String value;

    AudioKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
