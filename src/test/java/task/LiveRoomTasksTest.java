package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.http.ApiUrls;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.BatchListener;
import app.listener.DataRegistry;
import app.listener.GroupCallbackListener;
import app.listener.VolumeListener;
import app.model2.ExchangeRecord;
import app.net.task.RegisterTask;
import app.net.task.VCodeTask;
import app.session.LiveAccountManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live rooms on the live-room platform: signed in, a room is created, listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTasksTest {

    private ExchangeRecord created;
    private ArrayList<ExchangeRecord> listed;
    private int deleted = -1;

    @Test
    public void createdRoomIsListedUntilDeleted() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        LiveAccountManager.getInstance(host.getContext());
        String phone = ServerTestSupport.newPhone();
        new VCodeTask(phone, VCodeTask.VCodeType.Register, host).run();
        new RegisterTask(phone, "secret", ServerTestSupport.lastSmsCode(phone), host).run();

        DataRegistry.getInstance().register(new GroupCallbackListener() {
            @Override
            public void onGroupJoined(String name, String time, String message) {
            }

            @Override
            public void onGroupDataReceived(String name, String time, ExchangeRecord record) {
                created = record;
            }
        });
        DataRegistry.getInstance().register(new BatchListener() {
            @Override
            public void onBatchLoaded(ApiUrls.LiveFlag flag, int page, ArrayList<ExchangeRecord> records) {
                listed = records;
            }

            @Override
            public void onBatchFailed(ApiUrls.LiveFlag flag, int page, String message) {
            }
        });
        DataRegistry.getInstance().register(new VolumeListener() {
            @Override
            public void onVolumeChanged(int id) {
                deleted = id;
            }

            @Override
            public void onVolumeTagChanged(int id, String message) {
            }
        });

        new LoginTask(host, phone, "secret").run();
        assertNotNull(LiveAccountManager.getInstance(host.getContext()).getMuduToken());

        new CreateLiveTask(host, "Room A", System.currentTimeMillis()).run();
        assertNotNull(created);
        assertEquals("Room A", created.getTitle());
        assertTrue(created.getDid().startsWith("rtmp://"));

        new GetShowListTask(host, null, 1).run();
        assertEquals(1, listed.size());
        assertEquals(created.getId(), listed.get(0).getId());

        new DeleteLiveTask(host, created.getId()).run();
        assertEquals(created.getId(), deleted);
        new GetShowListTask(host, null, 1).run();
        assertEquals(0, listed.size());
    }
}
