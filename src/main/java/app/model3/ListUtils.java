package app.model3;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;
import app.config2.PrefKey;
import app.config3.DirectorScene;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The horizontal directors' scene (mode) list: the built-in modes, the conversion of play-mode
 * records into scenes, the saved order of the mode list (PrefKey.modeSort) and the rules on
 * mosaic types. CustomModeStore holds the same for the vertical directors.
 */
public class ListUtils {

    /** A built-in mode: a play-mode record whose id is its scene index. */
    public static class Preset extends CustomPlayModeRecord {
        Preset(long id, MosaicType mode, float[]... boxes) {
            setId(String.valueOf(id));
            setPlayMode(mode);
            setBoxes(new ArrayList<CustomBoxRecord>());
            int source = 0;
            for (float[] b : boxes) {
                CustomBoxRecord box = new CustomBoxRecord();
                box.setLeftPercent(b[0]);
                box.setTopPercent(b[1]);
                box.setWidthPercent(b[2]);
                box.setHeightPercent(b[3]);
                box.setSourceIndex(b.length > 4 ? (int) b[4] : source);
                box.setPriority(source);
                addBox(box);
                source++;
            }
        }

        public long getModeId() {
            return getIdLong();
        }
    }

    static final float[] FULL = {0f, 0f, 1f, 1f};

    static float[] full(int source) {
        return new float[]{0f, 0f, 1f, 1f, source};
    }

    public static final Preset mode1 = new Preset(1, MosaicType.mosaic1x1, full(0));
    public static final Preset mode2 = new Preset(2, MosaicType.mosaic1x1, full(1));
    public static final Preset mode3 = new Preset(3, MosaicType.mosaic1x1, full(2));
    public static final Preset mode29 = new Preset(29, MosaicType.mosaic1x1, full(3));
    public static final Preset mode4 = new Preset(4, MosaicType.mosaic2x2,
            new float[]{0f, 0f, .5f, .5f}, new float[]{.5f, 0f, .5f, .5f},
            new float[]{0f, .5f, .5f, .5f}, new float[]{.5f, .5f, .5f, .5f});
    public static final Preset mode5 = new Preset(5, MosaicType.mosaic1p1,
            new float[]{0f, 0f, .5f, 1f}, new float[]{.5f, 0f, .5f, 1f});
    public static final Preset mode6 = new Preset(6, MosaicType.mosaicPIP1,
            FULL, new float[]{.7f, .7f, .25f, .25f});
    public static final Preset DIVISION_SCENE = new Preset(MosaicType.mosaicCustomDivision1p2.getValue(),
            MosaicType.mosaicCustomDivision1p2, new float[]{0f, 0f, .5f, 1f}, new float[]{.5f, 0f, .5f, 1f});
    /** The mode of the first fixed crop position (the second, CROP_BOX_TAG2, is record 20000). */
    public static final Preset TAG1_MODE = mode1;
    public static final Preset DEFAULT_SCENE = mode1;

    static final Preset[] DEFAULTS = {mode1, mode2, mode3, mode29, mode4, mode5, mode6};

    // ---- built-in modes ----

    static List<CustomPlayModeRecord> presetRecords(Preset[] presets) {
        List<CustomPlayModeRecord> list = new ArrayList<>();
        for (Preset p : presets) {
            list.add(new CustomPlayModeRecord().fromJson(p.toJsonString()));
        }
        return list;
    }

    public static List<CustomPlayModeRecord> getDefaultPlayModeRecords() {
        return presetRecords(DEFAULTS);
    }

    public static List<CustomPlayModeRecord> getPlayModeRecords() { return getDefaultPlayModeRecords(); }
    public static List<CustomPlayModeRecord> getSavedRecords() { return getDefaultPlayModeRecords(); }
    public static List<CustomPlayModeRecord> loadCustomPlayModes() { return getDefaultPlayModeRecords(); }
    public static List<CustomPlayModeRecord> getCustomModes() { return getDefaultPlayModeRecords(); }
    public static List<CustomPlayModeRecord> loadCustomRecords() { return getDefaultPlayModeRecords(); }
    public static List<CustomPlayModeRecord> defaultPlayModes() { return getDefaultPlayModeRecords(); }

    /** The built-in scenes, in the saved order. */
    public static List<DirectorScene> getDefaultScenes() {
        return toScenes(getDefaultPlayModeRecords());
    }

