package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio.type.InputType;
import app.listener.ListenerRegistry2;
import app.listener.TextListener2;
import app.stream.SourceRecord;

/** The input-add screens: a source added there reaches the source list that the directors load. */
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

    @After
    public void tearDown() {
        ListenerRegistry2.getInstance().unregister(sourceLists);
    }

    /** Starts SnService as the app does (startServices, then the bind), so the screens have their service. */
    private static void startSnService() throws InterruptedException {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app starts SnService", started);
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("the app is bound to SnService", app.getSnService());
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
    public void anRtspInputIsStoredAndPublished() throws InterruptedException {
        startSnService();
        ListenerRegistry2.getInstance().register(sourceLists);
        InputAddRtspActivity page = Robolectric.buildActivity(InputAddRtspActivity.class).setup().get();
        assertNotNull("the screen has the service", page.getService());

        page.findViewById(R.id.set_btn).performClick();
        assertTrue("a source needs a name", !page.isFinishing());

        ((EditText) page.findViewById(R.id.name_edit)).setText("Hall camera");
        ((TextView) page.findViewById(R.id.ip_textview)).setText("rtsp://127.0.0.1:8554/live");
        page.findViewById(R.id.set_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        SourceRecord added = awaitSource("Hall camera");
        assertNotNull("the new input is in the source list", added);
        assertEquals(InputType.Rtsp, added.getVideoSource());
        assertEquals("rtsp://127.0.0.1:8554/live", added.getUrl());
    }

    @Test
    public void aLocalSrtInputGetsTheFirstFreeListenerPort() throws InterruptedException {
        startSnService();
        ListenerRegistry2.getInstance().register(sourceLists);
        InputAddLocalSRTActivity page = Robolectric.buildActivity(InputAddLocalSRTActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_btn).getVisibility());

        page.findViewById(R.id.set_btn).performClick();
        for (int i = 0; i < 100 && page.findViewById(R.id.set_btn).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the screen shows the created channel", View.GONE, page.findViewById(R.id.set_btn).getVisibility());

        SourceRecord channel = awaitSource(page.getString(R.string.Local_srt_channel) + "_10080");
        assertNotNull("the channel is in the source list", channel);
        assertEquals(InputType.SRTChannel, channel.getVideoSource());
        assertEquals(10080, channel.getPort());
    }
}
