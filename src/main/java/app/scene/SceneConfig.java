/*
 * Holds one scene's settings (play mode, scene kind, background, overlay items and play-mode
 * records) and turns them into a JSON string and back. toJsonString writes each field that is set.
 * fromJsonString reads the fields back, rebuilds the overlay list through parseRecord, which picks
 * a record subclass from each item's "type" key, and derives modeConfig from customPlayModeRecord
 * instead of reading it. copyFrom copies another config, building new record objects but sharing
 * the overlay items themselves. The is* predicates classify the scene by its SceneType and, for
 * default and special modes, by the mode config.
 */
package app.scene;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;

import app.audio.type.MosaicType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.stream.OverlayItem;

import app.model3.PreviewStyle;
import app.model3.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DirectorScene;

public class SceneConfig {
    private String tag;
    private MosaicType playMode;
    private DirectorScene modeConfig;
    private CustomPlayModeRecord customPlayModeRecord;
    private String bgPath;
    private int bgRes;
    /**
     * Scenes start as customScene, so isValidScene on a new instance (bgPath null, bgRes 0)
     * returns false until a background is set.
     */
    private SceneType sceneType = SceneType.customScene;
    private PreviewStyle builtInScene = null;
    /**
     * This list belongs to the instance until setLogoList puts the caller's list here; after that,
     * addLogo, copyFrom and fromJsonString change the caller's list in place.
     */
    private List<OverlayItem> logoList = new ArrayList();

    public SceneConfig() {}

    /**
     * Parses one overlay item from its JSON string. The "type" value must exactly name a LogoType
     * constant, or valueOf throws IllegalArgumentException rather than JSONException. The whole
     * string, type key included, goes to the chosen record's parser, and a type with no case below
     * returns null.
     */
    public static OverlayItem parseRecord(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        OverlayItem.LogoType type = OverlayItem.LogoType.valueOf(jsonObject.getString("type"));
        OverlayItem record = null;
        switch (type) {
            // The three picture types share PictureRecord.
            case logo:
            case gif:
            case mov:
                PictureRecord pictureRecord = new PictureRecord();
                record = pictureRecord;
                pictureRecord.fromJson(jsonStr);
                break;
            case logotext:
                TextRecord textRecord = new TextRecord();
                record = textRecord;
                textRecord.fromJson(jsonStr);
                break;
            // Title and vote records are read with parseJson; every other case uses fromJson.
            case title:
                TitleRecord titleRecord = new TitleRecord();
                record = titleRecord;
                titleRecord.parseJson(jsonStr);
                break;
            case ScoreVersion:
                GameRecord gameRecord = new GameRecord();
                record = gameRecord;
                gameRecord.fromJson(jsonStr);
                break;
            case time:
                SysTimeRecord sysTimeRecord = new SysTimeRecord();
                record = sysTimeRecord;
                sysTimeRecord.fromJson(jsonStr);
                break;
            case textGroup:
                TextGroupRecord textGroupRecord = new TextGroupRecord();
                record = textGroupRecord;
                textGroupRecord.fromJson(jsonStr);
                break;
            case vote:
                VoteRecord voteRecord = new VoteRecord();
                record = voteRecord;
                voteRecord.parseJson(jsonStr);
        }

        return record;
    }

