/*
 * Wraps one shared configuration in a lazily created singleton. It uses that configuration to send
 * authenticated requests for creating, resuming and closing a lightweight live room and for
 * reading the signed-in account. The JSON replies are parsed into response models, and analytics
 * events go to an IAppLog. setAppLog must run before any request or log method, because they all
 * call mAppLog without a null check. initConfig supplies the ids that sendRequest adds to each
 * request.
 */
package com.bytedance.android.openlive.broadcast;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.android.dy.saas.auth.DouyinAuthManager;
import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.util.IAppLog;
import com.bytedance.android.openlive.net.NetApi;

import applog.DeviceIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class-private constructor access plus the Holder below means callers reach the single instance
 * only through getInstance.
 */
class LiveRequestManager {

    private String installID;
    private String versionCode;
    private String webcastAppId;
    private String clientKey;
    private String appId;
    private String sdkID;
    /**
     * Sent with each request as webcast_sdk_version.
     */
    private static final String SDK_VERSION = "20000";
    private static final String LIVE_HOST = "https://webcast-open.douyin.com";
    private static final String CREATE_ROOM_URL = "/webcast/openapi/lightweight_room/create/";
    private static final String RESUME_ROOM_URL = "/webcast/openapi/room/continue/";
    private static final String CLOSE_ROOM_URL = "/webcast/openapi/lightweight_room/close/";
    private static final String USER_ME_URL = "/webcast/openapi/user/me/";

    IAppLog mAppLog;
    /**
     * Set to true only by initConfig and never cleared, so it reports whether initConfig has run
     * at least once.
     */
    boolean hasInit = false;

    /**
     * Any angle other than ANGLE_180 and ANGLE_360 maps to vlog, including STANDARD and null. So
     * startBroadcastLog reports vlog for a standard start, even though startBroadcast sends no
     * viewing_angle then.
     */
    private String getAngleValue(LiveAngle angle){
        if (angle == LiveAngle.ANGLE_180){
            return "180";
        }else if (angle == LiveAngle.ANGLE_360){
            return "360";
        }else {
            return "vlog";
        }
    }

    /**
     * The JVM creates INSTANCE when Holder is first loaded, which gives lazy, thread-safe creation
     * without locking.
     */
    public static LiveRequestManager getInstance() {
        return LiveRequestManager.Holder.INSTANCE;
    }

