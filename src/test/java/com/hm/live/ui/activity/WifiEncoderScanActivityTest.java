package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.service.SnService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.device.model.DevRecord;
import app.http.ServerTestSupport;
import app.listener.ListenerHub;

/**
 * The Wi-Fi encoder scan list (opened as the device page's encoder row opens it): the boxes the
 * service knows (SnService.getDevices) are listed at open, and a box that answers a reset or a
 * reboot (ResetDevTask / RebootDevTask report it through ListenerHub.notifyStringA /
 * notifyStringB with its address) leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiEncoderScanActivityTest {

    @Test
    public void aBoxThatIsResetOrRebootedLeavesTheList() throws Exception {
        SnService service = Directors.startSnService();
        List<DevRecord> boxes = Arrays.asList(box("BOX_WS0001", "127.0.0.21"), box("BOX_WS0002", "127.0.0.22"),
                box("BOX_WS0003", "127.0.0.23"));
        service.getDevices().addAll(boxes);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiEncoderScanActivity.class);
            ActivityController<WifiEncoderScanActivity> controller = Robolectric.buildActivity(WifiEncoderScanActivity.class, intent).setup();
            ListView list = controller.get().findViewById(R.id.listView);
            ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 3);
            assertEquals("the boxes the service knows are listed at open", 3, list.getAdapter().getCount());

            ListenerHub.getInstance().notifyStringA("127.0.0.22");
            ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 2);
            assertEquals("the reset box left the list", 2, list.getAdapter().getCount());
            ListenerHub.getInstance().notifyStringB("127.0.0.21");
            ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 1);
            assertEquals("the rebooted box left the list", 1, list.getAdapter().getCount());
            assertEquals("BOX_WS0003", ((DevRecord) list.getAdapter().getItem(0)).getDevId());
            controller.pause().stop().destroy();
        } finally {
            service.getDevices().removeAll(boxes);
        }
    }

    private static DevRecord box(String id, String ip) {
        DevRecord box = new DevRecord();
        box.setDevId(id);
        box.setDevName(id);
        box.setWifiIp(ip);
        return box;
    }
}
