package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.EmptyLayout;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.device.Message2;
import app.device.MessageParser;
import app.device.model.DevRecord;
import app.http.ServerTestSupport;
import app.listener.ListenerHub;
import app.session.DeviceManager;

/**
 * The Wi-Fi encoder scan list (opened as the device page's encoder row opens it): the boxes the
 * service knows (SnService.getDevices) are listed at open, and a box that answers a reset or a
 * reboot (ResetDevTask / RebootDevTask report it through ListenerHub.notifyStringA /
 * notifyStringB with its address) leaves the list. With none known, the screen searches the
 * network (DeviceManager) and lists the encoders that answer the search.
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

    @Test
    public void theSearchListsTheEncodersThatAnswerIt() throws Exception {
        SnService service = Directors.startSnService();
        // the device manager's own search at its start is over before the screen opens
        DeviceManager devices = DeviceManager.getInstance(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Directors.idle(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiEncoderScanActivity.class);
        ActivityController<WifiEncoderScanActivity> controller = Robolectric.buildActivity(WifiEncoderScanActivity.class, intent).setup();
        EmptyLayout empty = controller.get().findViewById(R.id.empty);
        assertTrue("the screen searches", Directors.until(empty::isLoading));
        try {
            // an encoder on the network answers the search: DeviceManager's receive thread parses
            // its datagram and hands it on (no encoder and no Wi-Fi socket to hear one here)
            byte[] answer = "HBDP\r\nv=1\r\nm=3\r\nn=BOX_WS0100\r\nt=1\r\nd=127.0.0.31\r\n".getBytes(StandardCharsets.UTF_8);
            Message2 text = MessageParser.parse(new DatagramPacket(answer, answer.length));
            ReflectionHelpers.callInstanceMethod(devices, "dispatchMessage", ClassParameter.from(Message2.class, text));

            ListView list = controller.get().findViewById(R.id.listView);
            assertTrue("the search's result is listed", Directors.until(() -> list.getAdapter().getCount() == 1));
            assertEquals("BOX_WS0100", ((DevRecord) list.getAdapter().getItem(0)).getDevId());
            assertEquals("127.0.0.31", ((DevRecord) list.getAdapter().getItem(0)).getDisplayIp());
            controller.pause().stop().destroy();
        } finally {
            devices.clearDeviceList();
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
