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

import app.audio.type.Constants2;
import app.audio.type.MosaicType;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import settings.CameraSettings;

/**
 * Plain stand-in for the GL compositor thread that LegacySurfaceManager drives (a renderer, not
 * rebuilt): it keeps the layout, source textures, logos and filters that callers set, and its
 * loop reports the rate of captured frames to the frame listener once a second. It
 * draws nothing; on a device the GL compositor does.
 */
public class GlRenderThread2 extends Thread {

    /** Receives the measured frame rate (second argument) once a second. */
    public interface FrameListener {
        void onFrameSize(int width, int height);
    }

    private static final Object stateLock = new Object();
    private static EGLContext eglContext = null;
    /** Texture id of each source and whether it has a frame not yet composed. */
    private static final int[] sourceTextureIds = new int[Constants2.qualityLevel];
    private static final boolean[] sourceUpdated = new boolean[Constants2.qualityLevel];

    private final Context context;
    private final EncoderConfig config;
    private final Object renderLock = new Object();
    private final List<OverlayItem> logos = new ArrayList<>();
    private final Map<String, CameraSettings> sourceFilters = new HashMap<>();
    private final List<String> pendingFilterUpdates = new ArrayList<>();
    private boolean running = true;
    private int capturedFrames = 0;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private LegacySurfaceManager sourceManager;
    private FrameListener frameListener;
    private boolean transitionEnabled = true;
    private MosaicType drawMode;
    private int[] channels;
    private EncoderConfig.TransitionType transition;
    private MosaicType boxLayout;
    private ArrayList<CustomBoxRecord> boxRecords;
    private Bitmap background;

    public GlRenderThread2(Context context, EncoderConfig config) {
        this.context = context;
        this.config = config;
        this.surfaceWidth = config.getEncodeWidth();
        this.surfaceHeight = config.getEncodeHeight();
        setName("GlRenderThread2");
    }

    @Override
    public void run() {
        synchronized (stateLock) {
            eglContext = EGL14.EGL_NO_CONTEXT;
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
                    fps = capturedFrames;
                    capturedFrames = 0;
                }
                windowStart = now;
                FrameListener listener = frameListener;
                if (listener != null) {
                    listener.onFrameSize(0, fps);
                }
            }
        }
        synchronized (stateLock) {
            eglContext = null;
        }
    }

    public void captureFrame() {
        synchronized (renderLock) {
            capturedFrames++;
            renderLock.notifyAll();
        }
    }

    public void stopGlRenderer() {
        synchronized (renderLock) {
            running = false;
            renderLock.notifyAll();
        }
    }

    public void sendSurfaceChange(Surface surface, int width, int height) {
        this.surface = surface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public void setSourceManager(LegacySurfaceManager manager) {
        this.sourceManager = manager;
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    public void setTransitionEnabled(boolean enabled) {
        this.transitionEnabled = enabled;
    }

    public void setDrawMode(MosaicType layoutType, int[] channelBuff, EncoderConfig.TransitionType transType) {
        this.drawMode = layoutType;
        this.channels = channelBuff;
        this.transition = transType;
    }

    public void updateCustomBoxes(MosaicType layout, ArrayList<CustomBoxRecord> records) {
        this.boxLayout = layout;
        this.boxRecords = records;
    }

    public void reorderLogos(List<OverlayItem> overlays) {
        synchronized (logos) {
            logos.clear();
            logos.addAll(overlays);
        }
    }

    public void notifyVideoFilterUpdate(String tag) {
        synchronized (pendingFilterUpdates) {
            pendingFilterUpdates.add(tag);
        }
    }

    public void removeVideoTask(String tag) {
        synchronized (pendingFilterUpdates) {
            pendingFilterUpdates.remove(tag);
        }
    }

    public void updateSourceFilter(String tag, CameraSettings settings) {
        sourceFilters.put(tag, settings);
    }

    public void showBackground(boolean show, Bitmap bitmap) {
        this.background = show ? bitmap : null;
    }

    public static EGLContext getEglContext() {
        synchronized (stateLock) {
            return eglContext;
        }
    }

    public static int[] getSourceTextureIds() {
        return sourceTextureIds;
    }

    public static void setSourceTexture(int index, int textureId) {
        sourceTextureIds[index] = textureId;
    }

    public static void markSourceUpdated(int index) {
        sourceUpdated[index] = true;
    }

    /** Takes the logos with this id (name) off the list. */
    public void removeLogo(String id, boolean enabled) {
        synchronized (logos) {
            for (int i = logos.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(logos.get(i).getName())) {
                    logos.remove(i);
                }
            }
        }
    }

    /** The logos drawn over the preview output. */
    public List<OverlayItem> getLogos() {
        synchronized (logos) {
            return new ArrayList<>(logos);
        }
    }

    /** Puts the logo in the list, in place of the one with the same id if there is one. */
    public void addLogoRecord(OverlayItem item) {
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
}
