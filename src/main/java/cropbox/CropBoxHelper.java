/*
 * Converts crop boxes to and from TextKey records and builds fixed default layouts. A CropBox
 * holds up to four SubSourceBoxRecord regions. toTextKey stores them as JSON strings under the
 * keys "1" to "4", and toCropBox reads the same keys back, so both must use that numbering.
 * createCropBoxes builds two untagged defaults from createSubSourceBoxesA and B, while boxes read
 * back from a TextKey are marked tagged. createDefaultPlayModes describes three split-screen
 * layouts in fractions of the frame, and getModeStates turns each one into a DirectorScene through
 * toModeState.
 */
package cropbox;

import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.crop.CropBox;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.SubSourceBoxRecord;

import app.audio.type.MosaicType;

import java.util.ArrayList;
import java.util.List;

import app.model3.ListUtils;
import app.config3.DirectorScene;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppUtils;

public class CropBoxHelper {

    /**
     * Returns null for a null box or one with no records, so callers must handle a missing result.
     * Only the first four records are written; a fifth or later record is not stored. Each value
     * is the record's own JSON text stored as a string, for example {"1":"...","2":"..."} for two
     * records.
     */
    public static TextKey toTextKey(CropBox record) throws JSONException {
        if (record == null || record.getRecords() == null
                || record.getRecords().size() == 0) {
            return null;
        }
        List<SubSourceBoxRecord> list = record.getRecords();
        TextKey tk = new TextKey();
        tk.setType(TextKey.Type.sub_source_box);
        // The box id becomes the key, and toCropBox later restores it as the box id.
        tk.setKey(record.getBoxId());
        JSONObject o = new JSONObject();
        o.put("1", list.get(0).toJsonString());
        if (list.size() > 1) {
            o.put("2", list.get(1).toJsonString());
        }
        if (list.size() > 2) {
            o.put("3", list.get(2).toJsonString());
        }
        if (list.size() > 3) {
            o.put("4", list.get(3).toJsonString());
        }
        tk.setValue(o.toString());
        return tk;
    }

    /**
     * Each box gives left, top, width and height as fractions of the frame, and sourceIndex
     * selects which input fills it. The ids "20000" to "20002" are matched by toModeState, so
     * changing them changes how scenes are built.
     */
    public static List<CustomPlayModeRecord> createDefaultPlayModes() {
        List<CustomPlayModeRecord> items = new ArrayList<>();
        CustomPlayModeRecord cpmr1 = new CustomPlayModeRecord();
        // Four equal columns: widths of 0.25 at lefts 0, 0.25, 0.5 and 0.75 together span the full
        // width of 1.0.
        cpmr1.setPlayMode(MosaicType.mosaicCrossCustom);
        cpmr1.setId("20000");

        ArrayList<CustomBoxRecord> cbs1 = new ArrayList<>();
        CustomBoxRecord cb1 = new CustomBoxRecord();
        cb1.setHeightPercent(1.0f);
        cb1.setWidthPercent(0.25f);
        cb1.setLeftPercent(0.0f);
        cb1.setTopPercent(0.0f);
        cb1.setSourceIndex(0);
        cbs1.add(cb1);

        CustomBoxRecord cb2 = new CustomBoxRecord();
        cb2.setHeightPercent(1.0f);
        cb2.setWidthPercent(0.25f);
        cb2.setLeftPercent(0.25f);
        cb2.setTopPercent(0.0f);
        cb2.setSourceIndex(1);
        cbs1.add(cb2);

        CustomBoxRecord cb3 = new CustomBoxRecord();
        cb3.setHeightPercent(1.0f);
        cb3.setWidthPercent(0.25f);
        cb3.setLeftPercent(0.5f);
        cb3.setTopPercent(0.0f);
        cb3.setSourceIndex(2);
        cbs1.add(cb3);

        CustomBoxRecord cb4 = new CustomBoxRecord();
        cb4.setHeightPercent(1.0f);
        cb4.setWidthPercent(0.25f);
        cb4.setLeftPercent(0.75f);
        cb4.setTopPercent(0.0f);
        cb4.setSourceIndex(3);
        cbs1.add(cb4);

        cpmr1.setBoxes(cbs1);
        items.add(cpmr1);

        // Two full-width rows, each half the height, stacked at tops 0 and 0.5.
        CustomPlayModeRecord cpmr2 = new CustomPlayModeRecord();
        cpmr2.setPlayMode(MosaicType.mosaicCrossCustom);
        cpmr2.setId("20001");
        ArrayList<CustomBoxRecord> cbs2 = new ArrayList<>();

        CustomBoxRecord cb5 = new CustomBoxRecord();
        cb5.setHeightPercent(0.5f);
        cb5.setWidthPercent(1.0f);
        cb5.setLeftPercent(0.0f);
        cb5.setTopPercent(0.0f);
        cb5.setSourceIndex(0);
        cbs2.add(cb5);

        CustomBoxRecord cb6 = new CustomBoxRecord();
        cb6.setHeightPercent(0.5f);
        cb6.setWidthPercent(1.0f);
        cb6.setLeftPercent(0.0f);
        cb6.setTopPercent(0.5f);
        cb6.setSourceIndex(1);
        cbs2.add(cb6);

        cpmr2.setBoxes(cbs2);
        items.add(cpmr2);

        // Three columns of width 1/3 at lefts 0, 1/3 and 2/3. These are written as float division,
        // so 1/3 is about 0.333 and not integer 0.
        CustomPlayModeRecord cpmr3 = new CustomPlayModeRecord();
        cpmr3.setPlayMode(MosaicType.mosaicCrossCustom);
        cpmr3.setId("20002");
        ArrayList<CustomBoxRecord> cbs3 = new ArrayList<>();

        CustomBoxRecord cb9 = new CustomBoxRecord();
        cb9.setHeightPercent(1.0f);
        cb9.setWidthPercent(1.0f / 3);
        cb9.setLeftPercent(0.0f);
        cb9.setTopPercent(0.0f);
        cb9.setSourceIndex(0);
        cbs3.add(cb9);

        CustomBoxRecord cb7 = new CustomBoxRecord();
        cb7.setHeightPercent(1.0f);
        cb7.setWidthPercent(1.0f / 3);
        cb7.setLeftPercent(1 / 3f);
        cb7.setTopPercent(0.0f);
        cb7.setSourceIndex(1);
        cbs3.add(cb7);

        CustomBoxRecord cb8 = new CustomBoxRecord();
        cb8.setHeightPercent(1.0f);
        cb8.setWidthPercent(1 / 3f);
        cb8.setLeftPercent(2 / 3f);
        cb8.setTopPercent(0.0f);
        cb8.setSourceIndex(2);
        cbs3.add(cb8);


        cpmr3.setBoxes(cbs3);
        items.add(cpmr3);

        return items;
    }

