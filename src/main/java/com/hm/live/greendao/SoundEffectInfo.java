/*
 * Persistent sound-effect record managed by greenDAO that holds remote details (audio id, name,
 * URL, type, download count, size, creation time) together with local download state (localPath,
 * isDownload). The creation time is kept as epoch milliseconds. setCreateTime(String) and
 * getCreateTimeStr convert it to and from text in the pattern yyyy-MM-dd HH:mm:ss through
 * DateTimeUtils. delete, refresh and update go through the DAO attached by __setDaoSession and
 * throw DaoException while none is attached.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.SoundEffectInfoDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

import app.util2.DateTimeUtils;

public class SoundEffectInfo implements Serializable {
    private Long id;
    private String audioId;
    private String name;
    private String url;
    private String type;   //类型

    private Integer downloadCnt; //下载量
    /**
     * Milliseconds since the epoch, as produced by Date.getTime in setCreateTime(String).
     */
    private Long createTime;
    private Long size; //文件size

    /*本地字段*/
    private String localPath;
    private Boolean isDownload; //是否已下载

    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm:ss into epoch milliseconds. Null or empty text,
     * or a parse that returns null, leaves createTime as it was rather than clearing it. Both this
     * overload and setCreateTime(Long) take reference types, so a bare null argument does not
     * compile without a cast.
     */
    public void setCreateTime(String createTimeStr) {
        if (createTimeStr != null && !("".equals(createTimeStr))) {
            Date date = DateTimeUtils.parseDate(createTimeStr, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                createTime = date.getTime();
            }
        }

    }

    public String getCreateTimeStr() {
        // Null, zero and negative values all count as unset and return null, so a time of exactly
        // the epoch is never formatted.
        if (createTime != null && createTime > 0) {
            return DateTimeUtils.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
        }

        return null;
    }


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SoundEffectInfoDao myDao;

    public SoundEffectInfo() {
    }

    public SoundEffectInfo(Long id) {
        this.id = id;
    }

    public SoundEffectInfo(Long id, String audioId, String name, String url, String type, Integer downloadCnt,
                           Long createTime, Long size, String localPath, Boolean isDownload) {
        this.id = id;
        this.audioId = audioId;
        this.name = name;
        this.url = url;
        this.type = type;
        this.downloadCnt = downloadCnt;
        this.createTime = createTime;
        this.size = size;
        this.localPath = localPath;
        this.isDownload = isDownload;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session sets myDao to null, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getSoundEffectInfoDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached session; a newly constructed instance has myDao null and throws
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getAudioId() {
        return audioId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDownloadCnt() {
        return downloadCnt;
    }

    public Long getId() {
        return id;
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

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    /**
     * Stores the raw milliseconds without any check. getCreateTimeStr later treats zero or below
     * as unset.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDownloadCnt(Integer downloadCnt) {
        this.downloadCnt = downloadCnt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Local flag only; nothing in this class updates it when localPath changes.
     */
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same guard as delete and refresh: no attached DAO means no write.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
