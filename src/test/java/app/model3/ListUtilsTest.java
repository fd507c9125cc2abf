package app.model3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.util3.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ListUtilsTest {

    @Before
    public void setUp() {
        PrefsStore.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static CustomPlayModeRecord custom(String id, int... sources) {
        CustomPlayModeRecord r = new CustomPlayModeRecord();
        r.setId(id);
        r.setPlayMode(MosaicType.mosaicCustom);
        for (int s : sources) {
            CustomBoxRecord b = new CustomBoxRecord();
            b.setSourceIndex(s);
            r.addBox(b);
        }
        return r;
    }

    private static List<Long> indexes(List<DirectorScene> scenes) {
        List<Long> ids = new ArrayList<>();
        for (DirectorScene s : scenes) ids.add(s.getIndex());
        return ids;
    }

    @Test
    public void modeOrderIsSavedAndRestored() {
        List<DirectorScene> scenes = ListUtils.getDefaultScenes();
        Collections.reverse(scenes);
        ListUtils.saveModes(scenes);
        assertEquals(indexes(scenes), indexes(ListUtils.getModeList()));

        ListUtils.restoreDefaultModes();
        assertEquals(1L, (long) ListUtils.getModeList().get(0).getIndex());
    }

    @Test
    public void shownListKeepsWhatFitsTheSources() {
        List<DirectorScene> scenes = ListUtils.getDefaultScenes();
        scenes.add(ListUtils.toScene(custom("900", 0, 1)));
        scenes.add(ListUtils.toScene(custom("901", 0, 1)));
        Map<String, CustomPlayModeRecord> records = new HashMap<>();
        records.put("900", custom("900", 0, 1));

        List<Long> shown = indexes(ListUtils.buildModeList(scenes, records, 3));
        assertTrue(shown.contains(900L));
        assertFalse("custom scene without its record", shown.contains(901L));
        assertFalse("fourth source full frame needs 4 inputs", shown.contains(29L));
        assertFalse("2x2 needs 4 inputs", shown.contains(4L));
        assertTrue(shown.contains(3L));
    }

    @Test
    public void fillModesToggleWithTheirFittedForm() {
        assertEquals(MosaicType.mosaic1p2A, ListUtils.toggleFillMode(MosaicType.mosaic1p2));
        assertTrue(ListUtils.isFillMode(ListUtils.toggleFillMode(MosaicType.mosaic1p2)));
        assertEquals(MosaicType.mosaic2x2, ListUtils.toggleFillMode(MosaicType.mosaic2x2));
    }

    @Test
    public void verticalOrderIsKeptApartFromTheHorizontal() {
        List<DirectorScene> vertical = CustomModeStore.getDefaultModes();
        Collections.reverse(vertical);
        CustomModeStore.saveModes(vertical);
        assertEquals(indexes(vertical), indexes(CustomModeStore.getDefaultModes()));
        assertEquals(1L, (long) ListUtils.getModeList().get(0).getIndex());
        assertTrue(CustomModeStore.isReserved(101));
        assertTrue(CustomModeStore.isCustomMode(System.currentTimeMillis()));
    }
}
