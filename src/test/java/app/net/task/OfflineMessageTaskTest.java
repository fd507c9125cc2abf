package app.net.task;

import static org.junit.Assert.assertEquals;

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
}
