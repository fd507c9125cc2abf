/*
 * Asks V2V3SignatureIdentity for the APK identity first, and asks V1SignatureIdentity only when
 * element 0 is null or empty. In that case the V1 array is returned whole, including its error
 * text.
 */
package com.volcengine.zeus.util;

import android.text.TextUtils;

import com.volcengine.zeus.util.apkidentity.V1SignatureIdentity;
import com.volcengine.zeus.util.apkidentity.V2V3SignatureIdentity;

import java.io.File;

public class ApkIdentityUtils {
    /**
     * 获取基座apk标识
     *
     * @return [0] apk唯一标识
     * [2] 错误信息
     */
    public static String[] getApkIdentitySpeed(File apkFile) {
        String[] result = V2V3SignatureIdentity.getIdentity(apkFile);
        if (TextUtils.isEmpty(result[0])) {
            result = V1SignatureIdentity.getIdentity(apkFile);
        }
        return result;
    }
}
