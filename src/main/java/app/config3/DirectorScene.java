/*
 * Describes one scene: its mosaic mode, its index, whether it is a template, the ordered list of
 * input indexes it shows, and an optional one-plus-two division. toJson and fromJson move these
 * fields to and from a JSON string. toKey builds a string key from the mode, the index, the input
 * labels and the division parameters. The static label tables turn a zero-based input index into
 * the text shown to users.
 */
package app.config3;

import com.sn.stream.model.Division1p2Info;

import app.audio.type.MosaicType;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 画面描述：布局模式、索引、输入列表和分割信息，可与json互转 */
public class DirectorScene implements Serializable {
    /**
     * formatLabel indexes these ten-entry tables directly, so any index outside 0..9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    //数字
    public static final String[] NUMBERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    //罗马字
    public static final String[] ROMAN_NUMERALS = {"Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ", "Ⅵ", "Ⅶ", "Ⅷ", "Ⅸ", "X"};

    public static int UNSET_MODE = -2;
    public static int UNSET_INDEX = -1;
    public static int  UNSET_TYPE = -3;

    // 画面类型
    private int type;
    private MosaicType mode;                         // 非模板 模式布局
    private long index;                              // 合集画面索引 //模板画面索引
    private boolean isTemplate;                      // 是否画面是模板
    /**
     * Starts empty. fromJson clears it in place, while copyFrom replaces it with a new list.
     */
    private ArrayList<Integer> list = new ArrayList<Integer>();


    private Division1p2Info division1p2Info;

    public DirectorScene() { }

    /**
     * 根据参数显示罗马数字、字母或数字
     *
     * @param index        索引
     * @param isRomanInput 是否是罗马数字
     * @param isInLowcase  是否用字母
     * @return 画面所索引顺序字母 eg: A、2、Ⅲ
     */
    public static String formatLabel(int index, boolean isRomanInput, boolean isInLowcase) {
        // Roman numerals take precedence over letters. For index 2, (true, true) gives "Ⅲ",
        // (false, true) gives "C" and (false, false) gives "3".
        if (isRomanInput) {
            return ROMAN_NUMERALS[index];
        } else if (isInLowcase) {
            return LETTERS[index];
        } else {
            return NUMBERS[index];
        }
    }


    /**
     * 格式化list 1,2
     * @return 格式化后的list 带<>
     */
    private String formatList ( ) {
        // For a non-template scene with list [0, 2], this yields "1,3". With a division, it
        // appends "<angle/translation/thickness>", with no comma before the "<".
        StringBuffer buffer = new StringBuffer();
        if (list != null) {
            for (Integer i : list) {
                if (buffer.length() > 0)
                    buffer.append(",");
                // isTemplate is passed as the Roman flag, so template scenes are labelled Ⅰ, Ⅱ…
                // and other scenes 1, 2…. Letters are never used here.
                buffer.append(formatLabel(i, isTemplate, false));
            }
        }
        if (division1p2Info != null) {
            buffer.append("<");
            buffer.append(division1p2Info.getAngle()); buffer.append("/");
            buffer.append(division1p2Info.getTranslation()); buffer.append("/");
            buffer.append(division1p2Info.getThickness());
            buffer.append(">");
        }
        return buffer.toString();
    }

    public void addItem(int index) {
        list.add(index);
    }
    /**
     * The input indexes are copied into a fresh list, but the division object is shared by
     * reference, so changing it through one scene shows in the other. When that.list is null, this
     * scene keeps its own list.
     */
    public void copyFrom(DirectorScene that) {
        if (that == null) return;
        this.index = that.index;
        this.mode = that.mode;
        this.isTemplate = that.isTemplate;
        this.type = that.type;
        this.division1p2Info = that.division1p2Info;
        if (that.list != null) {
            this.list = new ArrayList<Integer>();
            for (Integer i : that.list) {
                addItem(i);
            }
        }
    }

    public Division1p2Info getDivision() {
        return division1p2Info;
    }

    public long getIndex() {
        return index;
    }

    public String toKey() {
        // For example, mode null, index 5 and non-template list [0, 1] give "null_5_[1,2]". Two
        // scenes that differ only in type give the same key.
        return (mode == null ? "null" : mode.toString()) + "_" + index + "_[" + formatList() + "]";
    }

    public ArrayList<Integer> getList() {
        return list;
    }

    public MosaicType getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    /**
     * <p>把json字符中的信息赋值给DirectorScene实例</p>
     * @throws JSONException 字符不合法
     */
    public void fromJson(String body) throws JSONException {
        // Only keys present in the JSON overwrite fields, and absent keys leave the current values
        // as they were. The list is cleared only when "list" exists, and a non-integer element
        // throws JSONException after the clear.
        JSONObject jsonObject = new JSONObject(body);
        if(jsonObject.has("mode"))
            mode = MosaicType.valueOf(jsonObject.getString("mode"));
        if (jsonObject.has("index"))
            index = jsonObject.getLong("index");
        if (jsonObject.has("list")) {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                addItem(jsonArray.getInt(i));
            }
        }
        if (jsonObject.has("isTemplate"))
            isTemplate = jsonObject.getBoolean("isTemplate");
        if (jsonObject.has("type"))
            type = jsonObject.getInt("type");
        if (jsonObject.has("division1p2Info")) {
            JSONObject div = jsonObject.getJSONObject("division1p2Info");
            // A new Division1p2Info replaces any existing one instead of updating it, so objects
            // shared through copyFrom are not touched.
            division1p2Info = new Division1p2Info();
            division1p2Info.updateFromJson(div);
        }
    }

    public void setDivision(Division1p2Info division) {
        this.division1p2Info = division;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMode(MosaicType mode) {
        this.mode = mode;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 把对应字段信息转为json字符串
     * @throws JSONException json异常
     */
    public String toJson() throws JSONException {
        // mode and the division are omitted when null. A later fromJson on this output then leaves
        // the receiver's mode and division as they were rather than clearing them.
        JSONObject jsonObject = new JSONObject();
        if (mode != null)
            jsonObject.put("mode", mode.toString());
        jsonObject.put("index",index);
        if (list != null) {
            JSONArray jsonArray = new JSONArray();
            for (Integer i : list) {
                jsonArray.put(i);
            }
            jsonObject.put("list", jsonArray);
        }
        jsonObject.put("isTemplate", isTemplate);
        jsonObject.put("type", type);
        if(division1p2Info != null)
            jsonObject.put("division1p2Info", division1p2Info.toJson());
        return jsonObject.toString();
    }

    // The same fields under the names the director screens and previews use.
    public String getKey() {
        return toKey();
    }

    public MosaicType getMosaicType() {
        return mode;
    }

    /**
     * The three aliases below return the same live list object, so a change through any of them
     * alters toKey and toJson.
     */
    public ArrayList<Integer> getSourceIndexes() {
        return list;
    }

    public ArrayList<Integer> getOrderList() {
        return list;
    }

    public ArrayList<Integer> getSources() {
        return list;
    }
}
