package app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hm.live.service.SnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.stream.StreamTarget;

/**
 * The live engine as SnService starts it (LiveManager over app.mixer.StreamSession, on the engine
 * stand-in of stubs/native): pushes start and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveManagerTest {
    private LiveManager engine;

    @Before
    public void startService() {
        SnService service = Robolectric.buildService(SnService.class).create().get();
        engine = LiveManager.getInstance(service);
        idle();
    }

    /** Waits until the engine's work thread has handled what was sent to it. */
    private static void idle() {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
    }

    @Test
    public void rtmpAndRtspPushesStartAndStop() {
        // an SRT address is pushed the same way (the engine takes the srt:// URL of a target)
        StreamTarget rtmp = new StreamTarget();
        rtmp.setUrl("rtmp://127.0.0.1/live/test");
        engine.startPublishSingle(rtmp);
        idle();
        assertTrue("the RTMP push runs", engine.isRecordActive());
        engine.stopPublish(rtmp.getUrl());
        idle();
        assertFalse("the RTMP push stopped", engine.isRecordActive());

        engine.startRtspService(null);
        idle();
        assertTrue("the RTSP server pushes", engine.isRecordActive());
        engine.stopRtsp();
        idle();
        assertFalse("the RTSP server stopped", engine.isRecordActive());
    }
}
