/*
 * Contract for a video capture source: start and stop capture, and expose its camera id, device
 * type, input type, native capture handle and source record.
 */
package app.camera;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.stream.SourceRecord;

public interface UvcCaptureSource {
    /**
     * 启动视频采集
     */
    public void startCapture();

    /**
     * 获取预览摄像头ID
     */
    public int getCameraId();

    /**
     * 获取设备类型
     */
    public DeviceType getStreamInfo();

    /**
     * 获取源视频输入类型
     */
    public InputType getDevice();

    /**
     * 获取采集句柄
     */
    public int getCaptureHandle();

    /**
     * 结束采集
     */
    public void stopCapture();

    public SourceRecord getDeviceInfo();
}
