package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.ImgInfoDao;

import java.io.Serializable;

/**
 * Row of the IMG_INFO table, which DaoMaster creates and DaoSession registers; no screen reads it.
 */
public class ImgInfo implements Serializable {

	private Long id;
	private String path;

	private transient DaoSession daoSession;

	private transient ImgInfoDao myDao;

	public ImgInfo() {
	}

	public ImgInfo(Long id, String path) {
		this.id = id;
		this.path = path;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getImgInfoDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