    public static List<DirectorScene> getModeList() { return getDefaultScenes(); }
    public static List<DirectorScene> getMainList() { return getDefaultScenes(); }
    public static List<DirectorScene> getMainModes() { return getDefaultScenes(); }
    public static List<DirectorScene> getLocalModes() { return getDefaultScenes(); }
    public static List<DirectorScene> getMainItems() { return getDefaultScenes(); }
    public static List<DirectorScene> loadDefaultModes() { return getDefaultScenes(); }
    public static List<DirectorScene> getBuiltinModes() { return getDefaultScenes(); }
    public static List<DirectorScene> getAllScenes() { return getDefaultScenes(); }
    public static List<DirectorScene> overlayScenes() { return getDefaultScenes(); }
    public static List<DirectorScene> directedScenes() { return getDefaultScenes(); }
    public static List<DirectorScene> getActiveSources() { return getDefaultScenes(); }
    public static List<DirectorScene> getSourceItems() { return getDefaultScenes(); }

    /** Puts the built-in records into out (the caller caches them by id) and returns their scenes. */
    public static List<DirectorScene> loadModes(List<CustomPlayModeRecord> out) {
        List<CustomPlayModeRecord> records = getDefaultPlayModeRecords();
        out.addAll(records);
        return toScenes(records);
    }

    // ---- records to scenes ----

    /** The scene of a record: its play mode, its id as the index and its boxes' sources in order. */
    public static DirectorScene toDirectorScene(CustomPlayModeRecord record) {
        if (record == null) {
            return null;
        }
        DirectorScene scene = new DirectorScene();
        scene.setMode(record.getPlayMode());
        scene.setIndex(record.getIdLong());
        if (record.getPlayMode() == MosaicType.mosaic1c1A || record.getPlayMode() == MosaicType.mosaic1c2A) {
            scene.addItem(0); // the main picture: the 1c layouts' boxes are their small windows
        }
        if (record.getBoxes() != null) {
            for (CustomBoxRecord box : record.getBoxes()) {
                scene.addItem(box.getSourceIndex());
            }
        }
        return scene;
    }

    public static DirectorScene toScene(CustomPlayModeRecord record) { return toDirectorScene(record); }
    public static DirectorScene getScene(CustomPlayModeRecord record) { return toDirectorScene(record); }
    public static DirectorScene pickScene(CustomPlayModeRecord record) { return toDirectorScene(record); }
    public static DirectorScene toModeConfig(CustomPlayModeRecord record) { return toDirectorScene(record); }

    /** The records' scenes, in the saved order (scenes the order does not name keep theirs, last). */
    public static List<DirectorScene> toScenes(List<CustomPlayModeRecord> records) {
        return sortByOrder(convert(records), PrefKey.modeSort);
    }

    public static List<DirectorScene> toDirectorScenes(List<CustomPlayModeRecord> records) { return toScenes(records); }
    public static List<DirectorScene> fromCustomRecords(List<CustomPlayModeRecord> records) { return toScenes(records); }

    static List<DirectorScene> convert(List<CustomPlayModeRecord> records) {
        List<DirectorScene> list = new ArrayList<>();
        if (records != null) {
            for (CustomPlayModeRecord record : records) {
                if (record != null) {
                    list.add(toDirectorScene(record));
                }
            }
        }
        return list;
    }

    // ---- saved order ----

    public static void saveModes(List<DirectorScene> modes) {
        saveOrder(modes, PrefKey.modeSort);
    }

    public static void restoreDefaultModes() {
        PrefsStore.removeValue(PrefKey.modeSort);
    }

