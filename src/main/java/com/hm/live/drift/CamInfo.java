package com.hm.live.drift;

import java.io.Serializable;

/**
 * A drift camera heard on the local network (DriftDiscovery): its id (jid), a display name, its
 * address, the RTSP url of its live stream and when it was last heard from.
 */
public class CamInfo implements Serializable {

    private String id;
    private String name;
    private String ip;
    private String url;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** System.currentTimeMillis() of the last announcement. */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The key of the camera's cached settings: its id. */
    public String getKey() {
        return id;
    }

    /** A camera that can be opened: it has an id and a stream url. */
    public boolean isValid() {
        return id != null && id.length() > 0 && url != null && url.length() > 0;
    }

    @Override
    public String toString() {
        return "CamInfo{id=" + id + ", name=" + name + ", ip=" + ip + ", url=" + url + "}";
    }

    /**
     * A high-end (4K) camera model: the drift panel then offers the 4K resolutions and the higher
     * bit rates. Off unless set (the announcement DriftDiscovery parses names no model).
     */
    private boolean highEnd;

    public boolean isHighEnd() {
        return highEnd;
    }

    public void setHighEnd(boolean highEnd) {
        this.highEnd = highEnd;
    }
}
