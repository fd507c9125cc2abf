package app.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.stream.SourceRecord;
import encode.EncodeFrame;
import encode.FrameCallback;

/**
 * Plain stand-in for the per-source GL render thread (a renderer, not rebuilt): one for each
 * source slot, it holds the source's input texture slot and SurfaceTexture, its place in the
 * layout and its record state. Each requested frame is counted, the first one reports the texture
 * ready, and while recording each one is handed to the frame sink. It draws nothing.
 */
public class RecordRenderThread extends Thread {

    /** Told when the source's texture has its first frame. */
    public interface TextureReadyListener {
        void onTextureReady(int textureId);
    }

    protected final Context context;
    protected final int sourceId;
    protected final SourceRecord sourceRecord;
    private final Object frameLock = new Object();
    private boolean running = true;
    private int pendingFrames = 0;
    private boolean textureReported = false;
    protected int overlayId;
    private SurfaceTexture surfaceTexture;
    protected Surface outputSurface;
    private int outputWidth;
    private int outputHeight;
    protected TextureReadyListener textureListener;
    private FrameCallback frameSink;
    protected boolean recording = false;
    private boolean encoding = false;
    private GlRenderThread.DataCallback encodeCallback;
    private String screencapPath;
    private boolean layoutChanged = false;

    public RecordRenderThread(Context context, int sourceId, SourceRecord sourceRecord) {
        this.context = context;
        this.sourceId = sourceId;
        this.overlayId = sourceId;
        this.sourceRecord = sourceRecord;
        this.outputWidth = sourceRecord.getWidth();
        this.outputHeight = sourceRecord.getHeight();
        setName("RecordRenderThread-" + sourceId);
    }

    @Override
    public void run() {
        while (true) {
            int frames;
            synchronized (frameLock) {
                while (running && pendingFrames == 0) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running) {
                    break;
                }
                frames = pendingFrames;
                pendingFrames = 0;
            }
            for (int i = 0; i < frames; i++) {
                drawFrame();
            }
        }
        synchronized (frameLock) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    private void drawFrame() {
        TextureReadyListener listener = textureListener;
        if (!textureReported && listener != null) {
            textureReported = true;
            listener.onTextureReady(sourceId);
        }
        FrameCallback sink = frameSink;
        if (recording && sink != null) {
            EncodeFrame frame = new EncodeFrame();
            frame.textureId = sourceId;
            frame.width = outputWidth;
            frame.height = outputHeight;
            frame.eglContext = GlRenderThread.getSharedContext();
            sink.onEncodeFrame(frame);
        }
    }

    public void requestFrame() {
        synchronized (frameLock) {
            pendingFrames++;
            frameLock.notifyAll();
        }
    }

    public void requestStop() {
        synchronized (frameLock) {
            running = false;
            frameLock.notifyAll();
        }
    }

    public void releaseResources() {
        requestStop();
        textureListener = null;
        frameSink = null;
        encodeCallback = null;
    }

    public SourceRecord getSourceRecord() {
        return sourceRecord;
    }

    /** The slot of this source's input texture (an index into the texture tables). */
    public int getTextureId() {
        return sourceId;
    }

    public int getOutputTextureId() {
        return sourceId;
    }

    public SurfaceTexture getSurfaceTexture() {
        synchronized (frameLock) {
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(sourceId);
            }
            return surfaceTexture;
        }
    }

    public int getOverlayId() {
        return overlayId;
    }

    public void setOverlayId(int overlayId) {
        this.overlayId = overlayId;
    }

    public int getSourceIndex() {
        return overlayId;
    }

    public void postSurfaceChange(Surface surface, int width, int height) {
        this.outputSurface = surface;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void applySubSourceLayout() {
        layoutChanged = true;
    }

    public void applySubSourceBox() {
        layoutChanged = true;
    }

    public void setTextureListener(TextureReadyListener listener) {
        this.textureListener = listener;
    }

    public void setFrameSink(FrameCallback sink) {
        this.frameSink = sink;
    }

    public void startRecording() {
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public void setEncodeCallback(GlRenderThread.DataCallback callback) {
        this.encodeCallback = callback;
    }

    public void startRecord() {
        encoding = true;
    }

    public void stopRecord() {
        encoding = false;
    }

    /** The encoder's codec config; null until an encoder has produced one. */
    public byte[] getExtradata() {
        return null;
    }

    public void setScreencapPath(String path) {
        this.screencapPath = path;
    }
}
