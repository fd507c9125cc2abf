// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): no live engine runs here. init answers onLiveInitFailed, and
// the broadcast service shows nothing and pushes nothing.
package com.bytedance.android.openliveplugin;

import android.app.Application;
import android.content.Context;

import com.bytedance.android.live.base.api.IBroadcastCallback;
import com.bytedance.android.live.base.api.IBroadcastPageCallback;
import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;
import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.live.base.api.IOuterBroadcastService;

import org.json.JSONObject;

public final class LivePluginHelper {
    private static final IOuterBroadcastService SERVICE = new IOuterBroadcastService() {
        @Override
        public void onCreateConfig(JSONObject infoConfig) {
        }

        @Override
        public void onAnotherDeviceStartBroadcast() {
        }

        @Override
        public void onCreateViewConfig(JSONObject viewConfig) {
        }

        @Override
        public ILiveOuterBroadcastView createBroadcastView(Context context, IBroadcastCallback listener) {
            return new ILiveOuterBroadcastView() {
                @Override public void onCreate() { }
                @Override public void onStarted() { }
                @Override public void onResume() { }
                @Override public void onStop() { }
                @Override public void onDestroy() { }
            };
        }

        @Override
        public void startBroadcast(Context context, IBroadcastPageCallback listener) {
        }

        @Override
        public void showBroadcastView() {
        }

        @Override
        public void showBroadcastViewBg(Boolean isShow) {
        }

        @Override
        public void exitView() {
        }
    };

    private LivePluginHelper() {
    }

    public static void init(Application application, String appId, ILiveHostContextParam.Builder builder,
                            ILiveInitCallback callback, boolean isBroadcast, boolean isDebug) {
        if (callback != null) {
            callback.onLiveInitFailed("Douyin live plugin is not available");
        }
    }

    public static IOuterBroadcastService getLiveBroadcastService() {
        return SERVICE;
    }
}
