package org.almenex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push, record, pull and render calls of the media part reach the engine (its stand-in under
 * the tests, stubs/native) through the JNI bindings and come back. It runs in Robolectric's class
 * loader, as the app's classes that load the engine do: a JVM loads a native library into one
 * class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSessionTest {

    @BeforeClass
    public static void loadEngine() {
        // As app.mixer.StreamSession and app.stream2.StreamManager do when they load.
        System.loadLibrary("avengine");
    }

    @Test
    public void pushRecordPullAndRenderReachTheEngineAndReturn() {
        AVSession session = Libavengine.avSessionCreateNew();
        assertEquals(0, session.Init());

        int mixer = session.VideoMixerCreate("main_video_mixer");
        int mosaic = session.VideoMixerMosaicCreate(mixer, 0, 0, 1280, 720);
        int port = session.VideoMixerPortCreate(mixer, mosaic, "mix_vi_port", MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        assertNotEquals(mixer, port);

        int rtmp = session.RtmpSessionCreate("push", 0, 0);
        assertTrue(rtmp > 0);
        assertEquals(0, session.RtmpSessionAttachVideoMixerPort(rtmp, mixer, port));
        assertEquals(0, session.RtmpSessionStartPublish(rtmp, "", "", "rtmp://127.0.0.1/live/test"));
        assertEquals(0, session.RtmpSessionStopPublish(rtmp));

        int recorder = session.RecorderCreate("recorder");
        assertEquals(0, session.RecorderRecord(recorder, "/tmp/record.mp4"));
        assertEquals(0, session.RecorderStop(recorder));

        int player = session.PlayerCreate("pull");
        assertEquals(0, session.PlayerOpen(player, "rtsp://127.0.0.1/live"));
        assertEquals(0, session.PlayerPlay(player));
        assertEquals(0, session.PlayerStop(player));

        int render = session.VideoRenderCreate("render", 0);
        assertEquals(0, session.VideoRenderStart(render));
        assertEquals(0, session.VideoRenderStop(render));

        assertEquals(0, session.End());
        session.delete();
    }
}
