package app.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;

import com.hm.live.service.SnService;

import org.almenex.api.AVSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.camera.Pipeline;
import app.camera.UvcCameraCapture;
import app.dispatch.ListenerRegistry;
import app.mixer.StreamSession;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream2.StreamManager;

/**
 * The live engine as SnService starts it (LiveManager over app.mixer.StreamSession, on the engine
 * stand-in of stubs/native): pushes start and stop; the local RTMP server starts again after a stop;
 * pulled sources are added, laid out and removed; a source's sound is set and muted; a USB sound card's
 * capture starts again after a stop; a USB camera opens under the engine's other mixer.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveManagerTest {
    private SnService service;
    private LiveManager engine;

    @Before
    public void startService() {
        service = Robolectric.buildService(SnService.class).create().get();
        engine = LiveManager.getInstance(service);
        idle();
    }

    /** Waits until the engine's work thread has handled what was sent to it. */
    private static void idle() {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
    }

    @Test
    public void theLocalRtmpServerStartsAgainAfterAStop() {
        engine.startRtmpService();
        assertTrue("the mix is served", engine.getStreamInfo().getNames().get(0).endsWith("/live/main"));
        engine.stopRtmp();
        assertNull("a stopped server offers nothing to pull", engine.getStreamInfo());

        engine.startRtmpService();
        assertTrue("the mix is served again", engine.getStreamInfo().getNames().get(0).endsWith("/live/main"));
        assertEquals(4, engine.getRtmpServiceAddrList().size());
        assertTrue(engine.getRtmpServiceAddrList().get(3).getNames().get(0).endsWith("/live/ch04"));
        engine.stopRtmp();
    }

    @Test
    public void rtmpAndRtspPushesStartAndStop() throws Exception {
        // the encoder settings as a director applies them (output size, bitrate, output fps)
        EncoderConfig before = service.getEncoderConfig();
        EncoderConfig settings = new EncoderConfig();
        settings.setEncodeWidth(960);
        settings.setEncodeHeight(540);
        settings.setBitrate(1500 * 1024);
        settings.setFrameRateMin(20);
        service.setEncoderConfig(settings);
        Field sessionField = StreamManager.class.getDeclaredField("avSession");
        sessionField.setAccessible(true);
        StreamSession mixer = StreamSession.getInstance3(null);
        AVSession standIn = (AVSession) sessionField.get(mixer);
        CodecCalls calls = new CodecCalls(standIn);
        sessionField.set(mixer, calls);
        try {
            // an SRT address is pushed the same way (the engine takes the srt:// URL of a target)
            StreamTarget rtmp = new StreamTarget();
            rtmp.setUrl("rtmp://127.0.0.1/live/encoder");
            engine.startPublishSingle(rtmp);
            idle();
            assertTrue("the RTMP push runs", engine.isRecordActive());
            assertArrayEquals("fps, width, height, kbit/s of the push", new int[] {20, 960, 540, 1500}, calls.rtmpVideo);
            engine.stopPublish(rtmp.getUrl());
            idle();
            assertFalse("the RTMP push stopped", engine.isRecordActive());
            // the directors' and the service's stop button stops every push
            engine.startPublishSingle(rtmp);
            idle();
            engine.stopAllPublish();
            idle();
            assertFalse("every push stopped", engine.isRecordActive());
        } finally {
            sessionField.set(mixer, standIn);
            service.setEncoderConfig(before);
        }

        engine.startRtspService(null);
        idle();
        assertTrue("the RTSP server pushes", engine.isRecordActive());
        engine.stopRtsp();
        idle();
        assertFalse("the RTSP server stopped", engine.isRecordActive());
    }

    @Test
    public void pulledSourcesAreAddedSwitchedBetweenLayoutsAndRemoved() {
        SourceRecord first = pull("cam1", "rtsp://127.0.0.1:8554/live/cam1");
        SourceRecord second = pull("cam2", "rtsp://127.0.0.1:8554/live/cam2");
        engine.addVideoSource(0, first);
        engine.addVideoSource(1, second);
        idle();
        assertSame(first, engine.getSourceRecord("cam1"));
        assertSame(second, engine.getSourceRecord("cam2"));

        ArrayList<String> both = new ArrayList<>(Arrays.asList("cam1", "cam2"));
        engine.setPlayMode(MosaicType.mosaic1p1, both, new ArrayList<>(both), true);
        idle();
        assertEquals(MosaicType.mosaic1p1, StreamSession.getInstance3(null).getLayout());
        engine.setPlayMode(MosaicType.mosaicPIP1, new ArrayList<>(Arrays.asList("cam2", "cam1")), new ArrayList<>(both), true);
        idle();
        assertEquals(MosaicType.mosaicPIP1, StreamSession.getInstance3(null).getLayout());

        engine.removeVideoSource(0, "cam1");
        idle();
        assertNull(engine.getSourceRecord("cam1"));
        assertSame(second, engine.getSourceRecord("cam2"));
    }

    @Test
    public void aSourcesVolumeIsSetMutedAndUnmuted() {
        SourceRecord input = pull("cam3", "rtsp://127.0.0.1:8554/live/cam3");
        app.stream.StreamSession sound = new app.stream.StreamSession(DeviceType.LocalRtmpService, "cam3");
        input.setAudioSrcRecord(sound);
        engine.addVideoSource(0, input);
        idle();

        // the video settings dialog's volume bar and mute button
        service.setSourceVolume("cam3", 3);
        idle();
        assertEquals(3, sound.getLevel());
        service.setMuteState("cam3", true, 3);
        idle();
        assertTrue(sound.isPaused());
        assertEquals(0, sound.getLevel());
        service.setMuteState("cam3", false, 4);
        idle();
        assertFalse(sound.isPaused());
        assertEquals(4, sound.getLevel());
    }

    @Test
    public void usbSoundCardCaptureStartsAgainAfterAStopOrMute() throws Exception {
        Field sessionField = StreamManager.class.getDeclaredField("avSession");
        sessionField.setAccessible(true);
        CodecCalls calls = new CodecCalls((AVSession) sessionField.get(StreamSession.getInstance3(null)));
        SourceRecord usb = new SourceRecord();
        usb.setTag("usb1");
        usb.setAudioSrcRecord(new app.stream.StreamSession(DeviceType.USBAudio, "usb1"));
        Pipeline capture = new Pipeline(service, usb, calls);
        capture.startCapture();
        // the USB sound card is plugged in while capture runs: capture starts on it
        ListenerRegistry.getInstance().notifyFlagCodes(true, new ArrayList<>(Arrays.asList(1)));
        assertEquals(1, calls.alsaStarts);
        capture.stopCapture();
        capture.startCapture();
        assertEquals("the same card starts again", 2, calls.alsaStarts);
        capture.setReady(true);
        capture.setReady(false);
        assertEquals("and again when its sound is let through after a mute", 3, calls.alsaStarts);
        capture.release();
    }

    @Test
    public void aUsbCameraOpensUnderTheOtherMixer() throws Exception {
        // a UVC camera is plugged in and allowed
        UsbDevice camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 14, 1, 0, "maker", "camera",
                "1.0", new UsbConfiguration[0], "1", false, false, false, false, true).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) service.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        service.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        shadowOf(Looper.getMainLooper()).idle();
        Field sessionField = StreamManager.class.getDeclaredField("avSession");
        sessionField.setAccessible(true);
        CodecCalls calls = new CodecCalls((AVSession) sessionField.get(StreamSession.getInstance3(null)));
        SourceRecord source = new SourceRecord();
        source.setTag("uvc1");
        source.setVideoSource(InputType.USB_Camera);
        LiveManager.setUseTdManager(false);
        try {
            UvcCameraCapture capture = new UvcCameraCapture(service, source, calls, service.getEncoderConfig());
            capture.startCapture();
            assertEquals("the camera previews and the capture takes its size", 2, calls.videoCodecs);
            capture.release();
        } finally {
            LiveManager.setUseTdManager(true);
        }
    }

    /** The engine session that the pushes call (the stand-in), keeping the RTMP video codec settings and counting ALSA starts and capture codec settings. */
    private static class CodecCalls extends AVSession {
        int[] rtmpVideo;
        int alsaStarts;
        int videoCodecs;

        CodecCalls(AVSession engine) {
            super(getCPtr(engine), false);
        }

        @Override
        public int RtmpSessionSetVideoCodec(int handle, int codec, int fps, int width, int height, int kbps) {
            rtmpVideo = new int[] {fps, width, height, kbps};
            return super.RtmpSessionSetVideoCodec(handle, codec, fps, width, height, kbps);
        }

        @Override
        public int AlsaAudioStart(int handle) {
            alsaStarts++;
            return super.AlsaAudioStart(handle);
        }

        @Override
        public int VideoCaptureSetCodec(int handle, int codec, int width, int height, int frameRate, int rate) {
            videoCodecs++;
            return super.VideoCaptureSetCodec(handle, codec, width, height, frameRate, rate);
        }
    }

    /** An RTSP input as the input screens make it; the player reaches a stream at the URL. */
    private static SourceRecord pull(String tag, String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord source = new SourceRecord();
        source.setTag(tag);
        source.setVideoSource(InputType.Rtsp);
        source.setUrl(url);
        return source;
    }
}
