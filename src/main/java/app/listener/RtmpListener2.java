package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

/**
 * RTMP结果监听事件
 */
public interface RtmpListener2 {
    /**
     * RTMP事件回调
     * @param rtmpRecord RTMP记录
     */
    void onRtmpChanged(RtmpRecord rtmpRecord, String categories);

    /**
     * RTMP事件回调
     * @param rtmpRecord RTMP记录
     */
    void onRtmpEvent(RtmpRecord rtmpRecord);
}
