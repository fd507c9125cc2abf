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

    private final Context context;
    private final int index;
    private final SourceRecord sourceRecord;
    private final Object frameLock = new Object();
    private boolean running = true;
    private int pendingFrames = 0;
    private boolean textureReported = false;
    private int overlayId;
    private SurfaceTexture surfaceTexture;
    private Surface outputSurface;
    private int outputWidth;
    private int outputHeight;
    private TextureReadyListener textureListener;
    private FrameCallback frameSink;
    private boolean recording = false;
    private boolean encoding = false;
    private GlRenderThread.DataCallback encodeCallback;
    private String screencapPath;
    private boolean layoutChanged = false;

    public RecordRenderThread(Context context, int index, SourceRecord sourceRecord) {
        this.context = context;
        this.index = index;
        this.overlayId = index;
        this.sourceRecord = sourceRecord;
        this.outputWidth = sourceRecord.getWidth();
        this.outputHeight = sourceRecord.getHeight();
        setName("RecordRenderThread-" + index);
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
            listener.onTextureReady(index);
        }
        FrameCallback sink = frameSink;
        if (recording && sink != null) {
            EncodeFrame frame = new EncodeFrame();
            frame.textureId = index;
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
        return index;
    }

    public int getOutputTextureId() {
        return index;
    }

    public SurfaceTexture getSurfaceTexture() {
        synchronized (frameLock) {
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(index);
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
