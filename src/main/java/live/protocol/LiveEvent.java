/*
 * Lists live-room event types, each tied to a dotted string key that getKey returns. Constant
 * names do not always match their keys, so code reading or writing events should go by the key
 * rather than by name().
 */
package live.protocol;

/**
 * 事件类型
 * <p>
 */
public enum LiveEvent {

    comment("live.comment"),
    praiseCount("live.praiseCount"),
    playCount("live.playCount"),
    notifyKick("live.notify.kick"),
    liveState("live.state"),
    liveChatonline("live.chatonline"),
    liveDeleteComment("live.deleteComment"),
    debugExecute("debug.execute"),
    commentGift("live.gift"),
    liveTestSpeed("live.test.speed"),
    /**
     * Here the key "le.live" differs from the name, as "live.gift" does for commentGift.
     */
    leLiveAddr("le.live"),
    part3LiveState("part3.live.state"),
    livePushStreamAddr("live.pushstream.addr"),
    liveChangePassword("live.changePassword"),
    liveNews("live.news"),
    liveAudit("live.audit"),
    liveMessage("live.message"),
    /**
     * This constant's name() starts with a capital letter, unlike the others.
     */
    LiveUserWarning("live.user.warning"),

    liveOffline("live.offline"),
    liveConflict("live.conflict"),
    appChannelMessage("app.channel.message"),

    liveCtrlShortcut("live.ctrl.shortcut"),
    liveCtrlAddTmpTexOverlay("live.ctrl.addTmpTextOverlay"),
    liveText("live.text"),
    appChannelVideoConnect("app.channel.video.connect"),
    ;


    /**
     * The key is package-visible, so other classes in live.protocol can read it without the
     * getter.
     */
    final String key;

    LiveEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
