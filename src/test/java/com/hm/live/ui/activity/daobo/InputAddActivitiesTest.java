package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.VideoPickActivity;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.service.SnService;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.fragment.InputListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.config2.PrefKey;
import app.listener.ListenerRegistry2;
import app.listener.TextListener2;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.util2.SourceHelper;
import app.util3.PrefsStore;
import app.util3.WifiHelper;

/**
 * The input screens: what is added or set there reaches the source list that the directors load;
 * the input list's camera Wi-Fi prompt opens the system settings from its Go to settings.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAddActivitiesTest {

    /** Collects the source lists that the service publishes (DataStore -> ListenerRegistry2). */
    private final List<List<SourceRecord>> published = new CopyOnWriteArrayList<>();
    private final TextListener2 sourceLists = new TextListener2() {
        @Override
        public void onItemsLoaded2(List<SourceRecord> items) {
            published.add(items);
        }

        @Override
        public void onTextChanged(String text) {
        }
    };

    /** The screens this test opened; they are destroyed after it, so they leave every registry. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * ListenerRegistry2 is process-wide: screens that earlier tests left open would get this test's
     * source lists (and fail on them), so the test starts from a new registry.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        Field instance = ListenerRegistry2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        ListenerRegistry2.getInstance().unregister(sourceLists);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Taps a view as a user does. ButterKnife ignores taps until its main-looper post re-enables
     * them; a test that ended before that post ran leaves its static flag off, so it is set here.
     */
    private static void tap(Activity page, int id) throws ReflectiveOperationException {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (the store works on the app's worker thread) for a published source named name. */
    private SourceRecord awaitSource(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (List<SourceRecord> list : published) {
                for (SourceRecord record : list) {
                    if (name.equals(record.getName2())) {
                        return record;
                    }
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void anRtspInputIsStoredAndShownInTheInputList() throws Exception {
        Directors.startSnService();
        ListenerRegistry2.getInstance().register(sourceLists);
        // The source list is loaded (and the defaults stored) before anything is added, as the
        // input list does when the service connects.
        ((SnApplication) RuntimeEnvironment.getApplication()).getSnService().refreshSources();
        for (int i = 0; i < 100 && published.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the service publishes the source list", !published.isEmpty());
        InputAddRtspActivity page = open(InputAddRtspActivity.class, null);
        assertNotNull("the screen has the service", page.getService());

        tap(page, R.id.set_btn);
        assertTrue("a source needs a name", !page.isFinishing());

        ((EditText) page.findViewById(R.id.name_edit)).setText("Hall camera");
        ((TextView) page.findViewById(R.id.ip_textview)).setText("rtsp://127.0.0.1:8554/live");
        tap(page, R.id.set_btn);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        SourceRecord added = awaitSource("Hall camera");
        assertNotNull("the new input is in the source list", added);
        assertEquals(InputType.Rtsp, added.getVideoSource());
        assertEquals("rtsp://127.0.0.1:8554/live", added.getUrl());

        // The main screen's input list (InputListFragment in its loader) shows it.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        list.putExtra(IntentKey.className.getKey(), InputListFragment.class.getCanonicalName());
        FragmentLoader main = open(FragmentLoader.class, list);
        ListView inputs = main.findViewById(R.id.listView);
        int shown = -1;
        for (int i = 0; i < 100 && shown < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; row < inputs.getAdapter().getCount(); row++) {
                Object item = inputs.getAdapter().getItem(row);
                if (item instanceof SourceRecord && "Hall camera".equals(((SourceRecord) item).getName2())) {
                    shown = row;
                }
            }
        }
        assertTrue("the input list shows the new input", shown >= 0);

        // Tapping it opens the live screen with that source.
        View row = inputs.getAdapter().getView(shown, null, inputs);
        row.findViewById(R.id.item_layout).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertNotNull("a tap opens a screen", live);
        assertEquals(SingleLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("Hall camera", ((SourceRecord) live.getSerializableExtra(IntentKey.parcelable.getKey())).getName2());

        // Its delete button asks first: the prompt's Cancel keeps the input, its Confirm deletes it.
        View delete = row.findViewById(R.id.item_delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        Directors.tap(prompt, R.string.cancel);
        assertTrue("Cancel keeps the input", stored(added.getTag()));
        assertEquals(added.getTag(), ((SourceRecord) inputs.getAdapter().getItem(shown)).getTag());
        delete.performClick();
        Directors.tap(prompt, R.string.confirm);
        assertFalse("Confirm deletes the input", stored(added.getTag()));
        for (int i = 0; i < inputs.getAdapter().getCount(); i++) {
            Object item = inputs.getAdapter().getItem(i);
            assertTrue("the list no longer shows it", !(item instanceof SourceRecord) || !added.getTag().equals(((SourceRecord) item).getTag()));
        }
    }

    @Test
    public void aUsbCameraImageSettingIsStoredWithItsSource() throws Exception {
        Directors.startSnService();
        ListenerRegistry2.getInstance().register(sourceLists);
        ((SnApplication) RuntimeEnvironment.getApplication()).getSnService().refreshSources();
        SourceRecord camera = null;
        for (int i = 0; i < 100 && camera == null; i++) {
            for (List<SourceRecord> list : published) {
                for (SourceRecord record : list) {
                    if (record.getVideoSource() == InputType.USB_Camera) {
                        camera = record;
                    }
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("the stored sources hold the USB camera", camera);
        published.clear();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputUsbCamSettings.class);
        intent.putExtra(IntentKey.parcelable.getKey(), camera);
        InputUsbCamSettings page = open(InputUsbCamSettings.class, intent);
        tap(page, R.id.info_brightness_item);
        Dialog slider = ShadowDialog.getLatestDialog();
        assertTrue("the brightness slider opens", slider.isShowing());
        ((SeekBar) slider.findViewById(R.id.seek_progressbar)).setProgress(70);
        slider.findViewById(R.id.dialog_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70", ((TextView) page.findViewById(R.id.info_brightness_desc)).getText().toString());

        Integer stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            for (List<SourceRecord> list : published) {
                for (SourceRecord record : list) {
                    if (camera.getTag().equals(record.getTag())) {
                        stored = SourceHelper.parseSourceConfig(record.getConfig())
                                .get(SourceHelper.ImageAdjustment.brightness.toString());
                    }
                }
            }
            Thread.sleep(50);
        }
        assertEquals("the source keeps the new brightness", Integer.valueOf(70), stored);
    }

    @Test
    public void aVideoInputsPickButtonOpensTheVideoPickerWhichHandsBackTheFiles() throws Exception {
        Directors.startSnService();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        video.createNewFile();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), InputAddVideoActivity.class)
                .putStringArrayListExtra(IntentKey.path.getKey(), new ArrayList<>(Arrays.asList(video.getPath())));
        InputAddVideoActivity page = open(InputAddVideoActivity.class, add);
        tap(page, R.id.pick_btn);
        Intent pick = shadowOf(page).getNextStartedActivity();
        while (pick != null && !VideoPickActivity.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the picker opens", pick);

        VideoPickActivity picker = open(VideoPickActivity.class, pick);
        picker.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(video.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra(IntentKey.path.getKey()));
    }

    @Test
    public void theCameraWifiPromptsGoToSettingsOpensTheSystemSettings() throws Exception {
        SnService service = Directors.startSnService();
        service.refreshSources();
        Directors.storedInputs();
        // an OSMO as its search screen adds it, and the phone on that camera's Wi-Fi
        SourceRecord osmo = new SourceRecord();
        osmo.setTag(SourceHelper.toOsmoTag("osmo-cam"));
        osmo.setName2(SourceHelper.withOsmoPrefix("osmo-cam"));
        osmo.setVideoSource(InputType.UDT);
        osmo.setDevType(SourceType.OSMO);
        osmo.setUrl("127.0.0.1");
        service.addSource(osmo);
        Directors.storedInputs();
        WifiHelper.getInstance(service);
        WifiManager wifi = ReflectionHelpers.getStaticField(WifiHelper.class, "wifiManager");
        WifiInfo before = wifi.getConnectionInfo();
        WifiInfo camera = ShadowWifiInfo.newInstance();
        shadowOf(camera).setSSID("osmo-cam");
        shadowOf(wifi).setConnectionInfo(camera);
        try {
            Intent list = new Intent(service, FragmentLoader.class).putExtra(IntentKey.className.getKey(), InputListFragment.class.getName());
            FragmentLoader main = open(FragmentLoader.class, list);
            String message = main.getString(R.string.connect_osmo_or_gopro_dev_des, main.getString(R.string.source_devtype_osmo));
            Dialog prompt = null;
            for (int i = 0; i < 100 && prompt == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView text = dialog.findViewById(R.id.confirm_message);
                    if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                        prompt = dialog;
                    }
                }
            }
            assertNotNull("the prompt shows", prompt);
            assertEquals(1, Directors.labelled(prompt, R.string.known).size());
            CheckBox dontAsk = prompt.findViewById(R.id.confirm_check);
            assertTrue(dontAsk.isShown());
            dontAsk.setChecked(true);
            Directors.tap(prompt, R.string.goto_setting);
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertNotNull("Go to settings opens the system settings", settings);
            assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, settings.getAction());
            assertFalse("the ticked box is kept", PrefsStore.loadBoolean(PrefKey.isShowOSMOConnectDialog.getKey(), true));
        } finally {
            shadowOf(wifi).setConnectionInfo(before);
        }
    }

    /** Whether the user's stored inputs hold the one with this tag (once the store's queued writes are done). */
    private static boolean stored(String tag) throws InterruptedException {
        Directors.storedInputs();
        for (SourceInfo input : GreenDao.getXliveDaoSession(RuntimeEnvironment.getApplication()).getSourceInfoDao().loadAll()) {
            if (tag.equals(input.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anRtmpInputTakesOneOfTheUsersPushAddresses() throws Exception {
        com.hm.live.service.SnService service = Directors.startSnService();
        app.http.ServerTestSupport.registerAndLogIn(app.http.TaskManager.getInstance(service), "rtmp1");
        for (String name : new String[]{"Arena", "Court"}) {
            com.hm.live.ui.activity.PushStreamAddActivity saved = open(com.hm.live.ui.activity.PushStreamAddActivity.class, null);
            ((EditText) saved.findViewById(R.id.name_edit)).setText(name);
            ((EditText) saved.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/" + name.toLowerCase());
            tap(saved, R.id.set_btn);
            app.http.ServerTestSupport.idleMainUntil(saved::isFinishing);
        }

        InputAddRtmpActivity page = open(InputAddRtmpActivity.class, null);
        assertTrue("the push address button shows", page.findViewById(R.id.btn_publish_from).isShown());
        tap(page, R.id.btn_publish_from);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        com.hm.live.ui.activity.SelectPublishAddrActivity list = open(com.hm.live.ui.activity.SelectPublishAddrActivity.class, pick.intent);
        ListView rows = list.findViewById(R.id.listView);
        app.http.ServerTestSupport.idleMainUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        android.widget.ListAdapter adapter = rows.getAdapter();
        View row = null;
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof account.TimeRange) {
                offered.add(((account.TimeRange) adapter.getItem(i)).getRemark());
                row = "Arena".equals(((account.TimeRange) adapter.getItem(i)).getSubtitle()) ? adapter.getView(i, null, rows) : row;
            }
        }
        assertTrue("both saved addresses are offered: " + offered, offered.containsAll(Arrays.asList("rtmp://127.0.0.1/live/arena", "rtmp://127.0.0.1/live/court")));
        row.findViewById(R.id.item_layout).performClick();
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("rtmp://127.0.0.1/live/arena", ((EditText) page.findViewById(R.id.addr_edit)).getText().toString());
        assertEquals("Arena", ((EditText) page.findViewById(R.id.name_edit)).getText().toString());
    }

    /** The source type list's row for the type, bound as the list shows it. */
    private static View typeRow(InputTypeActivity list, app.model3.SourceType type) {
        ListView rows = list.findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == type) {
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        return null;
    }

    @Test
    public void theSourceTypeListOffersTheLocalSrtWifiEncoderZerotechAndScreenRecordSources() throws Exception {
        Directors.startSnService();
        Object[][] offered = {
                {app.model3.SourceType.LocalSRT, InputAddLocalSRTActivity.class},
                {app.model3.SourceType.WIFI, com.hm.live.ui.activity.WifiEncoderScanActivity.class},
                {app.model3.SourceType.Zerotech, InputAddZerotechActivity.class},
                {app.model3.SourceType.ScreenRecord, com.hm.live.ui.activity.RecordScreenPickActivity.class}};
        for (Object[] type : offered) {
            InputTypeActivity list = open(InputTypeActivity.class, null);
            View row = typeRow(list, (app.model3.SourceType) type[0]);
            assertNotNull(type[0] + " is offered", row);
            row.findViewById(R.id.item_layout).performClick();
            assertEquals(((Class<?>) type[1]).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aZerotechInputSetOnItsScreenIsStored() throws Exception {
        // the defaults are stored first, as the input list does when the service connects (a
        // table of one source counts as not set up: the next load puts the defaults in its place)
        Directors.startSnService().refreshSources();
        Directors.storedInputs();
        ListenerRegistry2.getInstance().register(sourceLists);
        InputAddZerotechActivity page = open(InputAddZerotechActivity.class, null);
        ((EditText) page.findViewById(R.id.edit)).setText("Drone");
        ((EditText) page.findViewById(R.id.edit_port)).setText("9000");
        tap(page, R.id.set_btn);
        SourceRecord stored = awaitSource("Drone");
        assertNotNull("the drone input is stored", stored);
        assertEquals(9000, stored.getPort());
    }

    @Test
    public void aZerotechPortAbove65535IsRefused() throws Exception {
        Directors.startSnService();
        InputAddZerotechActivity page = open(InputAddZerotechActivity.class, null);
        ((EditText) page.findViewById(R.id.edit)).setText("Drone");
        ((EditText) page.findViewById(R.id.edit_port)).setText("70000");
        tap(page, R.id.set_btn);
        assertFalse("the screen stays to take a usable port", page.isFinishing());
    }

    @Test
    public void aWifiInputsEditedNameIsStored() throws Exception {
        Directors.startSnService().refreshSources();
        Directors.storedInputs();
        ListenerRegistry2.getInstance().register(sourceLists);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), InputAddWifiActivity.class)
                .putExtra(IntentKey.type.getKey(), app.model3.InputType.Gopro.name());
        InputAddWifiActivity page = open(InputAddWifiActivity.class, add);
        ((EditText) page.findViewById(R.id.name_edit)).setText("Helmet");
        ((EditText) page.findViewById(R.id.ip_edit)).setText("10.5.5.9");
        tap(page, R.id.set_btn);
        SourceRecord stored = awaitSource("Helmet");
        assertNotNull("the Wi-Fi input is stored", stored);

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), InputAddWifiActivity.class)
                .putExtra(IntentKey.parcelable.getKey(), stored);
        page = open(InputAddWifiActivity.class, edit);
        ((EditText) page.findViewById(R.id.name_edit)).setText("Helmet 2");
        tap(page, R.id.set_btn);
        SourceRecord edited = awaitSource("Helmet 2");
        assertNotNull("the edited name is stored", edited);
        assertEquals(stored.getTag(), edited.getTag());
    }

    @Test
    public void aWifiInputsScannedAddressFillsItsAddressField() throws Exception {
        Directors.startSnService();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), InputAddWifiActivity.class)
                .putExtra(IntentKey.type.getKey(), app.model3.InputType.Gopro.name());
        InputAddWifiActivity page = open(InputAddWifiActivity.class, add);
        tap(page, R.id.scan_btn);
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.hm.live.ui.widgets.qrcode.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the scanner hands back the address it read, as it does for an address scan
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(IntentKey.path.getKey(), "10.5.5.9"));
        assertEquals("10.5.5.9", ((EditText) page.findViewById(R.id.ip_edit)).getText().toString());
    }

    @Test
    public void theLocalSrtScreenMakesAChannelAndShowsItsAddress() throws Exception {
        Directors.startSnService();
        InputAddLocalSRTActivity page = open(InputAddLocalSRTActivity.class, null);
        tap(page, R.id.set_btn);
        View code = page.findViewById(R.id.layout_codes);
        app.http.ServerTestSupport.idleMainUntil(code::isShown);
        assertTrue("the channel's SRT address shows as a code", code.isShown());
    }
}
