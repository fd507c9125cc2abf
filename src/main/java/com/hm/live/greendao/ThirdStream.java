package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.ThirdStreamDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * A stream address the user entered: a room URL to watch or a push URL to stream to (Type).
 */
public class ThirdStream implements Serializable {

	public static enum Type {
		roomUrl(1), pushUrl(2);

		private final int key;

		private Type(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}
	}

	private Long id;
	private String url;
	private String name;
	private Integer type;
	private Long timestamp;

	private transient DaoSession daoSession;

	private transient ThirdStreamDao myDao;

	public ThirdStream() {
	}

	public ThirdStream(Long id) {
		this.id = id;
	}

	public ThirdStream(Long id, String url, String name, Integer type, Long timestamp) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.type = type;
		this.timestamp = timestamp;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getThirdStreamDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}
}
