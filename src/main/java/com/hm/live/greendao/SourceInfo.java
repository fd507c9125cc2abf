/*
 * Persistent video-source record managed by greenDAO and converted to and from the runtime
 * SourceRecord type. getSourceRecord builds a new SourceRecord from the stored columns.
 * parseSourceRecrod copies a SourceRecord's values back into this instance and returns it, so the
 * two methods form a round trip between storage and the live source model. Values that are enums
 * at runtime (video source, device type, aspect ratio) are stored as numbers, and the list of file
 * paths is stored as one semicolon-joined string. delete, refresh and update need a DAO attached
 * through __setDaoSession and throw DaoException otherwise.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.SourceInfoDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import app.audio.type.AspectRatioMode;
import app.audio.type.SourceType;
import app.audio.type.InputType;

import java.io.Serializable;
import java.util.ArrayList;

import app.stream.SourceRecord;

/**
 * 视频源
 */
public class SourceInfo implements Serializable {

    // 视频源类型
    private int videoType;
    //主动打开源的地址
    private String url;
    /**
     * A single file path. getSourceRecord adds it with addFilePath, separately from filePathList.
     */
    private String filePath;
    /**
     * File paths joined by ';', e.g. "a;b". getSourceRecord splits it back into a list.
     */
    private String filePathList;
    private String userName;
    private String pwd;
    private String name;  //视频源名称的备注。

    private String proxyip;
    private Integer port;
    /**
     * Numeric SourceType value. Both conversion methods substitute SourceType.Null's value when it
     * is missing.
     */
    private Integer devType;
    private Long createTime;
    private String config;

    private Boolean isStretching;//是否为拉伸
    private Integer aspectRatioType;//显示模式
    private Integer width;
    private Integer height;

    private String tag;
    private Long id;

    /**
     * Builds a new SourceRecord on each call and leaves this instance unchanged.
     */
    public SourceRecord getSourceRecord() {
        SourceRecord srcRecord = new SourceRecord();
        //需要将video_type类型，转化成VideoSource

        srcRecord.setTag(tag);
        // videoType is an int, so it is turned into its decimal string before InputType.fromValue
        // looks it up; for videoType 3 the lookup key is "3".
        srcRecord.setVideoSource(InputType.fromValue((String.valueOf(videoType))));
        srcRecord.addFilePath(filePath);
        srcRecord.setUrl(url);
        srcRecord.setName2(name);
        srcRecord.setUserNameAndPwd(userName, pwd);
        srcRecord.setCreateTime(createTime);
        srcRecord.setProxyIp(proxyip);
        srcRecord.setPort(port);

        // A missing devType falls back to SourceType.Null's value, so the record always receives a
        // device type.
        srcRecord.setDevType(devType != null ? devType : SourceType.Null.getValue());
        srcRecord.setConfig(config);
        // Only a non-null string is split, so "a;b" becomes [a, b]. When filePathList is null,
        // this method does not set the record's file-path list.
        if (filePathList != null) {
            ArrayList<String> mbs = new ArrayList<>();
            String[] splits = filePathList.split(";");
            for (String s : splits) {
                mbs.add(s);
            }
            srcRecord.setFilePathList(mbs);
        }
        srcRecord.setStretching(isStretching);
        // The stored number is passed to AspectRatioMode.fromValue; parseSourceRecrod fills it
        // from the mode's getIndex.
        AspectRatioMode cm = AspectRatioMode.fromValue(aspectRatioType);
        srcRecord.setAspectRatioType(cm);

        // Width and height are applied only as a pair. If either one is null, neither is set.
        if (width != null && height != null) {
            srcRecord.setWidth(width);
            srcRecord.setHeight(height);
        }
        return srcRecord;
    }

