/*
 * Persistent push-stream entry managed by greenDAO: it holds a target URL, a stream name,
 * credentials, a protocol code and a list of extra room URLs kept as one semicolon-joined string.
 * The string roomUrls is the stored form, and getRoomUrlList parses it anew on every call.
 * addRoomUrl, removeRoomUrl and setRoomUrlList edit that parsed list and write it back through
 * updateRoomUrls. getPublishRecord and getPushType turn the stored fields into StreamTarget and
 * StreamProtocol values. delete, refresh and update work only after __setDaoSession has attached a
 * non-null session, and throw DaoException otherwise.
 */
package com.hm.live.greendao;

import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.PushStreamDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import app.audio.type.StreamProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.stream.StreamTarget;

/**
 * @param url /rtmp地址
 * @param name //流名称
 * @param timestamp //最近使用时间
 * @param type //推流类型
 * @param userName //鉴权用户名
 * @param pwd //鉴权密码
 * @param roomUrls //rtmp地址;用分号隔开
 */
public class PushStream implements Serializable {
    private Long id;
    private String url;
    private String name;
    private Long timestamp;
    /**
     * Protocol code as stored. getPushType and getPublishRecord convert it with
     * StreamProtocol.fromValue, and setType(StreamProtocol) sets it from the enum.
     */
    private Integer type;
    private String userName;
    private String pwd;

    //私有字段，用于保存同屏的rtmp地址, 对应下面的String类型的字段；
    private List<String> roomUrlList = new ArrayList<>();
    
    /**
     * Stored form of the room URL list: entries joined by ';' with no trailing separator, e.g.
     * "a;b". It can be null, and it becomes the empty string when the last entry is removed.
     */
    private String roomUrls;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PushStreamDao myDao;

    public PushStream(){}

    /**
     * Rebuilds roomUrls by appending each URL plus ';' and then trimming the final ';'. For ["a",
     * "b"] the buffer is "a;b;" and the result is "a;b"; an empty list gives "" rather than null.
     */
    private void updateRoomUrls(List<String> roomUrlist){
        StringBuffer sb = new StringBuffer();
        for(String url : roomUrlist){
            sb.append(url);
            sb.append(";");
        }
        roomUrls = sb.toString();
        if(roomUrls.endsWith(";")){
            roomUrls = roomUrls.substring(0, roomUrls.length()-1);
        }
    }

    public void addRoomUrl(String url){
        if(url==null){
            return;
        }
        // Re-reads the list from roomUrls so that values set through setRoomUrls are included; the
        // field is only a working copy.
        roomUrlList = getRoomUrlList();
        // Adding a URL that is already present leaves roomUrls unchanged.
        if(roomUrlList.contains(url)){
            return;
        }
        roomUrlList.add(url);
        updateRoomUrls(roomUrlList);
    }

    public void removeRoomUrl(String url){
        if(url==null){
            return;
        }
        roomUrlList = getRoomUrlList();
        // Nothing is rewritten when the URL is absent. List.remove(Object) drops only the first
        // match.
        if(roomUrlList.contains(url)){
            roomUrlList.remove(url);
            updateRoomUrls(roomUrlList);
        }
    }


    /**
     * Builds a new StreamTarget on each call, using name as the stream key. The protocol is set
     * only when the stored code maps to a StreamProtocol, so an unmapped code leaves the target's
     * own protocol value in place.
     */
    public StreamTarget getPublishRecord() {
        StreamTarget target = new StreamTarget();
        target.setUrl(url);
        target.setUser(userName);
        target.setPassword(pwd);

        StreamProtocol protocol = StreamProtocol.fromValue(type);
        if(protocol!=null){
            target.setProtocol(protocol);
        }
        target.setStreamKey(name);

        return target;
    }

    public StreamProtocol getPushType(){
        return StreamProtocol.fromValue(type);
    }

    public void setType(StreamProtocol pt){
        if(pt!=null){
            // Stores the enum's numeric code through the Integer overload. A null enum leaves type
            // unchanged.
            setType(pt.getValue());
        }
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao becomes null, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getPushStreamDao() : null;
    }

    public PushStream(Long id) {
        this.id = id;
    }

    public PushStream(Long id, String url, String name, Long timestamp, Integer type, String userName, String pwd,
                      String roomUrls) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.timestamp = timestamp;
        this.type = type;
        this.userName = userName;
        this.pwd = pwd;
        this.roomUrls = roomUrls;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws for any instance that has no session attached, such as one just built with a
        // constructor.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public List<String> getRoomUrlList() {
        // A new list is built on each call, so changing the returned list does not affect
        // roomUrls. Null or empty roomUrls gives an empty list, and "a;b" gives [a, b].
        // String.split drops trailing empty pieces, so "a;" gives [a].
        List<String> list = new ArrayList<>();
        if(roomUrls!=null && !("".equals(roomUrls))){
            String[] strs = roomUrls.split(";");
            for(String s : strs){
                list.add(s);
            }
        }
        return list;
    }

    public String getRoomUrls() {
        return roomUrls;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRoomUrlList(List<String> roomUrlList) {
        // Clears both the working list and roomUrls first, so passing null leaves roomUrls null
        // rather than "".
        this.roomUrlList.clear();
        this.roomUrls = null;
        if(roomUrlList!=null){
            // Copies the entries instead of keeping the caller's list, then rewrites roomUrls from
            // them. Duplicates in the input are kept.
            this.roomUrlList.addAll(roomUrlList);
            updateRoomUrls(this.roomUrlList);
        }

    }

    public void setRoomUrls(String roomUrls) {
        // Sets the stored string directly. The list form follows it, because getRoomUrlList parses
        // this field on every call.
        this.roomUrls = roomUrls;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
