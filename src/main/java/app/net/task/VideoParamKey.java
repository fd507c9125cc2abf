/*
 * Maps video parameter constants, such as size and decode settings, to string keys returned by
 * getValue, each matching its constant name.
 */
package app.net.task;

public enum VideoParamKey {
    model("model"),
    infoSize("infoSize"),
    decodeType("decodeType"),
    width("width"),
    height("height"),
    fictitiousWidth("fictitiousWidth"),
    fictitiousHeight("fictitiousHeight");
    private String value;

    VideoParamKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
