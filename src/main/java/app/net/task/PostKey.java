/*
 * Maps post field constants, including live-session and author details, to string keys read
 * through getValue; most keys match their constant names.
 */
package app.net.task;

public enum PostKey {
    id("id"),
    name("name"),
    avata("avata"),
    createTime("createTime"),
    /**
     * desc, thumbsUp and isFollowUser are the three constants whose keys differ, reading
     * description, thumbsUps and isFollowed.
     */
    desc("description"),
    type("type"),
    subType("subType"),
    thumbsUp("thumbsUps"),
    isThumbsUped("isThumbsUped"),
    isFavorited("isFavorited"),
    comments("comments"),
    liveTitle("liveTitle"),
    liveContent("liveContent"),
    liveStartTime("liveStartTime"),
    liveStopTime("liveStopTime"),
    liveCover("liveCover"),
    liveUrl("liveUrl"),
    info("info"),
    url("url"),
    uid("uid"),
    isFollowUser("isFollowed"),

    mid("mid"),
    images("images"),
    title("title"),
    state("state"),
    reason("reason"),
    thumbnailImages("thumbnailImages"),

    essence("essence"),
    top("top"),

    address("address"),
    contact("contact"),

    userAgent("userAgent"),
    userAgentName("userAgentName");

    private String value;

    PostKey(String k) {
        this.value = k;
    }

    public String getValue() {
        return value;
    }
}
