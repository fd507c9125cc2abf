/*
 * Builds the broadcast view through the plugin's broadcast service, then on a worker thread tries
 * to resume an existing room, and starts a new room when there is none, no saved config for it, or
 * that config won't parse. Network calls run on worker threads, and their results are posted to
 * one main-thread Handler. The static room ids are written by the start and resume paths and read
 * by the view's close, more and hide callbacks. Each room's view config is saved in
 * SharedPreferences under "room_config_" plus its room id and replayed on resume.
 */
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.android.dy.saas.auth.DouyinAuthManager;
import com.bytedance.android.live.base.api.IBroadcastCallback;
import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;
import com.bytedance.android.openliveplugin.LivePluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveViewManager {

  /**
   * Checked before the stream-show log; nothing in this class sets it.
   */
  static boolean pushViewShowReported = false;
  /**
   * Written on the main thread by the start and resume paths, and read by the close, more and hide
   * callbacks, so it holds the last room set up, or null before any.
   */
  static String currentOpenRoomId;
  static String currentRoomId;

  public static ILiveOuterBroadcastView createBroadcastView(final Activity activity,
      final LiveAngle angle,
      final CamType type, final ILiveViewCallback callback) {

    // The same file holds every room's config and is cleared in full when a turn-off succeeds.
    SharedPreferences sharedPreferences = activity
        .getSharedPreferences("douyin_light_broadcast", Context.MODE_PRIVATE);
    // Every result is posted here, so callbacks, static fields and preferences are only touched on
    // the main thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    // Started only on a worker thread, as a fallback from the resume path below, and then posts
    // its result back to the handler.
    final Runnable createRoom = new Runnable() {
      @Override
      public void run() {
        final StartLiveResp resp = LiveRequestManager.getInstance()
            .startBroadcast(angle, type);
        handler.post(new Runnable() {
          @Override
          public void run() {
            // With a null response nothing is reported, saved or applied.
            if (resp != null) {
              if (callback != null) {
                callback.onGetPushUrl(resp.rtmpPushUrl);
                callback.onResult(resp);
              }
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("camtype",
                    type == CamType.APP ? "app" : type == CamType.CAM ? "cam" : "");
                jsonObject.put("room_id", resp.roomid);
                jsonObject.put("open_room_id", resp.openRoomId);
                currentOpenRoomId = resp.openRoomId;
                // roomid is a Long, so null stays null instead of becoming the text "null", and
                // the isEmpty check below then skips the log.
                currentRoomId = java.util.Objects.toString(resp.roomid, null);

                String openId = DouyinAuthManager.INSTANCE.fetchToken().getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                  jsonObject.put("openid", openId);
                }

                if (!TextUtils.isEmpty(currentRoomId) && !pushViewShowReported) {
                  //推页面曝光打点
                  LiveRequestManager.getInstance().streamShowLog(currentRoomId);
                }

                // If func_switch is missing or will not parse, the catch skips only the hide and
                // more switches; the rest of the config is still saved and applied.
                String func_switch = resp.createExtra == null ? "" : resp.createExtra.optString("func_switch");
                func_switch = func_switch.replace("\\", "");
                // Example: a func_switch of {\"minimize\":true} loses its backslashes and becomes
                // {"minimize":true}, giving hide_switch true and more_switch false, since
                // optBoolean defaults to false.
                JSONObject funcSwitch = new JSONObject(func_switch);
                jsonObject.put("hide_switch", funcSwitch.optBoolean("minimize"));
                jsonObject.put("more_switch", funcSwitch.optBoolean("more"));
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // Saved even if parsing stopped early; the resume path reads it back under the same
              // key.
              sharedPreferences.edit()
                  .putString("room_config_" + resp.roomid, jsonObject.toString())
                  .apply();


              LivePluginHelper.getLiveBroadcastService()
                  .onCreateViewConfig(jsonObject);
            }
          }
        });
      }
    };

    ILiveOuterBroadcastView view = LivePluginHelper
        .getLiveBroadcastService()
        .createBroadcastView(activity, new IBroadcastCallback() {
          @Override
          public void onGetPushUrl(String pushUrl) {
            if (callback != null) {
              callback.onGetPushUrl(pushUrl);
            }
          }

          @Override
          public void onCloseClick() {
            if (callback != null) {
              callback.onCloseClick();
            }

            //主播关闭直播间点击事件
            LiveRequestManager.getInstance().turnOffBroadcast(currentOpenRoomId);
            new Thread(() -> {
              // Uses whatever open room id is current when the thread runs.
              final EndLiveResp resp = DouyinBroadcastApi.turnOffBroadcast(currentOpenRoomId);
              handler.post(new Runnable() {
                @Override
                public void run() {
                  // Only a non-null response clears the saved configs, but the caller gets true or
                  // false either way.
                  if (resp != null) {
                    // 清空持久化数据
                    sharedPreferences.edit().clear().commit();
                  }
                  if (callback != null) {
                    callback.onTurnOffResult(resp != null);
                  }
                }
              });
            }).start();
          }

          @Override
          public void onEvent(int event) {
            if (callback != null) {
              callback.onEvent(event);
            }
          }

          @Override
          public void onMoreClick(Context context) {
            //主播点击更多按钮事件
            LiveRequestManager.getInstance().moreBtnClickLog(currentRoomId);

            if (callback != null) {
              callback.onMoreClick(context);
            }
          }

          @Override
          public void onHideClick() {
            //主播点击隐藏按钮事件
            LiveRequestManager.getInstance().hideBtnClickLog(currentRoomId);

            if (callback != null) {
              callback.onHideClick();
            }
          }

        });

    // 开启推流
    new Thread(new Runnable() {
      @Override
      public void run() {
        final ResumeLiveResp resp = LiveRequestManager.getInstance().resumeRoom();
        handler.post(new Runnable() {
          @Override
          public void run() {
            // A null or non-positive room id, such as 0, counts as nothing to resume and a new
            // room is started.
            if (resp != null && resp.roomid != null && resp.roomid > 0) {
              String config = sharedPreferences.getString("room_config_" + resp.roomid, "");
              if (!TextUtils.isEmpty(config)) {
                try {
                  JSONObject configObj = new JSONObject(config);

                  // optString gives "" for missing keys; the numeric room_id comes back as text,
                  // for example 123 becomes "123".
                  currentOpenRoomId = configObj.optString("open_room_id");
                  currentRoomId = configObj.optString("room_id");

                  LivePluginHelper.getLiveBroadcastService().onCreateViewConfig(configObj);
                  if (callback != null) {
                    // The resumed path reports through onContinueResult and does not call
                    // onGetPushUrl or onResult itself.
                    callback.onContinueResult(resp);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                  // A saved config that won't parse is handled like having none.
                  new Thread(createRoom).start();
                }
              } else {
                new Thread(createRoom).start();
              }
            } else {

              new Thread(createRoom).start();
            }
          }
        });
      }
    }).start();
    // Returned at once; room ids and config arrive later through posted callbacks.
    return view;
  }
}
