package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.hm.live.greendao.MessageInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.listener.TextListener4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages left while the user was offline are handed on once, after log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMessageTaskTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void messagesLeftOfflineArriveOnce() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        String phone = ServerTestSupport.registerAndLogIn(host, "secret");
        EventDispatcher2.getInstance().addListener(new TextListener4() {
            @Override
            public void onTextChanged(String message) {
                received.add(message);
            }
        });
        ServerTestSupport.leaveMessage(phone, "hello");

        // the log-in itself may already have fetched it (SnService.onUserLoggedIn)
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            new GetOfflineMessageTask(host).run();
            Thread.sleep(100);
        }
        new GetOfflineMessageTask(host).run();
        assertEquals(1, received.size());
        assertEquals("hello", received.get(0));
    }

    @Test
    public void warningFetchedBeforeTheBrokerConnectsIsStored() throws Exception {
        String phone = ServerTestSupport.registerAndLogIn(ServerTestSupport.taskManager(), "secret");
        // the app starts again with this log-in: its broker client has had no settings yet
        SnService service = Directors.startSnService();
        ServerTestSupport.leaveMessage(phone, "{\"type\":\"live.user.warning\",\"level\":\"1\",\"content\":\"Stream cut off\"}");

        new GetOfflineMessageTask(TaskManager.getInstance(service)).run();

        List<MessageInfo> stored = Directors.storedMessages();
        assertEquals(1, stored.size());
        assertEquals("Stream cut off", stored.get(0).getContent());
        assertEquals(MessageInfo.MsgType.warm, stored.get(0).getMsgType());
        assertEquals(MessageInfo.WarmLevel.serious, stored.get(0).getWarmLevel());
        assertFalse(stored.get(0).getIsRead());
    }
}
