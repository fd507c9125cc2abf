/*
 * Builds and classifies SceneConfig objects from three sources: stored TextKey pairs (the key is
 * the tag and the value is JSON), DirectorScene states, and fixed layouts written out here. A
 * state whose index equals one of DirectorScene.UNSET_TYPE, UNSET_INDEX or UNSET_MODE becomes a
 * specialMode scene, and any other state becomes a defaultMode scene tagged with the state's key.
 * The layout builders put CustomBoxRecord boxes into a mosaicCustom CustomPlayModeRecord, attach
 * overlay items, and for customScene types derive the mode config with ListUtils.toDirectorScene.
 * The isScene/isState checks later read that mode config back, so the two sides must agree on the
 * index markers. toTextKey and textKeyToScene convert in opposite directions, and both swallow
 * JSON errors. Every method is static and the class keeps no state.
 */
package app.scene;

import app.audio.type.MosaicType;
import app.config2.SceneMode;
import app.config3.DirectorScene;
import app.media.TextMeasure;
import app.model3.ListUtils;
import app.model3.PreviewStyle;
import app.stream.OverlayItem;
import app.util2.DensityUtils;
import app.util3.HmLogger;

import android.content.Context;
import android.graphics.Paint;

import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @brief: 场景工厂类
 */
public class SceneFactory {

    private static final String TAG = "p6.a";

    /**
     * Rebuilds a scene from a stored record. The key becomes the tag, and the value is parsed by
     * SceneConfig.fromJsonString. A null textKey throws NullPointerException at getKey.
     */
    public static SceneConfig textKeyToScene(TextKey textKey) {
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setTag(textKey.getKey());
        try {
            sceneConfig.fromJsonString(textKey.getValue());
            HmLogger.logDebug(TAG, "text2Scene = " + textKey.getValue());
        } catch (JSONException e) {
            // A parse failure is only printed. The config is still returned with its tag set, so
            // callers cannot tell a parsed scene from a failed one. The debug log runs only after
            // a successful parse.
            e.printStackTrace();
        }
        return sceneConfig;

    }

    /**
     * Fresh state marked with DirectorScene.UNSET_TYPE, the value isStateI tests for. Its other
     * fields keep whatever a new DirectorScene holds.
     */
    public static DirectorScene createStateI() {
        DirectorScene directorScene = new DirectorScene();
        directorScene.setIndex(DirectorScene.UNSET_TYPE);
        return directorScene;
    }

    /**
     * Starts from createDefaultScene, so the mode config, play mode and tag all come from the
     * UNSET_TYPE state. It then retypes the scene as specialMode, and isSceneI recognises it
     * through its mode config.
     */
    public static SceneConfig createSpecialSceneI() {
        DirectorScene directorScene = SceneFactory.createStateI();
        SceneConfig sceneConfig = SceneFactory.createDefaultScene(directorScene);
        sceneConfig.setSceneType(SceneConfig.SceneType.specialMode);
        sceneConfig.setTag(directorScene.toKey());
        return sceneConfig;
    }

    /**
     * Same as createStateI, but marked with DirectorScene.UNSET_INDEX, the value isStateG tests
     * for.
     */
    public static DirectorScene createStateG() {
        DirectorScene directorScene = new DirectorScene();
        directorScene.setIndex(DirectorScene.UNSET_INDEX);
        return directorScene;

    }

    /**
     * specialMode scene carrying the UNSET_INDEX state, built the same way as createSpecialSceneI.
     */
    public static SceneConfig createSpecialSceneG() {
        DirectorScene directorScene = SceneFactory.createStateG();
        SceneConfig sceneConfig = SceneFactory.createDefaultScene(directorScene);
        sceneConfig.setSceneType(SceneConfig.SceneType.specialMode);
        sceneConfig.setTag(directorScene.toKey());
        return sceneConfig;
    }

    /**
     * Same as createStateI, but marked with DirectorScene.UNSET_MODE, the value isStateH tests
     * for.
     */
    public static DirectorScene createStateH() {
        DirectorScene directorScene = new DirectorScene();
        directorScene.setIndex(DirectorScene.UNSET_MODE);
        return directorScene;
    }

    /**
     * specialMode scene carrying the UNSET_MODE state, built the same way as createSpecialSceneI.
     */
    public static SceneConfig createSpecialSceneH() {
        DirectorScene directorScene = SceneFactory.createStateH();
        SceneConfig sceneConfig = SceneFactory.createDefaultScene(directorScene);
        sceneConfig.setSceneType(SceneConfig.SceneType.specialMode);
        sceneConfig.setTag(directorScene.toKey());
        return sceneConfig;
    }

