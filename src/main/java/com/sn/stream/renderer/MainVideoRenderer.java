/*
 * Takes decoded planar YUV frames and draws them into a GLSurfaceView through a FrameRenderer,
 * with an optional second view and renderer for an extension screen. SetSize must run before
 * frames arrive: it stores the display size and plane lengths, and on its first call it builds the
 * main view. RenderFrame sends each frame to the extension renderer when one exists and, unless
 * the main screen is blacked out, to the main renderer. On the first frame it announces the
 * preview surface to ListenerRegistry, and every 50 frames it measures fps. With no SourceRecord
 * the renderer is the mixed output; with one it serves a single source, and V66 camera sources
 * also get interlace detection and HDMI restart handling.
 */
package com.sn.stream.renderer;

import app.base.LiveManager;

import app.media.BitmapUtil;
import app.media.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.audio.type.InputType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import app.stream.SourceRecord;
import app.stream.EncoderConfig;

import app.stream2.StreamManager;
import app.stream2.CameraHelper;
import app.stream2.CameraHelper2;

import org.almenex.api.VideoRenderer;

import app.dispatch.ListenerRegistry;
import app.dispatch.HdmiListener;

import video.render.FrameRenderer;
import player.PlayListener;

/**
 * Acts as the native VideoRenderer sink and, for V66 camera sources only, as an HdmiListener
 * registered in the constructor.
 */
public class MainVideoRenderer extends VideoRenderer implements HdmiListener{
    private final static String LOGTAG = MainVideoRenderer.class.getName();
    private Context mContext;
    private GLSurfaceView mSurfaceView; // 流程渲染视图
    private GLSurfaceView mSurfaceViewExtScreen; // 流程渲染视图（扩展屏）
    private FrameRenderer mGLFRenderer; // YUV渲染器
    private FrameRenderer mGLFRendererExtScreen; // YUV渲染器（扩展屏）
    private int mWidth; // 显示区域宽
    private int mHeight; // 显示区域高
    /**
     * Length of the Y plane, width * height; for example 1920x1080 gives 2073600.
     */
    private int mWidthHeight;
    /**
     * Length of each U and V plane, a quarter of the Y plane; for 1920x1080 this is 518400.
     */
    private int mWidthHeight_4;
    private SourceRecord mSourceRecrod;
    private int mOrginWidth; // 原图分辨率width
    private int mOrginHeight; // 原图分辨率height
    private boolean isBlackScreen = false;
    private EncoderConfig mVideoPars = null;
    /**
     * Set by SetSize for V66 camera sources when the port's camera helper reports interlaced
     * input, and passed on with the first-frame size notice.
     */
    private boolean isIStandard = false;
    /**
     * Stays true until the first frame reaches the main renderer. It gates the one-time preview
     * notices, the range notice in SetOrginSize, and isShow.
     */
    private boolean isFirstFrame = true;
    private boolean isStartPreview = false;
    /**
     * Frame counter and window start time for the fps measurement in RenderFrame.
     */
    private int frameCnt = 0;
    private long frameTime = 0;
    /**
     * Holds 25 until the first 50-frame window has been measured.
     */
    private int mFps = 25;
    /**
     * One-shot request flag, consumed by the next frame that gets past the black-screen check.
     */
    private boolean isSaveScreenshot=false;
    private String mSaveScreenshotPath=null;
    /**
     * Cycles through 0 to 4, so each source rotates through five cached screenshot names.
     */
    private int mSaveScreenshotCnt = 0;

    public MainVideoRenderer(Context context, int width, int height) {
	this(context, null, width, height);
    }

    /**
     * A null sourceRecrod makes this the mixed-output renderer; release() undoes the listener
     * registration made here.
     */
    public MainVideoRenderer(Context context, SourceRecord sourceRecrod, int width, int height) {
	mContext = context;
	mSourceRecrod = sourceRecrod;
	updateWH(width, height);

	if (null != mSourceRecrod && LiveManager.isV66Family() && mSourceRecrod.getVideoSource() == InputType.Camera) {
	    ListenerRegistry.getInstance().register(this);
	}
    }

