package app.dispatch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerRegistryTest {

    private static class Screen implements StatusListener, FinishListener, FlagIndexListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onRecordCapacityLow() {
            seen.add("start");
        }

        @Override
        public void onStatus(boolean code, String message) {
            seen.add("status " + code + " " + message);
        }

        @Override
        public void onFinish() {
            seen.add("finish");
        }

        @Override
        public void onFlagIndex(app.stream.SourceRecord sourceRecord, int index, boolean status) {
            seen.add("flag " + index + " " + status);
            throw new IllegalStateException("listener failure");
        }
    }

    @Test
    public void oneRegistrationJoinsEveryListOfTheScreenUntilUnregistered() {
        Screen screen = new Screen();
        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.register(screen);
        registry.register(screen);
        registry.notifyStart();
        registry.notifyStatus(true, "live");
        registry.notifyFinish();
        // A throwing flag-index listener is caught inside the registry.
        registry.notifyItemIndexFlag(null, 2, false);
        registry.unregister(screen);
        registry.notifyFinish();
        assertEquals(List.of("start", "status true live", "finish", "flag 2 false"), screen.seen);
    }

    @Test
    public void aScreenThatUnregistersWhileFinishingLetsTheOthersFinishToo() {
        List<String> seen = new ArrayList<>();
        ListenerRegistry registry = ListenerRegistry.getInstance();
        FinishListener closing = new FinishListener() {
            @Override
            public void onFinish() {
                seen.add("closing");
                registry.unregister(this);
            }
        };
        FinishListener other = () -> seen.add("other");
        registry.register(closing);
        registry.register(other);
        registry.notifyFinish();
        registry.unregister(other);
        assertEquals(List.of("closing", "other"), seen);
    }
}
