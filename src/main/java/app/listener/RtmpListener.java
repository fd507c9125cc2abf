/*
 * Callbacks that deliver either an RtmpRecord list or a tag string.
 */
package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

import java.util.List;

public interface RtmpListener {
    void onRtmpsLoaded(List<RtmpRecord> list);
    void onRtmpError(String tag);
}