    /**
     * Builds a reply shaped like a server error, with a fixed status_code and a data.prompts
     * message. Callers parse it like any other reply and get a non-null response carrying that
     * status instead of null.
     */
    private String onTokenInvaild() {
        JSONObject json = new JSONObject();
        try {
            json.put("status_code", 4019002);
            JSONObject data = new JSONObject();
            data.put("prompts", "未授权");
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * With no token, returns the local error reply and sends nothing. Otherwise it builds auth
     * headers from the current token and merges the common parameters into the caller's map, which
     * is mutated. That same map becomes both the query string and the request body passed to
     * NetApi.
     */
    private String sendRequest(boolean post, String path, HashMap<String, String> hashMap) {
        DouyinAuthManager authManager = DouyinAuthManager.INSTANCE;
        if (authManager.fetchToken() == null) {
            return onTokenInvaild();
        }
        HashMap<String, String> hashMapHeader = HeaderParams.builder()
                .setAuthorization("Bearer " + authManager.fetchToken().getAccessToken())
                .setClientKey(clientKey)
                .setOpenId(authManager.fetchToken().getOpenId())
                .build().output();
        HashMap<String, String> builder = null;
        if (hashMap == null) {
            builder = new HashMap<>();
        } else {
            builder = hashMap;
        }
        // These puts overwrite any caller entry with the same key.
        builder.put("webcast_app_id", String.valueOf(webcastAppId));
        builder.put("version_code", String.valueOf(versionCode));
        builder.put("webcast_sdk_version", SDK_VERSION);
        builder.put("bd_did", DeviceIdProvider.getDid());
        builder.put("aid", String.valueOf(appId));
        builder.put("iid", installID);
        builder.put("device_type", Build.MODEL);
        builder.put("device_platform", "android");
        // Each entry is appended as &key=value with the value URL-encoded and the key left as is.
        // A null value appends the text null. HashMap gives no fixed parameter order.
        StringBuilder paramBuilder = new StringBuilder();
        for (Map.Entry<String, String> item : builder.entrySet()) {
            paramBuilder.append("&").append(item.getKey()).append("=").append(encodeParam(item.getValue()));
        }
        if (paramBuilder.length() > 0) {
            // Turns the leading & into ?, for example &aid=1&iid=2 becomes ?aid=1&iid=2.
            paramBuilder.replace(0, 1, "?");
        }
        String url = path + paramBuilder.toString();
        Bundle bundleLive = new Bundle();
        bundleLive.putString("live_type", "video_live");
        bundleLive.putString("aid", String.valueOf(appId));
        bundleLive.putString("bd_did", DeviceIdProvider.getDid());
        bundleLive.putString("webcast_app_id", String.valueOf(webcastAppId));
        bundleLive.putString("device_type", Build.MODEL);
        bundleLive.putString("bd_did", DeviceIdProvider.getDid());
        // Fires on every request that passes the token check, before the network call.
        mAppLog.onEventV3("tobsdk_livesdk_live_msmanager_init_error", bundleLive);

        // Callers treat an empty reply as failure and return null.
        return NetApi.getInstance().request(post, url, builder, hashMapHeader);
    }

    /**
     * Percent-encodes as UTF-8 form data, so a space becomes +, for example Pixel 7 becomes
     * Pixel+7. If the charset is rejected, the raw value is returned.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * A null rsp still logs the event, just without error_code and message.
     */
    private void startBroadcastFailLog(StartLiveResp rsp) {
        Bundle bundle = new Bundle();
        bundle.putString("shoot_way", "direct_shoot");
        bundle.putString("live_type", "video_live");
        if (rsp != null) {
            bundle.putString("error_code", String.valueOf(rsp.statusCode));
            bundle.putString("message", String.valueOf(rsp.prompts));
        }
        mAppLog.onEventV3("tobsdk_livesdk_live_take_failure", bundle);
    }

    private void startBroadcastLog(LiveAngle liveAngle,CamType camType) {
        Bundle bundle = new Bundle();
        bundle.putString("shoot_way", "direct_shoot");
        bundle.putString("event_type", "click");
        bundle.putString("live_type", "video_live");
        String anggleValue = getAngleValue(liveAngle);
        // Only CamType.CAM is reported as cam; every other value, null included, is reported as
        // app.
        bundle.putString("steaming_method",camType == CamType.CAM ? "cam" :"app");
        bundle.putString("live_mode", anggleValue);
        bundle.putString("_param_live_platform", "live");
        mAppLog.onEventV3("tobsdk_livesdk_live_action", bundle);
    }

    private void turnOffBroadcastLog(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("live_type", "video_live");
        bundle.putString("room_id", roomId);
        mAppLog.onEventV3("tobsdk_livesdk_live_overclick", bundle);
    }

    /**
     * Sends a GET with only the common parameters. Returns null when the reply is empty or not
     * valid JSON. Missing fields fall back to the opt defaults: status 0 and empty strings. Avatar
     * fields stay unset unless their url_list has at least one entry.
     */
    public AccountInfoResp getAccountInfo() {
        String response = sendRequest(false, LIVE_HOST + USER_ME_URL, null);
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(response);
            AccountInfoResp accountInfoResp = new AccountInfoResp();
            accountInfoResp.statusCode = json.optInt("status_code");
            JSONObject jsonObjectData = json.optJSONObject("data");
            if (jsonObjectData != null) {
                accountInfoResp.prompts = jsonObjectData.optString("prompts");
                accountInfoResp.nickName = jsonObjectData.optString("nickname");
                JSONObject avatarJson = jsonObjectData.optJSONObject("avatar_thumb");
                if (avatarJson != null) {
                    JSONArray array = avatarJson.optJSONArray("url_list");
                    if (array != null && array.length() > 0) {
                        // Only the first URL of each list is kept.
                        accountInfoResp.avatarThumb = array.get(0).toString();
                    }
                }
                avatarJson = jsonObjectData.optJSONObject("avatar_medium");
                if (avatarJson != null) {
                    JSONArray array = avatarJson.optJSONArray("url_list");
                    if (array != null && array.length() > 0) {
                        accountInfoResp.avatarMedium = array.get(0).toString();
                    }
                }
                avatarJson = jsonObjectData.optJSONObject("avatar_large");
                if (avatarJson != null) {
                    JSONArray array = avatarJson.optJSONArray("url_list");
                    if (array != null && array.length() > 0) {
                        accountInfoResp.avatarLarge = array.get(0).toString();
                    }
                }
            }
            // Without a token this still returns an object, carrying the local error status and
            // its prompts text.
            return accountInfoResp;
        } catch (JSONException e) {
            return null;
        }
    }

    public IAppLog getAppLog() {
        return mAppLog;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getWebcastAppId() {
        return webcastAppId;
    }

    public void hideBtnClickLog(String roomId){
        Bundle bundle = new Bundle();
        bundle.putString("shoot_way", "direct_shoot");
        bundle.putString("live_type", "video_live");
        bundle.putString("room_id",roomId);
        mAppLog.onEventV3("tobsdk_livesdk_tob_live_page_minimize_click", bundle);
    }

    /**
     * Values are stored as given, so null ids are allowed here and reach requests as the text
     * null.
     */
    public void initConfig(String installID, String versionCode, String webcastAppId,
                           String clientKey, String appId, String sdkID) {
        this.installID = installID;
        this.versionCode = versionCode;
        this.webcastAppId = webcastAppId;
        this.clientKey = clientKey;
        this.appId = appId;
        this.sdkID = sdkID;
        hasInit = true;
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public void moreBtnClickLog(String roomId){
        Bundle bundle = new Bundle();
        bundle.putString("shoot_way", "direct_shoot");
        bundle.putString("live_type", "video_live");
        bundle.putString("room_id",roomId);
        mAppLog.onEventV3("tobsdk_livesdk_toblive_take_more_click", bundle);
    }

    //继续直播
    public ResumeLiveResp resumeRoom() {
        String response = sendRequest(false, LIVE_HOST + RESUME_ROOM_URL, null);
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(response);
            ResumeLiveResp resp = new ResumeLiveResp();
            resp.statusCode = json.optInt("status_code");
            JSONObject jsonObjectData = json.optJSONObject("data");
            if (jsonObjectData != null) {
                resp.roomid  = jsonObjectData.optLong("id");
                JSONObject streamJson = jsonObjectData.optJSONObject("stream_url");
                if (streamJson!= null){
                    resp.pushUrl = streamJson.optString("rtmp_push_url");
                }

            }
            return resp;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setAppLog(IAppLog appLog) {
        this.mAppLog = appLog;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setWebcastAppId(String webcastAppId) {
        this.webcastAppId = webcastAppId;
    }

    /**
     * Logs the start click before any network call, so the event fires even when there is no
     * token.
     */
    public StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType) {
        startBroadcastLog(liveAngle,camType);
        String response = null;
        HashMap<String, String> builder = new HashMap<>();
        // STANDARD sends no viewing_angle; ANGLE_180 sends 180, ANGLE_360 sends 360, and any other
        // angle sends vlog.
        if (liveAngle != LiveAngle.STANDARD) {
            builder.put("viewing_angle", getAngleValue(liveAngle));
        }
        response = sendRequest(true, LIVE_HOST + CREATE_ROOM_URL, builder);
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            StartLiveResp startLiveResp = new StartLiveResp();
            startLiveResp.statusCode = json.optInt("status_code");
            JSONObject jsonObjectData = json.optJSONObject("data");
            if (jsonObjectData != null) {
                startLiveResp.openRoomId = jsonObjectData.optString("open_room_id");
                startLiveResp.rtmpPushUrl = jsonObjectData.optString("rtmp_push_url");
                startLiveResp.prompts = jsonObjectData.optString("prompts");
                startLiveResp.roomid = jsonObjectData.optLong("room_id");
                String extra = jsonObjectData.optString("create_extra");
                extra.replace("\\","");
                // create_extra that is missing or not a JSON object leaves createExtra unset, and
                // parsing of the rest continues.
                try{
                    startLiveResp.createExtra = new JSONObject(extra);
                }catch (Exception e){
                }

            }
            // The failure event fires when data is missing or carries no push URL, which covers
            // the no-token reply. The response is still returned, so callers must check
            // rtmpPushUrl or statusCode themselves.
            if (jsonObjectData == null || TextUtils.isEmpty(startLiveResp.rtmpPushUrl)) {
                startBroadcastFailLog(startLiveResp);
            }
            return startLiveResp;
        } catch (JSONException e) {
            // Null is returned only for an empty reply or a top-level parse error.
            return null;
        }
    }
    public void streamShowLog(String roomId){
        Bundle bundle = new Bundle();
        bundle.putString("shoot_way", "direct_shoot");
        bundle.putString("live_type", "video_live");
        bundle.putString("room_id", roomId);
        mAppLog.onEventV3("tobsdk_livesdk_tob_live_page_show",bundle);
    }



    /**
     * An empty or null id returns null without logging or sending anything.
     */
    public EndLiveResp turnOffBroadcast(String openRoomId) {
        if (TextUtils.isEmpty(openRoomId)) {
            return null;
        }
        turnOffBroadcastLog(openRoomId);
        HashMap<String, String> builder = new HashMap<>();
        builder.put("open_room_id", openRoomId);

        String response = sendRequest(true, LIVE_HOST + CLOSE_ROOM_URL, builder);
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(response);
            EndLiveResp startLiveResp = new EndLiveResp();
            startLiveResp.statusCode = json.optInt("status_code");
            JSONObject jsonObjectData = json.optJSONObject("data");
            if (jsonObjectData != null) {
                // Only prompts is read from data; success is judged by the caller from statusCode
                // or non-null return.
                startLiveResp.prompts = jsonObjectData.optString("prompts");
            }
            return startLiveResp;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Holding INSTANCE in a nested class delays its creation until getInstance first runs.
     */
    private static final class Holder {
        private static final LiveRequestManager INSTANCE = new LiveRequestManager();
    }
}
