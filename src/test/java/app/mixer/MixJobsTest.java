package app.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;

import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.service.SnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.render.GlRenderThread;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.stream.OverlayItem;
import app.stream.SourceRecord;

/**
 * The mix as the directors drive it through SnService (LiveManager over StreamSession, on the
 * engine stand-in): overlays reach the main renderer, scenes switch its layout, and the sounds of
 * two sources are mixed.
 */
@RunWith(RobolectricTestRunner.class)
public class MixJobsTest {
    private SnService service;
    private LiveManager engine;

    @Before
    public void startService() {
        service = Robolectric.buildService(SnService.class).create().get();
        engine = LiveManager.getInstance(service);
        idle();
    }

    private static void idle() {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
    }

    private static GlRenderThread renderer() {
        return RenderManager.getInstance(null, null).getMainGLRenderer();
    }

    private static Map<String, OverlayItem> shown() {
        Map<String, OverlayItem> shown = new HashMap<>();
        for (OverlayItem item : renderer().getLogosOfType(0)) {
            shown.put(item.getName(), item);
        }
        return shown;
    }

    @Test
    public void pictureAndScoreBoardOverlaysAreAddedEditedAndRemoved() {
        // Text overlays take the same path (TextOverlayTest draws one: legacy graphics measure no text).
        engine.addVideoSource(0, pull("ov1"));
        GameRecord board = new GameRecord();
        board.setMediaId("board1");
        PictureRecord picture = new PictureRecord();
        picture.setName("picture1");
        service.addOverlay(board);
        service.addOverlay(picture);
        idle();
        Map<String, OverlayItem> shown = shown();
        assertSame(board, shown.get("board1"));
        assertSame(picture, shown.get("picture1"));
        assertNotNull(picture.getFrame());
        Bitmap before = board.getFrame();
        assertNotNull(before);

        GameRecord scored = new GameRecord();
        scored.setMediaId("board1");
        scored.setHomeVal(2);
        service.updateOverlay(scored);
        idle();
        GameRecord onScreen = (GameRecord) shown().get("board1");
        assertEquals(2, onScreen.getHomeVal());
        assertNotSame("the board is drawn again", before, onScreen.getFrame());

        service.removeOverlay("picture1");
        idle();
        shown = shown();
        assertFalse(shown.containsKey("picture1"));
        assertSame(board, shown.get("board1"));
    }

    @Test
    public void theNextPicturesOverlaysAreAddedAndRemoved() {
        // the preview output (the director's next picture) has its own renderer and overlay list
        service.startPreview();
        engine.addVideoSource(0, pull("pv1"));
        service.setMosaic(MosaicType.mosaic1x1, Arrays.asList("pv1"));
        PictureRecord picture = new PictureRecord();
        picture.setName("prePicture");
        GameRecord board = new GameRecord();
        board.setMediaId("preBoard");
        service.addPreOverlay(picture);
        service.addPreOverlay(board);
        idle();
        Map<String, OverlayItem> shown = preShown();
        assertSame(picture, shown.get("prePicture"));
        assertSame(board, shown.get("preBoard"));

        service.removePreOverlay("prePicture");
        idle();
        shown = preShown();
        assertFalse(shown.containsKey("prePicture"));
        assertSame(board, shown.get("preBoard"));
    }

    private static Map<String, OverlayItem> preShown() {
        Map<String, OverlayItem> shown = new HashMap<>();
        for (OverlayItem item : LegacySurfaceManager.getInstance(null, null).getMainRenderer().getLogos()) {
            shown.put(item.getName(), item);
        }
        return shown;
    }

    @Test
    public void aSceneSwitchesTheRenderersLayout() {
        engine.addVideoSource(0, pull("sc1"));
        engine.addVideoSource(1, pull("sc2"));
        ArrayList<String> both = new ArrayList<>(Arrays.asList("sc1", "sc2"));
        service.switchScene(MosaicType.mosaic1p1, both, new ArrayList<>(both), true);
        idle();
        assertEquals(MosaicType.mosaic1p1, renderer().getDrawMode());
        service.switchScene(MosaicType.mosaicPIP1, new ArrayList<>(Arrays.asList("sc2", "sc1")), new ArrayList<>(both), true);
        idle();
        assertEquals(MosaicType.mosaicPIP1, renderer().getDrawMode());
    }

    @Test
    public void theSoundsOfTwoSourcesAreMixed() {
        for (String tag : Arrays.asList("mx1", "mx2")) {
            SourceRecord input = pull(tag);
            input.setAudioSrcRecord(new app.stream.StreamSession(DeviceType.LocalRtmpService, tag));
            engine.addVideoSource(0, input);
        }
        ArrayList<String> both = new ArrayList<>(Arrays.asList("mx1", "mx2"));
        service.switchScene(MosaicType.mosaic1p1, both, new ArrayList<>(both), true);
        idle();
        // the main mixer renders the mix into this renderer, which the pushes and the recorder read
        assertNotNull(StreamSession.getInstance3(null).audioRenderer);
    }

    /** An RTSP input as the input screens make it; the player reaches a stream at the URL. */
    static SourceRecord pull(String tag) {
        String url = "rtsp://127.0.0.1:8554/live/" + tag;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord source = new SourceRecord();
        source.setTag(tag);
        source.setVideoSource(InputType.Rtsp);
        source.setUrl(url);
        return source;
    }
}
