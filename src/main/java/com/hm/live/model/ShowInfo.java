package com.hm.live.model;

import java.io.Serializable;

/**
 * What ShowInfoActivity shows and edits of one show (a live room of the live-room platform):
 * title, description, start time, address, the watch link, and the cover picked on this device.
 */
public class ShowInfo implements Serializable {

    private String title;
    private String desc;
    private long time;
    private String addr;
    private String link;
    private String coverPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
