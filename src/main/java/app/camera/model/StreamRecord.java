/*
 * Holds one camera stream entry (URL, model, software version, IP and user id) as a serializable
 * value, and gives list adapters a display text through TextItem. copyFrom overwrites all five
 * fields from another record and returns this, so a call can be chained.
 */
package app.camera.model;

import java.io.Serializable;

import app.adapter.TextItem;

public class StreamRecord implements Serializable, TextItem {

    private String url;
    private String model;
    private String softwareVer;
    private String ip;
    private String userId;

    /**
     * Copies every field, including softwareVer, which has no setter here; a null other throws
     * NullPointerException.
     */
    public StreamRecord copyFrom(StreamRecord other) {
        this.url = other.getUrl();
        this.model = other.getModel();
        this.softwareVer = other.getSoftwareVer();
        this.ip = other.getIp();
        this.userId = other.getUserId();
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getDisplayUrl() {
        if (model != null) {
            return "[" + model + "]" + url;
        }
        return url;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String getText() {
        // The adapter text is exactly the display URL, so both show the same string.
        return (getDisplayUrl());
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The label printed is LocalStreamRecord rather than the class name, which matters when
        // searching logs.
        return "LocalStreamRecord{" +
                "url='" + url + '\'' +
                ", model='" + model + '\'' +
                ", softwareVer='" + softwareVer + '\'' +
                ", ip='" + ip + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