    /**
     * A two-by-two grid: each quarter is 0.5 by 0.5, placed at (left, top) of (0,0), (0.5,0),
     * (0,0.5) and (0.5,0.5). These records set no source index.
     */
    public static List<SubSourceBoxRecord> createSubSourceBoxesA() {
        List<SubSourceBoxRecord> items = new ArrayList<>();
        SubSourceBoxRecord topLeft = new SubSourceBoxRecord();
        topLeft.setHeightPercent(0.5f);
        topLeft.setWidthPercent(0.5f);
        topLeft.setLeftPercent(0.0f);
        topLeft.setTopPercent(0.0f);
        items.add(topLeft);

        SubSourceBoxRecord topRight = new SubSourceBoxRecord();
        topRight.setHeightPercent(0.5f);
        topRight.setWidthPercent(0.5f);
        topRight.setLeftPercent(0.5f);
        topRight.setTopPercent(0.0f);
        items.add(topRight);

        SubSourceBoxRecord bottomLeft = new SubSourceBoxRecord();
        bottomLeft.setHeightPercent(0.5f);
        bottomLeft.setWidthPercent(0.5f);
        bottomLeft.setLeftPercent(0.0f);
        bottomLeft.setTopPercent(0.5f);
        items.add(bottomLeft);

        SubSourceBoxRecord bottomRight = new SubSourceBoxRecord();
        bottomRight.setHeightPercent(0.5f);
        bottomRight.setWidthPercent(0.5f);
        bottomRight.setLeftPercent(0.5f);
        bottomRight.setTopPercent(0.5f);
        items.add(bottomRight);
        return items;
    }

    /**
     * The same four full-height columns, each 0.25 wide, as the first default play mode.
     */
    public static List<SubSourceBoxRecord> createSubSourceBoxesB() {
        List<SubSourceBoxRecord> items = new ArrayList<>();
        SubSourceBoxRecord firstColumn = new SubSourceBoxRecord();
        firstColumn.setHeightPercent(1.0f);
        firstColumn.setWidthPercent(0.25f);
        firstColumn.setLeftPercent(0.0f);
        firstColumn.setTopPercent(0.0f);
        items.add(firstColumn);

        SubSourceBoxRecord secondColumn = new SubSourceBoxRecord();
        secondColumn.setHeightPercent(1.0f);
        secondColumn.setWidthPercent(0.25f);
        secondColumn.setLeftPercent(0.25f);
        secondColumn.setTopPercent(0.0f);
        items.add(secondColumn);

        SubSourceBoxRecord thirdColumn = new SubSourceBoxRecord();
        thirdColumn.setHeightPercent(1.0f);
        thirdColumn.setWidthPercent(0.25f);
        thirdColumn.setLeftPercent(0.5f);
        thirdColumn.setTopPercent(0.0f);
        items.add(thirdColumn);

        SubSourceBoxRecord fourthColumn = new SubSourceBoxRecord();
        fourthColumn.setHeightPercent(1.0f);
        fourthColumn.setWidthPercent(0.25f);
        fourthColumn.setLeftPercent(0.75f);
        fourthColumn.setTopPercent(0.0f);
        items.add(fourthColumn);
        return items;
    }

