/*
 * Turns numeric error codes from the app's HTTP API into localized text, falling back to the
 * server's own description for unmatched codes. It also builds request addresses from a base that
 * a system property can replace, and names the JSON fields of a response.
 */
package app.config2;

import android.content.Context;

import com.hm.live.R;

/**
 * API 接口异常消息文本获取
 */
public class ApiErrorMessages {
    /**
     * API 地址
     */
    private static final String ApiUrl = "http://api.shangyuer.com";

    /**
     * System property with another base address for ApiUrl; for example "http://127.0.0.1:8090"
     * reaches the local stand-in server.
     */
    public static final String BASE_PROPERTY = "hm.sy.base";

    /**
     * 获取错误文本
     */
    public static String getErrorMessage(Context ctx, int errno, String desc) {
        // Codes 10000, 10001, 10003 and 401 each have their own string resource, while 500 gets
        // the generic unknown-code text formatted with 500.
        switch (errno) {
            case 10000:
                return ctx.getString(R.string.sy_error_10000);
            case 10001:
                return ctx.getString(R.string.sy_error_10001);
            case 10003:
                return ctx.getString(R.string.sy_error_10003);
            case 401:
                return ctx.getString(R.string.sy_error_401);
            case 500:
                return ctx.getString(R.string.unknown_error_code, errno);
            default:
                //未知错误
        }
        // Only unmatched codes reach here, and desc is returned as given, null included.
        return desc;
    }

    public static String buildApiUrl(String url) {
        StringBuilder sb = new StringBuilder(128);
        // Trailing slashes are stripped from the base so the join never doubles them: base "b//"
        // with url "v1" gives "b/v1". A null url skips the slash and is appended as the text
        // "null".
        sb.append(System.getProperty(BASE_PROPERTY, ApiUrl).replaceAll("/+$", ""));
        if (url != null && !url.startsWith("/")) {
            sb.append("/");
        }
        sb.append(url);
        return sb.toString();
    }

    /**
     * API接口返回值(字段)
     */
    public enum ApiResponseKey {
        //错误码
        errno("errno"),
        //错误描述
        desc("desc"),
        //返回数据
        data("data");

        private String value;

        ApiResponseKey(String str) {
            this.value = str;
        }

        public String getKey() {
            return value;
        }

    }

}
