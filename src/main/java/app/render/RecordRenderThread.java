package app.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import app.shader.DefaultFilter;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import video.render.YuvProgram;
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
                reportFrame();
            }
        }
        synchronized (frameLock) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    private void reportFrame() {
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

    // The GL state of the real render thread that subclasses (recorder.RecordRenderer) draw with.
    // The stand-in never creates it: the fields stay empty and the hooks below do nothing.
    protected EGLDisplay eglDisplay;
    protected EGLContext eglContext;
    protected EGLContext encodeContext;
    protected EGLSurface displaySurface;
    protected EGLSurface pbufferSurface;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected FloatBuffer flippedTexCoordBuffer;
    protected int[] framebufferIds;
    protected int[] encodeFramebufferIds;
    protected int[] textureIds;
    protected TextureRing textureRing = new TextureRing();
    protected DefaultFilter cameraInputFilter;
    protected YuvProgram glProgram;
    protected GlRenderThread overlayManager;
    protected float surfaceWidth;
    protected float surfaceHeight;
    protected int baseWidth;
    protected int baseHeight;
    protected int previewWidth;
    protected int previewHeight;
    protected boolean screencapPending;
    protected boolean available;

    /** Draws one frame of the source (the stand-in draws nothing). */
    public void drawFrame() {
    }

    protected void updateFilterSize() {
    }

    /** Makes the source's framebuffers at width x height (the stand-in makes none). */
    protected void initFrameBuffer(int width, int height) {
    }

    protected void stopRender() {
    }

    protected void releaseTextures() {
    }

    protected void initOverlayTextures() {
    }

    protected void updateRecordSize() {
    }

    protected void captureScreenshot() {
        screencapPending = false;
    }

    protected void checkGlErrorSafe(String op, boolean fatal) {
    }

    protected void drawOverlays(ArrayList<OverlayItem> items) {
    }

    /**
     * The encoder's texture ring: textures move from the input side (free to draw into) to the
     * output side (drawn, waiting for the encoder) and back.
     */
    protected static class TextureRing {
        private final LinkedList<Integer> input = new LinkedList<>();
        private final LinkedList<Integer> output = new LinkedList<>();

        public synchronized void addTexture(int textureId) {
            input.add(textureId);
        }

        public synchronized boolean hasOutputFrame() {
            return !output.isEmpty();
        }

        /** The oldest drawn texture, or -1. */
        public synchronized int acquireOutputFrame() {
            return output.isEmpty() ? -1 : output.removeFirst();
        }

        /** Moves a free texture to the output side so the encoder can take one. */
        public synchronized void releaseOutputToInput() {
            if (!input.isEmpty()) {
                output.addLast(input.removeFirst());
            }
        }

        /** Gives a texture the encoder has finished with back to the input side. */
        public synchronized void releaseOutputFrame(int textureId) {
            if (textureId > 0 && !input.contains(textureId)) {
                input.addLast(textureId);
            }
        }

        public synchronized void queueOutput(int textureId) {
            input.remove((Integer) textureId);
            output.addLast(textureId);
        }
    }
}
