/*
 * Holds fixed, edition-dependent settings read through static members: stream counts, protocol
 * lists, page addresses, and which activity class to open for push setup and directed live views.
 * Edition checks go to AppConfig, while the login and pay addresses add the device id from
 * DeviceInfo2 and stored values from PrefsStore. The static finals are computed once, in
 * declaration order, when the class first loads, so later changes to AppConfig flags do not reach
 * them. The getters re-check the flags on each call.
 */
package app.model3;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.PrefsStore;

import com.hm.live.ui.activity.daobo.PushConfigActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.activity.v88.PushParamActivity;
import com.hm.live.ui.activity.v88.V88HorizontalDirectedLiveActivity;
import com.hm.live.ui.activity.v88.V88VerticalDirectedLiveActivity;

/**
 * 设备相对固化的，无需用户调整的配置项，用于配置各类通用信息
 */
public class LiveConfig {
    public static final boolean isFlagEnabled = AppConfig.flagEnabled;

    /**
     * Is 3 for the lite, basic, compact and mini editions and 4 for all others; defaultStreamCount
     * copies it.
     */
    public static final int streamCount = AppConfig.isLiteEdition()
            || AppConfig.isBasicEdition()
            || AppConfig.isCompactEdition()
            || AppConfig.isMiniEdition()
            ? 3 : 4;

    /**
     * Float division of 1280 by 720, about 1.778.
     */
    public static final float aspectRatio = Float.valueOf(1280) / Float.valueOf(720);
    public static final int defaultStreamCount = streamCount;

    public static final String serviceUrl = getServiceUrl();

    public static final String privacyUrl = getPrivacyUrl();

    /**
     * Returns null when the stored last account is not accepted by isPhoneNumber; otherwise
     * appends the phone and device id as query parameters.
     */
    public static String getAccountLoginUrl(Context context) {
        String phone = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        if (!AppUtils.isPhoneNumber(phone)) {
            return null;
        }

        String deviceId = DeviceInfo2.getDeviceId(context);

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://auth.cloudvendor.example/index.php?r=account/appLogin");
        buffer.append("&phone=").append(phone);
        buffer.append("&deviceID=").append(deviceId);

        return buffer.toString();
    }

    public static String getPartnerLoginUrl(Context context) {
        String deceiveId = DeviceInfo2.getDeviceId(context);

        return "http://cdn.partner.example/app/partner_login.html?"
                + "dev_id=" + deceiveId
                + "&vendor_id=partner"
                + "&auth_code=YOUR_AUTH_CODE";
    }

    public static boolean enabled = true;

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Chooses the push settings screen by AppConfig.v88Enabled, checked on every call.
     */
    public static Class getPushActivity() {
        if (AppConfig.v88Enabled) {
            return PushParamActivity.class;
        }
        return PushConfigActivity.class;
    }

    public static Class getDirectedLiveActivity() {
        if (AppConfig.v88Enabled) {
            return V88HorizontalDirectedLiveActivity.class;
        }
        return DirectedLiveActivity3.class;
    }

    /**
     * Unlike getDirectedLiveActivity, this choice depends on isV88Edition or
     * usesV88VerticalDirector rather than v88Enabled, so the horizontal and vertical screens can
     * come from different families.
     */
    public static Class getVerticalLiveActivity() {
        if (AppConfig.isV88Edition()
                || AppConfig.usesV88VerticalDirector()) {
            return V88VerticalDirectedLiveActivity.class;
        }
        return VerticalDirectedLiveActivity.class;
    }

    /**
     * The device id and the stored user name go into the query as they are.
     */
    public static String getPayUrl(Context context) {
        String deviceId = DeviceInfo2.getDeviceId(context);
        String userName = PrefsStore.loadUserName();
        return "https://v.streamapp.example:9443/app/pay/pay.html?did=" + deviceId + "&uid=" + userName + "&agent=AppClient";
    }

    /**
     * Has three cases: TV edition, standard edition, and every other edition; the last case
     * returns the same page that getServiceUrl falls back to.
     */
    public static String getPrivacyUrl() {
        if (AppConfig.isTvEdition()) {
            return "http://mediasite.example/ua/privacy.html";
        } else if (AppConfig.isStandardEdition()) {
            return "http://streamapp.example/privacy.html";
        } else {
            return "http://streamapp.example/ua.html";
        }
    }

    public static int getPushType() {
        // Lite editions use a fixed value; others start at 4 plus one per enabled slot
        if (AppConfig.isLiteEdition()) {
            return 2;
        }

        // E.g. with extraSlotEnabled on and bonusSlotEnabled off, this gives 1 + 4 + 0 = 5; with
        // both on it gives 6.
        return (AppConfig.extraSlotEnabled ? 1 : 0)
                + 4
                + (AppConfig.bonusSlotEnabled ? 1 : 0);
    }

    /**
     * Returns a fixed comma-separated list with no spaces, ending in srt.
     */
    public static String getSupportedProtocols() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("rtsp,rtmp,http,https,m3u8,udp");

        buffer.append(",srt");

        return buffer.toString();
    }

    /**
     * Always returns "RTMP,SRT".
     */
    public static String getProtocolNames() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("RTMP");

        buffer.append(",SRT");

        return buffer.toString();
    }

    public static String getServiceUrl() {
        if (AppConfig.isTvEdition()) {
            return "http://mediasite.example/ua/service.html";
        } else if (AppConfig.isStandardEdition()) {
            return "http://streamapp.example/service.html";
        } else {
            return "http://streamapp.example/ua.html";
        }
    }

    /** The picture overlay editor offers the online layer list (PickLayerActivity) beside the local pictures. */
    public static boolean pickMoreEnabled = true;

    /**
     * Where the extra sources (PPT/document sources and the two backup sources) go into the list of
     * sources that the server sends (message 238): after the first three remote sources, the index
     * that CropDirectedLiveActivity writes out at the same line. The list must hold at least that
     * many sources.
     */
    public static int getExtraSourceIndex() {
        return 3;
    }
}
