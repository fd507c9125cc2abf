package app.live.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import android.content.Intent;
import android.widget.ListView;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.found.DYJuBaoActivity;

import app.base.LiveManager;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.AuthListener;
import app.listener.EventDispatcher3;
import app.listener.TripleTextCallback;
import app.model.PackageInfo;
import app.model3.IntentKey;
import app.stream.StreamTarget;
import app.stream.DecodeInfo;
import app.util2.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Device info and binding against the stand-in server: the packages this device was shipped with
 * are listed, bound to the signed-in account and refused to a second one; after a log-in the
 * decoder model info of this device reaches the live engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTasksTest {

    /** The device's own IMEI provider, which DeviceInfo2 asks for the device id. */
    public static class ImeiProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"IMEI1", "IMEI2"});
            c.addRow(new Object[] {"86" + System.nanoTime(), ""});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<Object> heard = new ArrayList<>();

    private class Listener implements AuthListener, TripleTextCallback {
        @Override public void onAuthFailed(String error) { heard.add("failed:" + error); }
        @Override public void onAuthSucceeded(PackageInfo info) { heard.add(info); }
        @Override public void onTripleText(String packId, String serialId, String error) { heard.add("refused:" + error); }
        @Override public void onPairText(String packId, String serialId) { heard.add("bound:" + serialId); }
    }

    private PackageInfo.PackageItem onlyPackage(TaskManager host) {
        heard.clear();
        new GetPackageInfoTask(host).run();
        assertEquals(1, heard.size());
        // this device's packages (other tests may ship it more)
        for (PackageInfo.PackageItem item : ((PackageInfo) heard.get(0)).getPackageList()) {
            if (item.getPackId().equals("p1")) {
                return item;
            }
        }
        throw new AssertionError("p1 not listed");
    }

    @Test
    public void shippedPackageIsListedBoundOnceAndRefusedToAnotherAccount() throws Exception {
        Robolectric.buildContentProvider(ImeiProvider.class).create("com.hm.dev.n8dev.contentprovider");
        TaskManager host = ServerTestSupport.taskManager();
        String did = DeviceInfo2.getDeviceId(host.getContext());
        assertNotNull(did);
        ServerTestSupport.shipPackage(did, "p1", "SN100", "Year");
        Listener listener = new Listener();
        EventDispatcher3.getInstance().register(listener);
        try {
            ServerTestSupport.registerAndLogIn(host, "secret");
            PackageInfo.PackageItem item = onlyPackage(host);
            assertEquals(PackageInfo.BindState.unbind, item.getBindState());
            assertEquals("Year", item.getLabel());

            heard.clear();
            new BindPackageTask(host, item.getPackId(), item.getSerialId()).run();
            assertEquals("[bound:SN100]", heard.toString());
            assertEquals(PackageInfo.BindState.bind, onlyPackage(host).getBindState());

            ServerTestSupport.registerAndLogIn(host, "other");
            heard.clear();
            new BindPackageTask(host, "p1", "SN100").run();
            assertEquals(1, heard.size());
            assertEquals("refused:" + host.getContext().getString(com.hm.live.R.string.bind_repeat), heard.get(0));
        } finally {
            EventDispatcher3.getInstance().unregister(listener);
        }
    }

    @Test
    public void afterLogInTheModelInfoOfThisDeviceReachesTheLiveEngine() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        String model = DeviceInfo2.getDeviceProductName().toUpperCase();
        ServerTestSupport.addModel("model=" + model + "&infoSize=4&decodeType=1&width=1920&height=1080");
        LiveManager live = LiveManager.getInstance(host.getContext());
        live.setSourceStates(null);

        ServerTestSupport.registerAndLogIn(host, "secret");
        for (int i = 0; i < 100 && live.getSourceStates() == null; i++) {
            Thread.sleep(50);
        }
        List<DecodeInfo> models = live.getSourceStates();
        assertNotNull("the log-in fetches the model info", models);
        assertEquals(1, models.size());
        assertEquals(model, models.get(0).getModel());
        assertEquals(1920, models.get(0).getWidth());
        assertEquals(1, models.get(0).getDecodeType());
    }

    @Test
    public void boundJuBaoDeviceIsListedOnTheSendScreen() throws Exception {
        Robolectric.buildContentProvider(ImeiProvider.class).create("com.hm.dev.n8dev.contentprovider");
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        String did = DeviceInfo2.getDeviceId(host.getContext());
        ServerTestSupport.shipDevice(did, "HMJuBao", "box1", "p2", "SN200");
        ServerTestSupport.registerAndLogIn(host, "secret");
        new BindPackageTask(host, "p2", "SN200").run();

        ArrayList<StreamTarget> targets = new ArrayList<>();
        Intent open = new Intent(host.getContext(), DYJuBaoActivity.class).putExtra(IntentKey.path.getKey(), targets);
        ActivityController<DYJuBaoActivity> screen = Robolectric.buildActivity(DYJuBaoActivity.class, open).setup();
        ListView list = screen.get().findViewById(com.hm.live.R.id.listView);
        ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("box1", list.getAdapter().getItem(0));
        screen.destroy();
    }
}
