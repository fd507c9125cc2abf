/*
 * Declares one callback that receives a list of OverlayItem records.
 */
package app.listener;

import app.stream.OverlayItem;

import java.util.List;

public interface RecordsListener {
    void onRecordsLoaded(List<OverlayItem> recordList);
}