    /**
     * customScene with two boxes and one text overlay. Source 0 sits in a narrow box at the left
     * (x 0.01 to 0.15), and source 1 sits in a large box from x 0.16 to 0.98. Both boxes start at
     * y 0.155, and the large one ends at y 0.975. The tag and the text overlay's name are both
     * source_name, so the tag is only as distinct as the caller's name.
     */
    public static SceneConfig createCustomTextScene1(Context context, String source_name) {
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setLeftPercent(0.01f);
        customBoxRecord1.setTopPercent(0.155f);
        customBoxRecord1.setWidthPercent(0.14f);
        customBoxRecord1.setHeightPercent(0.24915254f);
        customBoxRecord1.setSourceIndex(0);
        customBoxRecords.add(customBoxRecord1);
        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
        customBoxRecord2.setLeftPercent(0.16f);
        customBoxRecord2.setTopPercent(0.155f);
        customBoxRecord2.setWidthPercent(0.82f);
        customBoxRecord2.setHeightPercent(0.82f);
        customBoxRecord2.setSourceIndex(1);
        customBoxRecords.add(customBoxRecord2);
        // The play mode is set on the record here and on the scene below. Both use the same
        // mosaicCustom value, so they agree.
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setBoxes(customBoxRecords);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        customPlayModeRecord.setPlayMode(mosaicType);
        List<OverlayItem> overlays = new ArrayList();
        TextRecord textRecord = new TextRecord();
        textRecord.setName(source_name);
        textRecord.setText("TEXT");
        textRecord.setTextSize(32);
        // Reference canvas for the overlay: 320dp converted to pixels, with the height kept at
        // 16:9. Multiplying before dividing keeps integer precision; for example, a width of 960
        // px gives 720 * 960 / 1280 = 540 px.
        int screenWidth = DensityUtils.dp2px(context, 320.0f);
        int screenHeight = 720 * screenWidth / 1280;
        textRecord.setScreenHeight(screenHeight);
        textRecord.setScreenWidth(screenWidth);
        // The paint takes the record's colour and a size of text size times zoom (32 * zoom), so
        // the measurements below use the size the record describes.
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textRecord.getTextColor());
        paint.setTextSize(textRecord.getTextSize() * textRecord.getZoom());
        float width;
        // Vertical text is measured through TextMeasure with the vertical flag, while horizontal
        // text uses TextRecord.measureWidth. The height below always comes from TextMeasure.
        if (textRecord.isVertical()) {
            width = TextMeasure.getWidth(textRecord.isVertical(), TextMeasure.measureWidth(textRecord.getText(), paint));
        } else {
            width = TextRecord.measureWidth(textRecord, paint);
        }
        float height = TextMeasure.getHeight(textRecord.isVertical(), TextMeasure.measureHeight(textRecord.getText(), paint));
        // Overlay size is stored as a fraction of the reference canvas. For example, text 120 px
        // wide on a 960 px canvas gives widthPer 0.125.
        textRecord.setWidthPer(width / (float) screenWidth);
        textRecord.setHeightPer(height / (float) screenHeight);
        // Horizontal fraction for the text. At 0.175 it lies just inside the large box, which
        // starts at 0.16.
        textRecord.setSrcWidthPer(0.175f);
        overlays.add(textRecord);


        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.customScene);
        sceneConfig.setTag(source_name);
        sceneConfig.setPlayMode(mosaicType);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vssCustom);
        sceneConfig.setLogoList(overlays);
        // Mode config is derived from the finished box record. isSceneI, isSceneG and isSceneH
        // later read this config.
        sceneConfig.setModeConfig(ListUtils.toDirectorScene(customPlayModeRecord));
        return sceneConfig;
    }

    /**
     * Mirror of createCustomTextScene1. The small source-0 box moves to the right edge (x 0.855 to
     * 0.995) and the large source-1 box to the left (x 0.025 to 0.845). Apart from the text's
     * horizontal fraction, everything else is built the same way.
     */
    public static SceneConfig createCustomTextScene2(Context context, String source_name) {
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setLeftPercent(0.855f);
        customBoxRecord1.setTopPercent(0.155f);
        customBoxRecord1.setWidthPercent(0.14f);
        customBoxRecord1.setHeightPercent(0.24915254f);
        customBoxRecord1.setSourceIndex(0);
        customBoxRecords.add(customBoxRecord1);
        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
        customBoxRecord2.setLeftPercent(0.025f);
        customBoxRecord2.setTopPercent(0.155f);
        customBoxRecord2.setWidthPercent(0.82f);
        customBoxRecord2.setHeightPercent(0.82f);
        customBoxRecord2.setSourceIndex(1);
        customBoxRecords.add(customBoxRecord2);
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setBoxes(customBoxRecords);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        customPlayModeRecord.setPlayMode(mosaicType);
        List<OverlayItem> overlays = new ArrayList();
        TextRecord textRecord = new TextRecord();
        textRecord.setName(source_name);
        textRecord.setText("TEXT");
        textRecord.setTextSize(32);
        int screenWidth = DensityUtils.dp2px(context, 320.0f);
        int screenHeight = 720 * screenWidth / 1280;
        textRecord.setScreenHeight(screenHeight);
        textRecord.setScreenWidth(screenWidth);
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textRecord.getTextColor());
        paint.setTextSize(textRecord.getTextSize() * textRecord.getZoom());
        float width;
        if (textRecord.isVertical()) {
            width = TextMeasure.getWidth(textRecord.isVertical(), TextMeasure.measureWidth(textRecord.getText(), paint));
        } else {
            width = TextRecord.measureWidth(textRecord, paint);
        }
        float height = TextMeasure.getHeight(textRecord.isVertical(), TextMeasure.measureHeight(textRecord.getText(), paint));
        textRecord.setWidthPer(width / (float) screenWidth);
        textRecord.setHeightPer(height / (float) screenHeight);
        // 0.025 equals the large box's left edge in this layout.
        textRecord.setSrcWidthPer(0.025f);
        overlays.add(textRecord);


        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.customScene);
        sceneConfig.setTag(source_name);
        sceneConfig.setPlayMode(mosaicType);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vssCustom);
        sceneConfig.setLogoList(overlays);
        sceneConfig.setModeConfig(ListUtils.toDirectorScene(customPlayModeRecord));
        return sceneConfig;
    }

    /**
     * First of four fixed buildScene layouts, whose tags are exactly the set isCustomTag matches.
     * Each has a single source-0 box plus picture overlays measured against a fixed 1280x720
     * screen. Unlike the customScene builders, these set no mode config.
     */
    public static SceneConfig createCustomScene1(Context context) {
        String source_name = "TAG_SOUCE1_CUSTOM1";
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.buildScene);
        sceneConfig.setTag(source_name);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        sceneConfig.setPlayMode(mosaicType);
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setPlayMode(mosaicType);
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setSourceIndex(0);
        // The box is half the frame in each dimension. At 1280x720 it spans x 250 to 890 px and y
        // 180 to 540 px.
        customBoxRecord1.setLeftPercent(0.1953125f);
        customBoxRecord1.setTopPercent(0.25f);
        customBoxRecord1.setWidthPercent(0.5f);
        customBoxRecord1.setHeightPercent(0.5f);
        customBoxRecords.add(customBoxRecord1);

        customPlayModeRecord.setBoxes(customBoxRecords);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vss1);
        // The overlay fractions are relative to the screen size set just below. For example,
        // srcWidthPer 0.1703125 * 1280 = 218 px.
        PictureRecord record1 = new PictureRecord();
        record1.setName("LOGO_SOUCE1_CUSTOM1_0");
        record1.setArrangement(1);
        record1.setSrcWidthPer(0.1703125f);
        record1.setSrcHeightPer(0.22916667f);
        record1.setWidthPer(0.546875f);
        record1.setHeightPer(0.5555556f);
        record1.setScreenWidth(1280);
        record1.setScreenHeight(720);
        record1.setPicType(SceneMode.Scencevss1);
        sceneConfig.addLogo(record1);
        return sceneConfig;
    }

    /**
     * Second fixed layout, shaped like createCustomScene1 but with the half-size box at x
     * 0.1390625, y 0.125 and the built-in style vss2.
     */
    public static SceneConfig createCustomScene2(Context context) {
        String source_name = "TAG_SOUCE1_CUSTOM2";
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.buildScene);
        sceneConfig.setTag(source_name);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        sceneConfig.setPlayMode(mosaicType);
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setPlayMode(mosaicType);
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setSourceIndex(0);
        customBoxRecord1.setLeftPercent(0.1390625f);
        customBoxRecord1.setTopPercent(0.125f);
        customBoxRecord1.setWidthPercent(0.5f);
        customBoxRecord1.setHeightPercent(0.5f);
        customBoxRecords.add(customBoxRecord1);

        customPlayModeRecord.setBoxes(customBoxRecords);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vss2);
        PictureRecord record1 = new PictureRecord();
        record1.setName("LOGO_SOUCE1_CUSTOM2_0");
        record1.setArrangement(1);
        record1.setSrcWidthPer(0.121875f);
        record1.setSrcHeightPer(0.10555556f);
        record1.setWidthPer(0.5265625f);
        record1.setHeightPer(0.53055555f);
        record1.setScreenWidth(1280);
        record1.setScreenHeight(720);
        record1.setPicType(SceneMode.Scencevss2);
        sceneConfig.addLogo(record1);
        return sceneConfig;
    }

    /**
     * Third fixed layout: one box of about 0.555 by 0.556 of the frame, surrounded by four picture
     * overlays typed top, right, bottom and left. Each overlay has its own geometry against
     * 1280x720.
     */
    public static SceneConfig createCustomScene3(Context context) {
        String source_name = "TAG_SOUCE1_CUSTOM3";
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.buildScene);
        sceneConfig.setTag(source_name);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        sceneConfig.setPlayMode(mosaicType);
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setPlayMode(mosaicType);
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setSourceIndex(0);
        customBoxRecord1.setLeftPercent(0.3046875f);
        customBoxRecord1.setTopPercent(0.2361111f);
        customBoxRecord1.setWidthPercent(0.55546874f);
        customBoxRecord1.setHeightPercent(0.5555556f);
        customBoxRecords.add(customBoxRecord1);

        customPlayModeRecord.setBoxes(customBoxRecords);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vss3);
        PictureRecord record1 = new PictureRecord();
        record1.setName("LOGO_SOUCE1_CUSTOM3_0");
        record1.setArrangement(1);
        record1.setSrcWidthPer(0.240625f);
        record1.setSrcHeightPer(0.15f);
        record1.setWidthPer(0.6875f);
        record1.setHeightPer(0.094444446f);
        record1.setScreenWidth(1280);
        record1.setScreenHeight(720);
        record1.setPicType(SceneMode.Scencevss3_top);
        sceneConfig.addLogo(record1);
        // The side pieces are narrow and tall (about 0.08 by 0.53), while the top and bottom
        // pieces are wide and short (0.6875 by under 0.1).
        PictureRecord record2 = new PictureRecord();
        record2.setName("LOGO_SOUCE1_CUSTOM3_1");
        record2.setArrangement(1);
        record2.setSrcWidthPer(0.85f);
        record2.setSrcHeightPer(0.24444444f);
        record2.setWidthPer(0.078125f);
        record2.setHeightPer(0.53055555f);
        record2.setScreenWidth(1280);
        record2.setScreenHeight(720);
        record2.setPicType(SceneMode.Scencevss3_right);
        sceneConfig.addLogo(record2);
        PictureRecord record3 = new PictureRecord();
        record3.setName("LOGO_SOUCE1_CUSTOM3_2");
        record3.setArrangement(1);
        record3.setSrcWidthPer(0.240625f);
        record3.setSrcHeightPer(0.775f);
        record3.setWidthPer(0.6875f);
        record3.setHeightPer(0.097222224f);
        record3.setScreenWidth(1280);
        record3.setScreenHeight(720);
        record3.setPicType(SceneMode.Scencevss3_bottom);
        sceneConfig.addLogo(record3);
        PictureRecord record4 = new PictureRecord();
        record4.setName("LOGO_SOUCE1_CUSTOM3_3");
        record4.setArrangement(1);
        record4.setSrcWidthPer(0.240625f);
        record4.setSrcHeightPer(0.24444444f);
        record4.setWidthPer(0.075f);
        record4.setHeightPer(0.53055555f);
        record4.setScreenWidth(1280);
        record4.setScreenHeight(720);
        record4.setPicType(SceneMode.Scencevss3_left);
        sceneConfig.addLogo(record4);
        return sceneConfig;
    }

    /**
     * Fourth fixed layout: a larger box (0.63125 by 0.63055557 of the frame) and one picture
     * overlay. Among the four fixed layouts, this is the only overlay with arrangement 2.
     */
    public static SceneConfig createCustomScene4(Context context) {
        String source_name = "TAG_SOUCE1_CUSTOM4";
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.buildScene);
        sceneConfig.setTag(source_name);
        MosaicType mosaicType = MosaicType.mosaicCustom;
        sceneConfig.setPlayMode(mosaicType);
        CustomPlayModeRecord customPlayModeRecord = new CustomPlayModeRecord();
        customPlayModeRecord.setPlayMode(mosaicType);
        ArrayList<CustomBoxRecord> customBoxRecords = new ArrayList<>();
        CustomBoxRecord customBoxRecord1 = new CustomBoxRecord();
        customBoxRecord1.setSourceIndex(0);
        customBoxRecord1.setLeftPercent(0.1453125f);
        customBoxRecord1.setTopPercent(0.06388889f);
        customBoxRecord1.setWidthPercent(0.63125f);
        customBoxRecord1.setHeightPercent(0.63055557f);
        customBoxRecords.add(customBoxRecord1);

        customPlayModeRecord.setBoxes(customBoxRecords);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setBuiltInScene(PreviewStyle.vss4);
        PictureRecord record1 = new PictureRecord();
        record1.setName("LOGO_SOUCE1_CUSTOM4_0");
        record1.setArrangement(2);
        record1.setSrcWidthPer(0.25f);
        record1.setSrcHeightPer(0.5902778f);
        record1.setWidthPer(0.4875f);
        record1.setHeightPer(0.29444444f);
        record1.setScreenWidth(1280);
        record1.setScreenHeight(720);
        record1.setPicType(SceneMode.Scencevss4);
        sceneConfig.addLogo(record1);
        return sceneConfig;
    }

    /**
     * True only when the scene's mode config is the UNSET_TYPE state. A null scene or a null mode
     * config gives false.
     */
    public static boolean isSceneI(SceneConfig sceneConfig) {

        if ((sceneConfig != null && SceneFactory.isStateI(sceneConfig.getModeConfig()))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the index into a long and compares it with DirectorScene.UNSET_TYPE. A null state
     * gives false.
     */
    public static boolean isStateI(DirectorScene directorScene) {
        if (directorScene != null) {
            long index = directorScene.getIndex();
            if (index == DirectorScene.UNSET_TYPE) {
                return true;
            }
        }
        return false;


    }

    /**
     * Matches exactly the four tags that createCustomScene1 to createCustomScene4 assign. The
     * comparison is case-sensitive, and a null tag gives false because equals is called on the
     * literals.
     */
    public static boolean isCustomTag(String aTag) {
        if ("TAG_SOUCE1_CUSTOM1".equals(aTag) ||
                "TAG_SOUCE1_CUSTOM2".equals(aTag) ||
                "TAG_SOUCE1_CUSTOM3".equals(aTag) ||
                "TAG_SOUCE1_CUSTOM4".equals(aTag)) {
            return true;
        }
        return false;

    }


    /**
     * Same null handling as isSceneI, but for the UNSET_INDEX state.
     */
    public static boolean isSceneG(SceneConfig sceneConfig) {
        return (sceneConfig != null && isStateG(sceneConfig.getModeConfig()));
    }

    public static boolean isStateG(DirectorScene directorScene) {
        if (directorScene != null && directorScene.getIndex() == DirectorScene.UNSET_INDEX) {
            return true;
        }
        return false;
    }


    /**
     * Same null handling as isSceneI, but for the UNSET_MODE state.
     */
    public static boolean isSceneH(SceneConfig sceneConfig) {
        return (sceneConfig != null && isStateH(sceneConfig.getModeConfig()));
    }

    public static boolean isStateH(DirectorScene directorScene) {
        if (directorScene != null && directorScene.getIndex() == DirectorScene.UNSET_MODE) {
            return true;
        }
        return false;
    }


    /**
     * Converts each record in list order. A record whose JSON fails still yields a scene (see
     * textKeyToScene). A null list throws NullPointerException.
     */
    public static List<SceneConfig> toScenes(List<TextKey> textKeys) {
        List<SceneConfig> sceneConfigs = new ArrayList();
        for (TextKey textKey : textKeys) {
            sceneConfigs.add(SceneFactory.textKeyToScene(textKey));
        }
        return sceneConfigs;
    }

    /**
     * Maps states to scenes one to one, in list order. The checks run H, then G, then I, and the
     * first match wins. A matching special state is replaced by a freshly built special scene
     * rather than wrapped. Any other element, including null, goes to createDefaultScene, which
     * throws NullPointerException on null.
     */
    public static List<SceneConfig> toScenesFromStates(List<DirectorScene> aList) {
        List<SceneConfig> scenes = new ArrayList<>();
        for (DirectorScene directorScene : aList) {
            if (SceneFactory.isStateH(directorScene)) {
                scenes.add(SceneFactory.createSpecialSceneH());
            } else if (SceneFactory.isStateG(directorScene)) {
                scenes.add(SceneFactory.createSpecialSceneG());
            } else if (SceneFactory.isStateI(directorScene)) {
                scenes.add(SceneFactory.createSpecialSceneI());
            } else {
                scenes.add(SceneFactory.createDefaultScene(directorScene));
            }

        }
        return scenes;
    }

    /**
     * 根据导播状态创建默认模式场景
     */
    public static SceneConfig createDefaultScene(DirectorScene directorScene) {
        // The play mode and tag are read from the state at this point. A null state throws
        // NullPointerException at getMode.
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.defaultMode);
        sceneConfig.setModeConfig(directorScene);
        sceneConfig.setPlayMode(directorScene.getMode());
        sceneConfig.setTag(directorScene.toKey());
        return sceneConfig;

    }

    /**
     * 创建带背景资源的自定义场景
     */
    public static SceneConfig createCustomScene(CustomPlayModeRecord customPlayModeRecord, int backgroundRes, List<OverlayItem> logos) {
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.customScene);

        // customPlayModeRecord must not be null, because its play mode is read first.
        sceneConfig.setPlayMode(customPlayModeRecord.getPlayMode());
        // The tag is the current time in milliseconds as a decimal string, so two scenes created
        // within the same millisecond share a tag.
        sceneConfig.setTag(System.currentTimeMillis() + "");
        sceneConfig.setBuiltInScene(PreviewStyle.vssCustom);
        sceneConfig.setBgRes(backgroundRes);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setLogoList(logos);
        // Mode config is derived from the record just stored, as in the text scenes.
        sceneConfig.setModeConfig(ListUtils.toDirectorScene(sceneConfig.getCustomPlayModeRecord()));
        return sceneConfig;
    }

    /**
     * 创建带背景路径的自定义场景
     */
    public static SceneConfig createNamedCustomScene(CustomPlayModeRecord customPlayModeRecord, String backgroundPath, List<OverlayItem> logoList) {
        // Same as createCustomScene, except the background is a path set through setBgPath instead
        // of a resource id.
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setSceneType(SceneConfig.SceneType.customScene);

        sceneConfig.setPlayMode(customPlayModeRecord.getPlayMode());
        sceneConfig.setTag("" + System.currentTimeMillis());
        sceneConfig.setBuiltInScene(PreviewStyle.vssCustom);
        sceneConfig.setBgPath(backgroundPath);
        sceneConfig.setCustomPlayModeRecord(customPlayModeRecord);
        sceneConfig.setLogoList(logoList);
        sceneConfig.setModeConfig(ListUtils.toDirectorScene(sceneConfig.getCustomPlayModeRecord()));
        return sceneConfig;
    }



    /**
     * Returns the scene's stored mode config. A null scene throws NullPointerException.
     */
    public static DirectorScene getState(SceneConfig aValue) {
        DirectorScene directorScene = aValue.getModeConfig();
        return directorScene;
    }

    /**
     * Opposite direction of textKeyToScene: the tag becomes the key and the JSON form becomes the
     * value. On a JSON failure the error is only printed, and the key is returned without a value
     * being set.
     */
    public static TextKey toTextKey(SceneConfig sceneConfig) {
        TextKey textKey = new TextKey();
        textKey.setKey(sceneConfig.getTag());
        try {
            textKey.setValue(sceneConfig.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textKey;
    }


    /**
     * The default-mode scene of the default layout (ListUtils.DEFAULT_SCENE, the 1x1 mode); the
     * directors fall back to it when no current scene is set.
     */
    public static SceneConfig createDefaultScene() {
        return createDefaultScene(ListUtils.toScene(ListUtils.DEFAULT_SCENE));
    }

    /**
     * A scene without a type is left out of the scene lists: its cache key, which the lists select
     * and match by, cannot be built (SceneConfig.getCacheKey).
     */
    public static boolean isHiddenType(SceneConfig.SceneType type) {
        return type == null;
    }
}
