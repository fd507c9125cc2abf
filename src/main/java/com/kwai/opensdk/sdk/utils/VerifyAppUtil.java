/*
 * Checks one fixed external package: whether it is installed, which integer API level it declares
 * in its manifest meta-data, and whether one of its signing certificates matches a hard-coded
 * certificate string. The combined validator runs the install check first and the signature check
 * second. The signature check gets its signer list from getPackageSignature, which returns null on
 * any failed lookup, so a missing package and a failed lookup are handled the same way.
 */
package com.kwai.opensdk.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

public final class VerifyAppUtil {
    /**
     * Flags 0 request only basic package info. A missing package throws NameNotFoundException,
     * which leaves packageInfo null, so the method returns false.
     */
    public static boolean isKwaiAppInstalled(final Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.smile.gifmaker", 0);
        } catch (PackageManager.NameNotFoundException ex) {
            //Fall through to return false
        }
        return packageInfo != null;
    }

    /**
     * The && short-circuits, so the signature lookup runs only when the package is installed. A
     * missing package therefore returns false without logging a signature error.
     */
    public static boolean validateKwaiApp(final Context context) {
        return isKwaiAppInstalled(context) && validateSignature(context);
    }

    /**
     * GET_META_DATA is needed for metaData to be filled in. The result is 0 if the package is
     * missing, if it has no meta-data bundle, or if the key is absent.
     */
    public static int getKwaiAppSupportOpenSdkAPILevel(final Context context) {
        int ret = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.smile.gifmaker", PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                ret = applicationInfo.metaData.getInt("openSocialSdkVersionNumber", 0);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.e("KwaiOpenSdk", "get kwai open social api level failed, " + ex);
        }
        return ret;
    }

    /**
     * 获取APK签名
     */
    private static Signature[] getPackageSignature(Context context, String packageName) {
        // A null or empty name returns null without querying PackageManager. Every failure in this
        // method returns null rather than throwing.
        if (null == packageName || packageName.length() == 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_SIGNATURES is what fills in packageInfo.signatures.
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", e.getMessage());
            return null;
        }
        if (null == packageInfo) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * Returns true if any signer, rendered by toCharsString as hex text, equals the constant. A
     * null or empty signer array fails at once.
     */
    public static boolean validateSignature(Context context) {
        Signature[] sigs = getPackageSignature(context, "com.smile.gifmaker");
        if (sigs == null || sigs.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }
        for (int i = 0; i < sigs.length; ++i) {
            String sourceSignatureStr = sigs[i].toCharsString();
            String validSignature1 = "3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163";
            // Lower-casing the device-side text keeps the match independent of hex letter case,
            // because the constant is written all in lower case.
            String signature = sourceSignatureStr.toLowerCase();
            if (validSignature1.equals(signature)) {
                return true;
            }
        }
        Log.e("Kwai Open Sdk", "Signature check failed.");
        return false;
    }
}