    public void setBuiltInScene(PreviewStyle builtInScene) {
        this.builtInScene = builtInScene;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setLogoList(List<OverlayItem> logoList) {
        this.logoList = logoList;
    }

    public void setModeConfig(DirectorScene modeConfig) {
        this.modeConfig = modeConfig;
    }

    public void setPlayMode(MosaicType playMode) {
        this.playMode = playMode;
    }

    public void setCustomPlayModeRecord(CustomPlayModeRecord customPlayModeRecord) {
        this.customPlayModeRecord = customPlayModeRecord;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    public void addLogo(OverlayItem logo) {
        this.logoList.add(logo);
    }

    /**
     * Makes this instance a copy of conf and returns this for chaining. modeConfig and
     * customPlayModeRecord become new objects; the record is rebuilt by a round trip through
     * toJsonString and fromJson. builtInScene and each overlay item are shared references with
     * conf.
     */
    public SceneConfig copyFrom(SceneConfig conf) {
        this.tag = conf.getTag();
        if (conf.getModeConfig() != null) {
            this.modeConfig = new DirectorScene();
            this.modeConfig.copyFrom(conf.getModeConfig());
        } else {
            this.modeConfig = null;
        }

        if (conf.getCustomPlayModeRecord() != null) {
            this.customPlayModeRecord = new CustomPlayModeRecord();
            this.customPlayModeRecord.fromJson(conf.getCustomPlayModeRecord().toJsonString());
        } else {
            this.customPlayModeRecord = null;
        }

        this.bgPath = conf.getBgPath();
        this.builtInScene = conf.getBuiltInScene();
        // The list is cleared and refilled rather than replaced, so the list object held here,
        // possibly one passed to setLogoList, stays the same object.
        this.logoList.clear();
        this.logoList.addAll(conf.getLogoList());
        this.playMode = conf.getPlayMode();
        this.bgRes = conf.getBgRes();
        this.sceneType = conf.getSceneType();
        return this;
    }

    public String getBgPath() {
        return this.bgPath;
    }

    public int getBgRes() {
        return this.bgRes;
    }

    public PreviewStyle getBuiltInScene() {
        return this.builtInScene;
    }

    /**
     * modeConfig is not written, because fromJsonString derives it again from
     * customPlayModeRecord. Enum values are written with toString and read back with valueOf, so
     * they must stay plain constant names. customPlayModeRecord is nested as a JSON string, not as
     * an object.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (this.tag != null) {
            jsonObject.put("tag", this.tag);
        }

        if (this.playMode != null) {
            jsonObject.put("playMode", this.playMode.toString());
        }

        if (this.builtInScene != null) {
            jsonObject.put("builtInScene", this.builtInScene.toString());
        }

        if (this.customPlayModeRecord != null) {
            jsonObject.put("customPlayModeRecord", this.customPlayModeRecord.toJsonString());
        }

        // A background image path takes precedence over a background resource id
        if (this.bgPath != null) {
            jsonObject.put("bgPath", this.bgPath);
        } else {
            // Written even when it is 0, so a config with neither background still carries
            // "bgRes": 0.
            jsonObject.put("bgRes", this.bgRes);
        }

        if (this.sceneType != null) {
            // Stored under "type", the key fromJsonString reads back into sceneType.
            jsonObject.put("type", this.sceneType.toString());
        }

        JSONArray jsonArray = new JSONArray();
        Iterator node = this.logoList.iterator();

        while (node.hasNext()) {
            OverlayItem logo = (OverlayItem)node.next();
            // Each entry is whatever toJson returns; fromJsonString reads entries back with
            // getString and parses each one as JSON text.
            jsonArray.put(logo.toJson());
        }

        jsonObject.put("logoList", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Joins the scene type name and the tag. For example, customScene with tag "a" gives
     * "customScene_a", and a null tag gives "customScene_null". A null sceneType, possible through
     * setSceneType, throws NullPointerException.
     */
    public String getCacheKey() {
        return this.sceneType.toString() + "_" + this.tag;
    }

    /**
     * Returns the live list, so a caller's changes affect this config and its JSON output.
     */
    public List<OverlayItem> getLogoList() {
        return this.logoList;
    }

    public DirectorScene getModeConfig() {
        return this.modeConfig;
    }

    public MosaicType getPlayMode() {
        return this.playMode;
    }

    public CustomPlayModeRecord getCustomPlayModeRecord() {
        return this.customPlayModeRecord;
    }

    public String getTag() {
        return this.tag;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    // A custom scene is only valid once it has a background
    public boolean isValidScene() {
        // Examples: customScene with bgPath null and bgRes 0 gives false, and with bgRes 5 gives
        // true. buildScene gives true with no background. defaultMode and specialMode always give
        // false.
        return this.isCustomOrBuildScene() && (!this.isCustomScene() || this.bgPath != null || this.bgRes != 0);
    }

    /**
     * True only for a specialMode scene whose modeConfig index equals DirectorScene.UNSET_TYPE.
     * The Second and Third checks below have the same shape, with UNSET_INDEX and UNSET_MODE.
     */
    public boolean isSpecialModeFirst() {
        if (this.isSpecialMode() && this.modeConfig != null) {
            DirectorScene dataCenter = this.modeConfig;
            if (dataCenter.getIndex() == DirectorScene.UNSET_TYPE) {
                return true;
            }
        }

        return false;
    }

    public boolean isCustomScene() {
        return this.sceneType == SceneType.customScene;
    }

    /**
     * True only for a defaultMode scene whose modeConfig mode ListUtils.isSupportedMode accepts; a
     * null modeConfig gives false instead of throwing.
     */
    public boolean isDefaultModeSupported() {
        if (this.isDefaultMode() && this.modeConfig != null) {
            DirectorScene dataCenter = this.modeConfig;
            if (ListUtils.isSupportedMode(dataCenter.getMode())) {
                return true;
            }
        }

        return false;
    }

    public boolean isDefaultMode() {
        return this.sceneType == SceneType.defaultMode;
    }

    public boolean isSpecialModeSecond() {
        if (this.isSpecialMode() && this.modeConfig != null) {
            DirectorScene dataCenter = this.modeConfig;
            if (dataCenter.getIndex() == DirectorScene.UNSET_INDEX) {
                return true;
            }
        }

        return false;
    }

    public boolean isSpecialModeThird() {
        if (this.isSpecialMode() && this.modeConfig != null) {
            DirectorScene dataCenter = this.modeConfig;
            if (dataCenter.getIndex() == DirectorScene.UNSET_MODE) {
                return true;
            }
        }

        return false;
    }

    public boolean isCustomOrBuildScene() {
        return this.sceneType == SceneType.customScene || this.sceneType == SceneType.buildScene;
    }

    public boolean isSpecialMode() {
        return this.sceneType == SceneType.specialMode;
    }

    /**
     * Requires "customPlayModeRecord", "logoList" and "playMode", plus "bgRes"
     * when "bgPath" is absent. A missing key throws JSONException after earlier fields were
     * already set. Absent "tag" and "type" keep their current values; absent "builtInScene"
     * sets it to null.
     */
    public void fromJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        CustomPlayModeRecord customConf = new CustomPlayModeRecord();
        // This key is read first, so a document without it throws before any field of this
        // instance changes.
        customConf.fromJson(jsonObject.getString("customPlayModeRecord"));
        this.setCustomPlayModeRecord(customConf);
        if (jsonObject.has("tag")) {
            this.setTag(jsonObject.getString("tag"));
        }

        if (jsonObject.has("bgPath")) {
            this.setBgPath(jsonObject.getString("bgPath"));
        } else {
            // bgPath is left untouched on this branch, so a path set earlier stays and still wins
            // over bgRes in toJsonString.
            this.setBgRes(jsonObject.getInt("bgRes"));
        }

        if (jsonObject.has("type")) {
            // An unknown name makes valueOf throw IllegalArgumentException after
            // customPlayModeRecord, tag and background have already been replaced.
            this.setSceneType(SceneType.valueOf(jsonObject.getString("type")));
        }

        if (jsonObject.has("builtInScene")) {
            this.setBuiltInScene(PreviewStyle.valueOf(jsonObject.getString("builtInScene")));
        } else {
            this.setBuiltInScene(null);
        }
        JSONArray jsonArray = jsonObject.getJSONArray("logoList");
        // The list is cleared only after the logoList key is found; if an item then fails to
        // parse, the list is left partly filled.
        this.logoList.clear();

        for (int i = 0; i < jsonArray.length(); ++i) {
            String record = jsonArray.getString(i);
            // A null from parseRecord is added as is.
            OverlayItem record1 = parseRecord(record);
            this.logoList.add(record1);
        }

        this.setPlayMode(MosaicType.valueOf(jsonObject.getString("playMode")));
        // modeConfig is built from the record just read, never from the JSON, so after a
        // successful read it matches customPlayModeRecord.
        this.setModeConfig(ListUtils.toModeConfig(this.customPlayModeRecord));
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    /**
     * The constant names are what toJsonString writes, what fromJsonString parses and what
     * getCacheKey puts first.
     */
    public enum SceneType {
        defaultMode,
        buildScene,
        customScene,
        specialMode;

        SceneType() {}
    }
}
