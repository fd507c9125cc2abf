/*
 * Reports an RtmpRecord on its own, or the record together with a state string.
 */
package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

public interface RtmpCallback {
    void onRtmp(RtmpRecord record);
    void onRtmpText(RtmpRecord record,String state);
}
