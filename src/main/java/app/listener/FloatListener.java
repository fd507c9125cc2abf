package app.listener;

import app.stream.TransportRecord;

/**
 * 浮点数监听接口
 */
public interface FloatListener {
    /**
     * 浮点数回调
     * @param transportRecord 传输记录
     */
    void onSpeedChanged(TransportRecord transportRecord, float one);

    /**
     * 传输记录回调
     * @param transportRecord 传输记录
     */
    void onTransportChanged(TransportRecord transportRecord, String challengeVideo);
}
