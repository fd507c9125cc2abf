package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.TextGroupDao;
import com.hm.live.mode.os.TextInfo;

import de.greenrobot.dao.DaoException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of text styles. content holds a JSON array with one TextInfo JSON per entry.
 */
public class TextGroup implements Serializable {

	private Long id;
	private String name;
	private String content;
	private Long timestamp;

	private transient DaoSession daoSession;

	private transient TextGroupDao myDao;

	public TextGroup() {
	}

	public TextGroup(Long id) {
		this.id = id;
	}

	public TextGroup(Long id, String name, String content, Long timestamp) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.timestamp = timestamp;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getTextGroupDao() : null;
	}

	/** Takes the stored fields of another group, its id included, so that saving replaces it. */
	public void copy(TextGroup other) {
		this.id = other.id;
		this.name = other.name;
		this.content = other.content;
		this.timestamp = other.timestamp;
	}

	/** The content as a JSON array, or null when it is empty or no array. */
	public JSONArray getJsonArray() {
		if (content == null || content.isEmpty()) {
			return null;
		}
		try {
			return new JSONArray(content);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** One TextInfo per entry of the content; entries that do not parse are left out. */
	public List<TextInfo> getTexts() {
		List<TextInfo> texts = new ArrayList<TextInfo>();
		JSONArray array = getJsonArray();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					TextInfo info = new TextInfo();
					info.fromJson(array.getString(i));
					texts.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return texts;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
