package app.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.util3.PrefsStore;

/** The grand director's editable scenes reach its scene list (LivePreviewController.buildModeList). */
@RunWith(RobolectricTestRunner.class)
public class BoxRecordStoreTest {

    @Before
    public void setUp() {
        PrefsStore.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static CustomPlayModeRecord find(List<CustomPlayModeRecord> records, long id) {
        for (CustomPlayModeRecord r : records) {
            if (r.getIdLong() == id) return r;
        }
        return null;
    }

    private static boolean hasScene(List<DirectorScene> scenes, long id) {
        for (DirectorScene s : scenes) {
            if (s.getIndex() == id) return true;
        }
        return false;
    }

    @Test
    public void savedSurfaceBoxesAreTheSurfaceScene() {
        List<CustomBoxRecord> boxes = new ArrayList<>(BoxRecordStore.getDefaultRecord(DirectorLayout.Vertical).getRecords());
        boxes.get(1).setLeftPercent(.1f);
        boxes.get(1).setSourceIndex(2);
        BoxRecordStore.saveBoxes(BoxRecordStore.serialize(boxes), DirectorLayout.Vertical);

        List<CustomPlayModeRecord> out = new ArrayList<>();
        List<DirectorScene> scenes = BoxRecordStore.loadModes(out, DirectorLayout.Vertical);
        assertTrue(hasScene(scenes, BoxRecordStore.SURFACE_MODE_ID));
        CustomPlayModeRecord surface = find(out, BoxRecordStore.SURFACE_MODE_ID);
        assertNotNull(surface);
        assertEquals(2, surface.getBoxes().get(1).getSourceIndex());
        assertEquals(.1f, surface.getBoxes().get(1).getLeftPercent(), 1e-6);
        // The other layout keeps its own (default) boxes.
        List<CustomPlayModeRecord> horizontal = new ArrayList<>();
        BoxRecordStore.loadModes(horizontal, DirectorLayout.Horizontal);
        assertEquals(1, find(horizontal, BoxRecordStore.SURFACE_MODE_ID).getBoxes().get(1).getSourceIndex());
    }

    @Test
    public void pickedPopModeReplacesThePip1Scene() {
        List<CustomPlayModeRecord> pops = BoxRecordStore.getRecords();
        long first = pops.get(0).getIdLong();
        long picked = pops.get(2).getIdLong();
        assertTrue(hasScene(BoxRecordStore.loadModes(new ArrayList<CustomPlayModeRecord>(), DirectorLayout.Vertical), first));

        BoxRecordStore.setCurrentId(picked);
        List<CustomPlayModeRecord> out = new ArrayList<>();
        List<DirectorScene> scenes = BoxRecordStore.loadModes(out, DirectorLayout.Vertical);
        assertTrue(hasScene(scenes, picked));
        assertFalse(hasScene(scenes, first));
        assertTrue(BoxRecordStore.isGrandPopMode(picked));
        assertTrue(BoxRecordStore.shouldShowTip(picked));
        assertNotNull(find(out, picked));
    }
}