    public void setStartPreview(boolean startPreview) {
	    isStartPreview = startPreview;
    }

    /** 设置开启黑屏 */
    public void setBlackScreen(boolean isBlack) {
	    isBlackScreen = isBlack;
    }

    @Override
    public ByteBuffer GetYUVBuffer() {
	    if (LiveManager.isDebugEnabled()) {
	        Logger2.debug(LOGTAG, "GetYUVBuffer");
	    }

        return null;
    }

    /** 向渲染器发送解码后的YUV数据，以显示视频图像 */
    public int RenderFrame(byte[] ybuf, byte[] ubuf, byte[] vbuf) {
        if (null == ybuf || null == ubuf|| null == vbuf) {
		    if (LiveManager.isDebugEnabled()) {
		        Logger2.error(LOGTAG, "RenderFrame y | u | v == null");
		    }
		    return 0;
	    }

	    // The extension screen is fed before the black-screen check, so it keeps showing video
	    // while the main view is blacked out.
	    if (null != mSurfaceViewExtScreen) {
	        mGLFRendererExtScreen.updateFrame(ybuf, mWidthHeight, ubuf, mWidthHeight_4, vbuf, mWidthHeight_4);
	    }

        //视频被隐藏
	    if (isBlackScreen) {
	        return 0;
	    }

        //截图
        if(isSaveScreenshot){
            // The flag is cleared before the thread starts, so one request yields one screenshot.
            isSaveScreenshot=false;
            new SaveScreenshotTask(ybuf,ubuf,vbuf).start();
        }

        // The field is read once into a local, so a concurrent release() cannot null it between
        // the check and the update.
        FrameRenderer renderer = mGLFRenderer;
        if (null == renderer) {
            return 0;
        }
        if (null == mSourceRecrod) {
            renderer.updateFrame(ybuf, mWidthHeight, ubuf, mWidthHeight_4, vbuf, mWidthHeight_4);
            // For the mixed output, the first-frame notice waits until setStartPreview(true).
            // Frames rendered earlier leave isFirstFrame set, which defers the notice to a later
            // frame.
            if (isFirstFrame && isStartPreview) {
                isFirstFrame = false;
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(LOGTAG, "notifySurfaceViewResult");
                }

                // 混合输出开始预览
                mVideoPars = LiveManager.getInstance(mContext).getVideoParams();
                ListenerRegistry.getInstance().notifyPreviewSize(
                    StreamManager.getInstance(mContext).getLayout(),
                    mSurfaceView,
                    mVideoPars.getEncodeWidth(),
                    mVideoPars.getEncodeHeight()
                );
            }
        } else {
            renderer.updateFrame(ybuf, mWidthHeight, ubuf, mWidthHeight_4, vbuf, mWidthHeight_4);
            if (isFirstFrame) {
                isFirstFrame = false;
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(LOGTAG, "notifySurfaceViewResult");
                }

                // 单路输出开始预览
                ListenerRegistry.getInstance().notifyItemSurfaceSize(mSourceRecrod, mSurfaceView, mOrginWidth, mOrginHeight);
                // V66相机信号格式检测
                if (LiveManager.isV66Family() && mSourceRecrod.getVideoSource() == InputType.Camera) {
                    Point point = CameraHelper.getPreviewSize();
                    ListenerRegistry.getInstance().notifySize(point.x, point.y, CameraHelper.getPreviewSizeText(), isIStandard);
                }
            }
        }

        // The post-increment starts the timer on the very first frame, when frameCnt goes from 0
        // to 1.
        if (frameCnt++ == 0) {
            frameTime = System.currentTimeMillis();
        }

        // The fps is rounded to the nearest integer. For example, 50 frames in 2000 ms gives
        // 50*10000/2000 = 250, then 250 + 5 = 255, then 255 / 10 = 25. The first window spans
        // frames 1 to 50; later windows restart the clock at each multiple of 50.
        if (frameCnt % 50 == 0) {
            mFps = (int) (50 * 10000l / (System.currentTimeMillis() - frameTime) + 5l) / 10;
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(LOGTAG, "source : " + (mSourceRecrod == null ? "mix" : mSourceRecrod.getVideoSource().name()) + " fps : " + mFps);
            }
            frameTime = System.currentTimeMillis();

            // Only the mixed output publishes the index: the measured fps when mirroring is
            // enabled, otherwise the configured minimum frame rate.
            if (null == mSourceRecrod) {
                if (LiveManager.isMirrorEnabled()) {
                    ListenerRegistry.getInstance().notifyIndex(mFps);
                } else {
                    if (null == mVideoPars) {
                        mVideoPars = LiveManager.getInstance(mContext).getVideoParams();
                    }
                    ListenerRegistry.getInstance().notifyIndex(mVideoPars.getFrameRateMin());
                }
            }
        }
        return 0;
    }

    /** 设置帧大小 */
    @Override
    public int SetSize(int width, int height, int reserved) {
	if (LiveManager.isDebugEnabled()) {
	    Logger2.debug(LOGTAG, "SetSize width : " + width + "  height : " + height + "  reserved : " + reserved);
	}

	// V66相机信号格式检测
	if (LiveManager.isV66Family() && (null != mSourceRecrod && mSourceRecrod.getVideoSource() == InputType.Camera)) {
	    if (mSourceRecrod.getPort() == 1 && CameraHelper2.isInterlacedMode()) {
		isIStandard = true;
	    } else if (mSourceRecrod.getPort() == 0 && CameraHelper.isInterlaced()) {
		isIStandard = true;
	    } else {
		isIStandard = false;
	    }
	}

	updateWH(width, height);
	// On the first call the view is built on the calling thread after Looper.prepare().
	// Looper.prepare() throws if that thread already has a Looper.
	if (null == mSurfaceView) {
	    Looper.prepare();
	    init();
	} else {
	    // Later calls only resize the existing main renderer.
	    if (null != mGLFRenderer) {
		mGLFRenderer.setSize(mWidth, mHeight);
	    }
	}

	return 0;
    }

    @Override
    public int SetOrginSize(int OrginWidth, int OrginHeight) {
	if (LiveManager.isDebugEnabled()) {
	    Logger2.debug(LOGTAG, "SetSize OrginWidth : " + OrginWidth + "  OrginHeight : " + OrginHeight);
	}

	mOrginWidth = OrginWidth;
	mOrginHeight = OrginHeight;
	// The range is re-announced only after the first frame, and only for single sources outside
	// the V66 family.
	if (!isFirstFrame && mSourceRecrod != null && !LiveManager.isV66Family() ) {
	    ListenerRegistry.getInstance().notifyItemRange(mSourceRecrod, mOrginWidth, mOrginHeight);
	}
	
    if (null != mSourceRecrod && mSourceRecrod.getVideoSource() == InputType.Camera) {
	    int sourceIndex = mSourceRecrod.getPort();
	    if (sourceIndex == 1 && CameraHelper2.isInterlacedMode()) {
            mOrginWidth = OrginWidth / 2;
	    } else if (sourceIndex == 0 && CameraHelper.isInterlaced()) {
            mOrginWidth = OrginWidth / 2;
	    }

	    // 通知滤镜变更
	    StreamManager.getInstance(mContext).applyVideoFilter(mSourceRecrod.getTag());
	}

	return 0;
    }

    public void requestScreenshot() {
        isSaveScreenshot = true;
    }
    /**
     * The path stays set and is used for every later request; nothing resets it to the cache-file
     * naming.
     */
    public void requestScreenshot(String path) {
        mSaveScreenshotPath = path;
        requestScreenshot();
    }

    /**
     * 初始化渲染器
     */
    public void init() {
	initSurfaceView();
    }

    /**
     * Only the main view and renderer are dropped; the extension-screen pair is left to
     * stopExtScreenPreview.
     */
    public void release() {
	ListenerRegistry.getInstance().unregister(this);
	if (null != mGLFRenderer) {
	    mGLFRenderer = null;
	}
	if (null != mSurfaceView) {
	    mSurfaceView = null;
	}
    }

    /**
     * Integer division truncates the chroma length when width * height is not a multiple of 4.
     */
    private void updateWH(int width, int height) {
	mWidth = width;
	mHeight = height;
	mWidthHeight = width * height;
	mWidthHeight_4 = mWidthHeight/4;
    }

    /**
     * The DisplayMetrics passed to FrameRenderer carry the frame size, not the real screen size.
     */
    private void initSurfaceView() {
	if (LiveManager.isDebugEnabled()) {
	    Logger2.debug(LOGTAG, "initSurfaceView");
	}

	mSurfaceView = new GLSurfaceView(mContext);
	mSurfaceView.setEGLContextClientVersion(2);
	DisplayMetrics dm = new DisplayMetrics();
	dm.widthPixels = mWidth;
	dm.heightPixels = mHeight;
	mGLFRenderer = new FrameRenderer(mContext, new PlayListener() {

	    @Override
	    public void onPlayStart() {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "onPlayStart");
		}
	    }

	    public void onReceiveState(int arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "onReceiveState");
		}
	    }
	}, mSurfaceView, dm);
	mGLFRenderer.setSize(mWidth, mHeight);
	mSurfaceView.setRenderer(mGLFRenderer);
	// With RENDERMODE_WHEN_DIRTY the view does not redraw continuously; it draws only when a
	// render is requested.
	mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	// The surface callbacks only log; surface lifecycle changes are not acted on here.
	mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

	    @Override
	    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "mSurfaceView surfaceChanged");
		}
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "mSurfaceView surfaceCreated");
		}
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "surfaceDestroyed");
		}
	    }
	});
    }

    public int getWidth() {
	return mWidth;
    }

    public int getHeight() {
	return mHeight;
    }

    public int getOrginWidth() {
	return mOrginWidth;
    }

    public int getOrginHeight() {
	return mOrginHeight;
    }

    @Override
    public void onHdmiInSourceRestart(int width, int height) {
	if (LiveManager.isDebugEnabled()) {
	    Logger2.debug(LOGTAG, "onHdmiInSourceRestart width=" + width + ", height=" + height);
	}

	if (null == mSurfaceView) return;

	if (null != mSourceRecrod) {
	    if (LiveManager.isV66Family() && mSourceRecrod.getVideoSource() == InputType.Camera) {
		ListenerRegistry.getInstance().notifyItemRange(mSourceRecrod, mWidth, mHeight);
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "onHdmiInSourceRestart mWidth=" + mWidth + ", mHeight=" + mHeight + "  isIStandard="+ CameraHelper.isInterlaced());
		}
	    }
	}
    }

    /**
     * Becomes true once a frame has reached the main renderer.
     */
    public boolean isShow() {
	return !isFirstFrame;
    }

    private File saveScreenshot(final byte[] ybuf, final byte[] ubuf, final byte[] vbuf) {
        if(mSaveScreenshotCnt >= 5){
            mSaveScreenshotCnt = 0;
        }
        // An explicit path overrides cache naming and does not advance the counter. Without a
        // path, the mixed output always reuses one file name, while a source writes <tag>_0.jpg
        // through <tag>_4.jpg.
        final File imgFile = null == mSaveScreenshotPath ?
                new File(mContext.getCacheDir(), (null == mSourceRecrod ? "mix.jpg" : mSourceRecrod.getTag() + "_" +( mSaveScreenshotCnt++)+".jpg")) :
                new File(mSaveScreenshotPath);
	FileOutputStream outStream = null;
        try {
	    // The planar input is converted to NV21: the full Y plane followed by interleaved V,U
	    // pairs. For a 4x2 frame that is 8 Y bytes, then V0 U0 V1 U1.
	    byte yuvData[] = new byte[ybuf.length + ubuf.length + vbuf.length];
	    System.arraycopy(ybuf, 0, yuvData, 0, ybuf.length);

	    for (int i = 0; i < mWidthHeight_4; i++) {
		    //nv21
		    yuvData[mWidthHeight + i * 2] = vbuf[i];
		    yuvData[mWidthHeight + i * 2 + 1] = ubuf[i];
        }

	    outStream = new FileOutputStream(imgFile);
        Bitmap bitmap = BitmapUtil.toBitmap(yuvData, mWidth, mHeight);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        outStream.flush();
	    // Listeners receive the source tag, or null for the mixed output, together with the
	    // written file's path.
	    ListenerRegistry.getInstance().notifyPair(null != mSourceRecrod ? mSourceRecrod.getTag() : null, imgFile.getPath());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when encoding or writing failed; the exception is only
        // printed.
        return imgFile;
    }

    /**
     * Dumps the raw frame to one fixed cache file: the Y plane, then interleaved U,V pairs. This
     * is the reverse chroma order from the screenshot path.
     */
    private File saveCacheFile(byte[] ybuf, byte[] ubuf, byte[] vbuf) {
	File file = new File(mContext.getCacheDir(), "Usb_avc_decoder.yuv");
	FileOutputStream outStream = null;
	try {
	    outStream = new FileOutputStream(file);
	    outStream.write(ybuf, 0, ybuf.length);
	    outStream.flush();

        byte[] temp = new byte[ubuf.length + vbuf.length];
        for (int i = 0; i < ubuf.length; i++) {
            temp[i * 2] = ubuf[i];
            temp[i * 2 + 1] = vbuf[i];
        }
        outStream.write(temp, 0, temp.length);
        outStream.flush();

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		outStream.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return file;
    }

    // ------------------------------------------------------------------
    // ------------------------------------------------------------------ 扩展屏使用
    // ------------------------------------------------------------------
    public void startExtScreenPreview() {
	// The first call creates the extension view and announces it with the current display size;
	// later calls only resize its renderer.
	if (null == mSurfaceViewExtScreen) {
	    initSurfaceViewExScreen();
	    ListenerRegistry.getInstance().notifySurfaceSize(mSurfaceViewExtScreen, mWidth, mHeight);
	} else {
	    if (null != mGLFRendererExtScreen) {
		mGLFRendererExtScreen.setSize(mWidth, mHeight);
	    }
	}
    }

    /**
     * Once the view reference is null, RenderFrame stops feeding the extension screen.
     */
    public void stopExtScreenPreview() {
	if (null != mGLFRendererExtScreen) {
	    mGLFRendererExtScreen = null;
	}
	if (null != mSurfaceViewExtScreen) {
	    mSurfaceViewExtScreen = null;
	}
    }

    private void initSurfaceViewExScreen() {
	if (LiveManager.isDebugEnabled()) {
	    Logger2.debug(LOGTAG, "initSurfaceViewExScreen");
	}

	mSurfaceViewExtScreen = new GLSurfaceView(mContext);
	mSurfaceViewExtScreen.setEGLContextClientVersion(2);
	DisplayMetrics dm = new DisplayMetrics();
	dm.widthPixels = mWidth;
	dm.heightPixels = mHeight;
	mGLFRendererExtScreen = new FrameRenderer(mContext, new PlayListener() {

	    @Override
	    public void onPlayStart() {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "onPlayStart");
		}
	    }

	    public void onReceiveState(int arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "onReceiveState");
		}
	    }
	}, mSurfaceViewExtScreen, dm);
	mGLFRendererExtScreen.setSize(mWidth, mHeight);
	mSurfaceViewExtScreen.setRenderer(mGLFRendererExtScreen);
	mSurfaceViewExtScreen.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	mSurfaceViewExtScreen.getHolder().addCallback(new SurfaceHolder.Callback() {

	    @Override
	    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "mSurfaceViewExtScreen surfaceChanged");
		}
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "mSurfaceViewExtScreen surfaceCreated");
		}
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder arg0) {
		if (LiveManager.isDebugEnabled()) {
		    Logger2.debug(LOGTAG, "mSurfaceViewExtScreen surfaceDestroyed");
		}
	    }
	});
    }

    /**
     * Runs the JPEG conversion and file write off the thread that calls RenderFrame.
     */
    private class SaveScreenshotTask extends Thread{
        private byte[] y;
        private byte[] u;
        private byte[] v;
        public SaveScreenshotTask(byte[] ybuf, byte[] ubuf, byte[] vbuf){
            this.y = ybuf;
            this.u = ubuf;
            this.v = vbuf;
        }

        @Override
        public void run() {
            super.run();
            saveScreenshot(y,u,v);
        }
    }
}
