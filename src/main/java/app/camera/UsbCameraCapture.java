/*
 * Drives a UVC camera through session calls: it creates the camera handle, picks a preview size
 * the camera supports and starts it. The constructor creates the camera only when LiveManager
 * reports a USB camera, and each new handle is passed to the base controller through
 * setCameraHandle. startPreview reads the camera's comma-separated list of supported sizes,
 * parsePreviewSizes turns it into Size objects, and selectBestPreviewSize picks the closest one to
 * the configured preview size. onUsbConnect, reached through ListenerRegistry after register,
 * recreates the camera and reattaches it to the mixer port set by setMixerPort when a device comes
 * back while capture is started.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.almenex.api.AVSession;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

/**
 * 描述: 设备采集
 */
public class UsbCameraCapture extends UvcCameraController implements AudioCaptureListener {
    private static final String LOG_TAG2 = "cd.s";

    private int cameraId = -1;
    /**
     * Mixer port used to reattach a recreated camera in onUsbConnect; -1 until setMixerPort is
     * called.
     */
    private int mixerPort = -1;

    /**
     * Supplies the requested preview width and height.
     */
    private EncoderConfig config;

    public UsbCameraCapture(Context context, SourceRecord info, AVSession session, EncoderConfig config) {
        super(context, info, session);
        this.config = config;
        if (LiveManager.getInstance(context).hasUsbCamera()) {
            cameraId = session.UVCCameraCreate("UsbDevVideoCapture");
            setCameraHandle(cameraId);
            loadParams();
        }
    }

