package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio.type.Constants2;
import app.audio.type.MosaicType;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import encode.FrameCallback;
import settings.CameraSettings;

/**
 * Plain stand-in for the GL compositor thread that SurfaceManager drives (a renderer, not
 * rebuilt): it keeps the layout, channel textures, filters and encode listeners that callers set,
 * and its loop reports the rate of encode requests to the fps listener. It draws and encodes
 * nothing; on a device the GL compositor does.
 */
public class VideoRenderThread extends Thread {

    /** Receives the encoded mix: codec config first, then frames. */
    public interface EncodeListener {
        void onExtradata(byte[] extradata, int size);

        void onFrameEncoded(byte[] buffer, int index, byte[] sps, byte[] pps);
    }

    /** Receives the measured frame rate once a second. */
    public interface FpsListener {
        void onFpsUpdated(int width, int height);
    }

    private static final Object stateLock = new Object();
    private static EGLContext sharedEglContext = null;
    /** Texture id of each source channel and the count of frames each has delivered. */
    private static final int[] channelTextures = new int[Constants2.qualityLevel];
    private static final int[] frameCounters = new int[Constants2.qualityLevel];

    private final Context context;
    private final EncoderConfig config;
    private final SourceRecord source;
    private final Object renderLock = new Object();
    private final List<EncodeListener> encodeListeners = new CopyOnWriteArrayList<>();
    private final Map<String, CameraSettings> sourceFilters = new HashMap<>();
    private boolean running = true;
    private int encodeRequests = 0;
    private long lastTimestamp = 0;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private SurfaceManager surfaceSources;
    private FpsListener fpsListener;
    private FrameCallback frameCallback;
    private MosaicType drawMode;
    private int[] channels;
    private EncoderConfig.TransitionType transition;
    private MosaicType boxLayout;
    private ArrayList<CustomBoxRecord> boxRecords;
    private boolean zoomEnabled = true;
    private boolean fadeEnabled = true;
    private boolean recording = false;
    private boolean syncKeyRequested = false;
    private Bitmap background;

    public VideoRenderThread(Context context, EncoderConfig config, SourceRecord source) {
        this.context = context;
        this.config = config;
        this.source = source;
        setName("VideoRenderThread");
    }

    @Override
    public void run() {
        synchronized (stateLock) {
            sharedEglContext = EGL14.EGL_NO_CONTEXT;
        }
        long windowStart = System.currentTimeMillis();
        while (true) {
            synchronized (renderLock) {
                if (!running) {
                    break;
                }
                try {
                    renderLock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            long now = System.currentTimeMillis();
            if (now - windowStart >= 1000) {
                int fps;
                synchronized (renderLock) {
                    fps = encodeRequests;
                    encodeRequests = 0;
                }
                windowStart = now;
                FpsListener listener = fpsListener;
                if (listener != null) {
                    listener.onFpsUpdated(0, fps);
                }
            }
        }
        synchronized (stateLock) {
            sharedEglContext = null;
        }
    }

    public void requestEncodeFrame(long timestampUs) {
        synchronized (renderLock) {
            lastTimestamp = timestampUs;
            encodeRequests++;
            renderLock.notifyAll();
        }
    }

    public void stopGlRenderer() {
        synchronized (renderLock) {
            running = false;
            renderLock.notifyAll();
        }
    }

    public void sendSurfaceChanged(Surface surface, int width, int height) {
        this.surface = surface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public void setSurfaceSources(SurfaceManager sources) {
        this.surfaceSources = sources;
    }

    public void setFrameSizeListener(FpsListener listener) {
        this.fpsListener = listener;
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setDrawMode(MosaicType layoutType, int[] channelBuff, EncoderConfig.TransitionType transType) {
        this.drawMode = layoutType;
        this.channels = channelBuff;
        this.transition = transType;
    }

    public void setSubSourceRecords(MosaicType layout, ArrayList<CustomBoxRecord> records) {
        this.boxLayout = layout;
        this.boxRecords = records;
    }

    public void setSourceFilter(String tag, CameraSettings settings) {
        sourceFilters.put(tag, settings);
    }

    public void removeSourceFilter(String tag) {
        sourceFilters.remove(tag);
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    public void showBackground(boolean show, Bitmap bitmap) {
        this.background = show ? bitmap : null;
    }

    public void addEncodeListener(EncodeListener listener) {
        if (!encodeListeners.contains(listener)) {
            encodeListeners.add(listener);
        }
    }

    public void removeEncodeListener(EncodeListener listener) {
        encodeListeners.remove(listener);
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    public void requestSyncKey() {
        syncKeyRequested = true;
    }

    /** The encoder's codec config; null until an encoder has produced one. */
    public byte[] getEncodeExtradata() {
        return null;
    }

    public static EGLContext getSharedEglContext() {
        synchronized (stateLock) {
            return sharedEglContext;
        }
    }

    public static int[] getChannelTextures() {
        return channelTextures;
    }

    public static void setChannelSlot(int index, int textureId) {
        channelTextures[index] = textureId;
    }

    public static void incrementFrameCounter(int index) {
        frameCounters[index]++;
    }

    /** The logos drawn over this output (the stand-in keeps them; it draws nothing). */
    private final List<OverlayItem> logos = new ArrayList<>();

    public void addLogo(OverlayItem item) {
        updateLogo(item);
    }

    /** Replaces the logo with the same id, or adds it. */
    public void updateLogo(OverlayItem item) {
        if (item == null) {
            return;
        }
        synchronized (logos) {
            removeLogo(item.getName());
            logos.add(item);
        }
    }

    public void removeLogo(String id) {
        synchronized (logos) {
            for (int i = logos.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(logos.get(i).getName())) {
                    logos.remove(i);
                }
            }
        }
    }
}
