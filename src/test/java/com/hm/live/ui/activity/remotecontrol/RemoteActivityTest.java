package com.hm.live.ui.activity.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.MessageHub;
import app.messaging.ChatMessage;
import app.messaging.MqttManager;
import app.messaging.RoutingKey;
import app.model3.IntentKey;
import app.session.LoginManager;

/**
 * The remote control, opened with the key the director shows: it asks the director for its
 * capabilities over MQTT, shows the buttons of the answer, and a button sends its command.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

    private static RemoteCommand next(BlockingQueue<String> received) throws Exception {
        String payload = received.poll(30, TimeUnit.SECONDS);
        assertNotNull("a packet reached the broker", payload);
        JSONObject value = new JSONObject(payload).getJSONObject("value");
        ChatMessage message = new ChatMessage();
        message.setKeyType(RoutingKey.KeyType.fromCode(value.getString("keyType")));
        message.setBody(value.getString("body"));
        return (RemoteCommand) RemoteControlPackets.parsePacket(message);
    }

    @Test
    public void asksForCapabilitiesAndSendsTheTappedCommand() throws Exception {
        SnService service = Directors.startSnService();
        MqttManager mqtt = MqttManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        for (int i = 0; i < 300 && !mqtt.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the app is connected to the broker", mqtt.isConnected());
        String userId = LoginManager.getInstance(service).getUserId();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MqttClient director = new MqttClient(System.getProperty("mqtt.address", "tcp://127.0.0.1:1883"), "director-" + userId, new MemoryPersistence());
        director.connect(ServerTestSupport.brokerLogin());
        director.subscribe("live/t/notify/" + userId, (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));

        String key = service.getMqKey(RoutingKey.KeyType.RemoteControl);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RemoteActivity.class).putExtra(IntentKey.path.getKey(), key);
        ActivityController<RemoteActivity> controller = Robolectric.buildActivity(RemoteActivity.class, open).setup();
        assertEquals(RemoteCommand.CommandType.getCapacity, next(received).getType());

        MessageHub.getInstance().addChatMessage(RemoteControlPackets.createDataMessage(key, "1", DirectorLayout.values()[0], 2,
                new ArrayList<>(), new HashMap<>()));
        ViewGroup rows = controller.get().findViewById(R.id.container);
        ServerTestSupport.idleMainUntil(() -> rows.getChildCount() > 0);
        assertTrue("the director's buttons are shown", rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.btn1).performClick();
        assertEquals(RemoteCommand.CommandType.live, next(received).getType());

        director.disconnect();
        controller.destroy();
    }
}
