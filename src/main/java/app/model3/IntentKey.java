/*
 * Names the string keys that screens use to put and read data when one opens another, each
 * constant carrying its key string. The sender and the receiver must use the same constant, so
 * changing a key string stops the receiver from finding values stored under the old one.
 */
package app.model3;

public enum IntentKey {
    className("intent_className"),
    bundle("intent_bundle"),
    serializable("intent_serializable"),
    flag("intent_flag"),
    boolValue("intent_boolValue"),
    value("intent_value"),
    id("intent_id"),
    name("intent_name"),
    type("intent_type"),
    index("intent_index"),
    qrPath("intent_qrPath"),
    path("intent_path"),
    time("intent_time"),
    mode("intent_mode"),
    title("intent_title"),
    data("intent_data"),
    data2("intent_data2"),
    source("intent_source"),
    isRtsps("intent_isRtsps"),
    url("intent_url"),
    url2("intent_url2"),
    uri("intent_uri"),
    version("intent_version"),
    auto("intent_auto"),
    ssid("intent_ssid"),
    desc("intent_desc"),
    desc2("intent_desc2"),
    notify("intent_notify"),
    list("intent_list"),
    username("intent_username"),
    ip("intent_ip"),
    password("intent_password"),
    roomAddr("intent_roomAddr"),
    state("intent_state"),
    /**
     * Capital P, unlike the lower-case style of the constant names; the lookup depends on this
     * exact case.
     */
    parcelable("intent_Parcelable"),
    /**
     * Does not follow the intent_ prefix pattern, so the constant name does not predict this key
     * string.
     */
    showMyAp("is_show_myap"),
    direction("intent_direction"),
    commentId("intent_commentId"),
    parentId("intent_parentId"),
    fullscreen("intent_fullscreen"),
    num("intent_num"),
    isSysSettings("intent_isSysSettings"),
    streamId("intent_streamId"),
    isVertical("intent_isVertical"),
    token("intent_token"),
    enabled("intent_enabled"),

    pushRoomTypeList("intent_pushRoomTypeList"),
    pushRoomType("intent_pushRoomType"),
    pushRoomData("intent_pushRoomData"),
    ;

    private String key;

    IntentKey(String key) {
        this.key = key;
    }

    /**
     * getKey, key(), value() and getValue() all return this same string.
     */
    public String getKey() {
        return key;
    }

    /** The same key under the other names the screens call it by. */
    public String key() {
        return key;
    }

    /**
     * Returns the key string, not any stored value, despite sharing its name with the value
     * constant.
     */
    public String value() {
        return key;
    }

    public String getValue() {
        return key;
    }
}
