package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.LogoInfoDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * A saved overlay logo: its id, its OverlayItem.LogoType name and its JSON content.
 */
public class LogoInfo implements Serializable {

	private Long id;
	private String logo_id;
	private String type;
	private String content;

	private transient DaoSession daoSession;

	private transient LogoInfoDao myDao;

	public LogoInfo() {
	}

	public LogoInfo(Long id) {
		this.id = id;
	}

	public LogoInfo(Long id, String logo_id, String type, String content) {
		this.id = id;
		this.logo_id = logo_id;
		this.type = type;
		this.content = content;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getLogoInfoDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogo_id() {
		return logo_id;
	}

	public void setLogo_id(String logo_id) {
		this.logo_id = logo_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
