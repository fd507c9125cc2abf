package app.http;

import android.content.Context;

import com.hm.live.R;

public class ApiUrls {

    /**
     * System property with the base address of the live-room platform's API (the task package);
     * for example "http://127.0.0.1:8090" reaches the local stand-in server.
     */
    public static final String LIVE_BASE_PROPERTY = "hm.live.base";

    /**
     * Full URL of a path of the live-room platform's API, such as "/v1/activities"; a slash is
     * put between the base and a path that has none.
     */
    public static String buildApiUrl(String path) {
        String base = System.getProperty(LIVE_BASE_PROPERTY, "http://mudu.tv");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * Text for an error answer of the live-room platform: its own message, or the numbered
     * unknown-error text when it sent none.
     */
    public static String resolve(Context context, int code, String message) {
        if (message == null || message.trim().isEmpty()) {
            return context.getString(R.string.unknown_error_code, String.valueOf(code));
        }
        return message;
    }

    /**
     * Live state of a room on the live-room platform ("live_status").
     */
    public enum LiveFlag {
        NotStarted(0),
        Living(1),
        Ended(2);

        private final int value;

        LiveFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The flag with that value; null for any other value. */
        public static LiveFlag fromValue(int value) {
            for (LiveFlag flag : values()) {
                if (flag.value == value) {
                    return flag;
                }
            }
            return null;
        }
    }

    /**
     * Null gives null. One leading slash is dropped so the base's slash isn't doubled: "/a/b" and
     * "a/b" give the same URL.
     */
    public static String toAbsoluteUrl(String relativeUrl) {
        String result = null;
        if (relativeUrl != null) {
            if (relativeUrl.startsWith("/")) {
                result = "http://www.streaming-site.example/" + relativeUrl.substring(1, relativeUrl.length());
            } else {
                result = "http://www.streaming-site.example/" + relativeUrl;
            }
        }
        return result;
    }

    public enum ResponseKey {
        message("message"), // 错误信息
        version("version"), // 版本
        status("status"), // 状态码
        flag("flag"), // live-room platform's result code
        msg("msg"); // live-room platform's message

        private String key;

        ResponseKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
