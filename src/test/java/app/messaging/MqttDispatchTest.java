package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.event.EventDispatcher;
import app.event.StreamListener;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.DeviceListener2;
import app.listener.EventDispatcher2;
import app.net.task.LoginTask;
import app.net.task.MessageType;
import app.net.task.RegisterTask;
import app.net.task.VCodeTask;
import app.session.LoginManager;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After log-in the app connects to the broker that the server named (Debian's mosquitto) and
 * dispatches a text message published to the user's queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttDispatchTest {

    @Test
    public void textPublishedToTheUsersQueueReachesTheListeners() throws Exception {
        TaskManager host = TaskManager.getInstance(Directors.startSnService());
        MqttManager mqtt = MqttManager.getInstance(host.getService());
        String phone = ServerTestSupport.newPhone();
        new VCodeTask(phone, VCodeTask.VCodeType.Register, host).run();
        new RegisterTask(phone, "secret", ServerTestSupport.lastSmsCode(phone), host).run();

        final CountDownLatch received = new CountDownLatch(1);
        final String[] text = new String[1];
        EventDispatcher2.getInstance().addListener(new DeviceListener2() {
            @Override
            public void onDeviceEvent(MessageType type, String reason) {
                if (type == MessageType.text) {
                    text[0] = reason;
                    received.countDown();
                }
            }
        });

        new LoginTask(phone, "secret", host).run();
        for (int i = 0; i < 300 && !mqtt.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the app did not connect to the broker", mqtt.isConnected());

        String userId = LoginManager.getInstance(host.getContext()).getUserId();
        ServerTestSupport.pushToUser(userId, "{\"type\":\"live.text\",\"value\":{\"type\":\"text\",\"text\":\"hello\"}}");

        assertTrue(received.await(30, TimeUnit.SECONDS));
        assertEquals("hello", text[0]);
        mqtt.disconnect();
    }

    @Test
    public void aSetOutputsAnswerWithoutPayloadIsReportedAsAFailure() throws Exception {
        SnService service = Directors.startSnService();
        final String[] failed = new String[1];
        StreamListener listener = new StreamListener() {
            @Override
            public void onStreamEvent(String state, JSONObject data) {
            }

            @Override
            public void onStreamEventWithData(String state, JSONObject data, String reason) {
                failed[0] = state;
            }
        };
        EventDispatcher.getInstance().registerListener(listener);
        new PushMessageHandler(MqttManager.getInstance(service), service).dispatchMessage(null,
                "{\"mq\":{},\"header\":{\"api\":\"/x3media/api/setOutputs\",\"tid\":\"1\",\"ticket\":\"rtmp://box/1\"}}");
        EventDispatcher.getInstance().unregisterListener(listener);
        assertEquals("rtmp://box/1", failed[0]);
    }
}
