/*
 * Maps font item field constants to string keys through getValue, and every key is spelled like
 * its constant.
 */
package app.net.task;

public enum FontKey {
    id("id"),
    name("name"),
    fontid("fontid"),
    url("url"),
    size("size"),
    imgurl("imgurl"),
    download("download"),
    createTime("createTime");
    private String value;

    FontKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
