package app.camera.util;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.audio.type.MosaicType;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.model3.CustomModeStore;
import app.model3.ListUtils;
import app.util3.PrefsStore;
import playmode.GrandRecordStore;

/**
 * The grand director's two editable scenes: the surface mode (up to two boxes the user places,
 * saved per orientation, SurfaceModeDialog) and the pop mode (one of four picture-in-picture
 * records picked in GrandModePopDialog; the pick is kept as the current id).
 */
public class BoxRecordStore {

    /** Scene index of the surface mode record. */
    public static final long SURFACE_MODE_ID = 30000;

    private static final String BOXES_KEY = "surface_mode_boxes_";

    /** The boxes of one surface mode layout. */
    public static class Boxes {
        private final List<CustomBoxRecord> records;

        Boxes(List<CustomBoxRecord> records) {
            this.records = records;
        }

        public List<CustomBoxRecord> getRecords() {
            return records;
        }
    }

    /** The four vertical pop mode records (the horizontal ones are GrandRecordStore's). */
    public static List<CustomPlayModeRecord> getRecords() {
        return CustomModeStore.getPip1Records();
    }

    public static DirectorScene toDirectorScene(CustomPlayModeRecord record) {
        return ListUtils.toDirectorScene(record);
    }

    public static void setCurrentId(long id) {
        PrefsStore.saveLongFor(PrefKey.verticalModePIP1Position, id);
    }

    /** The picked pop mode; the first record until one is picked. */
    public static long getCurrentId() {
        return PrefsStore.loadLongForDefault(PrefKey.verticalModePIP1Position, getRecords().get(0).getIdLong());
    }

    public static boolean isSurfaceMode(long index) {
        return index == SURFACE_MODE_ID;
    }

    public static boolean isGrandPopMode(long index) {
        return contains(getRecords(), index) || contains(GrandRecordStore.getRecords(), index);
    }

    /** The scenes that a long press edits show a tip. */
    public static boolean shouldShowTip(long index) {
        return isSurfaceMode(index) || isGrandPopMode(index);
    }

    private static boolean contains(List<CustomPlayModeRecord> records, long index) {
        for (CustomPlayModeRecord record : records) {
            if (record.getIdLong() == index) {
                return true;
            }
        }
        return false;
    }

    public static String serialize(List<CustomBoxRecord> boxes) {
        JSONArray array = new JSONArray();
        try {
            for (CustomBoxRecord box : boxes) {
                array.put(box.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public static void saveBoxes(String boxes, DirectorLayout orientation) {
        PrefsStore.saveString(BOXES_KEY + orientation.name(), boxes);
    }

    /** A full-frame box with a smaller one in the top right corner. */
    public static Boxes getDefaultRecord(DirectorLayout orientation) {
        List<CustomBoxRecord> boxes = new ArrayList<>();
        boxes.add(box(0f, 0f, 1f, 1f, 0));
        boxes.add(box(.6f, .05f, .35f, .25f, 1));
        return new Boxes(boxes);
    }

    /** The saved boxes of the orientation, or the default ones. */
    public static Boxes getSavedRecord(DirectorLayout orientation) {
        String saved = PrefsStore.loadStringWithDefault(BOXES_KEY + orientation.name(), null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                List<CustomBoxRecord> boxes = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    boxes.add(new CustomBoxRecord().updateFromJson(array.getJSONObject(i)));
                }
                if (!boxes.isEmpty()) {
                    return new Boxes(boxes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getDefaultRecord(orientation);
    }

    /** The surface mode record of the orientation, with its saved boxes. */
    public static CustomPlayModeRecord getSurfaceRecord(DirectorLayout orientation) {
        CustomPlayModeRecord record = new CustomPlayModeRecord();
        record.setId(String.valueOf(SURFACE_MODE_ID));
        record.setPlayMode(MosaicType.mosaicCustom);
        record.setBoxes(new ArrayList<>(getSavedRecord(orientation).getRecords()));
        return record;
    }

    private static CustomBoxRecord box(float left, float top, float width, float height, int source) {
        CustomBoxRecord box = new CustomBoxRecord();
        box.setLeftPercent(left);
        box.setTopPercent(top);
        box.setWidthPercent(width);
        box.setHeightPercent(height);
        box.setSourceIndex(source);
        box.setPriority(source);
        return box;
    }

    /**
     * The vertical grand director's scene list (LivePreviewController.buildModeList): the built-in
     * vertical records, with the picked pop mode in place of the PIP1 record, and the layout's
     * surface mode last. The records go into out (the caller caches them by id).
     */
    public static List<DirectorScene> loadModes(List<CustomPlayModeRecord> out, DirectorLayout layout) {
        List<CustomPlayModeRecord> records = new ArrayList<>();
        long current = getCurrentId();
        for (CustomPlayModeRecord record : CustomModeStore.getPlayModeRecords()) {
            if (contains(getRecords(), record.getIdLong())) {
                for (CustomPlayModeRecord pop : getRecords()) {
                    if (pop.getIdLong() == current) {
                        record = pop;
                    }
                }
            }
            records.add(record);
        }
        records.add(getSurfaceRecord(layout));
        out.addAll(records);
        return CustomModeStore.toScenes(records, true);
    }
}
