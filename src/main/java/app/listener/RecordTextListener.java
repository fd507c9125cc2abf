package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

/**
 * Receives the RTMP record results of EventDispatcher3.
 */
public interface RecordTextListener {
    void onRecordText(RtmpRecord record, String errorCode);

    void onRecordPair(RtmpRecord record, String errorCode, String errorMessage);
}
