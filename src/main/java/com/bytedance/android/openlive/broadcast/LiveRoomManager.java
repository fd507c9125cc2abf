/*
 * Opens the broadcast page through the plugin service and bridges its callbacks to the caller's
 * ILiveRoomCallback, adding analytics on close, hide, more and first push-view show. After the
 * page starts, a worker thread first tries to resume an existing room. It continues it only when a
 * saved config for that room id exists in SharedPreferences, and otherwise creates a new room.
 * Network calls run off the main thread, and their results are handled on it through a main-looper
 * Handler. The static room ids and the show flag are shared by all these callbacks, and each new
 * start overwrites them.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.android.dy.saas.auth.DouyinAuthManager;
import com.bytedance.android.live.base.api.IBroadcastPageCallback;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.bytedance.android.openliveplugin.LivePluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomManager {

    /**
     * Set on the main thread by the create or resume path, and read by the close, hide, more and
     * show-log paths. Before either path finishes they may still hold the previous room's ids or
     * null.
     */
    static String currentOpenRoomId;
    static String currentRoomId;
    static boolean pushViewShowReported = false;

    public static void startBroadcastPage(Activity activity, LiveAngle liveAngle,CamType camType, ILiveRoomCallback callback) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("douyin_light_broadcast", Context.MODE_PRIVATE);
        // Results from worker threads are posted here so callbacks and preference writes happen on
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each page reports its push view's show once.
        pushViewShowReported = false;

        IBroadcastPageCallback pageCallback = new IBroadcastPageCallback() {
            @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                if (callback != null) {
                    callback.onActivityCreated(savedInstanceState);
                }
            }

            @Override
            public void onAttach() {
                if (callback != null) {
                    callback.onAttach();
                }
            }

            @Override
            public void onCloseClick() {
                if (callback != null) {
                    callback.onCloseClick();
                }
                LiveRequestManager.getInstance().turnOffBroadcast(currentOpenRoomId);
                // The outcome of this background close decides what follows. A non-null reply
                // clears the whole preferences file, dropping every saved room config, and reports
                // true to onTurnOffResult; null reports false and keeps the configs.
                new Thread(() -> {
                    EndLiveResp rp = DouyinBroadcastApi.turnOffBroadcast(currentOpenRoomId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rp != null) {
                                // commit writes synchronously, so the configs are gone before
                                // onTurnOffResult runs.
                                sharedPreferences.edit().clear().commit();
                            }
                            if (callback != null) {
                                callback.onTurnOffResult(rp != null);
                            }
                        }
                    });
                }).start();
            }

            @Override
            public void onCreate() {
                if (callback != null) {
                    callback.onCreate();
                }
            }

            @Override
            public View onCreatePushView() {
                if (callback != null) {
                    // The show event is logged at most once per page, and only after a room id is
                    // known and the caller supplies a view. callback.onCreatePushView may run
                    // twice per call, so it should return the same view each time.
                    if (callback.onCreatePushView() != null && !TextUtils.isEmpty(currentRoomId) && !pushViewShowReported){
                        LiveRequestManager.getInstance().streamShowLog(currentRoomId);
                        pushViewShowReported = true;
                    }
                    return callback.onCreatePushView();
                }
                return null;
            }

            @Override
            public void onDestroyView() {
                if (callback != null) {
                    callback.onDestroyView();
                }
            }

            @Override
            public void onDetach() {
                if (callback != null) {
                    callback.onDetach();
                }
            }

            @Override
            public void onGetPushUrl(String url) {
                if (callback != null) {
                    callback.onGetPushUrl(url);
                }
            }

            @Override
            public void onHideClick() {
                // If no room id is known yet, the event carries the previous page's id or null.
                LiveRequestManager.getInstance().hideBtnClickLog(currentRoomId);
                if (callback != null) {
                    callback.onHideClick();
                }
            }

            @Override
            public void onMoreClick(Context context) {
                LiveRequestManager.getInstance().moreBtnClickLog(currentRoomId);
                if (callback != null) {
                    callback.onMoreClick(context);
                }
            }

            @Override
            public void onResume() {
                if (callback != null) {
                    callback.onResume();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onStop() {
                if (callback != null) {
                    callback.onStop();
                }
            }
        };


        // Creates a new room on a worker thread and handles the reply on the main thread. A null
        // reply (empty response or bad JSON) does nothing, so the caller receives no onResult in
        // that case.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StartLiveResp rp = LiveRequestManager.getInstance().startBroadcast(liveAngle, camType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rp != null) {
                            if (pageCallback != null) {
                                // The page gets the push URL before the caller's onResult, and
                                // even when it is empty.
                                pageCallback.onGetPushUrl(rp.rtmpPushUrl);
                                if (callback != null) {
                                    callback.onResult(rp);
                                }
                            }
                            JSONObject onCreateConfig = new JSONObject();
                            try{
                                // CamType.APP maps to app, CAM maps to cam, and anything else to
                                // an empty string.
                                onCreateConfig.put("camtype",camType == CamType.APP ? "app" : camType == CamType.CAM ? "cam" :"");
                                onCreateConfig.put("room_id",rp.roomid);
                                onCreateConfig.put("open_room_id",rp.openRoomId);
                                currentOpenRoomId = rp.openRoomId;
                                // A null room id stays null instead of becoming the text null.
                                currentRoomId = java.util.Objects.toString(rp.roomid, null);
                                // This chain expects a token at this point; the empty check only
                                // guards a token with no open id.
                                String openId = DouyinAuthManager.INSTANCE.fetchToken().getOpenId();
                                if (!TextUtils.isEmpty(openId)){
                                    onCreateConfig.put("openid",openId);
                                }

                                // A second chance for the show log, since the page may have asked
                                // for its view before the room id was known.
                                if (callback != null && callback.onCreatePushView() != null && !TextUtils.isEmpty(currentRoomId) && !pushViewShowReported){
                                    LiveRequestManager.getInstance().streamShowLog(currentRoomId);
                                    pushViewShowReported = true;
                                }
                                // If func_switch is missing or invalid, the JSONException skips
                                // only the hide and more switches. The rest of the config is
                                // still saved and sent.
                                String funcSwitch = rp.createExtra == null ? "" : rp.createExtra.optString("func_switch");
                                // Strips backslashes so escaped JSON text parses, for example
                                // {\"minimize\":true} becomes {"minimize":true}.
                                funcSwitch = funcSwitch.replace("\\","");
                                JSONObject jsonObject = new JSONObject(funcSwitch);
                                // optBoolean yields false when a key is missing, so both switches
                                // default to off.
                                onCreateConfig.put("hide_switch",jsonObject.optBoolean("minimize"));
                                onCreateConfig.put("more_switch",jsonObject.optBoolean("more"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                            // Saved under room_config_ plus the room id, for example
                            // room_config_123. The resume path reads it back by the same key.
                            sharedPreferences.edit().putString("room_config_"+rp.roomid,onCreateConfig.toString()).apply();
                            LivePluginHelper.getLiveBroadcastService().onCreateConfig(onCreateConfig);
                        }
                    }
                });
            }
        };

        // The page opens immediately. The room request follows on a worker thread, so the page may
        // run callbacks before any room id is set.
        LivePluginHelper.getLiveBroadcastService().startBroadcast(activity,pageCallback);
        new Thread(
               new Runnable() {
                   @Override
                   public void run() {
                       ResumeLiveResp rp = LiveRequestManager.getInstance().resumeRoom();
                       handler.post(new Runnable() {
                           @Override
                           public void run() {
                               // Resumes only when the server returns a positive room id and a
                               // stored config for that id parses. Every other case, including a
                               // null reply, falls back to creating a new room.
                               if (rp != null && rp.roomid != null && rp.roomid > 0){
                                   String config = sharedPreferences.getString("room_config_"+rp.roomid,"");
                                   if (!TextUtils.isEmpty(config)){
                                       try{
                                           JSONObject json = new JSONObject(config);
                                           currentOpenRoomId = json.optString("open_room_id");
                                           // Restores the ids from the saved config rather than
                                           // the reply. This path calls onContinueResult instead
                                           // of onResult and does not pass a push URL to the page.
                                           currentRoomId = json.optString("room_id");
                                           LivePluginHelper.getLiveBroadcastService().onCreateConfig(json);
                                           if (callback != null){
                                               callback.onContinueResult(rp);
                                           }
                                       }catch (JSONException e){
                                           e.printStackTrace();
                                           // A corrupt saved config is treated like a missing one,
                                           // and a new room is created.
                                           new Thread(runnable).start();
                                       }
                                   }else{
                                       new Thread(runnable).start();
                                   }
                               }else {
                                   new Thread(runnable).start();
                               }
                           }
                       });

                   }
               }
        ).start();

    }
}
