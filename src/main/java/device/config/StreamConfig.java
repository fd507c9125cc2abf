/*
 * Mutable holder for one stream or file entry: its path, description, URLs, version, media type,
 * checksum and flags. appKey is filled from DeviceKeys.getProductName() when each instance is
 * created and has no setter, so it stays fixed for that object.
 */
package device.config;

import app.config2.DeviceKeys;

public class StreamConfig {

    private String appKey = DeviceKeys.getProductName();

    public String getAppKey() {
        return appKey;
    }

    private String filePath;
    private String description;
    private String httpUrl;

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    private String version;
    /**
     * mediaType and enabled have no setters here, so they keep their defaults of "video" and true.
     */
    private String mediaType = "video";
    private String rtspUrl;
    private boolean enabled = true;
    /**
     * verbose starts as false until setVerbose changes it.
     */
    private boolean verbose = false;
    /**
     * checksum can be set but has no getter in this class.
     */
    private String checksum;

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }
}
