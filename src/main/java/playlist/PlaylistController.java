package playlist;

import android.content.Context;

import com.hm.live.mode.CustomPlayModeRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.MosaicType;
import app.scene.SceneConfig;
import channel.ChannelManager;

/**
 * V68DirectedLiveActivity2's scene list (its field modeManager, the adapter of the mode row).
 * Written from V68's calls only: the row itself, selection, custom records and margins are
 * ChannelManager's (the horizontal director's mode list of SceneConfig). On top of it V68 keeps
 * two sides: the program (current key = the list's selected key) and the preview (active key),
 * and per scene key a program copy and a preview copy of a scene, which V68 stores and reads
 * back (a copy that was never stored falls back to the list's scene with that key).
 */
public class PlaylistController extends ChannelManager {

    /** Preview side: key of the scene on the preview. */
    private String activeKey;
    /** Program copies of the scenes, by cache key. */
    private final Map<String, SceneConfig> modeScenes = new HashMap<>();
    /** Preview copies of the scenes, by cache key. */
    private final Map<String, SceneConfig> readyScenes = new HashMap<>();

    public PlaylistController(Context context, List<SceneConfig> items) {
        super(context, items);
    }

    public void setScenes(List<SceneConfig> scenes) {
        setItems(scenes);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemActionListener listener) {
        setClickListener(listener);
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        setLongClickListener(listener);
    }

    public void setItemMargins(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
    }

    public CustomPlayModeRecord findCustomMode(long index) {
        return findRecord(index);
    }

    public CustomPlayModeRecord findCustomRecord(long index) {
        return findRecord(index);
    }

    // ---- program side ----

    public void setCurrentKey(String key) {
        setSelectedKey(key);
    }

    public void setPlayMode(MosaicType playMode) {
        setCallback(playMode);
    }

    public SceneConfig getCurrentScene() {
        return getSelectedItem();
    }

    /** The program copy of the scene with this key. */
    public SceneConfig findScene(String key) {
        SceneConfig scene = modeScenes.get(key);
        return scene != null ? scene : findItemByKey(key);
    }

    public void replaceScene(String key, SceneConfig scene) {
        modeScenes.put(key, scene);
    }

    /** The modified mode is kept as the program copy under the dialog's title. */
    public void saveMode(String title, SceneConfig scene) {
        modeScenes.put(title, scene);
    }

    public SceneConfig getModeScene(String key) {
        return findScene(key);
    }

    public void putModeScene(String key, SceneConfig scene) {
        modeScenes.put(key, scene);
    }

    public SceneConfig getRecord() {
        return getCurrentScene();
    }

    public SceneConfig getMode(String key) {
        return getModeScene(key);
    }

    public void setMode(String key, SceneConfig scene) {
        putModeScene(key, scene);
    }

    public SceneConfig getStartMode() {
        return getCurrentScene();
    }

    public SceneConfig findStartScene(String key) {
        return findScene(key);
    }

    public SceneConfig getLeftScene() {
        return getCurrentScene();
    }

    public SceneConfig findLeftScene(String key) {
        return findScene(key);
    }

    public SceneConfig getSelectedScene() {
        return getCurrentScene();
    }

    // ---- preview side ----

    public String getActiveKey() {
        return activeKey;
    }

    public void setActiveKey(String key) {
        activeKey = key;
    }

    public SceneConfig getActiveScene() {
        return findItemByKey(activeKey);
    }

    /** The preview copy of the scene with this key. */
    public SceneConfig getReadyScene(String key) {
        SceneConfig scene = readyScenes.get(key);
        return scene != null ? scene : findItemByKey(key);
    }

    public SceneConfig findSceneByKey(String key) {
        return getReadyScene(key);
    }

    public void putReadyScene(String key, SceneConfig scene) {
        readyScenes.put(key, scene);
    }

    public SceneConfig getRecordScene() {
        return getActiveScene();
    }

    public SceneConfig getReadyRecord() {
        return getActiveScene();
    }

    public SceneConfig getReadyMode(String key) {
        return getReadyScene(key);
    }

    public void setReadyMode(String key, SceneConfig scene) {
        putReadyScene(key, scene);
    }

    public SceneConfig getEndMode() {
        return getActiveScene();
    }

    public SceneConfig findEndScene(String key) {
        return getReadyScene(key);
    }

    public SceneConfig getRightScene() {
        return getActiveScene();
    }

    public SceneConfig findRightScene(String key) {
        return getReadyScene(key);
    }

    public SceneConfig getSelectedOverlay() {
        return getActiveScene();
    }

    public SceneConfig findOverlay(String key) {
        return getReadyScene(key);
    }
}
