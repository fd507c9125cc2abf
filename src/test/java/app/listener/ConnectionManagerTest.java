package app.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConnectionManagerTest {

    @Test
    public void batteryLevelAndTemperatureReachRegisteredListenersUntilUnregistered() {
        List<String> seen = new ArrayList<>();
        SizeListener listener = (level, temperature) -> seen.add(level + "/" + temperature);
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.register(listener);
        manager.register(listener);
        // SnApplication.BatteryReceiver hands on EXTRA_LEVEL and EXTRA_TEMPERATURE this way.
        manager.notifyProgress(87, 312);
        manager.unregister(listener);
        manager.notifyProgress(10, 300);
        assertEquals(List.of("87/312"), seen);
    }
}
