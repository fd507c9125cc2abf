/*
 * Creates and owns a GLSurfaceView with a FrameRenderer for one SourceRecord and feeds it decoded
 * YUV planes. The first setSize, or an explicit init, builds the view, sizes the renderer before
 * attaching it and announces the view once through ListenerRegistry. renderFrame passes plane
 * lengths cached by setSizes, so frames must match the last size set. Control calls are forwarded
 * to the renderer and do nothing once release has dropped it.
 */
package video.render;

import app.media.Logger2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.base.LiveManager;

import app.media.buffer.CaptureCallback;

import app.stream.SourceRecord;

import filter.FilterType;

import app.dispatch.ListenerRegistry;

import player.PlayListener;

/**
 * Holds a {@link GLSurfaceView} and its {@link FrameRenderer}.
 */
public class VideoSurface
{
    private static final String TAG = "gd.c";
    /**
     * Guards the one-time surface announcement. It is never set back to true, so a second init
     * builds a new view without announcing it.
     */
    private boolean needsNotify = true;
    private SourceRecord source;

    private Context context;
    private GLSurfaceView surfaceView;
    private FrameRenderer frameRenderer;

    private int width;
    private int height;
    /**
     * Luma and chroma byte counts used by renderFrame, e.g. 1280x720 gives 921600 and 230400.
     */
    private int frameSize;
    private int chromaSize;

    public VideoSurface(Context context, SourceRecord source, int width, int height) {
        this.context = context;
        this.source = source;
        this.setSizes(width, height);
    }

    private void createSurfaceView()
    {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "initSurfaceView");
        }
        this.surfaceView = new GLSurfaceView(this.context);
        this.surfaceView.setEGLContextClientVersion(2);

        // The renderer's screen size comes from the frame size here, not from the device display.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = this.width;
        metrics.heightPixels = this.height;
        this.frameRenderer = new FrameRenderer(this.context, new PlayListener() {
            @Override
            public void onPlayStart()
            {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "onPlayStart");
                }
            }
        }, this.surfaceView, metrics);

        // Sized before setRenderer so the plane buffers exist before any frame arrives. ready is
        // still false, so no GL work is queued.
        this.frameRenderer.setSize(this.width, this.height);

        this.surfaceView.setRenderer(this.frameRenderer);
        this.surfaceView.setRenderMode(0);
        this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "mSurfaceView surfaceCreated");
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "mSurfaceView surfaceChanged");
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "surfaceDestroyed");
                }
            }
        });
    }

    private void notifySurfaceResult() {
        if (needsNotify)
        {
            needsNotify = false;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notifySurfaceViewResult");
            }

            ListenerRegistry.getInstance().notifyItemSurfaceChange(this.source, this.surfaceView);
        }
    }

    private void setSizes(int w, int h)
    {
        this.width = w;
        this.height = h;
        this.frameSize = (w * h);
        this.chromaSize = (this.frameSize / 4);
    }

    /**
     * Updates the cached sizes, then creates the view on the first call or resizes the renderer on
     * later ones; the result is always 0.
     */
    public int setSize(int w, int h)
    {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "SetSize width : " + w + "  height : " + h);
        }
        setSizes(w, h);
        if (this.surfaceView == null) {
            init();
        }
        else if (this.frameRenderer != null) {
            this.frameRenderer.setSize(this.width, this.height);
        }

        return 0;
    }

    public void init() {
        createSurfaceView();
        notifySurfaceResult();
    }

    /**
     * Notifies the registry with the current view before the references are dropped, then frees
     * the renderer's GL objects and filters.
     */
    public void release()
    {
        ListenerRegistry.getInstance().notifyItemSurface(this.source, this.surfaceView);

        if(this.frameRenderer != null) {
            this.frameRenderer.release();
            this.frameRenderer = null;
        }
        if (this.surfaceView != null) {
            this.surfaceView = null;
        }
    }

    /**
     * Reads the field once so the null check and the call use the same renderer even if release
     * runs meanwhile. Incomplete frames are skipped, and the result is 0 in every case.
     */
    public int renderFrame(byte[] y, byte[] u, byte[] v)
    {
        FrameRenderer renderer = this.frameRenderer;
        if (renderer == null) {
            return 0;
        }
        if ((y != null) && (u != null) && (v != null)) {
            renderer.updateFrame(y, this.frameSize, u, this.chromaSize, v, this.chromaSize);
        }
        else if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "RenderFrame y | u | v == null");
        }
        return 0;
    }

    public void setScaleMode(FilterType filterType) {
        if (this.frameRenderer != null) {
            this.frameRenderer.setScaleMode(filterType);
        }
    }

    public void setListener(CaptureCallback callback) {
        if (this.frameRenderer != null) {
            this.frameRenderer.setListener(callback);
        }
    }

    public void start() {
        if (this.frameRenderer != null) {
            this.frameRenderer.startPlayback();
        }
    }

    public void pause() {
        if (this.frameRenderer != null) {
            this.frameRenderer.pausePlayback();
        }
    }
}
