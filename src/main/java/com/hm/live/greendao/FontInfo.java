/*
 * A greenDAO entity holding an id, a name, remote and image URLs, a download count, a size, a
 * local path and a download flag. Creation time is kept as epoch milliseconds in a Long. A second
 * getter and setter pair converts it to and from text in the yyyy-MM-dd HH:mm:ss pattern through
 * DateTimeUtils. The delete, refresh and update methods need a session attached through
 * __setDaoSession first, and throw DaoException otherwise.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FontInfoDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

import app.util2.DateTimeUtils;

public class FontInfo implements Serializable {

	private Long id;
	private String fontId;
	private String name;
	private String url;
	private String imgUrl;
	private Integer downloadCnt;
	private Long createTime;
	private Long size;
	private String localPath;
	private Boolean isDownload;

	/**
	 * Transient, so it is not carried through Java serialization. A restored copy must be
	 * reattached before delete, refresh or update.
	 */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient FontInfoDao myDao;

	public FontInfo() {
	}

	public FontInfo(Long id) {
		this.id = id;
	}

	public FontInfo(Long id, String fontId, String name, String url, String imgUrl, Integer downloadCnt,
			Long createTime, Long size, String localPath, Boolean isDownload) {
		this.id = id;
		this.fontId = fontId;
		this.name = name;
		this.url = url;
		this.imgUrl = imgUrl;
		this.downloadCnt = downloadCnt;
		this.createTime = createTime;
		this.size = size;
		this.localPath = localPath;
		this.isDownload = isDownload;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getFontInfoDao() : null;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * Returns null when createTime is null or not positive, so 0 and negative values read as
	 * unset. For example, a createTime of 0 gives null, while any positive millisecond value is
	 * formatted.
	 */
	public String getCreateTimeStr() {
		String format = "";
		if (createTime != null && createTime > 0) {
			format = DateTimeUtils.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
		} else {
			return null;
		}
		return format;
	}

	public Integer getDownloadCnt() {
		return downloadCnt;
	}

	public String getFontId() {
		return fontId;
	}

	public Long getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Boolean getIsDownload() {
		return isDownload;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getName() {
		return name;
	}

	public Long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * This overload takes formatted text. Null or empty input leaves the current createTime
	 * untouched instead of clearing it, and so does text for which DateTimeUtils.parseDate returns
	 * null.
	 */
	public void setCreateTime(String createTimeStr){
		if (createTimeStr != null && !"".equals(createTimeStr)) {
			Date date = DateTimeUtils.parseDate(createTimeStr, "yyyy-MM-dd HH:mm:ss");
			if (date != null) {
				this.createTime = date.getTime();
			}
		}
	}
	
	public void setDownloadCnt(Integer downloadCnt) {
		this.downloadCnt = downloadCnt;
	}

	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsDownload(Boolean isDownload) {
		this.isDownload = isDownload;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