    static void saveOrder(List<DirectorScene> modes, PrefKey key) {
        StringBuilder sb = new StringBuilder();
        if (modes != null) {
            for (DirectorScene scene : modes) {
                if (scene == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(scene.getIndex());
            }
        }
        PrefsStore.saveStringFor(key, sb.toString());
    }

    static List<DirectorScene> sortByOrder(List<DirectorScene> scenes, PrefKey key) {
        String saved = PrefsStore.loadStringFor(key);
        if (saved == null || saved.isEmpty()) {
            return scenes;
        }
        final List<String> order = new ArrayList<>();
        for (String s : saved.split(",")) {
            order.add(s.trim());
        }
        List<DirectorScene> sorted = new ArrayList<>(scenes);
        Collections.sort(sorted, new Comparator<DirectorScene>() {
            @Override
            public int compare(DirectorScene a, DirectorScene b) {
                return Integer.compare(rank(a), rank(b));
            }

            int rank(DirectorScene s) {
                int i = order.indexOf(String.valueOf(s.getIndex()));
                return i < 0 ? Integer.MAX_VALUE : i;
            }
        });
        return sorted;
    }

    // ---- building the shown list ----

    /**
     * The scenes that can be shown with slotCount sources: a built-in scene needs its sources
     * below slotCount, a custom scene also needs its record (looked up by id) in records.
     */
    public static List<DirectorScene> buildModeList(List<DirectorScene> scenes, Map<String, CustomPlayModeRecord> records, int slotCount) {
        List<DirectorScene> list = new ArrayList<>();
        if (scenes == null) return list;
        for (DirectorScene scene : scenes) {
            if (scene == null) continue;
            if (isCustomMode(scene.getMode())) {
                CustomPlayModeRecord record = records == null ? null : records.get(String.valueOf(scene.getIndex()));
                if (record == null || !fits(toDirectorScene(record), slotCount)) continue;
            } else if (!fits(scene, slotCount)) {
                continue;
            }
            list.add(scene);
        }
        return list;
    }

    public static List<DirectorScene> buildSceneList(List<DirectorScene> scenes, Map<String, CustomPlayModeRecord> records, int slotCount) {
        return buildModeList(scenes, records, slotCount);
    }

    public static List<DirectorScene> arrangeModes(List<DirectorScene> scenes, Map<String, CustomPlayModeRecord> records, int slotCount) {
        return buildModeList(scenes, records, slotCount);
    }

    static boolean fits(DirectorScene scene, int sourceCount) {
        if (scene == null) return false;
        for (Integer i : scene.getList()) {
            if (i != null && i >= sourceCount) return false;
        }
        return true;
    }

    /** The scenes whose sources all fall within the first sourceCount inputs. */
    public static List<DirectorScene> filterBySourceCount(List<DirectorScene> scenes, int sourceCount) {
        List<DirectorScene> list = new ArrayList<>();
        if (scenes != null) {
            for (DirectorScene scene : scenes) {
                if (fits(scene, sourceCount)) list.add(scene);
            }
        }
        return list;
    }

    public static List<DirectorScene> filterByStreamCount(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> filterByLimit(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> filterByMode(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> chunk(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> group(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> arrange(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> splitByColumns(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> fill(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }
    public static List<DirectorScene> partition(List<DirectorScene> scenes, int n) { return filterBySourceCount(scenes, n); }

    /** The scenes of one scene type (DirectorScene.getType). */
    public static List<DirectorScene> filterByType(List<DirectorScene> scenes, int type) {
        List<DirectorScene> list = new ArrayList<>();
        if (scenes != null) {
            for (DirectorScene scene : scenes) {
                if (scene != null && scene.getType() == type) list.add(scene);
            }
        }
        return list;
    }

    public static List<DirectorScene> filterByKind(List<DirectorScene> scenes, int type) { return filterByType(scenes, type); }

    /** At most max scenes, from the first. */
    public static <T> List<T> limit(List<T> list, int max) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size() && i < max; i++) result.add(list.get(i));
        }
        return result;
    }

    public static <T> List<T> truncate(List<T> list, int max) { return limit(list, max); }
    public static <T> List<T> limitScenes(List<T> list, int max) { return limit(list, max); }

    /** The scenes from position from on. */
    public static <T> List<T> sublist(List<T> list, int from) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (int i = Math.max(0, from); i < list.size(); i++) result.add(list.get(i));
        }
        return result;
    }

    /** Consecutive groups of size scenes; the last group may be shorter. */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null || size <= 0) return groups;
        for (int i = 0; i < list.size(); i += size) {
            groups.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return groups;
    }

    /** The groups one after another, at most max scenes. */
    public static <T> List<T> page(List<List<T>> groups, int max) {
        List<T> result = new ArrayList<>();
        if (groups != null) {
            for (List<T> g : groups) {
                for (T t : g) {
                    if (result.size() >= max) return result;
                    result.add(t);
                }
            }
        }
        return result;
    }

    // ---- mosaic types ----

    /** Custom layouts: boxes drawn by the user rather than a fixed mosaic. */
    public static boolean isCustomMode(MosaicType mode) {
        return mode == MosaicType.mosaicCustom || mode == MosaicType.mosaicCrossCustom
                || mode == MosaicType.mosaic1c1A || mode == MosaicType.mosaic1c2A
                || mode == MosaicType.mosaicCustom_pre || mode == MosaicType.mosaicCrossCustom_pre
                || mode == MosaicType.mosaicCrossCustom2 || mode == MosaicType.mosaicCustomDivision1p2;
    }

    public static boolean isCustomMosaic(MosaicType mode) { return isCustomMode(mode); }
    public static boolean isCustomPlayMode(MosaicType mode) { return isCustomMode(mode); }
    public static boolean isCustomLayout(MosaicType mode) { return isCustomMode(mode); }
    public static boolean isEditable(MosaicType mode) { return isCustomMode(mode); }

    /** The preview (_pre) form of a custom or crop mode, which the engine previews boxes with. */
    public static MosaicType toPreviewMode(MosaicType mode) {
        if (mode == MosaicType.mosaicCustom) return MosaicType.mosaicCustom_pre;
        if (mode == MosaicType.mosaicCrossCustom) return MosaicType.mosaicCrossCustom_pre;
        if (mode == MosaicType.mosaic1c1A) return MosaicType.mosaic1c1A_pre;
        if (mode == MosaicType.mosaic1c2A) return MosaicType.mosaic1c2A_pre;
        return mode;
    }

    public static boolean isSupportedMode(MosaicType mode) {
        return mode != null;
    }

    public static boolean isDivisionMode(MosaicType mode) {
        return mode == MosaicType.mosaicCustomDivision1p2;
    }

    public static boolean isDivision1p2Mode(MosaicType mode) { return isDivisionMode(mode); }
    public static boolean isDivision1p2(MosaicType mode) { return isDivisionMode(mode); }

    static final MosaicType[][] FILL_PAIRS = {
            {MosaicType.mosaic1p1, MosaicType.mosaic1p1A},
            {MosaicType.mosaic1p2, MosaicType.mosaic1p2A},
            {MosaicType.mosaic1p3, MosaicType.mosaic1p3A},
            {MosaicType.mosaic1p6, MosaicType.mosaic1p6A},
            {MosaicType.mosaic1p8, MosaicType.mosaic1p8A},
            {MosaicType.mosaic1r31, MosaicType.mosaic1r31A},
    };

    /** The filled (A) form of a split mosaic. */
    public static boolean isFillMode(MosaicType mode) {
        for (MosaicType[] pair : FILL_PAIRS) {
            if (pair[1] == mode) return true;
        }
        return false;
    }

    /** The other form (fitted / filled) of a split mosaic; other modes are returned as they are. */
    public static MosaicType toggleFillMode(MosaicType mode) {
        for (MosaicType[] pair : FILL_PAIRS) {
            if (pair[0] == mode) return pair[1];
            if (pair[1] == mode) return pair[0];
        }
        return mode;
    }

    public static MosaicType toggleAspectMode(MosaicType mode) { return toggleFillMode(mode); }
    public static MosaicType getAlternateMode(MosaicType mode) { return toggleFillMode(mode); }

    // ---- scenes ----

    public static boolean isPictureInPicture(DirectorScene scene) {
        return scene != null && (scene.getMode() == MosaicType.mosaicPIP1 || scene.getMode() == MosaicType.mosaicPIP3);
    }

    public static boolean isBlendScene(DirectorScene scene) {
        MosaicType m = scene == null ? null : scene.getMode();
        return m == MosaicType.mosaic1c1A || m == MosaicType.mosaic1c2A
                || m == MosaicType.mosaic1c1A_pre || m == MosaicType.mosaic1c2A_pre;
    }

    /** A built-in scene (its index is one of the built-in modes). */
    public static boolean isReservedScene(DirectorScene scene) {
        return scene != null && isPreset(scene.getIndex(), DEFAULTS);
    }

    /** A preview-only (_pre) scene, not listed to the user. */
    public static boolean isHiddenScene(DirectorScene scene) {
        return scene != null && scene.getMode() != null && scene.getMode().name().endsWith("_pre");
    }

    static boolean isPreset(long index, Preset[] presets) {
        for (Preset p : presets) {
            if (p.getModeId() == index) return true;
        }
        return false;
    }
}
