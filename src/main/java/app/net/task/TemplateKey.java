/*
 * Maps template field constants to string keys through getValue, and each key is spelled exactly
 * like its constant.
 */
package app.net.task;

public enum TemplateKey {
    id("id"),
    templateid("templateid"),
    theme("theme"),
    type("type"),
    subtype("subtype"),
    download("download"),
    url("url"),
    imgurl("imgurl"),
    createTime("createTime");
    private String value;

    TemplateKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
