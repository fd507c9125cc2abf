/*
 * A greenDAO entity for a record keyed by a template id. It carries descriptive strings, remote
 * and local image locations, a JSON payload and a download count. Two nested enums, Mode and
 * State, map string keys to typed values and are also reused by PngsInfo. Here the state and mode
 * fields hold enum values that start at underReview and Private. Creation time is stored as epoch
 * milliseconds, with text conversion in the yyyy-MM-dd HH:mm:ss pattern. delete, refresh and
 * update require a session from __setDaoSession and throw DaoException when detached.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.PicLayerInfoDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

import app.util2.DateTimeUtils;

public class PicLayerInfo implements Serializable {

	/**
	 * 枚举：模版层数据付费属性
	 */
	public static enum Mode {
		Private("0"), Open("1"), Charge("2");

		// 根据key的值得到对应的枚举类型。
		public static Mode getByKey(String key) {
			// Calls equals on the constant's key rather than on the argument, so a null argument
			// matches nothing instead of throwing. Null, or any key other than "0", "1" or "2",
			// yields Private.
			for (Mode s : Mode.values()) {
				if (s.getKey().equals(key)) {
					return s;
				}
			}
			return Mode.Private;
		}

		private final String key;

		private Mode(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * 枚举：该数据内容的审批状态类型
	 */
	public static enum State {
		underReview("0"), pass("1"), failed("2");

		// 根据key的值得到对应的枚举类型。
		public static State getByKey(String key) {
			// Same lookup as Mode.getByKey: a null or unknown key, for example "5", yields
			// underReview.
			for (State s : State.values()) {
				if (s.getKey().equals(key)) {
					return s;
				}
			}
			return State.underReview;
		}

		private final String key;

		private State(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	private Long id;

	private String templateid;

	private String theme;
	private String type;
	private String subtype;
	private String provider;
	private String url;
	private String imgUrl;
	private Integer downloadCnt;
	private Long createTime;

	private Boolean isDownload;

	private String imgLocPath;
	private String jsonData;

	/**
	 * Kept as enum objects rather than key strings. Mode.getByKey and State.getByKey turn a key
	 * string into these values.
	 */
	private State state = State.underReview;
	private Mode mode = Mode.Private;
	private String providerName;

	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient PicLayerInfoDao myDao;

	public PicLayerInfo() {
	}

	public PicLayerInfo(Long id) {
		this.id = id;
	}

	/**
	 * The full constructor does not take provider, providerName, state or mode. Those keep their
	 * field defaults (null, null, underReview, Private) and must be set separately.
	 */
	public PicLayerInfo(Long id, String templateid, String theme, String type, String subtype, String url,
			String imgUrl, Integer downloadCnt, Long createTime, String imgLocPath, String jsonData, Boolean isDownload) {
		this.id = id;
		this.templateid = templateid;
		this.theme = theme;
		this.type = type;
		this.subtype = subtype;
		this.url = url;
		this.imgUrl = imgUrl;
		this.downloadCnt = downloadCnt;
		this.createTime = createTime;
		this.imgLocPath = imgLocPath;
		this.jsonData = jsonData;
		this.isDownload = isDownload;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Caches the DAO from the session so the delete, refresh and update methods need no lookup
		// per call. A null session clears it.
		myDao = daoSession != null ? daoSession.getPicLayerInfoDao() : null;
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
	 * A null or non-positive createTime yields null; for example, 0 or -1 gives null. A positive
	 * value is formatted with the fixed pattern.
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

	public String getImgLocPath() {
		return imgLocPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Boolean getIsDownload() {
		return isDownload;
	}

	public String getJsonData() {
		return jsonData;
	}

	public Mode getMode() {
		return mode;
	}

	public String getProvider() {
		return provider;
	}

	public String getProviderName() {
		return providerName;
	}

	public State getState() {
		return state;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getTemplateid() {
		return templateid;
	}

	public String getTheme() {
		return theme;
	}

	public String getType() {
		return type;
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
	 * Null or empty text, or text for which parseDate returns null, leaves createTime as it was.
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

	// Intentionally ignores string ids
	public void setId(String id) {
	}

	public void setImgLocPath(String imgLocPath) {
		this.imgLocPath = imgLocPath;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsDownload(Boolean isDownload) {
		this.isDownload = isDownload;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	/**
	 * No null guard here: passing null stores null, so getMode can return null after this call
	 * even though the field starts at Private.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Likewise stores null as given, replacing the underReview default.
	 */
	public void setState(State state) {
		this.state = state;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setType(String type) {
		this.type = type;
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