    /**
     * Overwrites this instance's fields from srcRecord and returns this for chaining. srcRecord
     * must be non-null, because its tag is read before any check.
     */
    public SourceInfo parseSourceRecrod(SourceRecord srcRecord) {
        tag = srcRecord.getTag();
        // The video-source conversion is wrapped so that a missing source, or a value that is not
        // a decimal integer, only prints a stack trace. videoType then keeps its previous value,
        // and the remaining fields are still copied.
        try {
            videoType = Integer.valueOf(srcRecord.getVideoSource().getValue()); //需要将VideoSource类型，转化成video_type int类型
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = srcRecord.getFilePath();
        url = srcRecord.getUrl();
        name = srcRecord.getName2();
        userName = srcRecord.getUserName();
        pwd = srcRecord.getPwd();
        createTime = srcRecord.getCreateTime();
        proxyip = srcRecord.getProxyIp();
        port = srcRecord.getPort();

        // A null device type is stored as SourceType.Null's value, matching the fallback in
        // getSourceRecord.
        if (srcRecord.getDevType() != null) {
            devType = srcRecord.getDevType().getValue();
        } else {
            devType = SourceType.Null.getValue();
        }
        config = srcRecord.getConfig();

        ArrayList<String> list = srcRecord.getFilePathList();
        // Only a non-empty list is joined, so a null or empty list leaves filePathList at its
        // previous value. The list [x, y] is appended as "x;y;", and cutting the last character
        // gives "x;y", which getSourceRecord splits back into the same list.
        if (list != null && !list.isEmpty()) {
            StringBuffer mbs = new StringBuffer();
            for (String s : list) {
                mbs.append(s);
                mbs.append(";");
            }
            filePathList = mbs.toString();
            filePathList = filePathList.substring(0, filePathList.length() - 1);  //去除最后一个;
        }
        isStretching = srcRecord.isStretching();
        // getAspectRatioType must not return null here, or getIndex throws a NullPointerException.
        AspectRatioMode cm = srcRecord.getAspectRatioType();
        aspectRatioType = cm.getIndex();

        // Copied without checks. If the record has no width or no height, getSourceRecord will
        // later skip both.
        width = srcRecord.getWidth();
        height = srcRecord.getHeight();

        return this;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SourceInfoDao myDao;

    /**
     * Leaves videoType at 0 and every other field null until the setters or parseSourceRecrod fill
     * them.
     */
    public SourceInfo() {
    }

    public SourceInfo(Long id) {
        this.id = id;
    }

    /**
     * Copies every column as given, without the conversions and fallbacks that parseSourceRecrod
     * applies.
     */
    public SourceInfo(Long id, String tag, int videoType, String url, String filePath, String filePathList,
                      String userName, String pwd, String name, String proxyip, Integer port, Integer devType,
                      Long createTime, String config, Boolean isStretching, Integer aspectRatioType, Integer width,
                      Integer height) {
        this.id = id;
        this.tag = tag;
        this.videoType = videoType;
        this.url = url;
        this.filePath = filePath;
        this.filePathList = filePathList;
        this.userName = userName;
        this.pwd = pwd;
        this.name = name;
        this.proxyip = proxyip;
        this.port = port;
        this.devType = devType;
        this.createTime = createTime;
        this.config = config;
        this.isStretching = isStretching;
        this.aspectRatioType = aspectRatioType;
        this.width = width;
        this.height = height;
    }

    public String getProxyip() {
        return proxyip;
    }

    public void setProxyip(String proxyip) {
        this.proxyip = proxyip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    //=====================greendao Generated===================================
    public String getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(String filePathList) {
        this.filePathList = filePathList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String uRL) {
        url = uRL;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String mbFilePath) {
        this.filePath = mbFilePath;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Boolean getIsStretching() {
        return isStretching;
    }

    public void setIsStretching(Boolean isStretching) {
        this.isStretching = isStretching;
    }

    public Integer getAspectRatioType() {
        return aspectRatioType;
    }

    public void setAspectRatioType(Integer aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, after which delete, refresh and update throw DaoException.
        myDao = daoSession != null ? daoSession.getSourceInfoDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws for an instance that has no session attached, such as one built by
        // parseSourceRecrod on a new object.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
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

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
