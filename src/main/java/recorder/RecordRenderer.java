/*
 * Renders one recording source with OpenGL ES and feeds its frames to the stream mixers. drawFrame
 * makes the encode context current on a display or pbuffer surface and draws the source texture
 * plus overlays. It uploads the latest RGBA buffer from setFrame into that texture and posts
 * timestamped message 5 to up to two Looper threads. Each thread builds an EglHelper on a context
 * shared from GlRenderThread, VideoRenderThread or GlRenderThread2, copies the pending frame into
 * that renderer's texture slot and submits it. frameLock guards pendingFrame, frameWidth and
 * frameHeight across these threads, and message 2 tears each thread down.
 */
package recorder;

import app.media.Logger2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.audio.type.InputType;
import app.base.LiveManager;
import app.gl.GlGeometry;
import app.mixer.StreamSession;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.VideoRenderThread;
import app.shader.DefaultFilter;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.texture.EglHelper;
import app.texture.TextureHelper;
import app.texture.TextureUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class RecordRenderer extends RecordRenderThread {

    private static final String TAG = "wd.b";

    /**
     * Stays -1 until initGLProgram gets a nonzero name from glGenTextures; every draw and upload
     * checks for -1 and skips.
     */
    private int textureId = -1;

    /**
     * Last buffer handed to setFrame, kept as a reference and re-uploaded on each draw or encode
     * until replaced or cleared by stopRender.
     */
    ByteBuffer pendingFrame = null;
    private Object frameLock = new Object();
    /**
     * -1 means no frame size has arrived yet; drawFrame will not upload while it is -1.
     */
    private int frameWidth = -1;
    private int frameHeight = -1;

    /**
     * Divisor for both timestamp counters, so consecutive timestamps are 1000000 / 25 = 40000
     * apart.
     */
    private int frameRate = 25;

    private final boolean useExternalSurface = (LiveManager.isProModel());

    // 视频编码相关
    RenderThread renderThread = null;
    /**
     * State below is created and used on RenderThread: its EGL helper, handler, shared context,
     * encoder surface and frame counter.
     */
    private EglHelper eglCore = null;
    private Handler renderHandler2 = null;
    /**
     * Set by RenderThread after prepareVideoEncoder finishes and cleared by releaseVideoEncoder;
     * drawFrame posts frames only while it is true.
     */
    private boolean renderReady = false;
    private EGLContext eglContext3 = null;
    private EGLSurface eglSurface = null;
    private SurfaceTexture surfaceTexture = null;
    private int oesTextureId = -1;
    private long frameCount = 1;

    ExtSurfaceThread extThread = null;
    /**
     * Same set of state for the second encoder thread, which targets GlRenderThread2 and runs only
     * when LiveManager.isSpeedEnabled().
     */
    private EglHelper extEglCore = null;
    private Handler extHandler = null;
    private boolean extReady = false;
    private EGLContext extEglContext = null;
    private EGLSurface extEglSurface = null;
    private SurfaceTexture extSurfaceTexture = null;
    private int extOesTextureId = -1;
    private long extFrameCount = 1;

    /**
     * Built lazily by initFlipBuffer the first time the flag-U path in drawFrame needs it.
     */
    private FloatBuffer flipTextureBuffer = null;

    private EncoderConfig config;

    public RecordRenderer(Context context, int id, SourceRecord sourceRecord, EncoderConfig config) {
        super(context, id, sourceRecord);

        this.config = config;

        // Framebuffer and filter sizes in initGLProgram and updateFilterSize2 come from these
        // encode dimensions.
        baseWidth = config.getEncodeWidth();
        baseHeight = config.getEncodeHeight();

        if (LiveManager.isFlagU()) {
            updateRecordSize();
        }
    }

    private long nextTimestamp() {
        // Post-increments, so with frameCount at 1 the first value is 1 * 1000000 / 25 + 132 =
        // 40132 and the next is 80132. Callers multiply by 1000 before posting, so encodeFrame
        // receives 40132000.
        return ((frameCount++) * 1000000L / frameRate + 132L);
    }

    /** 编码单帧 */
    private void encodeFrame(long nsecs) {

        // eglCore is null before prepareVideoEncoder has run and after releaseVideoEncoder, so
        // frame messages queued at those times are dropped.
        if( eglCore == null ) {
            return;
        }

        // -- 1. make context current
        eglCore.makeCurrent( eglSurface );

        // Runs on RenderThread for message 5, with the shared context made current on the encoder
        // surface so the shared texture can be written from here.
        GLES20.glFlush();

        // -- 2. render frame
        int id = -1;
        boolean updated = false;
        // The slot is read under frameLock so that setFrame cannot swap pendingFrame between the
        // id lookup and the upload.
        synchronized (frameLock) {
            if( sourceRecord.isMainMixSource() ) {
                id = GlRenderThread.getIds()[this.sourceId];
                GlRenderThread.setIdAt( this.sourceId, id );
            } else {
                id = VideoRenderThread.getChannelTextures()[this.sourceId];
                VideoRenderThread.setChannelSlot( this.sourceId, id );
            }

            // The frame is submitted below even when nothing was uploaded, so the encoder still
            // gets a tick at the computed timestamp.
            if( pendingFrame != null && id != -1 ) {

                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, id );
                ( (Buffer) pendingFrame ).position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pendingFrame );

                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );

                // available is cleared and updated is set only when pixels really changed.
                available = false;
                updated = true;
            }
        }

        // -- 3. submit frame to codec
        eglCore.submitFrame( eglSurface, nsecs );

        // -- 4. make context not current
        eglCore.makeNotCurrent( eglSurface );

        // Signals the mixer only after the context is released, and only for frames that uploaded
        // new pixels.
        if( updated ) {
            if( sourceRecord.isMainMixSource() ) {
                GlRenderThread.setOutputHeight( this.sourceId );
            } else {
                VideoRenderThread.incrementFrameCounter( this.sourceId );
            }
        }
    }

    /**
     * Renders the source texture into framebufferIds[0] at preview size and calls
     * captureScreenshot while that framebuffer is still bound. It then rebinds the default
     * framebuffer so later draws go to the screen.
     */
    private void drawScreencapFrame() {

        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, this.framebufferIds[0] );

        GLES20.glViewport( 0, 0, previewWidth, previewHeight );
        GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );

        // 绘制此频道内容
        if( this.textureId != -1 && cameraInputFilter != null ) {
            cameraInputFilter.drawFrame( this.textureId, vertexBuffer, texCoordBuffer );
        }

        captureScreenshot();

        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
    }

    private long nextExtTimestampUs() {
        // Separate counter from nextTimestamp with the same formula, so the second encoder starts
        // at 40132 as well.
        return (extFrameCount++) * 1000000L / frameRate + 132L;
    }

    /**
     * Second-encoder version of encodeFrame: it writes into GlRenderThread2's texture for this
     * source and marks it updated while still holding frameLock.
     */
    private void encodeExtFrame( long nowUs ) {
        if( extEglCore == null ) {
            return;
        }

        // -- 1. make context current
        extEglCore.makeCurrent( extEglSurface );
        GLES20.glFlush();

        // -- 2. 更新当前 pending 帧到 GlRenderThread2 所使用的纹理
        synchronized (frameLock) {
            int id = GlRenderThread2.getSourceTextureIds()[this.sourceId];
            if( pendingFrame != null && id != -1 ) {
                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, id );
                ((Buffer) pendingFrame).position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pendingFrame );
                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
                GlRenderThread2.markSourceUpdated( this.sourceId );
            }
        }

        // -- 3. submit frame to codec
        extEglCore.submitFrame( extEglSurface, nowUs );

        // -- 4. make context not current
        extEglCore.makeNotCurrent( extEglSurface );
    }

    /**
     * Creates the filter only once; stopRender destroys it and sets it to null, so a later
     * initGLProgram builds a new one.
     */
    private void initFilter() {
        // 创建相机画面过滤器

        if( cameraInputFilter == null ) {
            cameraInputFilter = new DefaultFilter();
            cameraInputFilter.init( context );
        }
    }

    private void initFlipBuffer() {
        // 创建录制帧的纹理坐标 buffer（上下翻转）

        float[] flippedCoords = GlGeometry.FLIPPED_TEXTURE_COORDS;
        // Four bytes per float in a native-order direct buffer, as GL vertex attribute pointers
        // require. Position is reset to 0 so drawing reads from the first coordinate.
        flipTextureBuffer = ByteBuffer.allocateDirect(flippedCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        flipTextureBuffer.put(flippedCoords).position(0);
    }

    /**
     * Runs on RenderThread. The shared context is looked up once and cached in eglContext3, taken
     * from GlRenderThread for the main mix source and from VideoRenderThread otherwise. The new
     * window surface wraps a SurfaceTexture on a fresh texture, and encodeFrame later makes that
     * surface current.
     */
    private void prepareVideoEncoder() {

        eglCore = new EglHelper();
        if( this.eglContext3 == null ) {
            if( sourceRecord.isMainMixSource() ) {
                this.eglContext3 = GlRenderThread.getSharedContext();
            } else {
                this.eglContext3 = VideoRenderThread.getSharedEglContext();
            }
        }
        eglCore.init( this.eglContext3 );

        if( sourceRecord.isMainMixSource() ) {
            oesTextureId = TextureUtil.createTexture();
        } else {
            oesTextureId = TextureHelper.createTexture();
        }
        surfaceTexture = new SurfaceTexture( oesTextureId );
        eglSurface = eglCore.createWindowSurface( new Surface(surfaceTexture) );
        // A failed makeCurrent is only logged; the method still returns and RenderThread still
        // sets renderReady.
        if( !eglCore.makeCurrent( eglSurface ) ) {
            Log.e( TAG, "prepareVideoEncoder: make current error" );
        }
        GLES20.glFlush();
    }

    /**
     * Like prepareVideoEncoder, but the context always comes from GlRenderThread2 and the texture
     * from TextureUtil.
     */
    private void prepareExtVideoEncoder() {

        extEglCore = new EglHelper();
        if( this.extEglContext == null ) {
            extEglContext = GlRenderThread2.getEglContext();
        }
        extEglCore.init( this.extEglContext );

        extOesTextureId = TextureUtil.createTexture();
        extSurfaceTexture = new SurfaceTexture( extOesTextureId );
        extEglSurface = extEglCore.createWindowSurface( new Surface(extSurfaceTexture) );
        if( !extEglCore.makeCurrent( extEglSurface ) ) {
            Log.e( TAG, "prepareVideoEncoder: make current error" );
        }
        GLES20.glFlush();
    }

    /**
     * When TextureUtil.isGlEnabled() is true, no encoder thread is started; notifyEncoderFrame
     * instead hands this renderer's own texture id to the mixers. The null check lets drawFrame
     * call this every frame without starting a second thread.
     */
    private void startRenderThread() {

        if( TextureUtil.isGlEnabled() ) {
            return;
        }

        if( renderThread == null ) {
            renderThread = new RenderThread();
            renderThread.setPriority( Thread.MAX_PRIORITY );
            renderThread.setName( "ExtSurfaceHandlerThread" );
            renderThread.start();
        }
    }

    private void initGLProgram() {
        // eglContext is non-null after the first run and is set back to null in stopRender, so
        // this setup runs once per GL lifetime.
        if (eglContext != null) {
            return;
        }

        Logger2.debug( TAG, "initGLProgram");
        Logger2.debug( TAG, "onSurfaceCreated");

        // -- 绘图环境
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Adopts encodeContext, made current by drawFrame just before this call, as the context
        // this renderer owns.
        eglContext = this.encodeContext;
        // The filter must exist before updateFilterSize2 and initFrameBuffer size it to the encode
        // dimensions.
        initFilter();
        updateFilterSize2();
        initFrameBuffer( this.baseWidth, this.baseHeight );

        initOverlayTextures();

        // -- 创建纹理对象
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        // A zero name means glGenTextures failed; textureId then stays -1 and every draw that
        // needs it is skipped.
        if (textureId != 0) {
            this.textureId = textureId;

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

            // Set wrapping mode
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        // Encoder threads start only after the texture exists, so the listener and mixers never
        // see a -1 texture id from here.
        startRenderThread();

        if( LiveManager.isSpeedEnabled() ) {
            startExtSurfaceThread();
        }

        if( this.textureListener != null ) {
            this.textureListener.onTextureReady( this.sourceId );
        }

        // -- 绘图区域
        Logger2.debug( TAG, "onSurfaceChanged width=" + surfaceWidth + ", height=" + surfaceHeight);
        updateFilterSize();
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);

        // Only the main mix source gets an overlay manager, taken from the session's main
        // renderer; without a RenderManager, overlayManager stays unset and overlays are skipped.
        if( sourceRecord.isMainMixSource() ) {
            StreamSession streamSession = StreamSession.getInstance3( context );
            RenderManager recordPlayer = streamSession.getRenderManager();
            if (recordPlayer != null) {
                overlayManager = recordPlayer.getMainGLRenderer();
            }
        }
    }

    private void startExtSurfaceThread() {

        if( TextureUtil.isGlEnabled() ) {
            return;
        }

        if( extThread == null ) {
            extThread = new ExtSurfaceThread();
            extThread.setPriority( Thread.MAX_PRIORITY );
            extThread.setName( "ExtSurfaceHandlerThread" );
            extThread.start();
        }
    }

    /**
     * Runs on RenderThread through message 2. Clearing renderReady stops drawFrame from queuing
     * more frames. Quitting the looper ends RenderThread.run. surfaceTexture is released later in
     * stopRender.
     */
    private void releaseVideoEncoder() {

        if( eglCore != null ) {
            renderReady = false;
            eglCore.releaseSurface( eglSurface, null );
        }

        // Texture ids from the create helpers are positive, so the check skips the -1 default.
        if( oesTextureId > 0 ) {
            GLES20.glDeleteTextures( 1, new int[] {oesTextureId}, 0 );
        }

        eglCore = null;

        if( renderHandler2 != null ) {
            renderHandler2.getLooper().quit();
            renderHandler2 = null;
        }
    }

    private void releaseExtVideoEncoder() {

        if( extEglCore != null ) {
            extReady = false;
            extEglCore.releaseSurface( extEglSurface, null );
        }

        if( extOesTextureId > 0 ) {
            GLES20.glDeleteTextures( 1, new int[] {extOesTextureId}, 0 );
        }

        if( extSurfaceTexture != null ) {
            extSurfaceTexture.release();
            extSurfaceTexture = null;
        }

        extEglCore = null;

        if( extHandler != null ) {
            extHandler.getLooper().quit();
            extHandler = null;
        }
    }

    /**
     * Message 2 is queued on the handler so the release runs on the thread that owns the EGL
     * surface. Nulling renderThread lets startRenderThread create a new thread later.
     */
    private void stopRenderThread() {
        if( this.renderHandler2 != null ) {
            this.renderHandler2.obtainMessage(2).sendToTarget();
        }
        if( renderThread != null && renderThread.isAlive() ) {
            renderThread.interrupt();
        }
        renderThread = null;
    }

    private void stopExtRenderThread() {

        if( this.extHandler != null ) {
            this.extHandler.obtainMessage(2).sendToTarget();
        }
        if( extThread != null && extThread.isAlive() ) {
            extThread.interrupt();
        }
        extThread = null;
    }

    /**
     * Used only in GL-enabled mode, where no encoder thread exists. It publishes textureId
     * straight into the mixer slots and bumps their update markers, and drawFrame calls it under
     * frameLock right after an upload.
     */
    private void notifyEncoderFrame() {
        if( !TextureUtil.isGlEnabled() ) {
            return;
        }
        if( sourceRecord.isMainMixSource() ) {
            GlRenderThread.setIdAt( sourceId, textureId );
            GlRenderThread.setOutputHeight( sourceId );
            if( LiveManager.isSpeedEnabled() ) {
                GlRenderThread2.setSourceTexture( sourceId, textureId );
                GlRenderThread2.markSourceUpdated( sourceId );
            }
        } else {
            VideoRenderThread.setChannelSlot( sourceId, textureId );
            VideoRenderThread.incrementFrameCounter( sourceId );
        }
        available = false;
    }

    @Override
    public void requestStop() {
        super.requestStop();
        stopRenderThread();
        // The second thread exists only in speed mode, so it is stopped only then.
        if( LiveManager.isSpeedEnabled() ) {
            stopExtRenderThread();
        }
    }

    @Override
    protected void stopRender() {
        // Tears down in dependency order: filter, SurfaceTexture, program, texture, then EGL
        // objects. Each step needs its object still valid.
        super.stopRender();
        Logger2.debug(TAG, "stopRender start");
        this.overlayManager = null;

        if( cameraInputFilter != null ) {
            cameraInputFilter.destroy();
            cameraInputFilter = null;
        }

        if( surfaceTexture != null ) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if( this.glProgram != null ) {
            this.glProgram.release();
        }

        if( this.textureId > 0 ) {
            GLES20.glDeleteTextures( 1, new int[] {this.textureId}, 0 );
        }

        releaseTextures();

        try {
            if ( eglDisplay != null ) {
                // Detaches every context first so the surfaces and contexts destroyed below are
                // not current on this thread.
                EGL14.eglMakeCurrent( eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT );

                if ( this.displaySurface != null && eglDisplay != null) {
                    EGL14.eglDestroySurface( eglDisplay, this.displaySurface );
                }

                if ( this.pbufferSurface != null && eglDisplay != null) {
                    EGL14.eglDestroySurface( eglDisplay, this.pbufferSurface );
                }

                if ( eglContext != null && eglDisplay != null) {
                    EGL14.eglDestroyContext( eglDisplay, eglContext );
                }

                if ( this.encodeContext != null && eglDisplay != null) {
                    EGL14.eglDestroyContext( eglDisplay, this.encodeContext );
                }

                EGL14.eglTerminate( eglDisplay );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // Nulling eglContext makes the next drawFrame run initGLProgram again.
        this.outputSurface = null;
        this.displaySurface = null;
        this.encodeContext = null;
        eglDisplay = null;
        eglContext = null;

        Logger2.debug(TAG, "mSourceRecord.isMainMixSource() = " + sourceRecord.isMainMixSource() );
        if( sourceRecord.isMainMixSource() ) {
            TextureUtil.releaseSurfaceTexture( this.sourceId );
        } else {
            TextureHelper.releaseSurfaceTexture( this.sourceId );
        }

        pendingFrame = null;
        Logger2.debug(TAG, "stopRender end");
    }

    /**
     * Sizes the filter's framebuffer to the encode dimensions, while updateFilterSize uses the
     * display surface size.
     */
    protected void updateFilterSize2() {
        if (cameraInputFilter != null) {
            cameraInputFilter.initFramebuffer( this.baseWidth, this.baseHeight );
            cameraInputFilter.setSize( this.baseWidth, this.baseHeight );
        }
    }

    /**
     * Called from outside the render threads. The buffer must hold width * height RGBA pixels,
     * because it is uploaded as GL_RGBA with GL_UNSIGNED_BYTE.
     */
    public void setFrame(ByteBuffer data, int width, int height) {

        synchronized(frameLock) {
            this.pendingFrame = data;
            this.frameWidth = width;
            this.frameHeight = height;
        }
    }

    @Override
    public void drawFrame() {

        // 未添加录制视频源时
        if( this.outputSurface == null ) {
            boolean isRecordType = (sourceRecord.getVideoSource() == InputType.LocalMix);
            if( isRecordType ) {
                startRenderThread();
                if( LiveManager.isSpeedEnabled() ) {
                    startExtSurfaceThread();
                }

                Handler handler = this.renderHandler2;
                if( handler != null && this.renderReady ) {
                    handler.obtainMessage(5, nextTimestamp() * 1000L).sendToTarget();
                    if( LiveManager.isSpeedEnabled() ) {
                        Handler ext = this.extHandler;
                        if( ext != null ) {
                            ext.obtainMessage(5, nextExtTimestampUs() * 1000L).sendToTarget();
                        }
                    }
                }
            }
            return;
        }

        try {
            // Uses the offscreen pbuffer when there is no valid output surface, or when
            // GlRenderThread is not initialized outside pro models. Otherwise it draws to the
            // display surface and skips the frame if that surface is missing.
            if (outputSurface == null || !outputSurface.isValid() || (!GlRenderThread.isInitialized() && !this.useExternalSurface )) {
                EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, encodeContext);
            } else {

                if( displaySurface == null ) {
                    return;
                }

                EGL14.eglMakeCurrent(eglDisplay, displaySurface, displaySurface, encodeContext);
            }
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        initGLProgram();

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Recording draws into framebufferIds[0] at encode size so the result can be copied into
        // the texture ring below.
        if( this.recording ) {

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            GLES20.glViewport(0, 0, this.baseWidth, this.baseHeight);
            GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
            GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );

            // 绘制此频道内容
            if( this.textureId != -1 && cameraInputFilter != null ) {

                // 帧数据
                float[] frameVertices = {
                        0.0f, 1.0f, 0f, 1f,
                        1.0f, 1.0f, 0f, 1f,
                        0.0f, 0.0f, 0f, 1f,
                        1.0f, 0.0f, 0f, 1f
                };

                // Crop coordinates are computed once and cached on sourceRecord.
                // transformTexCoordsAlt returns 4 values per vertex, and the loop copies only x
                // and y, so vertex 2 fills cropData[4] and cropData[5] from tempv[8] and tempv[9].
                float[] tempv = sourceRecord.getMainAngleTextureCoords();
                if( tempv == null ) {
                    tempv = TextureUtil.transformTexCoordsAlt( frameVertices, 4, sourceRecord.getCropWidth(), sourceRecord.getCropHeight() );
                    sourceRecord.setMainAngleTextureCoords( tempv );
                    float[] cropData = new float[8];
                    for (int i = 0; i < 4; i++) {
                        cropData[i * 2] = tempv[i * 4];
                        cropData[i * 2 + 1] = tempv[i * 4 + 1];
                    }

                    texCoordBuffer.position(0);  // 重置 Buffer 位置
                    texCoordBuffer.put(cropData);  // 更新数据
                    texCoordBuffer.position(0);  // 再次重置位置
                }

                checkGlErrorSafe("setTextureCoords 111", false);

                cameraInputFilter.drawFrame(this.textureId, vertexBuffer, texCoordBuffer);
            }

            if( this.overlayManager != null ) {

                ArrayList<OverlayItem> items = null;
                items =this.overlayManager.getLogosOfType(this.overlayId);

                if (items != null && items.size() > 0) {
                    drawOverlays(items);
                }
            }

            // The source texture was already drawn above with its old contents, so this upload
            // shows up on the next draw and in the mixers.
            synchronized (frameLock) {

                if (pendingFrame != null && this.textureId != -1 && frameWidth != -1) {

                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
                    ((Buffer) pendingFrame).position(0);
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pendingFrame);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                    notifyEncoderFrame();
                }
            }

            // The encoder threads get one timestamp per drawn frame, and only after RenderThread
            // has finished preparing.
            Handler handler = this.renderHandler2;
            if( handler != null && this.renderReady ) {
                handler.obtainMessage(5, nextTimestamp() * 1000L).sendToTarget();
                if( LiveManager.isSpeedEnabled() ) {
                    Handler ext = this.extHandler;
                    if( ext != null ) {
                        ext.obtainMessage(5, nextExtTimestampUs() * 1000L).sendToTarget();
                    }
                }
            }

            // bind screen frameBuffer
            GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );

            // 将录制的帧绘制到编码Surface
            int textureId = this.textureIds[0];

            int flipId = -1;
            if( this.recording ) {

                // Takes a free output texture, or recycles one back to input when none is free. An
                // id of 0 or less skips the copy to the encoder.
                if( textureRing.hasOutputFrame() ) {
                    flipId = textureRing.acquireOutputFrame();
                } else {
                    textureRing.releaseOutputToInput();
                    flipId = textureRing.acquireOutputFrame();
                    Logger2.debug( TAG,"drawFrame releaseOutputToInput : " + flipId );
                }

                if( flipId > 0 && cameraInputFilter != null ) {

                    // Attaches the ring texture to the encode framebuffer and draws the recorded
                    // frame into it with flipped coordinates. Flag U uses this class's own flip
                    // buffer.
                    GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, encodeFramebufferIds[0] );
                    GLES20.glFramebufferTexture2D( GLES20.GL_FRAMEBUFFER,
                            GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, flipId, 0);

                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    if( LiveManager.isFlagU() ) {
                        if( this.flipTextureBuffer == null ) {
                            initFlipBuffer();
                        }

                        cameraInputFilter.drawFrame( textureId, vertexBuffer, this.flipTextureBuffer );
                    } else {
                        cameraInputFilter.drawFrame( textureId, vertexBuffer, this.flippedTexCoordBuffer );
                    }

                    GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
                }
            }

            // The pbuffer is only swapped; a display surface first gets the recorded frame drawn
            // at surface size.
            if ( !GlRenderThread.isInitialized() && !this.useExternalSurface ) {
                if ( pbufferSurface != null ) {
                    EGL14.eglSwapBuffers(eglDisplay, pbufferSurface);
                }
            } else {
                GLES20.glViewport(0, 0, (int)(this.surfaceWidth), (int)(this.surfaceHeight));
                if (cameraInputFilter != null) {

                    cameraInputFilter.drawFrame( textureId, vertexBuffer, this.flippedTexCoordBuffer );
                    checkGlErrorSafe("mCameraInputFilter.onDrawFrame", false);
                }

                if ( displaySurface != null ) {
                    EGL14.eglSwapBuffers(eglDisplay, displaySurface);
                }
            }

            // The ring texture is returned only after the present, so it is not reused while still
            // being drawn.
            if( flipId > 0 ) {
                textureRing.releaseOutputFrame( flipId );
            }
        } else {

            // Without recording, the source and overlays go straight to the current surface at
            // surface size.
            GLES20.glViewport(0, 0, (int)(this.surfaceWidth), (int)(this.surfaceHeight));

            // 直接绘制相机画面
            if( this.textureId != -1 && cameraInputFilter != null ) {

                // 帧数据
                float[] frameVertices = {
                        0.0f, 1.0f, 0f, 1f,
                        1.0f, 1.0f, 0f, 1f,
                        0.0f, 0.0f, 0f, 1f,
                        1.0f, 0.0f, 0f, 1f
                };

                float[] tempv = sourceRecord.getMainAngleTextureCoords();
                if( tempv == null ) {
                    tempv = TextureUtil.transformTexCoordsAlt( frameVertices, 4, sourceRecord.getCropWidth(), sourceRecord.getCropHeight() );
                    sourceRecord.setMainAngleTextureCoords( tempv );
                    float[] cropData = new float[8];
                    for (int i = 0; i < 4; i++) {
                        cropData[i * 2] = tempv[i * 4];
                        cropData[i * 2 + 1] = tempv[i * 4 + 1];
                    }

                    texCoordBuffer.position(0);  // 重置 Buffer 位置
                    texCoordBuffer.put(cropData);  // 更新数据
                    texCoordBuffer.position(0);  // 再次重置位置
                }

                cameraInputFilter.drawFrame( this.textureId, vertexBuffer, texCoordBuffer );
            }

            if( this.overlayManager != null ) {

                ArrayList<OverlayItem> items = null;
                items = this.overlayManager.getLogosOfType(this.overlayId);

                if (items != null && items.size() > 0) {
                    drawOverlays(items);
                }
            }

            // Same upload-and-publish step as the recording branch; the new pixels are seen on the
            // next draw.
            synchronized (frameLock) {

                if (pendingFrame != null && this.textureId != -1 && frameWidth != -1) {

                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId );
                    ((Buffer) pendingFrame).position(0);
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pendingFrame);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                    notifyEncoderFrame();
                }
            }

            Handler handler = this.renderHandler2;
            if( handler != null && this.renderReady ) {
                handler.obtainMessage(5, nextTimestamp() * 1000L).sendToTarget();
                if( LiveManager.isSpeedEnabled() ) {
                    Handler ext = this.extHandler;
                    if( ext != null ) {
                        ext.obtainMessage(5, nextExtTimestampUs() * 1000L).sendToTarget();
                    }
                }
            }

            if ( !GlRenderThread.isInitialized() && !this.useExternalSurface ) {
                if ( pbufferSurface != null ) {
                    EGL14.eglSwapBuffers(eglDisplay, pbufferSurface);
                }
            } else {
                if ( displaySurface != null ) {
                    EGL14.eglSwapBuffers(eglDisplay, displaySurface);
                }
            }
        }

        // 截屏
        if( this.screencapPending ) {
            // The flag is cleared before drawing, so one request produces one capture.
            this.screencapPending = false;
            this.drawScreencapFrame();
        }
    }

    @Override
    protected void updateFilterSize() {
        // Display-size counterpart of updateFilterSize2, called from initGLProgram after the
        // surface size is known.
        if (cameraInputFilter != null) {
            cameraInputFilter.onDisplaySizeChanged((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    /**
     * Encoder thread for the first encoder. Looper.prepare must come before the handler is created
     * so the handler binds to this thread. renderReady is set only after prepareVideoEncoder, so
     * drawFrame posts nothing until the surface exists. Looper.loop blocks until
     * releaseVideoEncoder quits it.
     */
    private class RenderThread extends Thread {

        @Override
        public void run() {
            super.run();

            Looper.prepare();
            renderHandler2 = new RenderMsgHandler();

            prepareVideoEncoder();

            renderReady = true;

            Logger2.debug( TAG, "ExtSurfaceHandlerThread: Looper.loop() start");
            Looper.loop();
            Logger2.debug( TAG, "ExtSurfaceHandlerThread: Looper.loop() end");
        }
    }

    /**
     * Message 5 carries a Long timestamp for encodeFrame, 1 prepares the encoder again and 2
     * releases it. Exceptions while encoding are printed so the loop keeps running.
     */
    private class RenderMsgHandler extends Handler {

        public RenderMsgHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {

            switch( msg.what ) {

                case 5:
                    try {
                        long nowUs = (Long) msg.obj;
                        encodeFrame( nowUs );
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    Logger2.debug( TAG, "MsgHandler: MSG_START_RECORD" );
                    prepareVideoEncoder();
                    break;

                case 2:
                    releaseVideoEncoder();
                    break;
            }
        }
    }

    /**
     * Encoder thread for GlRenderThread2, with the same order: looper, handler, prepare, ready
     * flag, loop until releaseExtVideoEncoder quits it.
     */
    private class ExtSurfaceThread extends Thread {

        @Override
        public void run() {
            super.run();

            Looper.prepare();
            extHandler = new SurfaceMsgHandler();

            prepareExtVideoEncoder();

            extReady = true;

            Logger2.debug( TAG, "ExtSurfaceHandlerThread: Looper.loop() start");
            Looper.loop();
            Logger2.debug( TAG, "ExtSurfaceHandlerThread: Looper.loop() end");
        }
    }

    /**
     * Same message codes as RenderMsgHandler, routed to the second encoder's methods.
     */
    private class SurfaceMsgHandler extends Handler {

        public SurfaceMsgHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {

            switch( msg.what ) {

                case 5:
                    try {
                        long nowUs = (Long) msg.obj;
                        encodeExtFrame( nowUs );
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    Logger2.debug( TAG, "MsgHandler: MSG_START_RECORD" );
                    prepareExtVideoEncoder();
                    break;

                case 2:
                    releaseExtVideoEncoder();
                    break;
            }
        }
    }
}
