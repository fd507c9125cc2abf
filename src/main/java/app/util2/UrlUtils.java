/*
 * Static string checks for URL schemes and user input formats. Scheme tests are case-insensitive
 * prefix matches, and most of the methods return false for null.
 */
package app.util2;

import java.util.regex.Pattern;

public class UrlUtils {

    public static String addHttpPrefix(String url) {
            return "http://" + url;
    }

    /**
     * Accepts 6 to 20 characters from letters, digits, underscore and hyphen; "user_01" passes and
     * "abc" fails.
     */
    public static boolean isValidAccount(String account) {
        // 正则表达式
        String regex = "^[a-zA-Z0-9_-]{6,20}+$";
        
        return account != null && account.matches(regex);
    }

    /**
     * True when the lowercased URL contains either of two https host prefixes, anywhere in the
     * string.
     */
    public static boolean isDouyinLiveUrl(String url) {
        return url == null ? false : url.toLowerCase().contains("https://v.douyin.com")|| url.toLowerCase().contains("https://live.douyin.com");
    }

    /**
     * The pattern allows zero digits, so an empty string returns true; "123" is true and "12a" is
     * false.
     */
    public static boolean isNumeric(String str) {
        try {
            if(str==null){
                return false;
            }
            return Pattern.compile("[0-9]*").matcher(str).matches();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("http://")) {
            return true;
        }
        return false;
    }

    public static boolean isHttpsUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("https://")) {
            return true;
        }
        return false;
    }

    public static boolean isHrspUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("hrsp://")) {
            return true;
        }
        return false;
    }

    /**
     * Covers the rtmp/rtmps, rtsp and srt schemes only.
     */
    public static boolean isStreamUrl(String url) {
        return isRtmpUrl(url) || isRtspUrl(url) || isSrtUrl(url);
    }

    public static boolean isIpAddress(String ip) {
        try {
            if(ip==null){
                return false;
            }
            return Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b").matcher(ip).matches();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isEmail(String email) {
        try {
            if(email==null) {
                return false;
            }
            return  Pattern.compile ("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(email).matches();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMlpUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("mlp://")) {
            return true;
        }
        return false;
    }

    /**
     * Eleven digits beginning with 1, for example "13800000000"; spaces or a leading plus sign
     * fail.
     */
    public static boolean isPhoneNumber(String mobiles) {
        if(mobiles!=null){
            return mobiles.matches("^1[0-9]{10}$");
        }
        return false;
    }

    /**
     * True for rtsp, rtmp/rtmps, http, https, hrsp, udp or srt; mlp is not included.
     */
    public static boolean isSupportedUrl(String url) {
        return isRtspUrl(url) || isRtmpUrl(url) || isHttpUrl(url) || isHttpsUrl(url) || isHrspUrl(url) || isUdpUrl(url) || isSrtUrl(url);
    }

    public static boolean isRtmp(String url) {
        return isRtmpUrl(url);
    }

    public static boolean isRtmpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.toLowerCase().startsWith("rtmp://") || url.toLowerCase().startsWith("rtmps://");
    }

    public static boolean isRtspUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("rtsp://")) {
            return true;
        }
        return false;
    }

    public static boolean isHttpAnyUrl(String url){
        if (url == null) {
            return false;
        }
        return url.toLowerCase().startsWith("http://")|| url.toLowerCase().startsWith("https://");
    }
    public static boolean isSrtUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("srt://")) {
            return true;
        }
        return false;
    }

    public static boolean isUdpUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.toLowerCase().startsWith("udp://")) {
            return true;
        }
        return false;
    }

}
