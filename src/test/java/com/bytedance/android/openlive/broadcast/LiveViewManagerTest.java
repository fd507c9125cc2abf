package com.bytedance.android.openlive.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.android.dy.saas.auth.DouyinAuthManager;
import com.bytedance.android.dy.saas.auth.Token;
import com.bytedance.android.openlive.broadcast.model.CamType;
import com.bytedance.android.openlive.broadcast.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.util.IAppLog;
import com.bytedance.android.openlive.net.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A signed-in user starts a Douyin room: the platform has no room to continue and creates one
 * whose answer carries no func_switch; closing and the other buttons then target that room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewManagerTest {

    private Activity activity;
    private final AtomicBoolean created = new AtomicBoolean();

    @Before
    public void signedInWithThePlatformAnswering() {
        DouyinAuthManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "client-key");
        DouyinAuthManager.INSTANCE.saveToken(new Token("access", "open-user", 0L, 0L, ""));
        LiveRequestManager.getInstance().setAppLog(new IAppLog() {
            @Override public void log(String tag, Map<String, String> params) { }
            @Override public void onEventV3(String eventName, Bundle params) { }
        });
        ReflectionHelpers.setField(NetApi.getInstance(), "client", new OkHttpClient.Builder().addInterceptor(chain -> {
            String body = chain.request().url().encodedPath().endsWith("/create/")
                    ? "{\"status_code\":0,\"data\":{\"room_id\":42,\"open_room_id\":\"open-42\",\"rtmp_push_url\":\"rtmp://push/42\"}}"
                    : "{\"status_code\":0,\"data\":{}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T> T callback(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onResult")) created.set(true);
            return null;
        }));
    }

    /** Lets the request threads run and their answers be handled on the main thread. */
    private void waitForCreate() throws InterruptedException {
        for (int i = 0; i < 500 && !created.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void embeddedViewTargetsTheCreatedRoom() throws Exception {
        LiveViewManager.currentOpenRoomId = null;
        LiveViewManager.createBroadcastView(activity, LiveAngle.STANDARD, CamType.APP, callback(ILiveViewCallback.class));
        waitForCreate();
        assertEquals("open-42", LiveViewManager.currentOpenRoomId);
        assertEquals("42", LiveViewManager.currentRoomId);
    }

    @Test
    public void broadcastPageTargetsTheCreatedRoom() throws Exception {
        LiveRoomManager.currentOpenRoomId = null;
        LiveRoomManager.startBroadcastPage(activity, LiveAngle.STANDARD, CamType.APP, callback(ILiveRoomCallback.class));
        waitForCreate();
        assertEquals("open-42", LiveRoomManager.currentOpenRoomId);
        assertEquals("42", LiveRoomManager.currentRoomId);
    }
}
