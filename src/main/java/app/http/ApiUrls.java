package app.http;

public class ApiUrls {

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
        status("status"); // 状态码

        private String key;

        ResponseKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
