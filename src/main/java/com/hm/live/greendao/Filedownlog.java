/*
 * A greenDAO entity that holds two path strings, a thread id and a length, and can delete, refresh
 * or update itself. The DAO layer attaches it through __setDaoSession. After that, delete, refresh
 * and update forward to the cached DAO. Before that, or after the session is cleared, each of them
 * throws DaoException.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FiledownlogDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class Filedownlog implements Serializable {

	private Long id;
	private String downpath;
	private String savepath;
	/** 线程id号 */
	private Integer threadid;
	/** 下载的长度 */
	private Integer downlength;

	/**
	 * Both session fields are transient. A serialized and restored copy comes back with them null
	 * and stays detached until __setDaoSession is called again.
	 */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient FiledownlogDao myDao;

	public Filedownlog() {
	}

	public Filedownlog(Long id) {
		this.id = id;
	}

	public Filedownlog(Long id, String downpath, String savepath, Integer threadid, Integer downlength) {
		this.id = id;
		this.downpath = downpath;
		this.savepath = savepath;
		this.threadid = threadid;
		this.downlength = downlength;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, which makes delete, refresh and update throw.
		myDao = daoSession != null ? daoSession.getFiledownlogDao() : null;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** 下载的长度 */
	public Integer getDownlength() {
		return downlength;
	}

	public String getDownpath() {
		return downpath;
	}

	public Long getId() {
		return id;
	}

	public String getSavepath() {
		return savepath;
	}

	/** 线程id号 */
	public Integer getThreadid() {
		return threadid;
	}

	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads this object's fields from its stored row through the DAO.
		myDao.refresh(this);
	}

	/** 下载的长度 */
	public void setDownlength(Integer downlength) {
		this.downlength = downlength;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	/** 线程id号 */
	public void setThreadid(Integer threadid) {
		this.threadid = threadid;
	}

	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
