/*
 * Maps error codes from another service's API to localized text, falling back to desc, and builds
 * request addresses under a base read once from a system property. It also names the response
 * fields resCode, errInfo and rtmpUrl.
 */
package app.config2;

import android.content.Context;

import com.hm.live.R;

/**
 * 获取YY 平台错误消息
 *
 */
public class YyErrorMessages {
    /**
     * 用于YY平台接口 r.device.yy.com:8081; the system property "hm.yy.base" sets another base
     * address (for example "http://127.0.0.1:8090" reaches the local stand-in server).
     */
    private static final String YyUrl = System.getProperty("hm.yy.base", "http://r.device.yy.com:8081");

    /**
     * 获取错误文本
     */
    public static String getErrorMessage(Context ctx, int errno, String desc) {
        // Several codes share the generic unknown-code text formatted with the number: 6000001,
        // and 7602179, 7602183 and 7602275 through grouped case labels.
        switch (errno) {
            case 6000001:
                return ctx.getString(R.string.unknown_error_code, errno);
            case 6000002:
                return ctx.getString(R.string.yy_error_6000001);
            case 7602177:
                return ctx.getString(R.string.yy_error_7602177);
            case 7602178:
                return ctx.getString(R.string.yy_error_7602178);
            case 7602179:
            case 7602183:
            case 7602275:
                return ctx.getString(R.string.unknown_error_code, errno);
            case 7602180:
                return ctx.getString(R.string.yy_error_7602180);
            case 7602181:
                return ctx.getString(R.string.yy_error_7602181);
            case 7602182:
                return ctx.getString(R.string.yy_error_7602182);
            case 7602185:
                return ctx.getString(R.string.yy_error_7602185);
            default:
                //未知错误
        }
        // Only unmatched codes reach here. A null desc is replaced by the generic text, so this
        // branch never returns null.
        if (desc == null) {
            desc = ctx.getString(R.string.unknown_error_code, errno);
        }
        return desc;
    }


    public static String buildYyUrl(String url) {
        StringBuilder sb = new StringBuilder(256);
        // YyUrl is fixed when the class loads, so setting the property afterwards has no effect
        // here. The base is appended unchanged, with no slashes trimmed.
        sb.append(YyUrl);
        if (url != null && !url.startsWith("/")) {
            sb.append("/");
        }
        sb.append(url);
        return sb.toString();
    }

    /**
     * YY 平台接口返回值(字段)
     */
    public enum YyResponseKey {
        rescode("resCode"),
        errinfo("errInfo"),
        rtmpUrl("rtmpUrl");

        private String value;

        YyResponseKey(String str) {
            this.value = str;
        }

        public String getKey() {
            return value;
        }

    }

}
