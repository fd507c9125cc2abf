/*
 * Maps resource field constants to string keys through getValue. aId reads aid and imgurl reads
 * imgUrl, and the rest match their names.
 */
package app.net.task;

public enum ResourceKey {
    id("id"),
    name("name"),
    aId("aid"),
    type("type"),
    url("url"),
    size("size"),
    imgurl("imgUrl"),
    download("download"),
    createTime("createTime");
    private String value;

    ResourceKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
