package app.listener;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageRegistryTest {

    @Test
    public void dispatchedMessageReachesEachRegisteredListenerOnce() {
        List<Integer> seen = new ArrayList<>();
        MessageListener5 listener = msg -> seen.add(msg.what);
        MessageRegistry registry = MessageRegistry.getInstance();
        registry.register(listener);
        registry.register(listener);
        registry.register("not a listener");
        Message msg = new Message();
        msg.what = 42;
        registry.dispatchMessage(msg);
        assertEquals(List.of(42), seen);
    }
}