    /**
     * The ids "CROP_BOX_TAG1" and "CROP_BOX_TAG2" identify the defaults. Both are untagged, unlike
     * the boxes rebuilt by toCropBox.
     */
    public static List<CropBox> createCropBoxes() {
        List<CropBox> boxes = new ArrayList<>();
        CropBox box1 = new CropBox();
        box1.setBoxId("CROP_BOX_TAG1");
        box1.setTagged(false);
        box1.setRecords(createSubSourceBoxesA());
        boxes.add(box1);

        CropBox box2 = new CropBox();
        box2.setBoxId("CROP_BOX_TAG2");
        box2.setTagged(false);
        box2.setRecords(createSubSourceBoxesB());
        boxes.add(box2);
        return boxes;
    }

    /**
     * Starts from ListUtils.toDirectorScene and then replaces its source list. For id "20000" the
     * list becomes the fixed sources 2, 3, 4, 5, and the template flag is left as toDirectorScene
     * set it. Every other id is marked as a template, and its list holds the boxes' source indexes
     * in order; for example, "20001" gives [0, 1].
     */
    private static DirectorScene toModeState(CustomPlayModeRecord record) {
        DirectorScene modeState = ListUtils.toDirectorScene(record);
        if (AppUtils.equalsNullSafe("20000", record.getId())) {
            modeState.getList().clear();
            modeState.getList().add(2);
            modeState.getList().add(3);
            modeState.getList().add(4);
            modeState.getList().add(5);
        } else {
            modeState.setTemplate(true);
            modeState.getList().clear();
            List<CustomBoxRecord> items = record.getBoxes();
            for (CustomBoxRecord b : items) {
                modeState.getList().add(b.getSourceIndex());
            }
        }
        return modeState;
    }

    /**
     * Builds a fresh list on each call, with one scene per default play mode in the order 20000,
     * 20001, 20002.
     */
    public static List<DirectorScene> getModeStates() {
        List<DirectorScene> modeStates = new ArrayList<>();
        List<CustomPlayModeRecord> records = createDefaultPlayModes();
        for (CustomPlayModeRecord r : records) {
            modeStates.add(toModeState(r));
        }
        return modeStates;
    }


    /**
     * Rebuilds a box from a TextKey written by toTextKey. The key becomes the box id and the box
     * is marked tagged. Each key from "1" to "4" that is present is parsed into a record, in that
     * order. A missing key adds nothing, so positions shift: keys "1" and "3" alone give a
     * two-record list. A value that is not a JSON object throws JSONException.
     */
    public static CropBox toCropBox(TextKey tk) throws JSONException {
        String value = tk.getValue();
        CropBox cb = new CropBox();
        cb.setTagged(true);
        cb.setBoxId(tk.getKey());

        JSONObject o = new JSONObject(value);

        List<SubSourceBoxRecord> boxes = new ArrayList<>();
        if (o.has("1")) {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.parseJson(o.getString("1"));
            boxes.add(sb);
        } else {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.setWidthPercent(0.0f);
            sb.setHeightPercent(0f);
            sb.setChecked(false);
        }
        if (o.has("2")) {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.parseJson(o.getString("2"));
            boxes.add(sb);
        } else {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.setWidthPercent(0.0f);
            sb.setHeightPercent(0f);
            sb.setChecked(false);
        }
        if (o.has("3")) {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.parseJson(o.getString("3"));
            boxes.add(sb);
        } else {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.setWidthPercent(0.0f);
            sb.setHeightPercent(0f);
            sb.setChecked(false);
        }
        if (o.has("4")) {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.parseJson(o.getString("4"));
            boxes.add(sb);
        } else {
            SubSourceBoxRecord sb = new SubSourceBoxRecord();
            sb.setWidthPercent(0.0f);
            sb.setHeightPercent(0f);
            sb.setChecked(false);
        }
        cb.setRecords(boxes);
        return cb;
    }


    /**
     * Converts in input order; the first malformed value throws, and no partial list is returned.
     */
    public static List<CropBox> toCropBoxes(List<TextKey> items) throws JSONException {
        List<CropBox> results = new ArrayList<>();
        for (TextKey tk : items) {
            results.add(toCropBox(tk));
        }
        return results;
    }

}
