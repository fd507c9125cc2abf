/*
 * Both callbacks take two ints and a MessageCategory, then either a MediaRecord list or one unit
 * string.
 */
package app.listener;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;

import java.util.List;

public interface UnitListener {
    void onUnitsLoaded(int totalUnits, int maxUnitCount, MessageCategory messageCategory, List<MediaRecord> units);
    void onUnitLoaded(int index, int count, MessageCategory messageCategory, String unit);
}
