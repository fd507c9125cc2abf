/*
 * Renders YUV frames pushed from another thread through OpenGL ES 2.0 as a GLSurfaceView renderer.
 * updateFrame copies the three planes into buffers under the object lock and requests a draw. On
 * the GL thread, onDrawFrame uploads them into the YUV shader program and draws that into an
 * offscreen framebuffer texture at frame size. It then passes the texture through the optional
 * filter chain and on to the readback filter at view size. setSize must allocate the plane buffers
 * with a positive size before frames arrive, and onSurfaceChanged builds the framebuffer and
 * coordinates and then sets ready, which gates drawing; GL work started off the GL thread is
 * posted with queueEvent.
 */
package video.render;

import app.media.Logger2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.base.LiveManager;

import app.draw.GlFilter;

import app.gl.GlGeometry;
import app.audio.type.Rotation;

import app.media.buffer.CaptureCallback;

import app.shader.DefaultFilter;
import app.shader.YuvReadbackFilter;

import filter.FilterFactory;
import filter.FilterType;

import player.PlayListener;

public class FrameRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = "gd.b";
    private Context context;
    private PlayListener callback;
    private GLSurfaceView surfaceView;
    private CaptureCallback listener;

    protected int viewWidth;
    protected int viewHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Quad geometry used by filter and preFilter, rewritten by updateVertices to fit the frame
     * into the view. The buffers are direct and in native byte order because GL reads them outside
     * the Java heap.
     */
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    /**
     * Geometry for the readback filter, filled in onSurfaceChanged at frame size, so no aspect
     * fitting is applied to it.
     */
    private FloatBuffer displayVertexBuffer;
    private FloatBuffer displayTexCoordBuffer;

    private int frameWidth;
    private int frameHeight;
    /**
     * Plane buffers sized by setSize: w*h bytes for Y and a quarter of that for U and V, e.g.
     * 640x480 gives 307200 and 76800. Reads and writes are guarded by the lock on this.
     */
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;

    private YuvProgram shaderProgram = new YuvProgram(0);
    protected GlFilter filter;
    private DefaultFilter preFilter;
    private YuvReadbackFilter effectRenderer;
    /**
     * Filter type handed to FilterFactory by updateFilterSizes.
     */
    protected FilterType scaleMode = FilterType.NONE;
    /**
     * Fitting mode read by computeCoords; the default 2 falls through the switch and leaves the
     * coordinates unscaled.
     */
    protected int scaleType = 2;

    /**
     * Single offscreen framebuffer and its colour texture, null until initFrameBuffer and after
     * destroyFrameBuffers. onDrawFrame indexes both without checks, relying on ready being set
     * only after they exist.
     */
    protected int[] frameBuffers = null;
    private int[] frameBufferTextures = null;

    /**
     * Set at the end of onSurfaceChanged and cleared by release; read by setScaleMode, setSize and
     * onDrawFrame.
     */
    private boolean ready = false;

    /**
     * Copies the default quad and texture coordinates into direct buffers of four bytes per float.
     * The display buffers are only allocated here and get their contents in onSurfaceChanged.
     */
    public FrameRenderer(Context context, PlayListener callback, GLSurfaceView surfaceView, DisplayMetrics metrics)
    {
        this.context = context;
        this.callback = callback;
        this.surfaceView = surfaceView;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        this.vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(GlGeometry.VERTEX_COORDS).position(0);

        this.texCoordBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(GlGeometry.TEXTURE_COORDS).position(0);

        this.displayVertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.displayTexCoordBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Returns {vertices, texCoords} that fit a frame of frameWidth x frameHeight into a frameW x
     * frameH target. The frame is scaled by the larger ratio so it covers the target, and scaleX
     * and scaleY measure the overshoot. Example: frame 640x480 and view 1080x1920 give factor
     * max(1.6875, 4) = 4, scaled size 2560x1920, scaleX about 2.370 and scaleY 1. The frame fields
     * must be non-zero, or the float ratios become infinite or NaN.
     */
    protected float[][] computeCoords(int frameW, int frameH, int rotation, boolean flipH, boolean flipV)
    {
        float[] texCoords = GlGeometry.rotatedTextureCoords(Rotation.fromInt(rotation), flipH, flipV);
        float[] draw = GlGeometry.VERTEX_COORDS;

        float scaleFactor = Math.max(((float) frameW) / ((float) this.frameWidth), ((float) frameH) / ((float) this.frameHeight));
        int scaledWidth = Math.round(((float) this.frameWidth) * scaleFactor);
        int scaledHeight = Math.round(((float) this.frameHeight) * scaleFactor);

        float scaleX = ((float) scaledWidth) / ((float) frameW);
        float scaleY = ((float) scaledHeight) / ((float) frameH);
        // 0 shrinks the vertices, 1 crops the texture coordinates, anything else leaves both unchanged
        switch (this.scaleType) {
            case 0:
                draw = new float[]{draw[0] / scaleY, draw[1] / scaleX, draw[2] / scaleY, draw[3] / scaleX, draw[4] / scaleY, draw[5] / scaleX, draw[6] / scaleY, draw[7] / scaleX};
                break;
            case 1:
                // Half of the part that falls outside the target on each axis. With scaleX 2.370
                // this is (1 - 0.422) / 2, about 0.289, and with a scale of 1 it is 0.
                float scaleYCord = (1.0f - (1.0f / scaleY)) / 2.0f;
                float scaleXCord = (1.0f - (1.0f / scaleX)) / 2.0f;
                texCoords = new float[]{flipCoord(texCoords[0], scaleYCord), flipCoord(texCoords[1], scaleXCord), flipCoord(texCoords[2], scaleYCord), flipCoord(texCoords[3], scaleXCord), flipCoord(texCoords[4], scaleYCord), flipCoord(texCoords[5], scaleXCord), flipCoord(texCoords[6], scaleYCord), flipCoord(texCoords[7], scaleXCord)};
                break;
        }
        return new float[][]{draw, texCoords};
    }

    // Mirrors the coordinate when the texture coordinate is non-zero
    private float flipCoord(float flag, float coord) {
        // The input is only tested against zero and then replaced, so 0 maps to coord and 1 maps
        // to 1 - coord, e.g. 0.289 and 0.711.
        return (flag == 0.0f) ? coord : 1.0f - coord;
    }

    /**
     * Refits the filter geometry to the current view size. clear resets position and limit so the
     * whole array fits, and position(0) lets GL read from the start.
     */
    protected void updateVertices(int rotation, boolean flipH, boolean flipV) {
        float[][] coords = computeCoords(viewWidth, viewHeight, rotation, flipH, flipV);

        this.vertexBuffer.clear();
        this.vertexBuffer.put(coords[0]);
        this.vertexBuffer.position(0);
        this.texCoordBuffer.clear();
        this.texCoordBuffer.put(coords[1]);
        this.texCoordBuffer.position(0);
    }

    /**
     * Creates the offscreen render target once per frame size and must run on the GL thread with a
     * current context. An existing target is deleted only when w or h differ from the stored frame
     * size. Otherwise the call returns early and keeps the same GL names.
     */
    public void initFrameBuffer(int w, int h)
    {
        Logger2.debug(TAG, "initFrameBuffer width=" + w + ", height=" + h);
        if(this.frameBuffers != null)
        {
            if(this.frameWidth != w || this.frameHeight != h)
            {
                destroyFrameBuffers();
            }
        }
        if (this.frameBuffers != null)
        {
            return;
        }

        this.frameBuffers = new int[1];
        this.frameBufferTextures = new int[1];
        // Generates one framebuffer and one texture and allocates w x h texture storage with no
        // initial pixels. It then sets filtering and wrapping and attaches the texture as the
        // framebuffer's colour target.
        GLES20.glGenFramebuffers(1, this.frameBuffers, 0);
        GLES20.glGenTextures(1, this.frameBufferTextures, 0);
        GLES20.glBindTexture(3553, this.frameBufferTextures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.frameBuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.frameBufferTextures[0], 0);
        if (LiveManager.isDebugEnabled()) {
            checkGlError("glFramebufferTexture2D");
        }
        // Unbinds both, so drawing goes to the default surface until onDrawFrame binds the
        // framebuffer again.
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        Logger2.debug(TAG, "initFrameBuffer end");
        Logger2.debug(TAG, "mFrameBufferTextures[0]=" + this.frameBufferTextures[0] + ", mFrameBuffers[0]=" + this.frameBuffers[0]);
    }

    /**
     * Throws on any pending GL error. Callers invoke it only when debugging is enabled.
     */
    private void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            Logger2.error(TAG, "***** " + op + ": glError " + error, null);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Rebuilds the filter for scaleMode on the GL thread, because creating and destroying GL
     * objects needs the context. If the factory returns null, filter stays null and onDrawFrame
     * passes the framebuffer texture straight to the readback filter. Sizes are reapplied because
     * the new filter starts without them.
     */
    private void updateFilterSizes() {
        this.surfaceView.queueEvent(new Runnable() {
            public void run() {
                Logger2.info(TAG, "mTargetSurface.queueEvent(new Runnable()) run");
                if (FrameRenderer.this.filter != null) {
                    FrameRenderer.this.filter.destroy();
                }
                FrameRenderer.this.filter = FilterFactory.createFilter(FrameRenderer.this.scaleMode);
                if (FrameRenderer.this.filter != null) {
                    FrameRenderer.this.filter.init(FrameRenderer.this.context);
                }
                FrameRenderer.this.updateFilterSizesLocal();
                Logger2.info(TAG, "mTargetSurface.queueEvent(new Runnable()) run end");
            }
        });
    }

    /**
     * Deletes the GL objects and nulls the arrays so initFrameBuffer builds new ones; arrays that
     * are already null are skipped.
     */
    private void destroyFrameBuffers() {
        Logger2.debug(TAG, "destroyFrameBuffers");
        if (this.frameBufferTextures != null) {
            GLES20.glDeleteTextures(1, this.frameBufferTextures, 0);
            this.frameBufferTextures = null;
        }
        if (this.frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, this.frameBuffers, 0);
            this.frameBuffers = null;
        }
    }

    /**
     * Pushes the current frame and view sizes into each existing filter. filter and preFilter
     * render from frame size to view size. The readback filter works entirely at frame size, and
     * its own framebuffer is resized first.
     */
    protected void updateFilterSizesLocal()
    {
        if (this.filter != null)
        {
            this.filter.setSize(this.frameWidth, this.frameHeight);
            this.filter.setInputSize(this.frameWidth, this.frameHeight);
            this.filter.setOutputSize(this.viewWidth, this.viewHeight);
        }
        if (this.preFilter != null)
        {
            this.preFilter.setSize(this.frameWidth, this.frameHeight);
            this.preFilter.setInputSize(this.frameWidth, this.frameHeight);
            this.preFilter.setOutputSize(this.viewWidth, this.viewHeight);
        }
        if (this.effectRenderer != null)
        {
            this.effectRenderer.setSize(this.frameWidth, this.frameHeight);
            this.effectRenderer.initFramebuffer(this.frameWidth, this.frameHeight);
            this.effectRenderer.setInputSize(this.frameWidth, this.frameHeight);
            this.effectRenderer.setOutputSize(this.frameWidth, this.frameHeight);
        }
    }

    /**
     * Stores the type and rebuilds the filter, straight away when the surface is ready, otherwise
     * from a background thread that polls ready.
     */
    public void setScaleMode(FilterType scaleMode)
    {
        this.scaleMode = scaleMode;
        if (this.ready) {
            updateFilterSizes();
            return;
        }

        // Waits up to about five seconds for the surface before applying the filter
        new Thread(new Runnable() {
            public void run() {
                int i = 100;
                while (!FrameRenderer.this.ready) {
                    int i2 = i - 1;
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i = i2;
                }
                // Runs once the loop ends, even if ready never became true. This path also starts
                // playback, which the ready path does not.
                FrameRenderer.this.updateFilterSizes();
                FrameRenderer.this.startPlayback();
            }
        }).start();
    }

    /**
     * Keeps the callback so onSurfaceCreated can hand it to a readback filter created later; an
     * existing readback filter is updated at once.
     */
    public void setListener(CaptureCallback captureCallback) {
        if (this.effectRenderer != null)
        {
            this.effectRenderer.setCallback(captureCallback);
        }
        this.listener = captureCallback;
    }

    /**
     * Starts the readback filter; does nothing before onSurfaceCreated has created it or after
     * release.
     */
    public void startPlayback() {
        if (this.effectRenderer != null)
        {
            this.effectRenderer.startDefault();
        }
    }

    /**
     * Returns until onSurfaceChanged has set ready. Holding the lock on this stops updateFrame and
     * setSize from replacing plane contents or buffers during the upload.
     */
    public void onDrawFrame(GL10 gl)
    {
        if (!this.ready)
        {
            return;
        }
        synchronized(this)
        {
            if (this.yPlane != null)
            {
                // updateFrame's put leaves the positions at the end of the data, so they are
                // rewound before the upload.
                this.yPlane.position(0);
                this.uPlane.position(0);
                this.vPlane.position(0);
                this.shaderProgram.update(this.yPlane, this.uPlane, this.vPlane, this.frameWidth, this.frameHeight);

                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                // The first pass renders the planes into the offscreen texture, so the viewport
                // must match that texture's frame size.
                GLES20.glViewport(0, 0, this.frameWidth, this.frameHeight);

                GLES20.glBindFramebuffer(36160, this.frameBuffers[0]);
                if (LiveManager.isDebugEnabled()) {
                    checkGlError("glBindFramebuffer");
                }
                this.shaderProgram.draw();
                GLES20.glBindFramebuffer(36160, 0);
                // The second pass targets the default surface at view size.
                GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);

                // The readback filter receives filter's output texture. preFilter draws that same
                // output but does not change texture, and runs only when filter exists.
                int texture = this.frameBufferTextures[0];
                if (this.filter != null) {
                    texture = this.filter.drawToTexture(texture, this.vertexBuffer, this.texCoordBuffer);
                    if (this.preFilter != null) {
                        this.preFilter.drawFrame(texture, this.vertexBuffer, this.texCoordBuffer);
                    }
                }
                // Uses the display geometry and the current System.nanoTime value as the frame
                // timestamp.
                this.effectRenderer.drawFrameAtTime(texture, this.displayVertexBuffer, this.displayTexCoordBuffer, System.nanoTime());
            }
            return;
        }
    }

    /**
     * Also invoked from setSize's queued task with a null gl, which is unused. Filter sizes and
     * the framebuffer come first, then the coordinates, and ready comes last so onDrawFrame never
     * runs without the framebuffer. Filter geometry fits the frame into the view with rotation 0
     * and a vertical flip. Display geometry uses the frame size itself, so both scale factors are
     * 1.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        Logger2.debug(TAG, "GLFrameRenderer :: onSurfaceChanged width :" + width + "  height : " + height + ", w=" + this.frameWidth);
        this.viewWidth = width;
        this.viewHeight = height;
        updateFilterSizesLocal();
        initFrameBuffer(this.frameWidth, this.frameHeight);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
        updateVertices(0, false, true);
        float[][] coords = computeCoords(this.frameWidth, this.frameHeight, 0, false, true);
        this.displayVertexBuffer.clear();
        this.displayVertexBuffer.put(coords[0]);
        this.displayVertexBuffer.position(0);
        this.displayTexCoordBuffer.clear();
        this.displayTexCoordBuffer.put(coords[1]);
        this.displayTexCoordBuffer.position(0);
        this.ready = true;
    }

    /**
     * Builds the shader program and creates the default GlFilter and readback filter only when
     * absent, so a recreated surface reuses them. The stored listener is passed here because
     * setListener may have run earlier.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        Logger2.debug(TAG, "GLFrameRenderer :: onSurfaceCreated");
        if (!this.shaderProgram.isBuilt())
        {
            this.shaderProgram.build();
            Logger2.debug(TAG, "GLFrameRenderer :: buildProgram done");
        }
        GLES20.glDisable(3024);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glEnable(2884);
        GLES20.glEnable(2929);
        if (this.filter == null)
        {
            this.filter = new GlFilter();
            this.filter.init(this.context);
        }
        if (this.effectRenderer == null)
        {
            this.effectRenderer = new YuvReadbackFilter();
            this.effectRenderer.init(this.context);
            this.effectRenderer.setCallback(this.listener);
        }
    }

    public void release() {
        // Cleared first so onDrawFrame returns early while the filters are being destroyed. The
        // framebuffer objects are deleted as well.
        this.ready = false;
        destroyFrameBuffers();
        if (this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
        if (this.preFilter != null) {
            this.preFilter.destroy();
            this.preFilter = null;
        }
        if (this.effectRenderer != null) {
            this.effectRenderer.destroy();
            this.effectRenderer = null;
        }
    }

    /**
     * Resets the readback filter; no effect before it exists or after release.
     */
    public void pausePlayback() {
        if (this.effectRenderer != null) {
            this.effectRenderer.reset();
        }
    }

    /**
     * Reallocates the plane buffers for a new frame size. A repeated size returns at once without
     * calling onPlayStart. Non-positive sizes skip the setup but still call it.
     */
    public void setSize(int w, int h)
    {
        Logger2.debug(TAG, "INIT E");
        if(this.frameWidth == w && this.frameHeight == h) {
            return ;
        }
        if (w > 0 && h > 0)
        {
            this.shaderProgram.setMode(YuvProgram.DEFAULT_MODE);

            if(w != this.frameWidth || h != this.frameHeight){
                int ysize = w * h;
                int uvsize = ysize / 4;
                // Dimensions and buffers change together under the lock, so onDrawFrame and
                // updateFrame never pair new sizes with old buffers.
                synchronized(FrameRenderer.this) {
                    this.frameWidth = w;
                    this.frameHeight = h;
                    yPlane = ByteBuffer.allocate(ysize);
                    uPlane = ByteBuffer.allocate(uvsize);
                    vPlane = ByteBuffer.allocate(uvsize);
                }
                // Once the surface exists, the framebuffer and coordinates are rebuilt on the GL
                // thread by rerunning onSurfaceChanged with the stored view size. ready is checked
                // again inside because release may run before the task.
                if (this.ready) {
                    this.surfaceView.queueEvent(new Runnable() {
                        public void run() {
                            if (FrameRenderer.this.ready) {
                                FrameRenderer.this.destroyFrameBuffers();
                                FrameRenderer.this.onSurfaceChanged(null, FrameRenderer.this.viewWidth, FrameRenderer.this.viewHeight);
                            }
                        }
                    });
                }
            }
        }

        this.callback.onPlayStart();
        Logger2.debug(TAG, "INIT X");

    }

    /**
     * Copies one frame's planes into the buffers from setSize and asks the view to draw. Each
     * length must fit both the source array and the buffer's capacity, or put throws. Returns
     * quietly while no buffers have been allocated.
     */
    public void updateFrame(byte[] y, int yLen, byte[] u, int uLen, byte[] v, int vLen)
    {
        if ((this.yPlane == null) || (this.uPlane == null) || (this.vPlane == null))
        {
            Logger2.debug(TAG, "update y == null || u == null || v == null");
            return;
        }
        synchronized (this)
        {
            // clear resets position and limit so each frame is written from the start.
            this.yPlane.clear();
            this.uPlane.clear();
            this.vPlane.clear();
            this.yPlane.put(y, 0, yLen);
            this.uPlane.put(u, 0, uLen);
            this.vPlane.put(v, 0, vLen);
        }
        this.surfaceView.requestRender();
    }
}
