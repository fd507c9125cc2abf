package app.dispatch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IndexRegistryTest {

    @Test
    public void registeredListenerReceivesLevelAndModeCountsUntilUnregistered() {
        List<String> seen = new ArrayList<>();
        IndexListener listener = new IndexListener() {
            @Override
            public void onIndexL(int levelCount) {
                seen.add("L" + levelCount);
            }

            @Override
            public void onIndexE(int modeCount) {
                seen.add("E" + modeCount);
            }
        };
        IndexRegistry registry = IndexRegistry.getInstance();
        registry.register(listener);
        registry.register(listener);
        registry.notifyLevel(3);
        registry.notifyMode(2);
        registry.unregister(listener);
        registry.notifyLevel(9);
        assertEquals(List.of("L3", "E2"), seen);
    }
}
