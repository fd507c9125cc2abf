/*
 * Encodes and decodes strings as URL-safe Base64 without line breaks; null or empty input returns
 * an empty string.
 */
package com.volcengine.zeus.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * URL安全、不换行的Base64编解码
 */
public class ParamEncode {
    public static String decode(String src) {
        if (!TextUtils.isEmpty(src)) {
            byte[] result = Base64.decode(src, Base64.NO_WRAP | Base64.URL_SAFE);
            // Bytes become text with the platform default charset, matching getBytes() in encode.
            return new String(result);
        }
        return "";
    }

    public static String encode(String src) {
        if (!TextUtils.isEmpty(src)) {
            String result = Base64.encodeToString(src.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            return result;
        }
        return "";
    }
}
