/*
 * Two callbacks on an RtmpRecord: one with two extra strings, one with one.
 */
package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

public interface RtmpDetailListener {

    void onRtmpDetail(RtmpRecord detail, String name, String nick);

    void onRtmpSummary(RtmpRecord summary, String statusText);

}
