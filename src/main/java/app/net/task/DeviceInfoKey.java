/*
 * Maps device info constants to string keys. description uses desc, imgUrl uses img, rtmpUrl uses
 * push_url, and url and webUrl share url.
 */
package app.net.task;

public enum DeviceInfoKey {
    pid("pid"),
    name("name"),
    description("desc"),
    url("url"),
    deviceNo("deviceNo"),
    account("account"),
    type("type"),
    imgUrl("img"),
    webUrl("url"),
    rtmpUrl("push_url"),
    tipDesc("tipDesc"),
    state("state");

    private String value;

    DeviceInfoKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
