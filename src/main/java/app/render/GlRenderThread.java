package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audio.type.Constants2;
import app.audio.type.MosaicType;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;
import filter.FilterType;
import settings.CameraSettings;

/**
 * Plain stand-in for the main GL compositor thread (a renderer, not rebuilt): it keeps what the
 * mixer sets on it (layout, filters, logos, sizes, record listeners) and hands it back, and its
 * loop reports the rate of render requests to the size listener. It draws nothing; on a device
 * the GL compositor does.
 */
public class GlRenderThread extends Thread {

    /** Receives the encoded main mix: codec config first, then frames. */
    public interface DataCallback {
        void onData(byte[] extradata, int size);

        void onEncodedFrame(byte[] frame, int len, byte[] sps, byte[] pps, long pts);
    }

    /** Receives the measured frame rate once a second. */
    public interface SizeListener {
        void onSizeChanged(int format, int fps);
    }

    private static final Object stateLock = new Object();
    private static boolean initialized = false;
    private static boolean uiStopped = false;
    private static boolean renderPaused = false;
    private static EGLContext sharedContext = null;
    /** Texture id of each source channel, set by the source renderers. */
    private static final int[] ids = new int[Constants2.qualityLevel];
    private static final boolean[] updated = new boolean[Constants2.qualityLevel];

    private final Context context;
    private final EncoderConfig config;
    private final Object renderLock = new Object();
    private boolean running = true;
    private int renderRequests = 0;
    private long lastTimestamp = 0;
    private boolean frozen = false;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private MosaicType drawMode;
    private int[] channels;
    private EncoderConfig.TransitionType transition;
    private FilterType state;
    private RenderManager filterProvider;
    private SizeListener sizeListener;
    private DataCallback recordListener;
    private DataCallback encodeListener;
    private boolean recording = false;
    private boolean encodedRecording = false;
    private boolean syncKeyRequested = false;
    private boolean extScreenPreview = false;
    private boolean queueEnabled = true;
    private boolean frontCamera = false;
    private boolean needsReset = false;
    private int effectIndex = 0;
    private String overlayText;
    private String screencapPath;
    private Bitmap screenBitmap;
    private Division1p2Info divisionInfo;
    private MosaicType boxLayout;
    private ArrayList<CustomBoxRecord> boxRecords;
    private final List<OverlayItem> logos = new ArrayList<>();
    private final Map<String, VideoFilterRecord> videoFilters = new HashMap<>();
    private final Map<String, CameraSettings> sourceSettings = new HashMap<>();

    public GlRenderThread(Context context, EncoderConfig config) {
        this.context = context;
        this.config = config;
        this.videoWidth = config.getEncodeWidth();
        this.videoHeight = config.getEncodeHeight();
        setName("GlRenderThread");
    }