    @Override
    public int getCameraId() {
        // Returns -1; this source reports its camera handle only through getCaptureHandle.
        return -1;
    }

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }

    public void setMixerPort(int port) {
        mixerPort = port;
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG2, "startCapture ");
        }
        if (started) {
            paused = false;
            return;
        }
        started = true;
        // With no camera handle startPreview returns at once, so video starts only after
        // onUsbConnect creates one.
        startPreview();
    }

    @Override
    public int getCaptureHandle() {
        return cameraId;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public InputType getDevice() {
        if (sourceRecord != null) {
            return sourceRecord.getVideoSource();
        }
        return null;
    }

    @Override
    public void release() {
        // The camera is stopped before its handle is deleted, and the -1 is passed to the base
        // controller so it drops the deleted handle.
        super.release();
        stopCapture();
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG2, "release");
        }
        if (cameraId != -1) {
            session.UVCCameraDelete(cameraId);
            cameraId = -1;
        }
        setCameraHandle(cameraId);
    }


    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG2, "stopCapture ");
        }
        // Unlike startCapture, this does not check started, so the camera is stopped on every
        // call.
        started = false;
        if (cameraId != -1) {
            session.UVCCameraStop(cameraId);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord() != null) {
            return sourceRecord.getAudioSrcRecord().getType();
        }
        return null;
    }

    @Override
    public void onUsbConnect(int vendorId, int productId, boolean isEnable, USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // Events for other input types, and any event while capture is stopped, are ignored.
        if (type != InputType.USB_Camera)
            return;
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG2, "onUSBDevStateResult isEnable : " + isEnable);
        }
        if (!started)
            return;
        if (isEnable) {
            // A handle is created only when none exists, and the new one is attached to the mixer
            // through mixerPort and getHostId.
            if (cameraId == -1) {
                cameraId = session.UVCCameraCreate("UsbDevVideoCapture");
                setCameraHandle(cameraId);
                session.VideoMixerPortAttachUVCCamera(mixerPort, getHostId(), cameraId);
            }
            // Parameters are reloaded and the preview restarted on every enable, even when the old
            // handle was kept.
            loadParams();
            startPreview();
        } else {
            session.UVCCameraStop(cameraId);
        }
    }

    private void startPreview() {
        if (cameraId == -1) {
            return;
        }
        // Supported sizes come back as one string such as "1920x1080,1280x720"; a null or empty
        // answer keeps the configured size.
        String supportWH = session.UVCCameraGetParam(cameraId, "picture-size-values");
        int previewWidth = config.getPreviewWidth();
        int previewHeight = config.getPreviewHeight();
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG2, "supportWH : " + supportWH);
        }
        if (null != supportWH && !"".equals(supportWH)) {
            Point point = parsePreviewSizes(supportWH, previewWidth, previewHeight);
            previewWidth = point.x;
            previewHeight = point.y;
        }
        session.UVCCameraSetPreviewSize(cameraId, previewWidth, previewHeight, 1);
        session.UVCCameraStart(cameraId);
    }

    private Point parsePreviewSizes(String previewSizes, int previewWidth, int previewHeight) {
        // Each entry is split at its first 'x'. An entry without one, or with non-numeric parts,
        // throws inside the try and is skipped, so "1280x720,abc" yields one size.
        String[] strList = previewSizes.split(",");
        int index = 0;
        List<Size> suportSizeList = new ArrayList<>();
        while (index < strList.length) {
            String str = strList[index];
            int site = str.indexOf("x");
            try {
                int value1 = Integer.valueOf(str.substring(0, site));
                int value2 = Integer.valueOf(str.substring(site + 1, str.length()));
                Size tmpSize = new Size(0, 1, index, value1, value2);
                suportSizeList.add(tmpSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ++index;
        }
        return selectBestPreviewSize(suportSizeList, previewWidth, previewHeight);
    }

    private Point selectBestPreviewSize(List<Size> supportedPreviewSizes,
                                        int w, int h) {
        // The request is made landscape first: 720x1280 is matched as 1280x720, and the returned
        // point keeps that orientation even when no sizes are given.
        Point point = new Point(w, h);
        if (w < h) {
            point = new Point(h, w);
            w = point.x;
            h = point.y;
        }
        if (null != supportedPreviewSizes && supportedPreviewSizes.size() > 0) {
            // Sorted by width, widest first, so the scan below walks from wide to narrow.
            Collections.sort(supportedPreviewSizes, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return rhs.width - lhs.width;
                }
            });
            if (LiveManager.isDebugEnabled()) {
                for (Size mSize : supportedPreviewSizes) {
                    Logger2.log(LOG_TAG2, "size.width : " + mSize.width + "  size.height : " + mSize.height);
                }
            }
            int index = 0;
            int index2 = 0;
            Size size = supportedPreviewSizes.get(0);
            // If even the widest supported width is below the requested width, the widest size is
            // used.
            if (size.width < w) {
                point.x = size.width;
                point.y = size.height;
            } else {
                while (index < supportedPreviewSizes.size()) {
                    Size lastSize = supportedPreviewSizes.get(index);
                    // An exact width and height match ends the scan, and that size is used.
                    if (lastSize.width == w && lastSize.height == h) {
                        break;
                    }
                    if (index > 0) {
                        Size lastSize2 = supportedPreviewSizes.get(index - 1);
                        // Marks where widths drop from above w to at most w; because the list is
                        // sorted, this holds at one index at most. For example, with 1920x1080,
                        // 960x960 and 800x600 against width 1000, the square is passed over and
                        // 800x600 is marked.
                        if (lastSize.width <= w && lastSize2.width > w) {
                            // skip a square size when a smaller one follows
                            if (lastSize.width == lastSize.height && index < supportedPreviewSizes.size() - 1) {
                                index2 = index + 1;
                            } else {
                                index2 = index;
                            }
                        }
                    }
                    ++index;
                }
                // The order of preference is exact match, then the marked crossing size, then the
                // narrowest size. For a 1000x600 request with 1920x1080, 1280x720, 800x600 and
                // 640x480, there is no match and 800x600 is chosen.
                if (index < supportedPreviewSizes.size()) {
                    point.x = supportedPreviewSizes.get(index).width;
                    point.y = supportedPreviewSizes.get(index).height;
                } else if (index2 > 0) {
                    Size lastSize = supportedPreviewSizes.get(index2);
                    point.x = lastSize.width;
                    point.y = lastSize.height;
                } else {
                    // Reached when every width is above w, so the narrowest size is the closest.
                    Size lastSize = supportedPreviewSizes
                            .get(supportedPreviewSizes.size() - 1);
                    point.x = lastSize.width;
                    point.y = lastSize.height;
                }
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOG_TAG2, "BestPreviewSize width : " + point.x + "  height : " + point.y);
            }
        }
        return point;
    }

}
