/*
 * Serializable status entry for one stream. It holds the stream's address, name, key, title, cover
 * image and remark, plus a StatusLevel that starts as normal. StatusLevel maps each level to an
 * integer code, so a state held as a number can be turned back into the enum.
 */
package account;

import java.io.Serializable;

public class StreamStatus implements Serializable{
    private String url;
    private String name;
    private String key;
    private String title;
    private String coverUrl;
    private StatusLevel state = StatusLevel.normal;
    private String remark;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }


    public StatusLevel getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(StatusLevel state) {
        this.state = state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public enum StatusLevel {
        normal(0), abnormal(1);

        private final int code;

        private StatusLevel(int code) {
            this.code = code;
        }

        /**
         * Scans the constants in order, and an unknown code falls back to normal rather than
         * failing: fromCode(1) gives abnormal, while fromCode(7) gives normal.
         */
        public static StatusLevel fromCode(int state) {
            StatusLevel[] statusLevels = values();
            for (StatusLevel statusLevel : statusLevels) {
                if (statusLevel.code == state) {
                    return statusLevel;
                }
            }
            return StatusLevel.normal;
        }
    }
}
