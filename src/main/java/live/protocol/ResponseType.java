/*
 * Names response types by string key; rtmplist is its single constant.
 */
package live.protocol;

public enum ResponseType {

    rtmplist("response.rtmplist"),
    ;

    final String key;

    ResponseType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
