package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.almenex.api.AVSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.VideoFilterRecord;

/**
 * The plain live engine (StreamManager, the one LiveManager runs without the director's mixer, on
 * the engine stand-in): sound sources, logos on a source and a source's colour-key filter.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamManagerTest {
    private StreamManager manager;
    private Calls calls;

    @Before
    public void startPreview() {
        // LiveManager first, whose work thread the engine posts to
        LiveManager.getInstance(RuntimeEnvironment.getApplication());
        manager = StreamManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initialize();
        calls = new Calls(manager.avSession);
        manager.avSession = calls;
        manager.startPreview();
    }

    @After
    public void stopPreview() {
        manager.stopPreview();
    }

    @Test
    public void aSoundSourceOfATypeWithNoCaptureIsNotAdded() {
        assertNull(manager.addSource(new StreamSession(DeviceType.LocalRtmpService, "rtmp1")));
    }

    @Test
    public void aLogoOnASourceIsReloadedOnThatSourcesPortAtItsSize() {
        SourceRecord cam = source("cam1");
        manager.onSurfaceChanged(cam, null, 640, 360);
        Logo logo = new Logo();
        logo.setUseLogo(true);
        logo.setVideoPort(1);
        manager.addOrUpdateLogo(logo);
        int port = logo.getLayerIndex();
        assertNotEquals("the logo is placed", -1, logo.getStartX());

        // the same logo edited in place (its alpha)
        logo.setAlpha(128);
        manager.addOrUpdateLogo(logo);
        assertEquals("reloaded on the source's port", port, calls.reloadedPort);
        assertEquals("drawn at the source's size", Arrays.asList(640, 360), logo.drawnSize);
    }

    @Test
    public void aNewFilterRecordForAFilteredSourceStartsTheFilterItSets() {
        source("cam2");
        VideoFilterRecord first = new VideoFilterRecord();
        first.setVideoWidth(1280);
        first.setVideoHeight(720);
        first.setStart(true);
        manager.applyVideoFilter("cam2", first);

        // a record made anew for the same source (no filter id of its own)
        VideoFilterRecord next = new VideoFilterRecord();
        next.setStart(true);
        manager.applyVideoFilter("cam2", next);
        assertEquals("the filter given the new region runs", calls.regionFilter, calls.startedFilter);
    }

    /** An RTSP input in window 1 of a one-window layout, as the input screens add it. */
    private SourceRecord source(String tag) {
        String url = "rtsp://127.0.0.1:8554/live/" + tag;
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord source = new SourceRecord();
        source.setTag(tag);
        source.setVideoSource(InputType.Rtsp);
        source.setUrl(url);
        manager.addInput(1, source);
        ArrayList<String> tags = new ArrayList<>(Arrays.asList(tag));
        manager.applyPlayMode(MosaicType.mosaic1x1, tags, tags, true, false);
        return source;
    }

    /** A picture logo that keeps the size it was last drawn at. */
    private static class Logo extends OverlayItem {
        Object drawnSize;

        Logo() {
            super(LogoType.logo);
        }

        @Override
        public Bitmap createBitmap(Context context) {
            drawnSize = Arrays.asList(getScreenWidth(), getScreenHeight());
            return Bitmap.createBitmap(getScreenWidth(), getScreenHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /** The engine session, keeping the port a logo was last reloaded on and the filters last given a region and started. */
    private static class Calls extends AVSession {
        int reloadedPort = -1;
        int regionFilter = -1;
        int startedFilter = -1;

        Calls(AVSession engine) {
            super(getCPtr(engine), false);
        }

        @Override
        public int VideoMixerPortReloadOverlay(int handle, int port, int overlay, String path) {
            reloadedPort = port;
            return super.VideoMixerPortReloadOverlay(handle, port, overlay, path);
        }

        @Override
        public int VideoFilterSetROI(int handle, int xOff, int yOff, int width, int height) {
            regionFilter = handle;
            return super.VideoFilterSetROI(handle, xOff, yOff, width, height);
        }

        @Override
        public int VideoFilterStart(int handle) {
            startedFilter = handle;
            return super.VideoFilterStart(handle);
        }
    }
}
