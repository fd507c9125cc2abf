/*
 * Maps error codes to localized text, builds request addresses under a base that a system property
 * can replace, and names the request and response fields. It also signs a parameter map. The keys
 * are sorted and joined with their values, then a fixed key and the server time are appended. That
 * string is hashed into a SignedParams holding both the time and the hash.
 */
package app.config2;

import android.content.Context;

import com.hm.live.R;

import app.session.LiveAccountManager;
import app.util3.Md5Hasher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * API 接口异常消息文本获取
 */
public class SignedUrls {

    /**
     * 获取错误文本
     */
    public static String getErrorMessage(Context ctx, int errno, String desc) {
        // Both listed codes return the generic unknown-code text with the number. Any other code
        // keeps desc, or gets that same text when desc is null.
        switch (errno) {
            case 6000001:
                return ctx.getString(R.string.unknown_error_code, errno);
            case 6000002:
                return ctx.getString(R.string.unknown_error_code, errno);
            default:
                //未知错误
        }
        if (desc == null) {
            desc = ctx.getString(R.string.unknown_error_code, errno);
        }
        return desc;
    }

    /**
     * A slash is added only when url does not start with one. The base is the system property
     * "hm.yzb.base" (for example "http://127.0.0.1:8090", the local stand-in server), else the
     * platform's own host.
     */
    public static String buildXiaokaUrl(String url) {
        StringBuilder sb = new StringBuilder(256);
        // The base is appended unchanged. A null url skips the slash and is appended as the text
        // "null".
        sb.append(System.getProperty("hm.yzb.base", "https://api.open.xiaoka.tv"));
        if (url != null && !url.startsWith("/")) {
            sb.append("/");
        }
        sb.append(url);
        return sb.toString();
    }

    /**
     * sign 签名请求(字段)
     */
    public enum SignParamKey {
        //通用
        sdkid("sdkid"),
        time("time"),
        sign("sign"),
        //国内/国际, 手机
        mobile("mobile"),
        country("country"),
        result("result"),
        msg("msg"),
        //手机短信
        checkcode("checkcode"),
        //返回数据
        data("data"),
        memberid("memberid"),
        nickname("nickname"),
        accesstoken("accesstoken"),
        refreshtoken("refreshtoken"),
        avatar("avatar"),
        //直播数据
        icon("icon"),
        _accesstoken("_accesstoken"),
        content("content"),
        scid("scid");

        private String value;

        SignParamKey(String str) {
            this.value = str;
        }

        public String getKey() {
            return value;
        }

    }

    /**
     * 签名
     */
    public static class SignedParams {
        public long time;
        public String sign;
    }

    /**
     * 对参数 params 进行签名
     *
     * @param params 要计算签名的参数
     * @return 签名时间与签名
     */
    public static SignedParams signParams(Map<String, String> params) {
        SignedParams sign = new SignedParams();
        //获取最新服务器时间
        sign.time = LiveAccountManager.getServerTime();
        //按参数名排序拼接
        StringBuffer sb = new StringBuffer();
        if (params != null && params.size() > 0) {
            ArrayList<String> keys = new ArrayList<String>();
            for (String key : params.keySet()) {
                keys.add(key);
            }
            // Sorting gives an order independent of map iteration. String natural order compares
            // UTF-16 codes, so "B" sorts before "a".
            Collections.sort(keys);
            for (String key : keys) {
                sb.append(key);
                sb.append("=");
                // A null value is appended as the text "null".
                sb.append(params.get(key));
                sb.append("&");
            }
        }
        // Example: params {b=2, a=1} with time 1700 give "a=1&b=2&", then the fixed key, "&" and
        // 1700. A null or empty map gives only the fixed key, "&" and the time.
        sb.append("YOUR_SIGN_SECRET").append("&").append(sign.time);
        sign.sign = Md5Hasher.getInstance().digestString(sb.toString());
        return sign;
    }
}