    @Override
    public void run() {
        synchronized (stateLock) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
            initialized = true;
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
                    fps = renderRequests;
                    renderRequests = 0;
                }
                windowStart = now;
                SizeListener listener = sizeListener;
                if (listener != null) {
                    listener.onSizeChanged(0, fps);
                }
            }
        }
        synchronized (stateLock) {
            initialized = false;
            sharedContext = null;
        }
    }

    public void requestRender(long timestampUs) {
        synchronized (renderLock) {
            if (frozen || renderPaused) {
                return;
            }
            lastTimestamp = timestampUs;
            renderRequests++;
            renderLock.notifyAll();
        }
    }

    public void stopGlRenderer() {
        synchronized (renderLock) {
            running = false;
            renderLock.notifyAll();
        }
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void sendSurface(Surface surface, int width, int height) {
        this.surface = surface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public void setDrawMode(MosaicType layoutType, int[] channelBuff, EncoderConfig.TransitionType transType) {
        this.drawMode = layoutType;
        this.channels = channelBuff;
        this.transition = transType;
    }

    /** The layout last drawn (setDrawMode). */
    public MosaicType getDrawMode() {
        return drawMode;
    }

    public void setState(FilterType filterType) {
        this.state = filterType;
    }

    public void setSourceFilterProvider(RenderManager provider) {
        this.filterProvider = provider;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public void removeFilter(String tag) {
        videoFilters.remove(tag);
        sourceSettings.remove(tag);
    }

    public void setRecordListener(DataCallback listener) {
        this.recordListener = listener;
    }

    public void setEncodeListener(DataCallback listener) {
        this.encodeListener = listener;
    }

    public void startEncodedRecord() {
        encodedRecording = true;
    }

    public void stopRecord2() {
        encodedRecording = false;
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    /** The encoder's codec config; null until an encoder has produced one. */
    public byte[] getRawData() {
        return null;
    }

    public byte[] getFrameData() {
        return null;
    }

    public void requestRecordSyncKey() {
        syncKeyRequested = true;
    }

    public void requestSyncKey() {
        syncKeyRequested = true;
    }

    public void removeLogo(String id, boolean enabled) {
        synchronized (logos) {
            for (int i = logos.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(logos.get(i).getName())) {
                    logos.remove(i);
                }
            }
        }
    }

    public void updateLogos(List<OverlayItem> items) {
        synchronized (logos) {
            logos.clear();
            logos.addAll(items);
        }
    }

    /** Hands the external screen (HDMI out's presentation) the program's view, at its size; it stays blank here. */
    public void startExtScreenPreview(int width, int height) {
        extScreenPreview = true;
        surfaceWidth = width;
        surfaceHeight = height;
        app.dispatch.ListenerRegistry.getInstance().notifySurfaceSize(new android.view.SurfaceView(context), width, height);
    }

    public void stopExtScreenPreview() {
        extScreenPreview = false;
    }

    public void setQueueEnabled(boolean enabled) {
        this.queueEnabled = enabled;
    }

    public CameraSettings getSourceSettings(String tag, SourceRecord source) {
        CameraSettings settings = sourceSettings.get(tag);
        return settings != null ? settings : new CameraSettings();
    }

    public void updateSourceFilter(String tag, CameraSettings settings) {
        sourceSettings.put(tag, settings);
    }

    public void setScreenBitmap(boolean show, Bitmap bitmap) {
        this.screenBitmap = show ? bitmap : null;
    }

    public VideoFilterRecord getVideoFilter(String tag) {
        return videoFilters.get(tag);
    }

    public void addVideoFilter(String tag, VideoFilterRecord filter) {
        videoFilters.put(tag, filter);
    }

    public void removeVideoFilter(String tag) {
        videoFilters.remove(tag);
    }

    public void startVideoFilter(String tag) {
        needsReset = true;
    }

    public void updateVideoFilter(String tag) {
        needsReset = true;
    }

    public void setBoxRecords(MosaicType layout, ArrayList<CustomBoxRecord> records) {
        this.boxLayout = layout;
        this.boxRecords = records;
    }

    /** The face-recognition switch (SnService.setFaceRecognition, through StreamSession.setPreviewPaused). */
    public void setFrontCamera(boolean paused) {
        this.frontCamera = paused;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setEffectIndex(int index) {
        this.effectIndex = index;
    }

    public void setOverlayText(String text) {
        this.overlayText = text;
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void setScreencapPath(String path) {
        this.screencapPath = path;
    }

    public void setDivisionInfo(Division1p2Info info) {
        this.divisionInfo = info;
    }

    public static boolean isInitialized() {
        synchronized (stateLock) {
            return initialized;
        }
    }

    public static EGLContext getSharedContext() {
        synchronized (stateLock) {
            return sharedContext;
        }
    }

    public static int[] getIds() {
        return ids;
    }

    public static void setIdAt(int index, int id) {
        ids[index] = id;
    }

    /** Marks the source channel as holding a new frame for the next composition. */
    public static void setOutputHeight(int index) {
        updated[index] = true;
    }

    public static void onUiStop() {
        uiStopped = true;
    }

    public static void onUiResume() {
        uiStopped = false;
    }

    public static void onPauseRender() {
        renderPaused = true;
    }

    public static void onResumeRender() {
        renderPaused = false;
    }

    public static void pauseRender() {
        renderPaused = true;
    }

    public static void resumeRender() {
        renderPaused = false;
    }

    /** Puts the logo in the list, in place of the one with the same id if there is one. */
    public void replaceOrAddSource(OverlayItem item) {
        if (item == null) {
            return;
        }
        synchronized (logos) {
            for (int i = 0; i < logos.size(); i++) {
                if (item.getName() != null && item.getName().equals(logos.get(i).getName())) {
                    logos.set(i, item);
                    return;
                }
            }
            logos.add(item);
        }
    }

    /** The logos placed on the given video port (a source renderer's overlay id). */
    public ArrayList<OverlayItem> getLogosOfType(int port) {
        ArrayList<OverlayItem> result = new ArrayList<>();
        synchronized (logos) {
            for (OverlayItem item : logos) {
                if (item.getVideoPort() == port) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
