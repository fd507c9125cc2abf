/*
 * Android and crypto helpers: hex encoding, a cached host APK identity, foreground and debuggable
 * checks, HMAC-SHA256 and request signing. sign builds its Authorization header by chaining
 * sha256HMAC, which hex-encodes its output through byteArrayToHexString. getHostIdentity keeps its
 * first non-null answer in a static field.
 */
package com.volcengine.zeus.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.log.ZeusLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

public class AndroidUtils {

    /**
     * Cached host APK identity. It stays null until getHostIdentity obtains a non-null value and
     * is not reassigned after that.
     */
    private static String hostIdentity;

    public static String byteArrayToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bArray != null && i < bArray.length; i++) {
            // Masking with 0xFF drops sign extension, so byte -1 becomes 255 and prints as ff
            // rather than ffffffff.
            String hex = Integer.toHexString(bArray[i] & 0xFF);
            // Single-digit values are zero-padded, so byte 5 yields 05 and every byte takes two
            // characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toLowerCase();
    }

    public static String getHostIdentity(Context context) {
        if (hostIdentity == null) {
            String apkPath = context.getApplicationInfo().sourceDir;
            String[] result = ApkIdentityUtils.getApkIdentitySpeed(new File(apkPath));
            // A null result[0] leaves the cache empty, so the next call retries. An empty string
            // is cached and logged once, with the reason taken from result[2].
            hostIdentity = result[0];
            if (TextUtils.isEmpty(hostIdentity)) {
                ZeusLogger.w("Zeus/init_zeus", "getHostIdentity failed. Reason: " + result[2]);
            }
        }
        return hostIdentity;
    }

    public static boolean isAppInForeground(@NonNull Context context) {
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched. The app counts as foreground when that task's top activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        boolean isForeground = false;
        if (taskInfo != null && !taskInfo.isEmpty()) {
            ComponentName componentName = taskInfo.get(0).topActivity;
            if (componentName != null && pkgName.equals(componentName.getPackageName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    public static boolean isDebugApp() {
        boolean isDebuggable = false;
        try {
            // Any exception while reading the flags yields false.
            isDebuggable = (0 != (Zeus.getAppApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return isDebuggable;
    }

    /**
     * Key and message are encoded with the platform default charset; any failure returns an empty
     * string instead of throwing.
     */
    public static String sha256HMAC(String message, String key) {
        String result = "";
        try {
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256HMAC.init(secret_key);
            result = byteArrayToHexString(sha256HMAC.doFinal(message.getBytes()));
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Adds an HMAC-SHA256 Authorization header and the date header to the builder. The signing key
     * is the HMAC of the UTC timestamp under SK. The signature is the HMAC, under that key, of
     * "x-mars-date:" plus the timestamp and a newline, followed by the lowercased
     * encryptMD5ToString of contentSHA256.
     */
    public static void sign(Request.Builder request, String contentSHA256, String AK, String SK) {
        String X_DATE = "X-Mars-Date";
        String AUTHORIZATION = "Authorization";
        // 获取x-mars-date
        SimpleDateFormat tzFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.CHINA);
        // UTC keeps the timestamp independent of the device time zone, and the fixed locale keeps
        // it in ASCII digits.
        tzFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String xMarsDate = tzFormat.format(new Date());

        // 获取signKey
        String signKey = sha256HMAC(xMarsDate, SK);

        // 获取signHeader
        String signHeader = "";
        // Only x-mars-date is listed as a signed header, and the trailing semicolon stays in the
        // header value.
        signHeader += X_DATE.toLowerCase() + ";";

        String signrequest = "";
        signrequest += X_DATE.toLowerCase() + ":" + xMarsDate.replaceAll("\\s", "") + "\n";

        // 获取signBody
        String signrequestBody = EncryptUtils.encryptMD5ToString(contentSHA256).toLowerCase();

        String signString = signrequest + signrequestBody;
        String sign = sha256HMAC(signString, signKey);
        String signValue = "HMAC-SHA256" + " " + "Credential=" + AK + "," + "SignedHeaders=" + signHeader
                + "," + "Signature=" + sign;
        request.header(AUTHORIZATION, signValue);
        // This is the same xMarsDate string that went into signKey and the signed request text.
        request.header("X-mars-date", xMarsDate);
    }
}
