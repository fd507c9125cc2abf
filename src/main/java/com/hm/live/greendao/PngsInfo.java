/*
 * A greenDAO entity for a downloadable asset with a name, URLs, a size, a download count, a local
 * path and a download flag. Orientation is stored as an Integer column and exposed as the nested
 * Type enum. Approval state and payment mode reuse PicLayerInfo.State and PicLayerInfo.Mode.
 * Creation time is kept as epoch milliseconds, with text conversion in the yyyy-MM-dd HH:mm:ss
 * pattern. delete, refresh and update work only after __setDaoSession has attached a DAO.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.PngsInfoDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

import app.util2.DateTimeUtils;

public class PngsInfo implements Serializable {

	/**
	 * 枚举：素材横竖屏
	 */
	public static enum Type {
		Landscape(1), Vertical(2);

		// 根据key的值得到对应的枚举类型。
		public static Type getByKey(int key) {
			// Only the keys 1 and 2 match. Any other int, for example 0 or 3, falls back to
			// Landscape.
			for (Type s : Type.values()) {
				if (s.getKey() == key) {
					return s;
				}
			}
			return Type.Landscape;
		}

		private final int key;

		private Type(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}
	}

	private Long id;
	private String aId;
	private String name;
	private Integer type;
	private String imgUrl;
	private String url;
	private Long size;
	private Integer downloadCnt;
	private Long createTime;
	private String localPath;
	private Boolean isDownload;
	/**
	 * Shares the enum types of PicLayerInfo but starts mode at Open, whereas PicLayerInfo starts
	 * at Private. The two entities therefore differ for records that never set a mode.
	 */
	private PicLayerInfo.State state = PicLayerInfo.State.underReview;
	private String provider;
	private PicLayerInfo.Mode mode = PicLayerInfo.Mode.Open;
	private String providerName;

	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient PngsInfoDao myDao;

	public PngsInfo() {
	}

	public PngsInfo(Long id) {
		this.id = id;
	}

	/**
	 * provider, providerName, state and mode are not parameters here. They keep their defaults
	 * (null, null, underReview, Open).
	 */
	public PngsInfo(Long id, String aId, String name, Integer type, String imgUrl, String url, Long size,
			Integer downloadCnt, Long createTime, String localPath, Boolean isDownload) {
		this.id = id;
		this.aId = aId;
		this.name = name;
		this.type = type;
		this.imgUrl = imgUrl;
		this.url = url;
		this.size = size;
		this.downloadCnt = downloadCnt;
		this.createTime = createTime;
		this.localPath = localPath;
		this.isDownload = isDownload;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getPngsInfoDao() : null;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public String getAId() {
		return aId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * A null or non-positive createTime gives null; for example, -5 gives null. A positive
	 * millisecond count is formatted.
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

	public PicLayerInfo.Mode getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public String getProvider() {
		return provider;
	}

	public String getProviderName() {
		return providerName;
	}

	public Long getSize() {
		return size;
	}

	public PicLayerInfo.State getState() {
		return state;
	}

	public Integer getType() {
		return type;
	}

	public Type getTypeEnum() {
		// This check comes before getByKey because unboxing a null Integer would throw
		// NullPointerException. Null and unknown keys both read as Landscape.
		if (type == null) {
			return Type.Landscape;
		}
		return Type.getByKey(type);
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

	public void setAId(String aId) {
		this.aId = aId;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Null, empty or unparseable text (a null result from parseDate) keeps the existing
	 * createTime.
	 */
	public void setCreateTime(String createTimeStr) {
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

	public void setMode(PicLayerInfo.Mode mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * Stores the argument as given, including null, replacing the underReview default.
	 */
	public void setState(PicLayerInfo.State state) {
		this.state = state;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Unlike the read-side fallback in getTypeEnum, this setter writes a value: a null argument
	 * stores Landscape's key 1. The column is therefore never left null by this setter.
	 */
	public void setTypeEnum(Type type) {
		if (type == null) {
			this.type = Type.Landscape.getKey();
			return;
		}
		this.type = type.getKey();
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
