/*
 * Wraps an AVSession UDT handle, created in the constructor from the source record's width,
 * height, getIpFromUrl() value and port. register, called by the base constructor, adds this
 * object to the DeviceEventBus, and unregister removes it. startCapture points a forwarder at this
 * object, hands it to the session and starts the handle; stopCapture stops the handle, and release
 * detaches the callback and deletes the handle. A handle of -1 means creation failed or release
 * already ran, and every method that uses the handle checks for it.
 */
package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.SourceRecord;

import com.sn.stream.media.AvCallbackForwarder;

import app.dispatch.DeviceEventBus;

import org.almenex.api.AVSession;

/**
 * Capture backed by a session UDT handle. Its events arrive through a AvCallbackForwarder object pointed at this
 * instance.
 */
public class UdtCapture
        extends CaptureBase {

    private static final String TAG = "cd.f0";

    private int udtId = -1;
    private AvCallbackForwarder udtCallback = null;

    public UdtCapture(Context context, SourceRecord deviceInfo, AVSession session) {
        super(context, deviceInfo, session);

        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "width="+deviceInfo.getWidth()+", height="+deviceInfo.getHeight()
                            +", ip="+deviceInfo.getIpFromUrl()+", port="+deviceInfo.getPort());

        String name = MediaConfig.makeUniqueName("udt");
        udtId = session.UDTCreate(name,
                deviceInfo.getWidth(), deviceInfo.getHeight(),
                deviceInfo.getIpFromUrl(),
                deviceInfo.getPort());

    }

    public void register(){
        // Runs from the CaptureBase constructor, before udtId is created.
        DeviceEventBus.getInstance().addListener(this);
    }

    public int getCameraId(){
        return udtId;
    }

    @Override
    public void pause() {
        super.pause();
        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "pause");
    }

    public void unregister(){
        DeviceEventBus.getInstance().removeListener(this);
    }

    public void restart() {
        if (sourceRecord == null) return;
        // Only a File video source is restarted, by stopping and starting the same handle; other
        // sources and a deleted handle are left alone.
        if(sourceRecord.getVideoSource() == InputType.File) {
            if (udtId != -1) {
                session.UDTStop(udtId);
                session.UDTStart(udtId);
            }
        }
    }

    @Override
    public void startCapture() {
        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "startCapture");
        // Without a handle nothing starts, and started stays false.
        if(udtId==-1)
            return;
        if(started){
            return;
        }
        started = true;
        // One AvCallbackForwarder is kept for the life of the handle and pointed at this instance on each start.
        if(udtCallback==null)
            udtCallback = new AvCallbackForwarder();
        udtCallback.setCallback(this);
        session.UDTSetCallback(udtId, (Object) udtCallback);
        session.UDTStart(udtId);
    }

    @Override
    public int getCaptureHandle() {
        return udtId;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public void onEndOfFile(int id) {
        // Events for other handle ids are ignored.
        if(udtId!=id)
            return;
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "onEndOfFile id="+id);
    }

    @Override
    public void onFileProcessValue(int id, float v) {
    }

    @Override
    public void onOpenFile(int id, String filePath) {
        if(this.udtId!=id)
            return;
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "onOpenFile filePath="+filePath);
    }

    /**
     * Overridden empty, so the base class's debug logging of state changes is skipped for this
     * source.
     */
    @Override
    public void onState(int id, int state, int reserve, int result) {

    }

    @Override
    public void release() {
        super.release();
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "release");
        // stopCapture runs after unregister and before teardown, so UDTStop is called while the
        // handle still exists.
        stopCapture();
        // The session callback is detached first, so the session no longer holds this AvCallbackForwarder when its
        // target is cleared and the handle deleted.
        if (udtId != -1) {
            session.UDTSetCallback(udtId, (Object) null);
            if (udtCallback != null)
                udtCallback.setCallback(null);
            udtCallback = null;
            session.UDTDelete(udtId);
            udtId = -1;
        }
    }

    public DeviceType getStreamInfo(){
        return sourceRecord.getAudioSrcRecord().getType();
    }

    public void stopCapture() {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "stopCapture");
        // The debug message is logged even when nothing is running; only a started capture is
        // stopped.
        if(!started) return;
        started = false;
        if (udtId != -1) {
            session.UDTStop(udtId);
        }
    }

    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

}
