package app.model3;

import com.hm.live.mode.CustomPlayModeRecord;

import app.audio.type.MosaicType;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.model3.ListUtils.Preset;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical directors' scene (mode) list: ListUtils' counterpart with the vertical built-in
 * modes (ids from 101) and the vertical saved order (PrefKey.vertical_modeSort).
 */
public class CustomModeStore {

    public static final Preset mode1 = new Preset(101, MosaicType.mosaic1x1, ListUtils.full(0));
    public static final Preset mode2 = new Preset(102, MosaicType.mosaic1x1, ListUtils.full(1));
    public static final Preset mode3 = new Preset(103, MosaicType.mosaic1x1, ListUtils.full(2));
    public static final Preset mode4 = new Preset(104, MosaicType.mosaic1x1, ListUtils.full(3));
    /** Top and bottom halves. */
    static final Preset mode5 = new Preset(105, MosaicType.mosaic1p1,
            new float[]{0f, 0f, 1f, .5f}, new float[]{0f, .5f, 1f, .5f});

    /** Picture in picture: a full source with another in a corner. */
    static final Preset[] PIP1 = {
            new Preset(10000, MosaicType.mosaicPIP1, ListUtils.full(0), new float[]{.6f, .05f, .35f, .25f, 1}),
            new Preset(10001, MosaicType.mosaicPIP1, ListUtils.full(1), new float[]{.6f, .05f, .35f, .25f, 0}),
            new Preset(10002, MosaicType.mosaicPIP1, ListUtils.full(0), new float[]{.6f, .05f, .35f, .25f, 2}),
            new Preset(10003, MosaicType.mosaicPIP1, ListUtils.full(2), new float[]{.6f, .05f, .35f, .25f, 0}),
    };

    static final Preset[] DEFAULTS = {mode1, mode2, mode3, mode4, mode5, PIP1[0]};

    public static List<CustomPlayModeRecord> getPlayModeRecords() {
        return ListUtils.presetRecords(DEFAULTS);
    }

    public static List<CustomPlayModeRecord> getCustomPlayModes() { return getPlayModeRecords(); }
    public static List<CustomPlayModeRecord> getSavedModes() { return getPlayModeRecords(); }
    public static List<CustomPlayModeRecord> getCustomModes() { return getPlayModeRecords(); }

    public static List<CustomPlayModeRecord> getPip1Records() {
        return ListUtils.presetRecords(PIP1);
    }

    /** The built-in vertical scenes, in the saved order. */
    public static List<DirectorScene> getDefaultModes() {
        return toScenes(getPlayModeRecords(), true);
    }

    public static List<DirectorScene> getDirectorScenes() { return getDefaultModes(); }
    public static List<DirectorScene> getPendingScenes() { return getDefaultModes(); }
    public static List<DirectorScene> getDirectedScenes() { return getDefaultModes(); }

    public static DirectorScene toScene(CustomPlayModeRecord record) {
        return ListUtils.toDirectorScene(record);
    }

    public static DirectorScene toVerticalScene(CustomPlayModeRecord record) { return toScene(record); }
    public static DirectorScene getVerticalMode(CustomPlayModeRecord record) { return toScene(record); }

    /** The records' scenes; sorted by the saved vertical order when sorted is set. */
    public static List<DirectorScene> toScenes(List<CustomPlayModeRecord> records, boolean sorted) {
        List<DirectorScene> list = ListUtils.convert(records);
        return sorted ? ListUtils.sortByOrder(list, PrefKey.vertical_modeSort) : list;
    }

    public static List<DirectorScene> buildDirectorScenes(List<CustomPlayModeRecord> records, boolean sorted) { return toScenes(records, sorted); }
    public static List<DirectorScene> loadScenes(List<CustomPlayModeRecord> records, boolean sorted) { return toScenes(records, sorted); }
    public static List<DirectorScene> loadVerticalScenes(List<CustomPlayModeRecord> records) { return toScenes(records, true); }

    /**
     * The custom records' scenes in the saved order; with the virtual studio the last of the
     * four inputs is the studio's, so scenes that use it are left out.
     */
    public static List<DirectorScene> loadModes(List<CustomPlayModeRecord> records, boolean virtualStudio) {
        List<DirectorScene> list = toScenes(records, true);
        return virtualStudio ? ListUtils.filterBySourceCount(list, 3) : list;
    }

    /** Puts the built-in vertical records into out (the caller caches them by id) and returns their scenes. */
    public static List<DirectorScene> loadModes(List<CustomPlayModeRecord> out) {
        List<CustomPlayModeRecord> records = getPlayModeRecords();
        out.addAll(records);
        return toScenes(records, true);
    }

    public static void saveModes(List<DirectorScene> modes) {
        ListUtils.saveOrder(modes, PrefKey.vertical_modeSort);
    }

    public static void resetModes() {
        PrefsStore.removeValue(PrefKey.vertical_modeSort);
    }

    /** A scene index that no built-in vertical mode has: a user's own record. */
    public static boolean isCustomMode(long index) {
        return !isReserved(index);
    }

    public static boolean isReserved(long index) {
        return ListUtils.isPreset(index, DEFAULTS) || ListUtils.isPreset(index, PIP1);
    }
}
