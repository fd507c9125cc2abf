/*
 * Maps comment and reply field constants to string keys. commentid reads cid, and replyId and id
 * share the key id.
 */
package app.net.task;

public enum CommentKey {
    commentid("cid"),
    uid("uid"),
    name("name"),
    content("content"),
    replys("replys"),

    pid("pid"),
    pname("pname"),
    pcontent("pcontent"),

    replyId("id"),
    mid("mid"),
    id("id"),
    createTime("createTime"),
    avata("avata"),
    type("type"),

    image("image");

    private String value;

    CommentKey(String k) {
        this.value = k;
    }

    public String getValue() {
        return value;
    }
}
