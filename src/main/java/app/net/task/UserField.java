/*
 * JSON field names for a user record, each constant holding its key string. Every key matches its
 * constant name except imgHash, whose key is the lowercase imghash.
 */
package app.net.task;

public enum UserField {
    name("name"),
    phone("phone"),
    createdDate("createdDate"),
    email("email"),
    headimgurl("headimgurl"),
    imgHash("imghash"),
    id("id"),
    mark("mark"),
    nexhome("nexhome"),
    online("online"),
    password("password"),
    qqId("qqId"),
    resource("resource"),
    scid("scid"),
    sip("sip"),
    swbId("swbId"),
    headImg("headImg"),
    updatedDate("updatedDate"),
    username("username"),
    weChatId("weChatId"),
    bigV("bigV"),
    grade("grade"),
    scoreRemain("scoreRemain"),
    scoreTotal("scoreTotal");

    private String key;

    private UserField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
