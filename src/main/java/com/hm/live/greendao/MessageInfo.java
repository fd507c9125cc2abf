/*
 * A greenDAO entity for a message with content, a timestamp and a read flag. Its severity and kind
 * are stored as raw keys and read back through two nested enums. The level column holds a
 * WarmLevel key string and the type column holds a MsgType int key. The enum getters and setters
 * convert between the two forms, falling back to warm and commonly for keys they do not know.
 * Persistence calls work only once __setDaoSession has attached a DAO.
 */
package com.hm.live.greendao;

import android.graphics.Color;

import com.hm.live.R;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.MessageInfoDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class MessageInfo implements Serializable {

	/**
	 * Each constant pairs a stored key with a string resource id for its label and a display color
	 * from android.graphics.Color.
	 */
	public static enum WarmLevel {
		serious("1", R.string.message_type_error, Color.RED), warm("2", R.string.message_type_warn, Color.BLACK), commonly(
				"3", R.string.message_type_normal, Color.GRAY);
		/**
		 * Null and unmatched keys both map to warm, so a row with no level shows as the middle
		 * level. For example, "1" gives serious and "7" gives warm.
		 */
		public static WarmLevel getByKey(String key) {
			if (key == null) {
				return WarmLevel.warm;
			}
			for (WarmLevel s : WarmLevel.values()) {
				if (s.getKey().equals(key)) {
					return s;
				}
			}
			return WarmLevel.warm;
		}

		final String key;

		final int name;

		final int color;

		WarmLevel(String key, int name, int color) {
			this.key = key;
			this.name = name;
			this.color = color;
		}

		public int getColor() {
			return color;
		}

		public String getKey() {
			return key;
		}

		public int getName() {
			return name;
		}
	}

	public static enum MsgType {
		warm(1), // 警告
		commonly(2); // 普通消息

		/**
		 * A linear search over the two constants. Any other int, such as 0 or 5, falls back to
		 * commonly.
		 */
		public static MsgType getByKey(int key) {
			for (MsgType s : MsgType.values()) {
				if (s.getKey() == key) {
					return s;
				}
			}
			return commonly;
		}

		final int key;

		private MsgType(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}
	}

	private Long id;
	/**
	 * Defaults to the commonly key 2, so a message built with the no-argument constructor reads
	 * back as MsgType.commonly.
	 */
	private int type = MsgType.commonly.getKey();
	// 消息级别
	private String level;
	// 消息内容
	private String content;
	// 消息时间戳
	private Long timestamp;
	// 是否已经读取
	private Boolean isRead = false;

	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient MessageInfoDao myDao;

	public MessageInfo() {

	}

	public MessageInfo(Long id) {
		this.id = id;
	}

	/**
	 * Unlike the field default of false, isRead is taken as given here and may become null.
	 */
	public MessageInfo(Long id, int type, String level, String content, Long timestamp, Boolean isRead) {
		this.id = id;
		this.type = type;
		this.level = level;
		this.content = content;
		this.timestamp = timestamp;
		this.isRead = isRead;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getMessageInfoDao() : null;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public String getContent() {
		return content;
	}

	public Long getId() {
		return id;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public String getLevel() {
		return level;
	}

	public MsgType getMsgType() {

		return MsgType.getByKey(type);
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public int getType() {
		return type;
	}

	// 枚举加颜色
	public WarmLevel getWarmLevel() {

		return WarmLevel.getByKey(level);
	}

	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * A null level is ignored and the previous key stays, whereas setLevel(String) stores null as
	 * given.
	 */
	public void setLevel(WarmLevel level) {
		if (level != null) {
			this.level = level.getKey();
		}
	}

	public void setMsgType(MsgType type) {
		if (type != null) {
			this.type = type.getKey();
		}
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
