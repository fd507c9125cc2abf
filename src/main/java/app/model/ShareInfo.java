/*
 * Mutable description of a shared stream: access token, counter, URL, protocol, status, display
 * text, cover, size, validity rule and an extra string. Three nested enums turn integer codes into
 * constants, and each lookup falls back to a fixed default for unknown codes.
 */
package app.model;

public class ShareInfo {
    /**
     * Explicit defaults: no token, zero count and size, protocol all, status unavailable, validity
     * by expiry time and a zero valid duration.
     */
    private String token = null;
    private int count = 0;
    private String url;
    private Protocol protocol = Protocol.all;
    private Status status = Status.unavailable;
    private String name;
    private String title;
    private String description;
    private String cover;
    /**
     * Width and height start at 0 until set.
     */
    private int width = 0;
    private int height = 0;
    private ValidityType validityType = ValidityType.expireTime;
    private int validDuration = 0;
    private String extra;

    public String getUrl() {
        return url;
    }

    public int getValidDuration() {
        return validDuration;
    }

    public String getName() {
        return name;
    }

    public ValidityType getValidityType() {
        return validityType;
    }

    public String getToken() {
        return token;
    }

    public Status getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidDuration(int validDuration) {
        this.validDuration = validDuration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValidityType(ValidityType validityType) {
        this.validityType = validityType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public enum Status {
        unavailable(0), available(1), expired(2), nothing(3), received(4);

        public int getCode() {
            return code;
        }

        private final int code;

        Status(int code) {
            this.code = code;
        }

        /**
         * Codes 0 to 4 map directly; anything else, for example 9, yields unavailable, the same as
         * the field default.
         */
        public static Status fromCode(int value) {
            for (Status m : values()) {
                if (m.getCode() == value) {
                    return m;
                }
            }
            return unavailable;
        }
    }

    public enum Protocol {
        /**
         * Codes are not contiguous: other uses 999.
         */
        all(0), mlp(1), srt(2), other(999);

        public int getCode() {
            return code;
        }

        private final int code;

        Protocol(int code) {
            this.code = code;
        }

        /**
         * Only 0, 1, 2 and 999 are known; an unknown code such as 3 yields all, not other.
         */
        public static Protocol fromCode(int value) {
            for (Protocol m : values()) {
                if (m.getCode() == value) {
                    return m;
                }
            }
            return all;
        }
    }

    public enum ValidityType {
        expireTime(0),
        duration(1);
        private final int code;

        ValidityType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * 0 gives expireTime and 1 gives duration; any other code falls back to expireTime.
         */
        public static ValidityType fromCode(int value) {
            for (ValidityType m : values()) {
                if (m.getCode() == value) {
                    return m;
                }
            }
            return expireTime;
        }
    }
}
