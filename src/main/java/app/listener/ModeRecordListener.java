/*
 * Single callback that receives a list of CustomPlayModeRecord entries.
 */
package app.listener;

import com.hm.live.mode.CustomPlayModeRecord;

import java.util.List;

public interface ModeRecordListener {

    void onModeRecords(List<CustomPlayModeRecord> records);

}
