package playmode;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.List;

import app.audio.type.MosaicType;
import app.config3.DirectorScene;
import app.model3.ListUtils;

/**
 * The four horizontal pop mode records of the grand director (GrandModePopDialog): one source
 * over the whole frame and another in a corner box, as CustomModeStore's vertical PIP1 records.
 */
public class GrandRecordStore {

    /** {main source, corner source} of records 11 to 14. */
    private static final int[][] SOURCES = {{0, 1}, {1, 0}, {0, 2}, {2, 0}};

    public static List<CustomPlayModeRecord> getRecords() {
        List<CustomPlayModeRecord> records = new ArrayList<>();
        for (int i = 0; i < SOURCES.length; i++) {
            CustomPlayModeRecord record = new CustomPlayModeRecord();
            record.setId(String.valueOf(11 + i));
            record.setPlayMode(MosaicType.mosaicPIP1);
            ArrayList<CustomBoxRecord> boxes = new ArrayList<>();
            boxes.add(box(0f, 0f, 1f, 1f, SOURCES[i][0], 0));
            boxes.add(box(.7f, .05f, .25f, .25f, SOURCES[i][1], 1));
            record.setBoxes(boxes);
            records.add(record);
        }
        return records;
    }

    public static DirectorScene toDirectorScene(CustomPlayModeRecord record) {
        return ListUtils.toDirectorScene(record);
    }

    private static CustomBoxRecord box(float left, float top, float width, float height, int source, int priority) {
        CustomBoxRecord box = new CustomBoxRecord();
        box.setLeftPercent(left);
        box.setTopPercent(top);
        box.setWidthPercent(width);
        box.setHeightPercent(height);
        box.setSourceIndex(source);
        box.setPriority(priority);
        return box;
    }
}
