/*
 * Carries one chat-room event (chat, gift, entry or status) with sender, gift and level details.
 * It also keeps a receive timestamp that isReady uses to hold a message back for a delay chosen by
 * the reserved value. copyFrom overwrites every field from another instance, so one message object
 * can be refilled. Each MessageType label comes from the DanmakuType constant of the same name.
 */
package account;

import danmaku.DanmakuType;

public class ChatMessage {

	public enum MessageType {

		chat(DanmakuType.chat.getLabel()),
		gift(DanmakuType.gift.getLabel()),
		enter(DanmakuType.enter.getLabel()),
		status(DanmakuType.status.getLabel());

		private String label;

		MessageType(String label) {
			this.label = label;
		}
	}

	private MessageType type;
	private String nickName;
	private String content;
	private long time;

	private String avatar;
	private String roomId;
	private String giftName;
	private String giftIcon;
	private String level;
	private String fansLevel;
	private String vipLevel;
	private int sequenceNo = -1;
	private String giftCount;
	private String extraInfo;

	private String msgId;
	private double reserved;
	/**
	 * Set when the object is constructed, not when its fields are filled in. isReady measures its
	 * delay from this moment.
	 */
	private long receivedAt = System.currentTimeMillis();
	private String displayText;
	private String senderName;
	private String badge;
	private int progress;
	private int createdAt;
	private int seenCount;

	/**
	 * Copies every field, including receivedAt, so the copy keeps the source's readiness timing
	 * rather than restarting the delay.
	 */
	public void copyFrom(ChatMessage msg) {
		this.content = msg.content;
		this.time = msg.time;
		this.nickName = msg.nickName;
		this.type = msg.type;

		this.avatar = msg.avatar;
		this.roomId = msg.roomId;
		this.giftName = msg.giftName;
		this.giftIcon = msg.giftIcon;
		this.level = msg.level;
		this.fansLevel = msg.fansLevel;
		this.vipLevel = msg.vipLevel;
		this.displayText = msg.displayText;
		this.senderName = msg.senderName;
		this.badge = msg.badge;
		this.progress = msg.progress;
		this.sequenceNo = msg.sequenceNo;
		this.createdAt = msg.createdAt;
		this.giftCount = msg.giftCount;
		this.extraInfo = msg.extraInfo;

		this.msgId = msg.msgId;
		this.reserved = msg.reserved;
		this.receivedAt = msg.receivedAt;
		this.seenCount = msg.seenCount;
	}

	public String getDisplayText() {
		return giftCount;
	}

	public String getSenderName() {
		return extraInfo;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public int getLevel() {
		return progress;
	}

	public String getGiftName() {
		return senderName;
	}

	public String getGiftIcon() {
		return badge;
	}

	public int getFansLevel() {
		return sequenceNo;
	}

	public String getNickName() {
		return nickName;
	}

	public String getBadge() {
		return msgId;
	}

	public int getVipLevel() {
		return createdAt;
	}

	public long getTime() {
		return time;
	}

	public MessageType getType() {
		return type;
	}

	/**
	 * Uses three tiers by reserved. At 100 or more, the message waits over 5000 ms after
	 * receivedAt; above 0, it waits over 2000 ms; at 0 or below, it is ready at once. For example,
	 * reserved 50 received 1500 ms ago is not ready, and at 2001 ms it is.
	 */
	public boolean isReady() {
		if (reserved >= 100) {
			return System.currentTimeMillis() - receivedAt > 5 * 1000;
		}
		if (reserved > 0) {
			return System.currentTimeMillis() - receivedAt > 2 * 1000;
		}
		return true;
	}


	public void setContent(String content) {
		this.content = content;
	}

	public void setLevel(int level) {
		this.progress = level;
	}

	public void setGiftName(String giftName) {
		this.senderName = giftName;
	}

	public void setGiftIcon(String giftIcon) {
		this.badge = giftIcon;
	}

	public void setFansLevel(int fansLevel) {
		this.sequenceNo = fansLevel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Includes only type, nickName and content, each followed by a separator, e.g. "type=chat
		// | nickName=a | content=hi | ".
		StringBuffer sb = new StringBuffer();
		sb.append("type=").append(this.type).append(" | ");
		sb.append("nickName=").append(this.nickName).append(" | ");
		sb.append("content=").append(this.content).append(" | ");
		return sb.toString();
	}
}
