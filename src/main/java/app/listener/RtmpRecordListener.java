/*
 * Delivers the RtmpRecord list for a source id, or an error message for a source URL.
 */
package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

import java.util.List;

/**
 * Rtmp数据
 */
public interface RtmpRecordListener {
    void onRtmpRecords(String sourceId,List<RtmpRecord> records);
    void onRtmpError(String sourceUrl,String message);
}
